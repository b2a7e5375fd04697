package com.syvitra.syvitraApi.common;

import com.syvitra.syvitraApi.utils.commonUtils.CommonUtils;

import org.jose4j.lang.JoseException;
import org.testng.annotations.BeforeSuite;

/**
 * The start of a test run: test classes extend Base, and its BeforeSuite sets the run options
 * given as system properties (Maven -D arguments), then initializes the cobrand and user
 * sessions from the file named by the config_file system property.
 */
public class Base {

	/**
	 * Failures of the whole run, counted by SyvitraApiListener. UserAuthImpl.unRegister reads it.
	 */
	public static int testFailedCount = 0;

	/**
	 * Options left unset read as false, or null for the text ones, except isHybrid, which
	 * defaults to true and accepts only true or false.
	 */
	@BeforeSuite(alwaysRun = true)
	public void initializeSuite() throws JoseException {
		Configuration configurationObj = Configuration.getInstance();

		configurationObj.setAuthenticationScheme(System.getProperty("authenticationScheme"));
		configurationObj.setHybrid(CommonUtils.isSDG(System.getProperty("isHybrid", "true")));
		configurationObj.setApiVersion(System.getProperty("apiVersion"));
		configurationObj.setUpdateApiVersion(System.getProperty("updateApiVersion"));
		configurationObj.setUserStatic(Boolean.parseBoolean(System.getProperty("isUserStatic")));
		configurationObj.setFirstRun(Boolean.parseBoolean(System.getProperty("isFirstRun")));
		configurationObj.setUnRegisterUserRequired(Boolean.parseBoolean(System.getProperty("unRegisterUserRequired")));
		configurationObj.setStaticComparable(Boolean.parseBoolean(System.getProperty("isStaticComparable")));
		configurationObj.setHealthCheckUp(Boolean.parseBoolean(System.getProperty("healthCheckUp")));
		configurationObj.setDiffyEnabled(Boolean.parseBoolean(System.getProperty("isDiffyEnabled")));
		configurationObj.setReleaseName(System.getProperty("releaseName"));

		Initializer.init(System.getProperty("config_file"));
	}
}
