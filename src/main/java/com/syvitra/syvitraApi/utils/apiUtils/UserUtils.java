/*
 * Groups user operations. Login, registration, unregistration and logout go through the
 * authorization object held by the Configuration singleton. Profile, credential, access-token and
 * SAML calls go to /v1/user endpoints through RestUtil.getApiResponse. Configuration.getInstance
 * is fetched on every call instead of being stored in a field. Only getUserDetails and
 * getUserCredentialToken run between Initializer.switchToDiffy and switchToBase, and
 * updateUserPassword is the one method that checks a status code itself.
 */
package com.syvitra.syvitraApi.utils.apiUtils;

import com.syvitra.syvitraApi.common.Configuration;
import com.syvitra.syvitraApi.common.Initializer;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.pojo.User;
import com.syvitra.syvitraApi.utils.commonUtils.CommonUtils;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

import org.jose4j.lang.JoseException;
import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserUtils  {

	protected Logger logger = LoggerFactory.getLogger(UserUtils.class);
	CommonUtils commonUtilsObj = new CommonUtils();

	/**
	 *
	 * @param userInfo
	 * @param authToken1
	 * @return login token
	 */
	public String userLogin(User userInfo, String authToken1) throws JoseException {
		Configuration configurationObj = Configuration.getInstance();
		// Delegates to the authorization object's getLoginToken and returns its string as the
		// session token. A JoseException from that call is passed on to the caller.
		String userSessionToken = configurationObj.getAuthorizationTwoObj().getLoginToken(authToken1,userInfo);
		return userSessionToken;
	}

	/**
	 *
	 * @param authToken1
	 * @param userInfo
	 * @return result of the registration
	 */
	public String userRegistration(String authToken1, User userInfo) {
		Configuration configurationObj = Configuration.getInstance();
		// Returns whatever doRegister produces, under the same local name used for the login
		// token.
		String userSessionToken = configurationObj.getAuthorizationTwoObj().doRegister(authToken1,userInfo);
		return userSessionToken;
	}

	public void unRegisterUser(Session sessionObj) {
		Configuration configurationObj = Configuration.getInstance();
		// Delegates unregistration to the authorization object. Nothing is returned, so failures
		// surface only if that object throws.
		configurationObj.getAuthorizationTwoObj().unRegister(sessionObj);
	}

	public void userLogout(Session session) {
		Configuration configurationObj = Configuration.getInstance();
		configurationObj.getAuthorizationTwoObj().doLogout(session);
	}

	/**
	 * Method will update user personal details for the user.
	 *
	 * @param httpParams
	 * @param session
	 * @return the update response
	 */
	public Response updateUserDetails(HttpMethodParameters httpParams, Session session)
			throws JSONException {
		System.out.println("**************Updating User Details***************");
		// Sends a PUT to /v1/user with no content type and returns the Response unchecked.
		Response response = RestUtil.getApiResponse(httpParams,"/v1/user", null,
				session, "PUT");
		return response;
	}

	/**
	 * Method will GET user personal details for the user.
	 *
	 * @param session
	 * @return the user details response
	 */
	public Response getUserDetails(Session session) {
		Initializer.switchToDiffy();
		// Passes null parameters, so the request is driven by the session alone.
		Response getUserDetailsResponse = RestUtil.getApiResponse(null, "/v1/user", null, session, "GET");
		Initializer.switchToBase();
		return getUserDetailsResponse;
	}

	public Response getUserCredentialToken(HttpMethodParameters httpParms, Session session) {
		Initializer.switchToDiffy();
		// Runs the credential-token GET between the same Diffy and base switches as
		// getUserDetails.
		Response getUserCredentialTokenResp = RestUtil.getApiResponse(httpParms,
				"/v1/user/credentials/token", null, session, "GET");
		Initializer.switchToBase();
		return getUserCredentialTokenResp;

	}

	public void updateUserPassword(Session session, HttpMethodParameters httpParms) {
		Response response = RestUtil.getApiResponse(httpParms, "/v1/user/credentials",
				"application/json", session, "POST");
		// The null check runs before statusCode, so a null Response ends in the same
		// RuntimeException as a wrong code instead of a NullPointerException.
		if (response != null && response.statusCode()==204) {
			System.out.println("User password updated successfully.");
		} else {
			throw new RuntimeException("Error while updating password");
		}
	}

	public Response getAccessTokens(HttpMethodParameters httpParms, Session session) {
		// Sends a GET to /v1/user/accessTokens without the Initializer switch and returns it
		// unchecked.
		Response getAccessTokenResponse = RestUtil.getApiResponse(httpParms, "/v1/user/accessTokens", null, session, "GET");
		return getAccessTokenResponse;
	}

	public Response doSamlLogin(HttpMethodParameters httpParms, Session session) {
		// Sends a POST to /v1/user/samlLogin and returns the Response unchecked.
		Response samlLoginResponse =  RestUtil.getApiResponse(httpParms, "/v1/user/samlLogin", null, session, "POST");
		return samlLoginResponse;
	}

}
