package com.syvitra.syvitraApi.accounts;

import static org.testng.Assert.assertEquals;

import com.syvitra.syvitraApi.FlowSupport;
import com.syvitra.syvitraApi.utils.apiUtils.AccountUtils;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * A manual account through the account flows: added, updated (and refused a wrong status), its
 * status changed, then deleted.
 */
public class ManualAccountTest extends FlowSupport {

	@BeforeClass(alwaysRun = true)
	public void newUser() throws Exception {
		start();
	}

	@Test
	public void manualAccountIsAddedUpdatedAndDeleted() throws Exception {
		flow("ADD_MANUAL_ACCOUNT#UPDATE_ACCOUNT#UPDATE_ACCOUNT#UPDATE_ACCOUNT_STATUS#DELETE_ACCOUNT", "accounts/manualAccount.xml", "loginform");
		assertEquals(new AccountUtils().getAllAccounts(null, session()).asString(), "{}");
	}
}
