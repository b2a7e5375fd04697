/*
 * Carries a cobrand session, a user session and a path, all fixed at construction, plus two
 * optional key strings; with no setters, nothing changes after construction.
 */
package com.syvitra.syvitraApi.pojo;

/**
 * This class is related to cobSession and userSession
 * 
 */

public class Session {
	
	public Session(String cobSession, String userSession,String path, String cobSessionKey, String userSessionKey) {
		this.cobSession = cobSession;
		this.userSession = userSession;
		this.path = path;
		this.cobSessionKey = cobSessionKey;
		this.userSessionKey = userSessionKey;
	}
	
	/**
	 * Leaves both key fields null, and their getters then return null.
	 */
	public Session(String cobSession, String userSession,String path) {
		this.cobSession = cobSession;
		this.userSession = userSession;
		this.path = path;
	}
	private final String cobSession;
	
	private final String userSession;
	
	private final String path;
	
	private String cobSessionKey=null;
	
	private String userSessionKey=null;
	
	
	public String getPath() {
		return path;
	}
	
	public String getCobSession() {
		return cobSession;
	}
	
	public String getUserSession() {
		return userSession;
	}

	public String getCobSessionKey() {
		return cobSessionKey;
	}

	public String getUserSessionKey() {
		return userSessionKey;
	}
	
	

}
