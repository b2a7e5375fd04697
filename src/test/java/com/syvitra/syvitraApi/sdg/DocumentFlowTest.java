/*
 * Adds one site for a fresh user, runs statement and document flows on it, then unregisters the
 * user and exercises the scrub assertions. The tests form a chain through dependsOnMethods,
 * because UNREGISTER ends the user that the earlier flows need. The last test feeds the scrub
 * checks a null member, then re-enables the member's site accounts directly in MEM_SITE_ACC and
 * checks again.
 */
package com.syvitra.syvitraApi.sdg;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.expectThrows;

import com.syvitra.syvitraApi.FlowSupport;
import com.syvitra.syvitraApi.common.Configuration;
import com.syvitra.syvitraApi.utils.apiUtils.DocumentUtils;

import java.sql.PreparedStatement;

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
		// The user session must stay valid for every test in the chain until UNREGISTER.
		flow("ADD_PROVIDER_ACCOUNT#GET_STATEMENTS#GET_DOCUMENTS#GET_DOCUMENTS_DETAILS#DELETE_DOCUMENTS", XML, "loginform");
		// 5 accounts with 2 statements each, the tax form of the brokerage; one deleted
		assertEquals(new DocumentUtils().getDocuments(null, session()).jsonPath().getList("document").size(), 10);
	}

	@Test(dependsOnMethods = "statementsAndDocumentsOfTheAddedSite")
	public void wrongExpectedFilesFail() {
		for (String flow : new String[] { "GET_STATEMENTS", "GET_DOCUMENTS_DETAILS" }) {
			// Each flow runs twice in one sequence, and the expected file makes that run fail.
			expectThrows(AssertionError.class, () -> flow(flow + "#" + flow, XML, "loginform"));
		}
	}

	@Test(dependsOnMethods = "wrongExpectedFilesFail")
	public void unregisterScrubsMemberAccountsAndPersonalInformation() throws Exception {
		flow("UNREGISTER", XML, "loginform");
	}

	@Test(dependsOnMethods = "unregisterScrubsMemberAccountsAndPersonalInformation")
	public void scrubChecksFailForAMemberWithoutRowsOrWithASiteAccountLeftEnabled() throws Exception {
		// A null member id matches no rows, so each scrub check must fail.
		expectThrows(AssertionError.class, () -> TestAssertions.assertMemTable(null));
		expectThrows(AssertionError.class, () -> TestAssertions.assertAccountTable(null));
		expectThrows(AssertionError.class, () -> TestAssertions.assertPIITable(null));
		// The member id is looked up from the cobrand object that Configuration holds after the
		// start.
		String memId = new TestAssertions().getMemId(Configuration.getInstance().getCobrandObj());
		// Clearing IS_DISABLED leaves the member's site accounts enabled, which assertMemTable
		// must refuse even after the scrub.
		try (PreparedStatement enable = TestAssertions.getConnection().prepareStatement("UPDATE MEM_SITE_ACC SET IS_DISABLED = 0 WHERE MEM_ID = ?")) {
			enable.setString(1, memId);
			enable.executeUpdate();
		}
		expectThrows(AssertionError.class, () -> TestAssertions.assertMemTable(memId));
	}
}
