/*
 * Contract for first-level login: fetch a token or raw login result, log out a session, and turn a
 * token into a header value.
 */
package com.syvitra.syvitraApi.authentication;

import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;

public interface AuthenticationFirstLevelInterface {

	public String getLoginToken(HttpMethodParameters httpParms, String path);	
	public Object getLoginResponse(HttpMethodParameters httpParms, String path);	
	public void doLogout(Session sessionObj) ;
	public String getHeaderKey(String cobSession);
}
