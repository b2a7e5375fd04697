/*
 * Implements the user level for the Legacy scheme by calling the user register, login, logout and
 * unregister endpoints through RestUtil. Each call uses the configured cobrand session or a
 * caller-supplied Session. Login and registration read the token from user.session.userSession.
 * Unregistering depends on a configuration flag and on recorded test failures for the calling
 * class.
 */
package com.syvitra.syvitraApi.authentication;

import com.syvitra.syvitraApi.common.Base;
import com.syvitra.syvitraApi.common.Configuration;
import com.syvitra.syvitraApi.common.Initializer;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.pojo.User;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthImpl implements AuthenticationSecondLevelInterface{

	Configuration configurationObj = Configuration.getInstance();
	
	@Override
	public String doRegister(String cobrandToken, User userInfo) {
		HttpMethodParameters httpParms = new HttpMethodParameters();
		AuthenticationHelper authenticationHelper = new AuthenticationHelper();

		httpParms = authenticationHelper.userRegisterJSON(userInfo);	
		Response userRegResponse =  RestUtil.getApiResponse(httpParms,"/v1/user/register",
				"application/json",configurationObj.getCobrandSessionObj(),"POST");

		// Registration here expects 200 with a body, unlike the JWT variant's 204. Any other
		// status throws with the response text attached.
		if (userRegResponse.statusCode() == 200) {
			return  userRegResponse.jsonPath().getString("user.session.userSession");
		}else{
			throw new RuntimeException("Error while registering user. Hence terminating execution. Response - " + userRegResponse.asString());
		}
	}


	/**
	 * Nests the credentials under a user key, giving a body such as
	 * {"user":{"loginName":"a","password":"p"}}; only the login name is printed.
	 */
	public String userLoginJSON(String loginName, String password) throws JSONException {

		JSONObject userLoginInputParam = new JSONObject();
		JSONObject userLoginObj = new JSONObject();

		userLoginInputParam.put("loginName", loginName);
		userLoginInputParam.put("password", password);

		userLoginObj.put("user", userLoginInputParam);

		String userLoginObjJSON = userLoginObj.toString();
		System.out.println("User Login Param is : " + loginName);

		return userLoginObjJSON;
	}



	@Override
	public void doLogout(Session sessionObj) {
		System.out.println("********USER LOGOUT*******************");
		Response logoutResponse = RestUtil.getApiResponse(null,"/v1/user/logout",null, sessionObj,"POST");
		// Only 204 counts as success; failure is printed, not thrown.
		if (logoutResponse.getStatusCode() != 204) {
			System.out.println("=====User Logout Failed=======");
		} 
		

	}


	@Override
	public String getLoginToken(String authToken1, User userInfo) {

		String userParam = userLoginJSON(userInfo.getUsername(), userInfo.getPassword());	
		HttpMethodParameters httpParms = new HttpMethodParameters();
		httpParms.setBodyParams(userParam);
		Response response = RestUtil.getApiResponse(httpParms,"/v1/user/login","application/json",configurationObj.getCobrandSessionObj(),"POST");
		// No status check is made, so a failed login returns null when the reply lacks that path
		// instead of throwing; authToken1 is unused.
		return response.jsonPath().getString("user.session.userSession");
	}


	@Override
	public void unRegister(Session sessionObj) {
		System.out.println("******** UNREGISTERING USER *******************");
		Response response = null;
		
		System.out.println("commonEnvSession.getUserSession():::" + sessionObj.getUserSession());

		if(configurationObj.getAuthenticationScheme().equalsIgnoreCase("JWTToken")){
			//do nothing
		}else{
			// When the flag is false, the user is unregistered unconditionally and the status is
			// not checked.
			if (!configurationObj.isUnRegisterUserRequired()) {
				System.out.println("Maven unRegisterUserRequired arg is false hence unregistering user");
				response = RestUtil.getApiResponse(null,"/v1/user/unregister","application/json", sessionObj,"DELETE");

			}
			if(configurationObj.isUnRegisterUserRequired()){
				// the class that called unRegister
				StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
				// Index 0 is getStackTrace and 1 is unRegister, so 2 is the direct caller. Calling
				// through a wrapper method changes which class is looked up.
				StackTraceElement caller = stackTraceElements[2];
				String fullyQualifiedClassName = caller.getClassName();
				String className = fullyQualifiedClassName.substring(fullyQualifiedClassName.lastIndexOf(".") + 1);
				System.out.println("classname for calling method is::" + className);

				// Unregistering is skipped only when some test has failed and the caller's simple
				// class name is a key in the failure map.
				if (Base.testFailedCount != 0 && Initializer.classTestcaseFailedMap.containsKey(className)) {
					System.out.println("Test class:" + className + "Failed. So Cannot unRegister user");
				}else {
					System.out.println("All test cases are passed hence unRegistering the user");
					response = RestUtil.getApiResponse(null,"/v1/user/unregister","application/json", sessionObj,"DELETE");
				}

				if (response != null && response.getStatusCode() != 204) {

					System.out.println("=====Failed to unregister the user=======");
				} 
			}
		}
	}

	@Override
	public String getHeaderKey(String token2, String header) {
		// Header h and token t give {h,userSession=t}; header alone gives {h}; a null header gives
		// {} even when a token is present.
		if (header != null && token2!= null)
			header = new StringBuilder("{").append(header).append(",userSession=").append(token2).append("}")
					.toString();
		else
			if(header!= null)
				header = new StringBuilder("{").append(header).append("}").toString();
		else
			header = "{}";
		return header;
	}
}
