/*
 * Fetches three derived summaries under /v1/derived: transaction summary, net worth and holding
 * summary. Each GET is sent between Initializer.switchToDiffy and Initializer.switchToBase, so the
 * setting is restored once the response is in hand. The parameters and session pass straight to
 * RestUtil.getApiResponse with no content type.
 */
package com.syvitra.syvitraApi.utils.apiUtils;

import com.syvitra.syvitraApi.common.Initializer;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DerivedUtils 
{
	protected Logger logger = LoggerFactory.getLogger(DerivedUtils.class);

	/**
	 * get transaction Summary
	 */
	public Response getDerivedTransactionSummaryService(HttpMethodParameters httpParams,Session sessionObj) 
	{
		Response transactionSummaryResponse;

		Initializer.switchToDiffy();

		// The whole query comes from httpParams; nothing is added here.
		transactionSummaryResponse=RestUtil.getApiResponse(httpParams,"/v1/derived/transactionSummary",null,sessionObj,"GET");

		Initializer.switchToBase();

		return transactionSummaryResponse;
	}

	/**
	* get networth summary
	*/
	public Response getDerivedNetworthSummary(HttpMethodParameters httpParams,Session sessionObj) 
	{
	    Response getDerivedNetworthSummaryResponse;

		Initializer.switchToDiffy();

		getDerivedNetworthSummaryResponse=RestUtil.getApiResponse(httpParams,"/v1/derived/networth",null,sessionObj,"GET");

		Initializer.switchToBase();

		return getDerivedNetworthSummaryResponse;
	}

	/**
	 * get holding Summary
	 */
	public Response getDerivedHoldingSummary(HttpMethodParameters httpParams,Session sessionObj) 
	{
	    Response holdingSummaryResponse;

		Initializer.switchToDiffy();

		holdingSummaryResponse=RestUtil.getApiResponse(httpParams,"/v1/derived/holdingSummary",null,sessionObj,"GET");

		Initializer.switchToBase();

		return holdingSummaryResponse;
	}	
}
