/*
 * Distinguishes the two kinds of card account: credit and charge.
 */
package com.syvitra.syvitraApi.enumType;

public enum CreditCardAccountTypes {
	CREDIT,CHARGE
}
