/*
 * Holds one user's login name, password, and first and last name. AuthenticationHelper sends the
 * name and password as the login body, and SdgJSONCreation puts first and last into the
 * profile-update body.
 */
package com.syvitra.syvitraApi.pojo;

/**
 * This class is related to user details
 * 
 */

public class User {

	private String username;

	private String password;

	private String first;

	private String last;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}

}
