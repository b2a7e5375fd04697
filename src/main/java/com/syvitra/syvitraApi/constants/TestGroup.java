/*
 * Names test groups as string constants, so test annotations and suite selection share one
 * spelling for each group.
 */
package com.syvitra.syvitraApi.constants;

public class TestGroup {

	/**
	 * The private constructor keeps the class from being instantiated, so only its static fields
	 * are used.
	 */
	private TestGroup() {

	}

	public static final String SMOKE_TESTS = "smoke-tests";

	public static final String SANITY_TESTS = "sanity-tests";

	public static final String REGRESSION_TESTS = "regression-tests";

	public static final String PROVIDER_ACCOUNTS_TESTS = "provider-accounts-tests";

	public static final String TRANSACTIONS_TESTS = "transactions-tests";

	public static final String REFRESH_TESTS = "refresh-tests";

	public static final String PROVIDERS_TESTS = "providers-tests";

	public static final String ACCOUNTS_TESTS = "accounts-tests";

	public static final String USER_TESTS = "user-tests";

	public static final String HOLDINGS_TESTS = "holdings-tests";

	public static final String COBRAND_TESTS = "cobrand-tests";

	public static final String STATEMENTS_TESTS = "statements-tests";

	public static final String DERIVED_TESTS = "derived-tests";

	public static final String COMMON_TESTS = "common-tests";

	public static final String ERROR_TESTS = "error-tests";
	
	public static final String CURRENT_RELEASE_TESTS = "current-release-tests";

	public static final String NETWORTH_SUMMARY_TESTS = "networth-summary-tests";

	public static final String ACCOUNTS_DETAILS_TESTS = "accounts-details-tests";
	
	public static final String TRANSACTION_API_TESTS = "transaction-api-tests";
	
	public static final String YSO_TESTS = "yso-tests";
	
	/**
	 * REGRESSION is a different value from REGRESSION_TESTS, so tests tagged with one are not
	 * picked up by selecting the other.
	 */
	public static final String REGRESSION = "regression";
	
	/**
	 * IAV_TESTS and IAV_MATCHING_TESTS do not follow the hyphenated -tests pattern of most groups,
	 * so they must be selected by these exact strings.
	 */
	public static final String IAV_TESTS = "iav";
	
	public static final String IAV_MATCHING_TESTS = "matchingservice";
	
	/**
	 * Unlike every other value here, SDG keeps an uppercase spelling.
	 */
	public static final String SDG = "SDG";
}
