/*
 * Issues GET requests for holdings, holding securities, holding types and the asset classification
 * list through RestUtil.getApiResponse. Every call except getHoldings runs between switchToDiffy
 * and switchToBase. The two list lookups take only a Session and send null parameters.
 */
package com.syvitra.syvitraApi.utils.apiUtils;

import com.syvitra.syvitraApi.common.Initializer;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HoldingUtils
{
	protected Logger logger = LoggerFactory.getLogger(HoldingUtils.class);
	/**
	 *  this is useful to get holding summaries of all the accounts of the user.
	 */
	
	public Response getHoldings(HttpMethodParameters httpParms,Session session) 
	{
	    Response holdingSummaryResponse;

		// The call runs without a Diffy switch.
		holdingSummaryResponse=RestUtil.getApiResponse(httpParms,"/v1/holdings",null,session,"GET");

		return holdingSummaryResponse;
	}

	public Response getHoldingSecurities(HttpMethodParameters httpParms,Session sessionObj) 
	{
	    Response holdingSecuritiesResponse;

		Initializer.switchToDiffy();

		// Only this call sets a text/plain content type; the other calls here pass null.
		holdingSecuritiesResponse=RestUtil.getApiResponse(httpParms,"/v1/holdings/securities","text/plain;charset=UTF-8",sessionObj,"GET");

		Initializer.switchToBase();

		return holdingSecuritiesResponse;
	}
	
	/**
	 * get the holding type
	 */	
	public Response getHoldingType(Session sessionObj)
	{
		Response response;

		Initializer.switchToDiffy();

		response=RestUtil.getApiResponse(null,"/v1/holdings/holdingTypeList",null,sessionObj,"GET");

		Initializer.switchToBase();

		return response;
	}
	
	/**
	 * get Asset Classification List
	 */
	public Response getAssetClassificationList(Session sessionObj)
	{
	 Response response;

		Initializer.switchToDiffy();

		response=RestUtil.getApiResponse(null,"/v1/holdings/assetClassificationList",null,sessionObj,"GET");

		Initializer.switchToBase();

		return response;
	}

}
