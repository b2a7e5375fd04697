package com.syvitra.standin;

import org.json.JSONObject;

/**
 * Stand-in API: cobrand and user sessions, user registration and the cobrand's PKI public key.
 */
public class AuthApi implements Api {

	private final Store store;

	AuthApi(Store store) {
		this.store = store;
	}

	/**
	 * POST /cobrand/login of the cobrand named by the path or the Cobrand-Name header.
	 */
	static Res cobrandLogin(Store store, Req req, Store.Cobrand cobrand) {
		JSONObject login = req.json().optJSONObject("cobrand");
		if (cobrand == null || login == null || !cobrand.login.equals(login.optString("cobrandLogin"))
				|| !cobrand.password.equals(login.optString("cobrandPassword"))) {
			return Res.error(401, "Y003", "Invalid cobrand credentials");
		}
		String token = Store.token();
		store.cobSessions.put(token, cobrand);
		return Res.ok(new JSONObject().put("cobrandId", Math.abs(cobrand.name.hashCode() % 100000))
				.put("locale", login.optString("locale", "en_US")).put("session", new JSONObject().put("cobSession", token)));
	}

	/**
	 * The answer of a user login: the user with a new session.
	 */
	static Res loggedIn(Store store, Store.User user) {
		return Res.ok(new JSONObject().put("user", new JSONObject().put("id", user.memId).put("loginName", user.loginName)
				.put("session", new JSONObject().put("userSession", store.userSession(user)))));
	}

	@Override
	public Res handle(Req req) throws Exception {
		if (req.is("POST", "/cobrand/logout")) {
			store.cobSessions.remove(req.cobSession);
			return Res.noContent();
		}
		if (req.is("GET", "/cobrand/publicKey")) {
			return Res.ok(new JSONObject().put("keyAlias", req.cobrand.name + "-pki").put("keyAsPemString", store.publicKeyPem()));
		}
		if (req.is("POST", "/user/register") || req.is("POST", "/user/login")) {
			JSONObject user = req.json().optJSONObject("user");
			String loginName = user == null ? "" : user.optString("loginName");
			String password = user == null ? "" : user.optString("password");
			if (loginName.isEmpty() || password.isEmpty()) {
				return Res.invalid("loginName/password");
			}
			Store.User existing = store.user(req.cobrand, loginName);
			Store.User found;
			if (req.path.equals("/user/register")) {
				if (existing != null) {
					return Res.error(400, "Y813", "Login name already exists");
				}
				found = store.register(req.cobrand, loginName, password);
				if (!req.legacy) {
					return Res.noContent();
				}
			} else {
				if (existing == null || !existing.password.equals(password)) {
					return Res.error(401, "Y002", "Invalid loginName/password");
				}
				found = existing;
				store.memRow(found);
			}
			return loggedIn(store, found);
		}
		if (req.is("POST", "/user/logout")) {
			store.userSessions.remove(req.userSession);
			return Res.noContent();
		}
		if (req.is("DELETE", "/user/unregister")) {
			store.unregister(req.user);
			return Res.noContent();
		}
		return null;
	}
}
