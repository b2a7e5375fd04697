/*
 * Sends HTTP requests through RestAssured for API tests and returns the response. getApiResponse
 * builds the request from headers made by addHeaders, an optional content type and whichever form,
 * query, body and path parameters are set. It then passes the request to hitResponse, which
 * rewrites the URL with trimURL and dispatches on the method name. Header choice and URL rewriting
 * both read flags from the Configuration singleton, so the same call can send different headers to
 * a different URL in hybrid, diffy or legacy setups.
 */
package com.syvitra.syvitraApi.utils.commonUtils;

import com.syvitra.syvitraApi.common.Configuration;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;

import io.restassured.RestAssured;
import io.restassured.config.EncoderConfig;
import io.restassured.config.RestAssuredConfig;
import io.restassured.response.Response;
import io.restassured.specification.RequestSpecification;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.Reporter;

public class RestUtil {
	private static Logger logger = LoggerFactory.getLogger(RestUtil.class);

	/**
	 * Builds a new map on each call. The url it receives is the session path plus the relative url
	 * before any hybrid trimming, so Canonical-Resource and Cobrand-Name see the untrimmed form.
	 */
	private static HashMap addHeaders(Session session, String httpMethod,String url){
		Configuration configurationObj = Configuration.getInstance();
		HashMap<String,String> addHeadersMap= new HashMap<>();
		if(configurationObj.isDiffyEnabled()){
			addHeadersMap.put("Canonical-Resource",url);
		}
		if(configurationObj.isHybrid()){
			addApiVersionByHttpMethod(httpMethod,addHeadersMap);
		}
		if(configurationObj.getAuthenticationScheme().equalsIgnoreCase("Legacy")){
			String cobrandName = getCobrandName(url);
			addHeadersMap.put("Cobrand-Name",cobrandName);
		}
		String authHeaderValue=null;
		// Builds the Authorization value in two stages: the first authorization object turns the
		// cobrand session into a header key, and the second object combines that key with the user
		// session to give the final header.
		authHeaderValue = configurationObj.getAuthorizationTwoObj().getHeaderKey(session.getUserSession(), configurationObj.getAuthorizationOneObj().getHeaderKey(session.getCobSession()));
		addHeadersMap.put("Authorization",authHeaderValue);
		return addHeadersMap;
	}

	private static Response hitResponse(RequestSpecification requestSpecification, String url, String method){
		Response response = null;
		try
		{
			// Matching is exact and case-sensitive, so a method such as "get" or "PATCH" matches
			// no case and the method returns null.
			switch (method) {
			case "GET":
				response = requestSpecification.get(trimURL(url));
				response.then().log().all();
				break;

			case "POST":
				response = requestSpecification.post(trimURL(url));
				response.then().log().all();
				break;

			case "PUT":
				response = requestSpecification.put(trimURL(url));
				response.then().log().all();
				break;

			case "DELETE":
				response = requestSpecification.delete(trimURL(url));
				response.then().log().all();
				break;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			String errorMsg = e.getMessage();
			logger.error("Error while hitting the server::"+errorMsg);
			Reporter.log("Error message is::"+errorMsg);
			// Any failure while sending fails the caller with that error.
			throw new RuntimeException("Error while hitting the server::" + errorMsg, e);
		}
		return response;
	}

	// In hybrid mode, drops the path segment directly before "/v1" together with "/v1"
	private static String trimURL(String url){
		Configuration configurationObj = Configuration.getInstance();
		if(configurationObj.isHybrid()){
			int v1Index = url.indexOf("/v1");
			int separatorIndex = url.lastIndexOf("/",v1Index-1);
			if((v1Index != -1) && (separatorIndex != -1)){
				url = url.replace(url.substring(separatorIndex,v1Index+3),"");
			}
		}
		logger.info("===========API that is being called================="+url);
		return url;
	}

	private static String getCobrandName(String url){
		int v1Index,separatorIndex;
		String cobrandName="";
		try{
			v1Index = url.indexOf("/v1");
			separatorIndex = url.lastIndexOf("/",v1Index-1);
			if((v1Index != -1) && (separatorIndex != -1))
				cobrandName = url.substring(separatorIndex+1,v1Index);
		}catch(Exception ex){
			logger.error("Exception Inside getCobrandName()");
			ex.printStackTrace();
		}
		return cobrandName;
	}

	public static Response getApiResponse(HttpMethodParameters httpParams, String url, String contentType, Session session, String httpMethod){
		// Turns off appending the default charset to Content-Type, so the header goes out exactly
		// as given.
		RequestSpecification requestSpecification = RestAssured.given().config(RestAssuredConfig.config().encoderConfig(new EncoderConfig().appendDefaultContentCharsetToContentTypeIfUndefined(false))).headers(addHeaders(session, httpMethod,session.getPath()+url));
		Response response;
		if(contentType!=null && !contentType.isEmpty()){
			requestSpecification = requestSpecification.contentType(contentType);
		}
		if(httpParams != null){
			if(httpParams.getFormParams() != null){
				requestSpecification = requestSpecification.formParams(httpParams.getFormParams()).log().all();
			}
			if(httpParams.getQueryParams() != null){
				requestSpecification = requestSpecification.queryParams(httpParams.getQueryParams()).log().all();
			}
			if(httpParams.getBodyParams() != null){
				requestSpecification = requestSpecification.body(httpParams.getBodyParams()).log().all();
			}
			if(httpParams.getPathParams() != null){
				requestSpecification = requestSpecification.pathParams(httpParams.getPathParams()).log().all();
			}
		}
		System.out.println("API that is being calling:::::"+session.getPath()+url);
		response = RestUtil.hitResponse(requestSpecification,session.getPath()+url,httpMethod);
		return response;
	}

	private static void addApiVersionByHttpMethod(String httpMethod,HashMap<String,String> addHeadersMap){
		Configuration configurationObj = Configuration.getInstance();
		// GET gets the read version, and POST, PUT and DELETE get the update version. Any other
		// method adds no Api-Version header.
		if(httpMethod.equalsIgnoreCase("GET")){
			addHeadersMap.put("Api-Version",configurationObj.getApiVersion());
		}else if(httpMethod.equalsIgnoreCase("POST") || httpMethod.equalsIgnoreCase("PUT") || httpMethod.equalsIgnoreCase("DELETE")){
			addHeadersMap.put("Api-Version",configurationObj.getUpdateApiVersion());
		}
	}
}
