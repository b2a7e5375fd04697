package com.syvitra.listenersample;

import com.syvitra.syvitraApi.common.Configuration;

import org.testng.Assert;
import org.testng.annotations.AfterClass;
import org.testng.annotations.Test;

/**
 * A class with one passing, one failing and one skipped test, run by ListenerTest's inner suite;
 * outside the packages the test suite scans. Unregisters the user the way a test class does.
 */
public class SampleResults {

	@Test(description = "TC1-passes")
	public void passes() {
	}

	@Test(description = "TC2-fails")
	public void fails() {
		Assert.fail("failed on purpose");
	}

	@Test(description = "TC3-skipped", dependsOnMethods = "fails")
	public void skipped() {
	}

	@AfterClass
	public void unRegister() {
		Configuration.getInstance().getAuthorizationTwoObj().unRegister(Configuration.getInstance().getCobrandSessionObj());
	}
}
