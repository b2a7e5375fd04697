package com.syvitra.listenersample;

import com.syvitra.syvitraApi.common.Configuration;

import org.testng.annotations.AfterClass;
import org.testng.annotations.Test;

/**
 * A class whose only test passes, run by ListenerTest's inner suite. Unregisters the user.
 */
public class SamplePasses {

	@Test
	public void passes() {
	}

	@AfterClass
	public void unRegister() {
		Configuration.getInstance().getAuthorizationTwoObj().unRegister(Configuration.getInstance().getCobrandSessionObj());
	}
}
