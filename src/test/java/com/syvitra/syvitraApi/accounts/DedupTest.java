package com.syvitra.syvitraApi.accounts;

import com.syvitra.syvitraApi.FlowSupport;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * The same investment account aggregated through two provider accounts of one site (two site
 * users): accounts and holdings listed once, naming the other provider account.
 */
public class DedupTest extends FlowSupport {

	@BeforeClass(alwaysRun = true)
	public void newUser() throws Exception {
		start();
	}

	@Test
	public void sameAccountOfTwoSiteUsersIsListedOnce() throws Exception {
		flow("ADD_PROVIDER_ACCOUNT#ADD_PROVIDER_ACCOUNT#GET_ACCOUNTS#GET_HOLDINGS", "accounts/dedup.xml", "loginform");
	}

	@Test(dependsOnMethods = "sameAccountOfTwoSiteUsersIsListedOnce", expectedExceptions = AssertionError.class,
			expectedExceptionsMessageRegExp = ".*associatedProviderAccountId is coming in Response for false condition")
	public void expectedFileDenyingTheDedupFails() throws Exception {
		flow("GET_HOLDINGS#GET_HOLDINGS", "accounts/dedup.xml", "loginform");
	}

	@Test(dependsOnMethods = "sameAccountOfTwoSiteUsersIsListedOnce", expectedExceptions = AssertionError.class,
			expectedExceptionsMessageRegExp = "Exception occured in getPathValueCondition\\(\\).*")
	public void missingExpectedFileFails() throws Exception {
		flow("GET_HOLDINGS", "accounts/dedupMissingFile.xml", "loginform");
	}
}
