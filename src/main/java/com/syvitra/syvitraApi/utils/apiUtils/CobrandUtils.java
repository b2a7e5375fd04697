/*
 * Wraps cobrand-level calls. Login, token and logout are delegated to the authorization object of
 * the Configuration singleton. The public-key lookup and the notification-event calls go through
 * RestUtil.getApiResponse with the given Session. Only the GET of notification events runs between
 * switchToDiffy and switchToBase; create, update and delete run under the current setting.
 */
package com.syvitra.syvitraApi.utils.apiUtils;

import com.syvitra.syvitraApi.common.Configuration;
import com.syvitra.syvitraApi.common.Initializer;
import com.syvitra.syvitraApi.pojo.Cobrand;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CobrandUtils
{
	protected Logger logger = LoggerFactory.getLogger(CobrandUtils.class);
	/**
	 * this method will generate cobrand token
	 * 
	 * @return String cobrand Token
	 */
	public String getCobrandLoginToken(HttpMethodParameters httpParms,String path)
	{
		// The token, the login response and the logout all go through the same authorization
		// object of the shared Configuration instance.
		Configuration configurationObj=Configuration.getInstance();
		return configurationObj.getAuthorizationOneObj().getLoginToken(httpParms,path);
	}
	
	/**
	 * this method will return the response after logging in to the Syvitra application.
	 * 
	 * @return Object cobrand login response
	 */
	public Object getCobrandLoginResponse(HttpMethodParameters httpParms,String path) 
	{
		Configuration configurationObj=Configuration.getInstance();
		return configurationObj.getAuthorizationOneObj().getLoginResponse(httpParms,path);
	}

	/**
	 * this will perform cobrand logout.
	 */
	public void cobrandLogout(Session sessionObj)
	{
		Configuration configurationObj=Configuration.getInstance();
		configurationObj.getAuthorizationOneObj().doLogout(sessionObj);
	}
	
	public  String getPublicKey(Session session)
	{
		Cobrand cobrandPojo=new Cobrand();
		String keyAlias="";
		String keyAsPemString="";
		try
		{
			Response response=RestUtil.getApiResponse(null,"/v1/cobrand/publicKey","application/json",session,"GET");
			// Any status other than 200 is turned into an exception so that it takes the catch
			// path below. There the error is printed and keyAsPemString is returned with its
			// initial value.
			if(response.getStatusCode()==200)
			{
				// keyAlias is read and printed but never returned; only the PEM text leaves the
				// method.
				keyAlias=response.jsonPath().getString("keyAlias");
				keyAsPemString=response.jsonPath().getString("keyAsPemString");				
				System.out.println("\nkeyAlias = "+keyAlias+"\nkeyAsPemString = " + keyAsPemString);
			}
			else
			{
				System.out.println("Inside else "+response.getStatusCode() + "For url "+cobrandPojo.getCobrandName());
				throw new Exception();
			}		
		}
		catch(Exception e)
		{
			System.out.println("Exception ::" + e.getMessage() +" for url "+ cobrandPojo.getCobrandName());
			try {
				// Rethrowing inside its own try only lets the inner catch print the stack trace,
				// so no exception reaches the caller.
				throw e;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return keyAsPemString;
	}
	
	public Response createNotificationEvent(HttpMethodParameters httpParams,Session session) throws JSONException
	{
		logger.info("==== COBRAND create notification event Response Begins====");
		Response eventNotificationresponse=RestUtil.getApiResponse(httpParams,"/v1/cobrand/config/notifications/events","application/json",session,"POST");
		logger.info("==== COBRAND create notification event Response Ends====");
		return eventNotificationresponse;
	}
	
	public Response putNotificationEvent(HttpMethodParameters httpParms,Session session) throws JSONException
	{
		logger.info("==== COBRAND put notification event Response Begins===="); 
		Response response=RestUtil.getApiResponse(httpParms,"/v1/cobrand/config/notifications/events","application/json",session,"PUT");
		logger.info("==== COBRAND put notification event Response Ends===="); 
		return response;
	}
	
	public Response getNotificationEvents(HttpMethodParameters httpParms,Session session) throws JSONException
	{
		logger.info("==== COBRAND get notification event Response Begins===="); 
		Response response;
		Initializer.switchToDiffy();
		// This GET sends a text/plain content type, unlike the JSON create and update calls.
		response=RestUtil.getApiResponse(httpParms,"/v1/cobrand/config/notifications/events","text/plain;charset=UTF-8",session,"GET");
		Initializer.switchToBase();
		logger.info("==== COBRAND get notification event Response Ends====");
		return response;
	}
	
	public Response deleteNotificationEvent(HttpMethodParameters httpParms,Session session) throws JSONException
	{
		logger.info("==== COBRAND delete notification event Response Begins===="); 
		// Delete passes no content type, and the response is returned without a status check.
		Response deleteNotificationResponse=RestUtil.getApiResponse(httpParms,"/v1/cobrand/config/notifications/events",null,session,"DELETE");

		logger.info("==== COBRAND delete notification event Response Ends===="); 
		return deleteNotificationResponse;
	}
	
	
}
