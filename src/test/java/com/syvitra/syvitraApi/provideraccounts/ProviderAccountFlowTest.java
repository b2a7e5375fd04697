/*
 * Runs provider-account flows for a new user per test. Each test starts with start and drives flow
 * with an expected file and a login form type. Tests that expect a failure tell the failing step
 * apart by the method named in the AssertionError's stack trace or by its exact message. One test
 * writes CACHE_INFO and ITEM_ACTION_INFO rows directly to check updateEpochTimeDB across cache
 * items. Another checks that the refused update's answer is stored as a baseline.
 */
package com.syvitra.syvitraApi.provideraccounts;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.fail;

import com.syvitra.syvitraApi.FlowSupport;
import com.syvitra.syvitraApi.database.DBHelper;
import com.syvitra.syvitraApi.sdg.SdgHelper;
import com.syvitra.syvitraApi.utils.apiUtils.ProviderAccountUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.testng.annotations.Test;

/**
 * Provider-account flows through processSdg against the stand-in, each test with its own user.
 */
public class ProviderAccountFlowTest extends FlowSupport {

	@Test
	public void loginFormAddThenReadRefreshAndDelete() throws Exception {
		start();
		flow("ADD_PROVIDER_ACCOUNT#VERIFY_DATASET_REQUESTED#VERIFY_SITE_REFRESH_STATS#GET_PROVIDER_ACCOUNTS#GET_PROVIDER_ACCOUNT_DETAILS"
				+ "#GET_PROVIDERS_ACCOUNTDETAILS_WITHFILTER#GET_USER_PROFILE#UPDATE_PROVIDER_ACCOUNT_REFRESH#VERIFY_UPDATE_DATASET_REQUESTED"
				+ "#UPDATE_PROVIDER_ACCOUNT_REFRESH#DELETE_PROVIDER_ACCOUNT", "provideraccounts/loginForm.xml", "loginform");
	}

	/**
	 * A second cache item of the site account, its datasets row with the time as the last key.
	 */
	@Test
	public void refreshTimesMoveBackInEachCacheItemsOwnDatasets() throws Exception {
		start();
		flow("ADD_PROVIDER_ACCOUNT", "provideraccounts/loginForm.xml", "loginform");
		// The id of the only provider account this user has after the add.
		long siteAccount = new ProviderAccountUtils().getAllProviderAccounts(session()).jsonPath().getLong("providerAccount[0].id");
		DBHelper dbHelper = new DBHelper();
		try (Connection con = dbHelper.connectToDatabase()) {
			PreparedStatement insert = con.prepareStatement("INSERT INTO CACHE_INFO (CACHE_ITEM_ID, MEM_SITE_ACC_ID) VALUES (?, ?)");
			// Derives a separate cache item id by adding 900000000 to the site account id; for
			// example, 10001 gives 900010001. The ordered read below expects this row second.
			insert.setLong(1, siteAccount + 900000000L);
			insert.setLong(2, siteAccount);
			insert.executeUpdate();
			insert = con.prepareStatement("INSERT INTO ITEM_ACTION_INFO (CACHE_ITEM_ID, DATASETS_DETAIL) VALUES (?, ?)");
			insert.setLong(1, siteAccount + 900000000L);
			// Its only dataset starts with refresh time 5, so a changed value proves that the
			// update reached this item.
			insert.setString(2, "[{\"name\":\"DOCUMENT\",\"lastSuccessfulRefreshTime\":5}]");
			insert.executeUpdate();

			// Sets the refresh time to 1700000000 in the datasets of every cache item of the site
			// account.
			dbHelper.updateEpochTimeDB(1700000000L, siteAccount);

			PreparedStatement read = con.prepareStatement("SELECT DATASETS_DETAIL FROM ITEM_ACTION_INFO WHERE CACHE_ITEM_ID IN"
					+ " (SELECT CACHE_ITEM_ID FROM CACHE_INFO WHERE MEM_SITE_ACC_ID = ?) ORDER BY CACHE_ITEM_ID");
			read.setLong(1, siteAccount);
			List<String> datasets = new ArrayList<>();
			try (ResultSet rs = read.executeQuery()) {
				while (rs.next()) {
					datasets.add(rs.getString(1));
				}
			}
			// In the add's own item, the time is followed by more keys. In the added row, the time
			// closes the object. Both placements must be rewritten.
			assertTrue(datasets.get(0).contains("{\"name\":\"BASIC_AGG_DATA\",\"lastSuccessfulRefreshTime\":1700000000,"), datasets.get(0));
			assertEquals(datasets.get(1), "[{\"name\":\"DOCUMENT\",\"lastSuccessfulRefreshTime\":1700000000}]");
		}
	}

