/*
 * Checks that start fails on broken run settings. Each test builds a config file with one key
 * changed through config, passes its path to start as config_file, and inspects the
 * RuntimeException that the start throws.
 */
package com.syvitra.syvitraApi.common;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import com.syvitra.syvitraApi.FlowSupport;

import org.testng.annotations.Test;

/**
 * Run settings the start refuses.
 */
public class ConfigErrorsTest extends FlowSupport {

	@Test
	public void cobrandDetailsWithoutThreePartsEndTheStart() throws Exception {
		String twoParts = config("COBRAND_DETAILS", "syvitracob:cobadmin");
		// The value has two colon-separated parts where three are required, so the start must end
		// with the format message.
		RuntimeException e = expectThrows(RuntimeException.class, () -> start("config_file=" + twoParts));
		assertTrue(e.getMessage().contains("Invalid cobrand Details. Cobrand details should be in the format of cobrandName:cobrandLogin:cobrandPassword"),
				e.getMessage());
	}

	@Test
	public void emptyPortLeavesTheDefaultPort() throws Exception {
		String noPort = config("PORT", "");
		RuntimeException e = expectThrows(RuntimeException.class, () -> start("config_file=" + noPort));
		// nothing serves the default port here, so the start ends at the cobrand login
		assertEquals(Configuration.getInstance().getYslBasePath(), "http://localhost:/ysl/");
		assertTrue(e.getMessage().contains("Error while hitting the server"), e.getMessage());
	}
}
