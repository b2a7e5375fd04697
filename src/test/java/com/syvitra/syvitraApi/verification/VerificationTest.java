package com.syvitra.syvitraApi.verification;

import com.syvitra.syvitraApi.FlowSupport;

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
}
