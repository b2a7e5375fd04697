/*
 * Implements the first authentication level for the Legacy scheme by POSTing to the cobrand login
 * and logout endpoints through RestUtil. Login builds a Session holding only the path. The token
 * is the session.cobSession field of the JSON reply.
 */
package com.syvitra.syvitraApi.authentication;

import com.syvitra.syvitraApi.common.Configuration;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

public class CobrandAuthImpl  implements AuthenticationFirstLevelInterface{

	Configuration configurationObj = Configuration.getInstance();

	@Override
	public String getLoginToken(HttpMethodParameters httpParms,String path) {
		
		Session sessionObj = new Session(null,null,path);
		
		Response response = RestUtil.getApiResponse(httpParms,"/v1/cobrand/login","application/json",sessionObj,"POST");
	
			// An empty body is treated like a null response. A body without session.cobSession
			// yields null rather than an error.
			if (response != null && !(response.asString().isEmpty())) {
				return response.jsonPath().getString("session.cobSession");
				
			} else {
				throw new RuntimeException("Empty/null response returned from cobrandLogin");
			}
		
	}
	
	
	public void doLogout(Session sessionObj) {

		System.out.println("******** COBRND LOGOUT ********");
		Response response = null;
			
			response = RestUtil.getApiResponse(null,"/v1/cobrand/logout","application/json",sessionObj,"POST");
			
			// Only 204 counts as success; any other status is just printed, so logout failures
			// never stop the caller.
			if (response.getStatusCode() != 204) {
				System.out.println("Failed to execute coBrandLogout:::");
			} 
	}

	@Override
	public String getHeaderKey(String cobSession) {
		// For token abc this yields cobSession=abc; a null token gives null.
		if (cobSession != null)
			return new StringBuilder("cobSession=").append(cobSession).toString();
		else
			return null;
	}


	@Override
	public Object getLoginResponse(HttpMethodParameters httpParms, String path) {

		Session sessionObj = new Session(null,null,path);
		
		Response response = RestUtil.getApiResponse(httpParms,"/v1/cobrand/login","application/json",sessionObj,"POST");
	
					// Unlike getLoginToken, the response is returned unchecked, so callers see
					// error bodies and status codes directly.
					return response;
	}
	
}
