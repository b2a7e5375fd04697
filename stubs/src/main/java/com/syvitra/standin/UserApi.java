package com.syvitra.standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in API: the user's details, password and tokens, SAML login and the data extracts (what
 * changed for the cobrand's users in a date range). SAML login stands in for a sign-in service:
 * the subject (NameID) of the base64 SAML response names a registered user, nothing is signed.
 */
public class UserApi implements Api {

	private static final Pattern NAME_ID = Pattern.compile("<(?:\\w+:)?NameID[^>]*>([^<]+)<");

	private final Store store;

	UserApi(Store store) {
		this.store = store;
	}

	@Override
	public Res handle(Req req) throws Exception {
		if (req.is("GET", "/user")) {
			return Res.ok(new JSONObject().put("user", new JSONObject(req.user.profile.toString()).put("id", req.user.memId)
					.put("loginName", req.user.loginName)));
		}
		if (req.is("PUT", "/user")) {
			JSONObject user = req.json().optJSONObject("user");
			if (user == null) {
				return Res.invalid("user");
			}
			for (String key : user.keySet()) {
				req.user.profile.put(key, user.get(key));
			}
			return Res.noContent();
		}
		if (req.is("POST", "/user/credentials")) {
			JSONObject user = req.json().optJSONObject("user");
			if (user == null || !req.user.password.equals(user.optString("currentPassword"))) {
				return Res.invalid("currentPassword");
			}
			if (user.optString("newPassword").isEmpty()) {
				return Res.invalid("newPassword");
			}
			req.user.password = user.getString("newPassword");
			store.memRow(req.user);
			return Res.noContent();
		}
		if (req.is("GET", "/user/credentials/token")) {
			return Res.ok(new JSONObject().put("token", new JSONObject().put("value", store.userSession(req.user))));
		}
		if (req.is("GET", "/user/accessTokens")) {
			if (req.q("appIds") == null) {
				return Res.invalid("appIds");
			}
			JSONArray tokens = new JSONArray();
			for (String appId : req.q("appIds").split(",")) {
				tokens.put(new JSONObject().put("appId", appId).put("value", store.userSession(req.user)));
			}
			return Res.ok(new JSONObject().put("user", new JSONObject().put("accessTokens", tokens)));
		}
		if (req.is("POST", "/user/samlLogin")) {
			return samlLogin(req);
		}
		if (req.is("GET", "/dataExtracts/events") || req.is("GET", "/dataExtracts/userData")) {
			return dataExtract(req);
		}
		return null;
	}

	/**
	 * samlResponse (a query or form parameter): base64 SAML XML whose NameID is the login name.
	 */
	private Res samlLogin(Req req) throws Exception {
		String saml = req.q("samlResponse");
		for (String pair : req.body.split("&")) {
			if (saml == null && pair.startsWith("samlResponse=")) {
				saml = URLDecoder.decode(pair.substring("samlResponse=".length()), "UTF-8");
			}
		}
		Store.User user = null;
		try {
			Matcher nameId = NAME_ID.matcher(new String(Base64.getMimeDecoder().decode(saml), StandardCharsets.UTF_8));
			user = nameId.find() ? store.user(req.cobrand, nameId.group(1).trim()) : null;
		} catch (Exception e) {
			// not base64: refused below
		}
		if (user == null) {
			return Res.invalid("samlResponse");
		}
		store.memRow(user);
		return AuthApi.loggedIn(store, user);
	}

	/**
	 * fromDate and toDate (dates or yyyy-MM-ddTHH:mm:ssZ times) select the provider accounts,
	 * accounts and holdings last updated in the range. /events?eventName=DATA_UPDATES lists the
	 * cobrand's users with such changes, /userData?loginName= the changes of one user.
	 */
	private Res dataExtract(Req req) {
		String from = req.q("fromDate"), to = req.q("toDate");
		for (String name : new String[] { "fromDate", "toDate" }) {
			if (req.q(name) == null || !req.q(name).matches("\\d{4}-\\d{2}-\\d{2}(T\\d{2}:\\d{2}:\\d{2}Z)?")) {
				return Res.invalid(name);
			}
		}
		boolean events = req.path.endsWith("/events");
		if (events && !"DATA_UPDATES".equals(req.q("eventName"))) {
			return Res.invalid("eventName");
		}
		Store.User one = events || req.q("loginName") == null ? null : store.user(req.cobrand, req.q("loginName"));
		if (!events && one == null) {
			return Res.invalid("loginName");
		}
		JSONArray userData = new JSONArray();
		for (Store.User user : store.users.values()) {
			if (user.cobrand != req.cobrand || one != null && user != one) {
				continue;
			}
			JSONObject data = new JSONObject();
			for (Store.ProviderAccount pa : store.providerAccounts) {
				if (pa.user == user && inRange(pa.lastUpdated, from, to)) {
					data.append("providerAccount", store.view(pa, req.versioned));
				}
			}
			for (String list : new String[] { "account", "holding" }) {
				for (Store.Item item : store.of(list.equals("account") ? store.accounts : store.holdings, user)) {
					if (inRange(item.json.optString("lastUpdated"), from, to)) {
						data.append(list, item.json);
					}
				}
			}
			if (!data.isEmpty() || one != null) {
				userData.put(data.put("user", new JSONObject().put("loginName", user.loginName)));
			}
		}
		if (!events) {
			return Res.ok(new JSONObject().put("userData", userData));
		}
		for (Object data : userData) {
			((JSONObject) data).keySet().retainAll(Collections.singleton("user"));
		}
		return Res.ok(new JSONObject().put("event", new JSONObject().put("data", new JSONObject().put("fromDate", from).put("toDate", to)
				.put("userCount", userData.length()).put("userData", userData))));
	}

	/**
	 * True when the time lies between from and to; a date as to takes in its whole day.
	 */
	private static boolean inRange(String time, String from, String to) {
		return time != null && time.compareTo(from) >= 0 && time.substring(0, Math.min(time.length(), to.length())).compareTo(to) <= 0;
	}
}