	@Test
	public void fieldArrayAddWithDatasetNamesThenUpdateLeavesTheAddsStatsBehind() throws Exception {
		start();
		// Deleted first, so the file read at the end can only have come from this run.
		File refusedBaseline = new File("target/baseline/refusedUpdate.json");
		refusedBaseline.getParentFile().mkdirs();
		refusedBaseline.delete();
		try {
			flow("ADD_PROVIDER_ACCOUNT#UPDATE_PROVIDER_ACCOUNT#UPDATE_PROVIDER_ACCOUNT#VERIFY_UPDATE_DATASET_REQUESTED#VERIFY_SITE_REFRESH_STATS",
					"provideraccounts/fieldArray.xml", "fieldarray");
			fail("the refresh stats of the add were found after the update");
		} catch (AssertionError e) {
			// The stack trace must show that the failure came from validateSiteRefreshStats and
			// not from an earlier step of the flow.
			assertTrue(Arrays.toString(e.getStackTrace()).contains("validateSiteRefreshStats"), e.toString());
		}
		// the refused update's answer became the baseline it was compared with
		assertTrue(new String(Files.readAllBytes(refusedBaseline.toPath()), StandardCharsets.UTF_8).contains("dataset.name"));
	}

	@Test
	public void providerObjectAddThenOtherDatasetsExpected() throws Exception {
		start();
		try {
			flow("ADD_PROVIDER_ACCOUNT#VERIFY_DATASET_REQUESTED", "provideraccounts/providerObject.xml", "providerobject");
			fail("the datasets requested were not compared");
		} catch (AssertionError e) {
			// As above, the failure must come from the datasets comparison and not from the add.
			assertTrue(Arrays.toString(e.getStackTrace()).contains("verifyDatasetRequested"), e.toString());
		}
	}

	@Test
	public void simplifiedAddThenProviderDetails() throws Exception {
		start();
		flow("ADD_PROVIDER_ACCOUNT#GET_PROVIDERS_DETAILS#GET_PROVIDERS_DETAILS_WITHOUT_PROVIDERACCOUNT_ID", "provideraccounts/simplified.xml",
				"Simplified");
	}

	@Test
	public void mfaAddsAnswerQuestionsAndToken() throws Exception {
		start();
		flow("ADD_MFA_PROVIDER_ACCOUNT#ADD_MFA_PROVIDER_ACCOUNT#GET_PROVIDER_ACCOUNTS", "provideraccounts/mfa.xml", "Simplified");
	}

	@Test
	public void providersSearchAndRefusedPageSize() throws Exception {
		start();
		flow("GET_PROVIDER#GET_PROVIDER", "provideraccounts/providers.xml", "loginform");
	}

	@Test
	public void datasetsOfAResponseBlockStayInIt() throws Exception {
		start();
		flow("GET_PROVIDER", "provideraccounts/providersDatasets.xml", "loginform");
	}

	@Test
	public void wrongSitePasswordOrExpectedFileFails() throws Exception {
		start();
		try {
			flow("ADD_PROVIDER_ACCOUNT", "provideraccounts/wrongPassword.xml", "loginform");
			fail("an add with a wrong site password passed");
		} catch (AssertionError e) {
			assertEquals(e.getMessage(), "Failed to add account at site level due to false");
		}
		try {
			flow("ADD_MFA_PROVIDER_ACCOUNT", "provideraccounts/mfaWrongAnswer.xml", "Simplified");
			fail("an MFA add with a wrong answer passed");
		} catch (AssertionError e) {
			assertEquals(e.getMessage(), "Failed to add MFA account, form type or status is FAILED");
		}
		// a site added after the failed ones does not answer for them
		flow("ADD_PROVIDER_ACCOUNT", "provideraccounts/simplified.xml", "Simplified");
		// Rest Assured's GPath picks the id of the provider account whose status is FAILED among
		// all of the user's provider accounts.
		long failed = new ProviderAccountUtils().getAllProviderAccounts(session()).jsonPath().getLong("providerAccount.find { it.status == 'FAILED' }.id");
		// Polling the failed account for its addition must return false, even though a later site
		// was added successfully.
		assertFalse(new SdgHelper().checkRefreshStatusUntilActAddition(session(), String.valueOf(failed)));
		try {
			flow("GET_PROVIDER", "provideraccounts/providersWrongExpected.xml", "loginform");
			fail("a different answer matched the expected file");
		} catch (AssertionError e) {
			// A differing response fails with the JSON comparison message, not with an add or
			// status message.
			assertTrue(e.getMessage().contains("JSON documents are different"), e.getMessage());
		}
	}
}
