package com.syvitra.syvitraApi.constants;

import com.syvitra.syvitraApi.listener.CustomListener;

public class DashboardConstants {

	/**
	 * Evaluated once when this class loads, so later changes to CustomListener.suiteName or
	 * envName are not reflected.
	 */
	public static final String dashboardURL = "http://203.0.113.10:8085/ReportingDashboard/rest/ReportDashboard/createBuild?suiteName=" +CustomListener.suiteName + "&envName=" + CustomListener.envName;

	/**
	 * Ends with the parameter name, so the execution plan id is appended directly.
	 */
	public static final String dashboardFileUploadUrl = "http://203.0.113.10:8085/ReportingDashboard/rest/fileupload?executionPlanId=";
}
