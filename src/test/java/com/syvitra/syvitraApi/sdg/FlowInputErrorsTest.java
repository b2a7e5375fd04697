/*
 * Feeds processSdg, through flow, broken expected files, an unknown flow name and an unknown login
 * form type, and checks that each is refused with its own message. refused runs the flow, expects
 * the given throwable type and checks that the message contains the reason. Malformed files and
 * the form type raise RuntimeException, while a flow missing from the mapping raises
 * AssertionError.
 */
package com.syvitra.syvitraApi.sdg;

import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import com.syvitra.syvitraApi.FlowSupport;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * The flow input processSdg refuses before any request is sent.
 */
public class FlowInputErrorsTest extends FlowSupport {

	@BeforeClass(alwaysRun = true)
	public void startSession() throws Exception {
		start();
	}

	private static void refused(Class<? extends Throwable> type, String sequence, String xmlFile, String formType, String reason) {
		Throwable e = expectThrows(type, () -> flow(sequence, xmlFile, formType));
		assertTrue(e.getMessage().contains(reason), e.getMessage());
	}

	@Test
	public void rootNotMultipleIsRefused() {
		refused(RuntimeException.class, "GET_ACCOUNTS", "rules/rootNotMultiple.xml", "loginform", "tag is not found multiple");
	}

	@Test
	public void tagWithoutMultipleSuffixIsRefused() {
		refused(RuntimeException.class, "GET_ACCOUNTS", "rules/tagWithoutMultiple.xml", "loginform", "For get-accounts -multiple suffix is missing");
	}

	@Test
	public void blockWithoutOrderIsRefused() {
		refused(RuntimeException.class, "GET_ACCOUNTS", "rules/blockWithoutOrder.xml", "loginform", "For get-accounts order attribute is missing");
	}

	@Test
	public void flowMissingFromTheMappingFails() {
		// The expected file is one that other flows use, so the failure can only point at the
		// unknown flow name.
		refused(AssertionError.class, "GET_ACCOUNT_LIST", "rules/callbacks.xml", "loginform", "GET_ACCOUNT_LIST doesnot have mapping");
	}

	@Test
	public void unknownLoginFormTypeIsRefused() {
		// formarray is not one of the four accepted types listed in the message.
		refused(RuntimeException.class, "ADD_PROVIDER_ACCOUNT", "rules/callbacks.xml", "formarray",
				"Login form value should be one of these[loginform,fieldarray,providerobject,Simplified]");
	}
}
