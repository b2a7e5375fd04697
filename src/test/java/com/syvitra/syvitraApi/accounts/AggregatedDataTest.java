/*
 * Aggregates one site for a fresh user and runs account, transaction, holding and summary flows on
 * what it added, with the loginform type and mostly the expected file in XML. The first test adds
 * the provider account, and every other test names it in dependsOnMethods, so TestNG skips them if
 * the add fails. All tests share the user that newUser starts once for the class. The deletion
 * carries priority 1, which orders it after the tests of default priority 0, so the reads still
 * see the accounts.
 */
package com.syvitra.syvitraApi.accounts;

import static org.testng.Assert.assertEquals;

import com.syvitra.syvitraApi.FlowSupport;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.utils.apiUtils.HoldingUtils;

import io.restassured.path.json.JsonPath;

import java.util.Arrays;
import java.util.Collections;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * One site added with all its accounts; the account, transaction, holding and summary flows on
 * what it aggregated, the holding wrappers, and at last the deletion of every account.
 */
public class AggregatedDataTest extends FlowSupport {

	/**
	 * The expected file for every flow here except the dedup check, which reads
	 * accounts/dedup.xml.
	 */
	private static final String XML = "accounts/aggregated.xml";

	/**
	 * alwaysRun makes TestNG run this setup even when the run is filtered by groups, so the
	 * dependent tests always have a user and session.
	 */
	@BeforeClass(alwaysRun = true)
	public void newUser() throws Exception {
		start();
	}

	@Test
	public void addedSiteListsItsAccountsAndDetails() throws Exception {
		flow("ADD_PROVIDER_ACCOUNT#GET_ACCOUNTS#GET_ACCOUNT_DETAILS", XML, "loginform");
	}

	@Test(dependsOnMethods = "addedSiteListsItsAccountsAndDetails")
	public void transactionsBalancesAndSummariesFollowTheTransactions() throws Exception {
		flow("GET_TRANSACTIONS#GET_HISTORICAL_BALANCE#GET_TRANSACTION_SUMMARY#GET_NETWORTH_SUMMARY", XML, "loginform");
	}

	@Test(dependsOnMethods = "addedSiteListsItsAccountsAndDetails")
	public void holdingsTheirSummaryAndInvestmentOptions() throws Exception {
		// GET_HOLDINGS and GET_HOLDINGS_SUMMARY each appear twice in the sequence, so each runs
		// twice within the one flow.
		flow("GET_HOLDINGS#GET_HOLDINGS#GET_HOLDINGS_SUMMARY#GET_HOLDINGS_SUMMARY#GET_INVESTMENT_OPTIONS", XML, "loginform");
	}

	/**
	 * The holdings of one site name no other provider account, so an expected file asking for
	 * the dedup fails.
	 */
	@Test(dependsOnMethods = "addedSiteListsItsAccountsAndDetails", expectedExceptions = AssertionError.class,
			expectedExceptionsMessageRegExp = ".*associatedProviderAccountId is not coming in Response for true condition")
	public void holdingsOfOneSiteFailTheDedupFile() throws Exception {
		// The same expected file that DedupTest passes with two site users, run here on a single
		// site.
		flow("GET_HOLDINGS", "accounts/dedup.xml", "loginform");
	}

	@Test(dependsOnMethods = "addedSiteListsItsAccountsAndDetails")
	public void holdingSecuritiesTypesAndClassifications() throws Exception {
		HoldingUtils holdings = new HoldingUtils();
		JsonPath held = holdings.getHoldings(null, session()).jsonPath();
		HttpMethodParameters ids = new HttpMethodParameters();
		// Asks for the securities of the first two holdings by joining their ids with a comma; for
		// example, ids 11 and 12 give holdingId=11,12. The response must therefore hold at least
		// two holdings.
		ids.setQueryParams(Collections.singletonMap("holdingId", held.getString("holding[0].id") + "," + held.getString("holding[1].id")));
		JsonPath securities = holdings.getHoldingSecurities(ids, session()).jsonPath();
		// List equality is order-sensitive, so the securities must come back in the same order as
		// the holdings whose symbols they repeat.
		assertEquals(securities.getList("holding.security.symbol"), held.getList("holding.symbol"));
		// The type list must equal the holdingType of each holding, in order.
		assertEquals(holdings.getHoldingType(session()).jsonPath().getList("holdingType"), held.getList("holding.holdingType"));
		// Only the first classification entry is checked, and it must hold exactly these two
		// values.
		assertEquals(holdings.getAssetClassificationList(session()).jsonPath().getList("assetClassificationList[0].classificationValue"),
				Arrays.asList("Equity", "Fixed Income"));
	}

	@Test(priority = 1, dependsOnMethods = "addedSiteListsItsAccountsAndDetails")
	public void deletingEveryAccountBlanksItsRows() throws Exception {
		flow("DELETE_ACCOUNT_ID", XML, "loginform");
	}
}
