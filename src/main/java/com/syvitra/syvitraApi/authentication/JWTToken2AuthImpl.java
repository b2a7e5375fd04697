/*
 * Implements the user level for the JWTToken scheme, where user tokens are JWTs generated locally
 * from the username after the same key check as the first level. Registration POSTs the user
 * payload built by AuthenticationHelper. It sends a Session carrying the first-level token plus
 * the path and header keys of the configured cobrand session, and only a 204 reply leads to a
 * token. Unregister and logout only print messages.
 */
package com.syvitra.syvitraApi.authentication;

import com.syvitra.syvitraApi.common.Configuration;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.pojo.User;
import com.syvitra.syvitraApi.utils.commonUtils.CommonUtils;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

import org.jose4j.lang.JoseException;

public class JWTToken2AuthImpl  implements AuthenticationSecondLevelInterface{

	Configuration configurationObj = Configuration.getInstance();

	@Override
	public String getLoginToken(String authToken1, User userInfo) {
		CommonUtils commonUtils = new CommonUtils();
		try {
			if(configurationObj.getJwtKey()==null || configurationObj.getRsaPrivateKey()==null){
				throw new RuntimeException("JWT_KEY and RSAPrivateKey values are required in config property file when authenticationScheme is set as JWTToken");
			}
			// authToken1 plays no part here; the token depends only on the username, and no server
			// call is made.
			return  commonUtils.getJWTToken(userInfo.getUsername());
		} catch (JoseException e) {
			e.printStackTrace();
			throw new RuntimeException("Exception while generating JWTToken");
		}
		
		
	}


	@Override
	public String doRegister(String authToken1, User userInfo) {
		CommonUtils commonUtilsObj = new CommonUtils();
		HttpMethodParameters httpParms = new HttpMethodParameters();
		AuthenticationHelper authenticationHelper = new AuthenticationHelper();
		try {
			httpParms = authenticationHelper.userRegisterJSON(userInfo);	
			Session session = new Session(authToken1, null, configurationObj.getCobrandSessionObj().getPath(),
					configurationObj.getCobrandSessionObj().getCobSessionKey(),
					configurationObj.getCobrandSessionObj().getUserSessionKey());
			Response userRegResponse =  RestUtil.getApiResponse(httpParms,"/v1/user/register",
					"application/json", session,"POST");
			// Any status other than 204 throws, with the same message as a signing failure, so the
			// two cases read alike in logs.
			if(userRegResponse.getStatusCode()==204){
				return  commonUtilsObj.getJWTToken(userInfo.getUsername());
			}else{
				throw new RuntimeException("Exception while generating JWTToken");
			}
		} catch (JoseException e) {
			e.printStackTrace();
			throw new RuntimeException("Exception while generating JWTToken");

		}
	}


	public void unRegister(Session sessionObj) {
		System.out.println("Unregistration is not required for JWT Authentication scheme.");

	}
	
	public void doLogout(Session sessionObj) {
		System.out.println("User Logout is not required for JWT Authentication scheme.");

	}

	@Override
	public String getHeaderKey(String token2, String header) {
		// With both values present the result is Bearer plus the user token, discarding header.
		// With only header set, header is returned unchanged. Otherwise the result is null.
		if (header != null && token2!= null)
			return new StringBuilder("Bearer ").append(token2).toString();
		else
			if(header!= null)
				return header;
		else
			return null;
	}
}
