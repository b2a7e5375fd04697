/*
 * Holds a cobrand's id, name, login, password and locale, plus three key fields that start as the
 * literal strings "cobrandLogin", "cobrandPassword" and "locale" and can be replaced through
 * setters. The constructors set only login and password, and optionally the name; id and locale
 * can be set only through setters. The class never pairs keys with values itself, and each
 * accessor reads or writes exactly one field.
 */
package com.syvitra.syvitraApi.pojo;

/**
 * This class is related to cobrand details
 * 
 */

public class Cobrand {

	private String cobrandId;

	private String cobrandName;

	private String cobrandLogin;

	private String cobrandPassword;
	
	/**
	 * Field initializers run for every constructor, so the three key fields keep these defaults
	 * whichever constructor is used.
	 */
	private String cobrandLoginKey="cobrandLogin";
	
	private String cobrandPasswordKey = "cobrandPassword";
	
	private String localeKey="locale";
	
	private String locale;

	/**
	 * Leaves every value field null.
	 */
	public Cobrand() {

	}

	/**
	 * Name, id and locale stay null.
	 */
	public Cobrand(String cobrandLogin, String cobrandPassword) {
		this.cobrandLogin = cobrandLogin;
		this.cobrandPassword = cobrandPassword;
	}

	public Cobrand(String cobrandLogin, String cobrandPassword, String cobrandName) {
		this.cobrandLogin = cobrandLogin;
		this.cobrandPassword = cobrandPassword;
		this.cobrandName = cobrandName;
	}

	public String getLocaleKey() {
		return localeKey;
	}

	public void setLocaleKey(String localeKey) {
		this.localeKey = localeKey;
	}

	public String getCobrandLoginKey() {
		return cobrandLoginKey;
	}

	public void setCobrandLoginKey(String cobrandLoginKey) {
		this.cobrandLoginKey = cobrandLoginKey;
	}

	public String getCobrandPasswordKey() {
		return cobrandPasswordKey;
	}

	public void setCobrandPasswordKey(String cobrandPasswordKey) {
		this.cobrandPasswordKey = cobrandPasswordKey;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getCobrandName() {
		return cobrandName;
	}

	public void setCobrandName(String cobrandName) {
		this.cobrandName = cobrandName;
	}

	public String getCobrandLogin() {
		return cobrandLogin;
	}

	public void setCobrandLogin(String cobrandLogin) {
		this.cobrandLogin = cobrandLogin;
	}

	public String getCobrandPassword() {
		return cobrandPassword;
	}

	public void setCobrandPassword(String cobrandPassword) {
		this.cobrandPassword = cobrandPassword;
	}

	public String getCobrandId() {
		return cobrandId;
	}

	public void setCobrandId(String cobrandId) {
		this.cobrandId = cobrandId;
	}

}
