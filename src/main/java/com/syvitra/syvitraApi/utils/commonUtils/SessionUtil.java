/*
 * Maps a requested session state and type to the token a test should send. VALID reads the cobrand
 * or user session from the configuration, EXPIRED returns fixed literal tokens, INVALID returns
 * that word, EMPTY returns "" and NO or NULL return null.
 */
package com.syvitra.syvitraApi.utils.commonUtils;

import com.syvitra.syvitraApi.common.Configuration;

public class SessionUtil {

	/**
	 * Set once when the class loads, so every VALID lookup reads sessions through this instance.
	 */
	private static Configuration configurationObj = Configuration.getInstance();
	public static String  getSessionToken(String cobSessionType, String type) {
		// Stays "" for an unknown state, or for VALID or EXPIRED with a type other than "cob" or
		// "user". A null cobSessionType makes the switch throw NullPointerException.
		String session="";
		switch (cobSessionType) {
            case "INVALID":
                session = "INVALID";
                break;
            case "VALID":
                if (type.equals("cob")) {
                    session = configurationObj.getCobrandSessionObj().getCobSession();
                    System.out.println("Session is = "+ configurationObj.getCobrandSessionObj().getCobSession());
                }else if (type.equals("user")) {
                    session = configurationObj.getCobrandSessionObj().getUserSession();
                }
                break;
            case "EXPIRED":
                if (type.equals("cob")) {
                    session = "06142010_1:3d7738e100137f488aede4338a76315125c7670da91fc43016ccfe16fc6ce718a13eefe8b6f22b0e16fbe7e1965578361f86693c7610c1cee9faf55346a2ed54";
                }else if (type.equals("user")) {
                    session = "06142010_0:604a74b4d968c66deb7d512952f39e858476e6769d967c3c3b95679a3b9bf73df7f3c31927dcf6deaa204204a996769fc0755e09e5d3dc278974f860e70ad4c2";
                }
                break;
            case "EMPTY":
				session = "";
				break;

            case "NO":
                session = null;
                break;
            case "NULL":
                session = null;
                break;

		}


		System.out.println("Cobrand Session is "+session);
		return session;
	}

}
