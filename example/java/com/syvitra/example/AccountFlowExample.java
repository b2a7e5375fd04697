package com.syvitra.example;

import com.syvitra.syvitraApi.common.Base;
import com.syvitra.syvitraApi.common.Configuration;
import com.syvitra.syvitraApi.sdg.SdgHelper;

import org.testng.annotations.Test;

/**
 * The way a test writer uses the framework: extend Base, then run a flow described in XML.
 */
public class AccountFlowExample extends Base {

	@Test(description = "EX-1 add a manual account and compare its details")
	public void addManualAccountAndGetDetails() throws Exception {
		new SdgHelper().processSdg("ADD_MANUAL_ACCOUNT#GET_ACCOUNT_DETAILS", "../example/flows", "manualAccount.xml", "Simplified",
				Configuration.getInstance().getCobrandSessionObj());
	}
}
