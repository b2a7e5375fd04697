/*
 * Picks the authentication implementations from the configured authentication scheme, compared
 * case-insensitively. "Legacy" yields the session-based cobrand and user pair, and "JWTToken"
 * yields the locally generated JWT pair. Any other value throws a RuntimeException. The scheme is
 * read again on every call, and callers share the one factory returned by getInstance.
 */
package com.syvitra.syvitraApi.authentication;

import com.syvitra.syvitraApi.common.Configuration;

public class AuthenticationFactory {

	Configuration configurationObj = Configuration.getInstance();

	public AuthenticationFirstLevelInterface getFirstLevelAuthObj(){

		if(configurationObj.getAuthenticationScheme().equalsIgnoreCase("Legacy")){
			return new CobrandAuthImpl();
		}else if(configurationObj.getAuthenticationScheme().equalsIgnoreCase("JWTToken")){
			return new JWTToken1AuthImpl();
		}else{
			throw new RuntimeException("Failed to generate cobrand Level token: Wrong value for authentication scheme");
		}
	}

	public AuthenticationSecondLevelInterface getSecondLevelAuthObj(){

		if(configurationObj.getAuthenticationScheme().equalsIgnoreCase("Legacy")){
			return new UserAuthImpl();
		}else if(configurationObj.getAuthenticationScheme().equalsIgnoreCase("JWTToken")){
			return new JWTToken2AuthImpl();
		}else{
			throw new RuntimeException("Failed to generate User Level token: Wrong value for authentication scheme");
		}
	}


	/**
	 * Created lazily by getInstance; the private constructor leaves that method as the only way to
	 * obtain one.
	 */
	private static AuthenticationFactory instance = null;

	private AuthenticationFactory() {

	}

	public static AuthenticationFactory getInstance() {

		if (instance == null) {
			instance = new AuthenticationFactory();
		}
		return instance;
	}


}
