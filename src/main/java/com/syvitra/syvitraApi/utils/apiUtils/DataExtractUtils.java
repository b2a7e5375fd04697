package com.syvitra.syvitraApi.utils.apiUtils;

import com.syvitra.syvitraApi.common.Initializer;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Both methods run their GET under the Diffy setting and switch back to base afterwards.
 */
public class DataExtractUtils 
{
	protected Logger logger = LoggerFactory.getLogger(DataExtractUtils.class);
	/**
	 * This will return all the events for the DataExtracts
	 * 
	 * @param httpParms
	 * @param session
	 * @return events details
	 */
	public Response getEvents(HttpMethodParameters httpParms,Session session) 
	{
	    Response response;

		Initializer.switchToDiffy();

		// Keep the request between the two switches so later calls run under base.
		response=RestUtil.getApiResponse(httpParms,"/v1/dataExtracts/events",null,session,"GET");

		Initializer.switchToBase();
		
		return response;
	}
	
	/**
	 * This will return userData details for the DataExtracts
	 * @param httpParms
	 * @param session
	 * @return userData details
	 */
	public Response getUserData(HttpMethodParameters httpParms,Session session) 
	{
		Response userdataResponse;

		Initializer.switchToDiffy();

		userdataResponse=RestUtil.getApiResponse(httpParms,"/v1/dataExtracts/userData",null,session,"GET");

		Initializer.switchToBase();

		return userdataResponse;
	}
	
	
	
}
