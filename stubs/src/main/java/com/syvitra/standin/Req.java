package com.syvitra.standin;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in API: one request, its resource path without /ysl and the cobrand prefix (e.g.
 * /providerAccounts/12), its first query values, its body and the cobrand and user its
 * Authorization header stands for.
 */
public class Req {

	final String method;
	final String path;
	final Map<String, String> query;
	final String body;
	/** True when the Api-Version header was sent (hybrid mode). */
	final boolean versioned;
	/** True for a Legacy {cobSession=..} Authorization header, false for a JWT. */
	boolean legacy;
	/** The Legacy header's session tokens (null for a JWT). */
	String cobSession, userSession;
	Store.Cobrand cobrand;
	Store.User user;

	Req(String method, String path, Map<String, String> query, String body, boolean versioned) {
		this.method = method;
		this.path = path;
		this.query = query;
		this.body = body;
		this.versioned = versioned;
	}

	boolean is(String method, String path) {
		return this.method.equals(method) && this.path.equals(path);
	}

	/**
	 * The path segment after the given prefix, e.g. "12" for /providerAccounts/12, or null.
	 */
	String idAfter(String method, String prefix) {
		if (this.method.equals(method) && path.startsWith(prefix + "/") && path.indexOf('/', prefix.length() + 1) < 0) {
			return path.substring(prefix.length() + 1);
		}
		return null;
	}

	String q(String name) {
		String value = query.get(name);
		return value == null || value.isEmpty() ? null : value;
	}

	/**
	 * True when the query gives no value for name, or gives this value.
	 */
	boolean allows(String name, Object value) {
		return q(name) == null || q(name).equals(String.valueOf(value));
	}

	JSONObject json() {
		return body == null || body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
	}
}
