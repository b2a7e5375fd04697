/*
 * Builds the reporting dashboard's endpoint addresses once, when the class is loaded, from the
 * dashboardUrl system property or a fallback host.
 */
package com.syvitra.syvitraApi.constants;

import com.syvitra.syvitraApi.listener.CustomListener;

public class DashboardConstants {

	/**
	 * The dashboard's address, the dashboardUrl system property, e.g. http://localhost:8089.
	 */
	public static final String dashboardBaseUrl = System.getProperty("dashboardUrl", "http://203.0.113.10:8085");

	/**
	 * The suite and environment names are copied from CustomListener when this class is
	 * initialized, so later changes to them do not reach this URL.
	 */
	public static final String dashboardURL = dashboardBaseUrl + "/ReportingDashboard/rest/ReportDashboard/createBuild?suiteName=" +CustomListener.suiteName + "&envName=" + CustomListener.envName;

	/**
	 * Callers append the execution plan id after the trailing equals sign.
	 */
	public static final String dashboardFileUploadUrl = dashboardBaseUrl + "/ReportingDashboard/rest/fileupload?executionPlanId=";
}
