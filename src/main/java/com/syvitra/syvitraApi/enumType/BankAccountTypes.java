/*
 * Lists the kinds of bank account, including bill and reward-point types.
 */
package com.syvitra.syvitraApi.enumType;

public enum BankAccountTypes {
	CD, SAVINGS, PREPAID,PPF, RECURRING_DEPOSIT, CHECKING,OTHER,ROLLOVER_IRA, WIRELESS, TELEPHONE, UTILITY, CABLE, REWARD_POINTS, ROLLOVER, BILLS
}
