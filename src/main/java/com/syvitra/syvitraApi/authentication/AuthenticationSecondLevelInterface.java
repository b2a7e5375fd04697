/*
 * Contract for user-level authentication built on the first-level token: log in or register for a
 * token, unregister, log out, and build header values.
 */
package com.syvitra.syvitraApi.authentication;

import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.pojo.User;

public interface AuthenticationSecondLevelInterface {

	public String getLoginToken(String authToken1, User userInfo);	
	public String doRegister(String authToken1, User userInfo);	
	public void unRegister(Session sessionObj);	
	public void doLogout(Session sessionObj) ;
	public String getHeaderKey(String token2,String header);
}
