package com.syvitra.syvitraApi.sdg;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.expectThrows;

import com.syvitra.syvitraApi.FlowSupport;
import com.syvitra.syvitraApi.utils.apiUtils.DocumentUtils;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * Statement and document flows on one aggregated site, then UNREGISTER of its user.
 */
public class DocumentFlowTest extends FlowSupport {

	private static final String XML = "documents/statementsDocuments.xml";

	@BeforeClass(alwaysRun = true)
	public void newUser() throws Exception {
		start();
	}

	@Test
	public void statementsAndDocumentsOfTheAddedSite() throws Exception {
		flow("ADD_PROVIDER_ACCOUNT#GET_STATEMENTS#GET_DOCUMENTS#GET_DOCUMENTS_DETAILS#DELETE_DOCUMENTS", XML, "loginform");
		// 5 accounts with 2 statements each, the tax form of the brokerage; one deleted
		assertEquals(new DocumentUtils().getDocuments(null, session()).jsonPath().getList("document").size(), 10);
	}

	@Test(dependsOnMethods = "statementsAndDocumentsOfTheAddedSite")
	public void wrongExpectedFilesFail() {
		for (String flow : new String[] { "GET_STATEMENTS", "GET_DOCUMENTS_DETAILS" }) {
			expectThrows(AssertionError.class, () -> flow(flow + "#" + flow, XML, "loginform"));
		}
	}

	@Test(dependsOnMethods = "wrongExpectedFilesFail")
	public void unregisterScrubsMemberAccountsAndPersonalInformation() throws Exception {
		flow("UNREGISTER", XML, "loginform");
	}
}
