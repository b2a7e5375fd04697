package com.syvitra.syvitraApi.authentication;

import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.User;

/**
 * Builds the request parameters shared by the user-level authentication schemes.
 */
public class AuthenticationHelper {

	/**
	 * Carries {"user":{"loginName":...,"password":...}} as the body, the same form UserAuthImpl
	 * uses for login.
	 */
	public HttpMethodParameters userRegisterJSON(User userInfo) {
		HttpMethodParameters httpParms = new HttpMethodParameters();
		httpParms.setBodyParams(new UserAuthImpl().userLoginJSON(userInfo.getUsername(), userInfo.getPassword()));
		return httpParms;
	}
}
