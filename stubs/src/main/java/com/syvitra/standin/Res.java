package com.syvitra.standin;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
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
	 * A list answer: {"<key>":[...]}, or {} when the list is empty.
	 */
	static Res list(String key, JSONArray items) {
		return ok(items.isEmpty() ? new JSONObject() : new JSONObject().put(key, items));
	}

	/**
	 * The answer of a list endpoint with paging and a /count twin: {"<key>":{"TOTAL":{"count":n}}}
	 * for /count, else the page that skip (default 0) and top (default 500, 1 to 500) select,
	 * 400 for either out of range.
	 */
	static Res page(Req req, String key, List<?> found) {
		if (req.path.endsWith("/count")) {
			return ok(new JSONObject().put(key, new JSONObject().put("TOTAL", new JSONObject().put("count", found.size()))));
		}
		int skip = req.q("skip") == null ? 0 : Integer.parseInt(req.q("skip"));
		int top = req.q("top") == null ? 500 : Integer.parseInt(req.q("top"));
		if (skip < 0 || top < 1 || top > 500) {
			return invalid(skip < 0 ? "skip" : "top");
		}
		return list(key, new JSONArray(found.subList(Math.min(skip, found.size()), Math.min(skip + top, found.size()))));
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
