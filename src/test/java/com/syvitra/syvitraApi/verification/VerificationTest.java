/*
 * Runs verification flows through FlowSupport.flow, each a '#'-separated list of steps run in
 * order with its own XML data file. addBankAccounts adds the bank accounts of one provider account
 * once for the class. The last test counts database sessions before and after
 * SdgHelper.updatingVerificationStatus to show the call leaves none open.
 */
package com.syvitra.syvitraApi.verification;

import static org.testng.Assert.assertEquals;

import com.syvitra.syvitraApi.FlowSupport;
import com.syvitra.syvitraApi.database.DBHelper;
import com.syvitra.syvitraApi.sdg.SdgHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * Matching-service and challenge-deposit verification flows against the stand-in, on the bank
 * accounts of one provider account (Dag Checking, 503-1123, comes first).
 */
public class VerificationTest extends FlowSupport {

	@BeforeClass(alwaysRun = true)
	public void addBankAccounts() throws Exception {
		start();
		flow("ADD_PROVIDER_ACCOUNT", "verification/addBank.xml", "loginform");
	}

	/**
	 * Holder John Doe fails to match the user until the user's name is set to his.
	 */
	@Test
	public void matchingServiceVerifiesAProviderAccountOrAnAccount() throws Exception {
		// Verification is tried, the user's details are changed, then verification runs twice
		// more, all with data from verification/matching.xml.
		flow("MS_VERIFICATION#UPDATE_USER_DETAILS#MS_VERIFICATION#MS_VERIFICATION", "verification/matching.xml", "loginform");
	}

	@Test
	public void challengeDepositStatusFollowsTheDatabaseAndCompletionChecksTheAmounts() throws Exception {
		flow("MS_VERIFICATION#CDV_INITIATION#GET_VERIFICATION_STATUS#CDV_COMPLETION#GET_VERIFICATION_STATUS#CDV_INITIATION#CDV_COMPLETION"
				+ "#GET_VERIFICATION_STATUS#GET_VERIFICATION_STATUS", "verification/challengeDeposit.xml", "loginform");
	}

	@Test
	public void challengeDepositWithoutAccountIdRecordsTheDescribedAccount() throws Exception {
		flow("CDV_INITIATION#CDV_INITIATION#GET_VERIFICATION_STATUS", "verification/newAccountDeposit.xml", "loginform");
	}

	@Test
	public void statusUpdateClosesItsConnection() throws Exception {
		// This test's own connection is open for both counts, so it does not change the
		// comparison; try-with-resources closes it afterwards.
		try (Connection db = new DBHelper().connectToDatabase(); Statement st = db.createStatement()) {
			String sessions = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS";
			ResultSet before = st.executeQuery(sessions);
			before.next();
			int open = before.getInt(1);
			new SdgHelper().updatingVerificationStatus(1L, 2, "Yes");
			ResultSet after = st.executeQuery(sessions);
			after.next();
			// An unchanged count means updatingVerificationStatus closed every connection it
			// opened.
			assertEquals(after.getInt(1), open);
		}
	}
}
