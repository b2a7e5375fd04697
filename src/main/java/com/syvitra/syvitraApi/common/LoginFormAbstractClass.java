package com.syvitra.syvitraApi.common;

import com.syvitra.syvitraApi.interfaces.LoginFormInterface;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of SdgLoginForm and NonSdgLoginForm: caches the login forms of the default sites and
 * fills credentials into them. The helpers build the request templates both subclasses store.
 */
public abstract class LoginFormAbstractClass implements LoginFormInterface {

	/**
	 * Fetches the login form of every configured default site and caches its templates.
	 */
	public abstract void createAllLoginForms();

	/**
	 * Returns the cached form of the given type with the user name and password filled in.
	 */
	public abstract String getUpdateLoginFormWithCredentials(Long providerId, String loginFormType, String dagUsername, String dagPassword);

	/**
	 * Returns the cached form of the given type[loginform,fieldarray,providerobject,Simplified].
	 */
	protected abstract JSONObject getLoginForm(Long providerId, String loginFormType);

	/**
	 * Wraps the provider's login form as the one element of a "loginForm" array, e.g.
	 * {"loginForm":[{"row":[...]}]}.
	 */
	protected JSONObject createLoginFormObject(JSONObject loginFormObject) {
		JSONObject loginForm = new JSONObject();
		loginForm.put("loginForm", new JSONArray().put(loginFormObject));
		return loginForm;
	}

	/**
	 * Wraps the given rows as a "loginForm" object, e.g. {"loginForm":{"row":[{"field":[...]}]}}.
	 */
	protected JSONObject createSimplifiedLoginFormObject(JSONArray rowArray) {
		JSONObject loginForm = new JSONObject();
		loginForm.put("loginForm", new JSONObject().put("row", rowArray));
		return loginForm;
	}

	/**
	 * Cuts the value to its first maxLength characters.
	 */
	protected String trimLength(String value, int maxLength) {
		return value.substring(0, maxLength);
	}
}
