/*
 * Lists investment account types; they share names with the first six bank types.
 */
package com.syvitra.syvitraApi.enumType;

public enum InvestmentAccountTypes {
	
	CD, SAVINGS, PREPAID,PPF, RECURRING_DEPOSIT, CHECKING
}
