/*
 * Implements the first authentication level for the JWTToken scheme without any network call. Once
 * both the JWT key and the RSA private key are configured, the token is generated locally by
 * CommonUtils.getJWTToken with a null argument. getLoginResponse repeats getLoginToken and returns
 * the token string as its Object result. Logout only prints a message.
 */
package com.syvitra.syvitraApi.authentication;

import com.syvitra.syvitraApi.common.Configuration;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.utils.commonUtils.CommonUtils;

import org.jose4j.lang.JoseException;

public class JWTToken1AuthImpl  implements AuthenticationFirstLevelInterface{

	@Override
	public String getLoginToken(HttpMethodParameters httpParms, String path) {
		Configuration configurationObj = Configuration.getInstance();
		CommonUtils commonUtilsObj = new CommonUtils();
		try {
			// Both values must be present. The check runs on every call, so a missing key fails
			// each login with a RuntimeException before any signing is attempted.
			if(configurationObj.getJwtKey()==null || configurationObj.getRsaPrivateKey()==null){
				throw new RuntimeException("JWT_KEY and RSAPrivateKey values are required in config property file when authenticationScheme is set as JWTToken");
			}else{
				return commonUtilsObj.getJWTToken(null);
			}
		} catch (JoseException e) {
			e.printStackTrace();
			throw new RuntimeException("Cobrand Login failed. Hence terminating suite execution.");
		}
				
	}
	
	public void doLogout(Session sessionObj) {
		System.out.println("For JWT Authentication scheme Logout not required.");
	}

	@Override
	public String getHeaderKey(String cobSession) {
		// For token abc this yields Bearer abc; a null token gives null.
		if (cobSession != null)
			return new StringBuilder("Bearer ").append(cobSession).toString();
		else
			return null;
	}

	@Override
	public Object getLoginResponse(HttpMethodParameters httpParms, String path) {
		Configuration configurationObj = Configuration.getInstance();
		CommonUtils commonUtilsObj = new CommonUtils();
		try {
			if(configurationObj.getJwtKey()==null || configurationObj.getRsaPrivateKey()==null){
				throw new RuntimeException("JWT_KEY and RSAPrivateKey values are required in config property file when authenticationScheme is set as JWTToken");
			}else{
				return commonUtilsObj.getJWTToken(null);
			}
		} catch (JoseException e) {
			e.printStackTrace();
			throw new RuntimeException("Cobrand Login failed. Hence terminating suite execution.");
		}
	}

	
}
