/*
 * Wraps the GET endpoints under /v1/providers. Each method sets Initializer.switchToDiffy before
 * RestUtil.getApiResponse and switchToBase after it, then returns the Response without checking
 * it.
 */
package com.syvitra.syvitraApi.utils.apiUtils;

import com.syvitra.syvitraApi.common.Initializer;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProviderUtils {

	protected Logger logger = LoggerFactory.getLogger(ProviderUtils.class);

	public Response getProviders(HttpMethodParameters httpParams, Session session) {
		Initializer.switchToDiffy();
		Response getProvidersResponse = RestUtil.getApiResponse(httpParams, "/v1/providers",
				null, session, "GET");
		Initializer.switchToBase();
		return getProvidersResponse;
	}
	
	public Response getProviderCountAPI(HttpMethodParameters httpParams, Session session) {
		// Uses the /v1/providers/count path; the Initializer switching is the same as in
		// getProviders.
		Initializer.switchToDiffy();
		Response getProviderCountResponse = RestUtil.getApiResponse(httpParams, "/v1/providers/count",
				null, session, "GET");
		Initializer.switchToBase();
		return getProviderCountResponse;
	}	

	/**
	 * Calls /v1/providers, not /v1/providerAccounts.
	 */
	public Response getProviderAccountDetails(HttpMethodParameters httpParams, Session session) {
		Initializer.switchToDiffy();
		// Sends the same request as getProviders, so for the same httpParams the two methods issue
		// identical GETs.
		Response response = RestUtil.getApiResponse(httpParams, "/v1/providers", null, session,
				"GET");
		Initializer.switchToBase();
		return response;
	}

}
