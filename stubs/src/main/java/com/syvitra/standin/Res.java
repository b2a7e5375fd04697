package com.syvitra.standin;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in API: one answer, a status and a JSON body (none for 204).
 */
public class Res {

	final int status;
	final String body;

	Res(int status, Object body) {
		this.status = status;
		this.body = body == null ? "" : body.toString();
	}

	static Res ok(Object body) {
		return new Res(200, body);
	}

	static Res created(Object body) {
		return new Res(201, body);
	}

	static Res noContent() {
		return new Res(204, null);
	}

	/**
	 * The error body the API answers with: errorCode, errorMessage and a fresh referenceCode.
	 */
	static Res error(int status, String errorCode, String errorMessage) {
		return new Res(status, new JSONObject().put("errorCode", errorCode).put("errorMessage", errorMessage)
				.put("referenceCode", UUID.randomUUID().toString()));
	}

	/**
	 * Y800: the answer to a missing or wrong parameter.
	 */
	static Res invalid(String parameter) {
		return error(400, "Y800", "Invalid value for " + parameter);
	}
}
