/*
 * Lists the kinds of loan and credit-line account, including mortgages and student loans.
 */
package com.syvitra.syvitraApi.enumType;

public enum LoanAccountTypes {
	HOME_LOAN, MORTGAGE, PERSONAL_LOAN, INSTALLMENT_LOAN,LINE_OF_CREDIT,HOME_EQUITY_LINE_OF_CREDIT,OTHER,
	AUTO_LOAN, STUDENT_LOAN, SECURITIES_BACKED_LINE_OF_CREDIT
}
