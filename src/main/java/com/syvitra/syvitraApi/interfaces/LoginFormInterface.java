/*
 * Declares no methods or constants, so implementing it imposes nothing.
 */
package com.syvitra.syvitraApi.interfaces;

public interface LoginFormInterface {
}
