/*
 * Wraps the /v1/verification endpoint with four RestUtil.getApiResponse calls: a GET for status,
 * two POSTs, and a PUT for completion. Each returns the Response unchecked, and none of them
 * switches Initializer.
 */
package com.syvitra.syvitraApi.utils.apiUtils;

import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

public class VerificationUtils {
	

	
	public Response getVerificationStatus(HttpMethodParameters httpParams, Session sessionObj){	
		Response getVerificationStatusResponse = RestUtil.getApiResponse(httpParams, "/v1/verification", null, sessionObj, "GET");
		return getVerificationStatusResponse;	
	}
	
	public Response cdvInitiation(HttpMethodParameters httpParams, Session sessionObj) throws Exception {
		// Sends a POST with a text/plain content type. The declared Exception comes from the
		// signature only, since the body adds no checked call.
		Response cdvInitiationResponse = RestUtil.getApiResponse(httpParams, "/v1/verification", "text/plain;charset=UTF-8", sessionObj, "POST");		
		return cdvInitiationResponse;					
	}
	public Response msVerification(HttpMethodParameters httpParams, Session sessionObj){

		// Sends the same POST as cdvInitiation with the same content type, so which flow runs
		// depends only on httpParams.
		Response msVerificationResponse = RestUtil.getApiResponse(httpParams,"/v1/verification", "text/plain;charset=UTF-8", sessionObj, "POST");

		return msVerificationResponse;
	}

	public Response cdvVerificationCompletion(HttpMethodParameters httpParams,Session sessionObj) throws Exception {
		// The completion step uses PUT with a null content type, unlike the two POSTs above.
		Response completionResponse = RestUtil.getApiResponse(httpParams, "/v1/verification", null, sessionObj, "PUT");
		return completionResponse;				
	}
}
