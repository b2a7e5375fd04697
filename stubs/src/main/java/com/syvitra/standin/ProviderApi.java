package com.syvitra.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in API: providers (the catalog's sites) and provider accounts (adding a site with its
 * credentials, MFA answers, updates, refreshes, profile, delete).
 */
public class ProviderApi implements Api {

	/** A refresh is refused until this many seconds passed since the last one. */
	static final long REFRESH_INTERVAL_SECONDS = 15 * 60;

	private final Store store;

	ProviderApi(Store store) {
		this.store = store;
	}

	@Override
	public Res handle(Req req) throws Exception {
		String id;
		if (req.is("GET", "/providers") || req.is("GET", "/providers/count")) {
			return providers(req);
		}
		if ((id = req.idAfter("GET", "/providers")) != null) {
			JSONObject provider = store.provider(id);
			return provider == null ? Res.invalid("providerId")
					: Res.ok(new JSONObject().put("provider", new JSONArray().put(store.providerView(provider, true, req.versioned))));
		}
		if (req.is("POST", "/providerAccounts")) {
			return add(req);
		}
		if (req.is("PUT", "/providerAccounts")) {
			return update(req);
		}
		if (req.is("GET", "/providerAccounts")) {
			return list(req);
		}
		if (req.is("GET", "/providerAccounts/profile")) {
			return profile(req);
		}
		if ((id = req.idAfter("GET", "/providerAccounts")) != null) {
			Store.ProviderAccount pa = store.providerAccount(req.user, id);
			return pa == null ? Res.invalid("providerAccountId")
					: Res.ok(new JSONObject().put("providerAccount", store.view(pa, req.versioned)));
		}
		if ((id = req.idAfter("DELETE", "/providerAccounts")) != null) {
			Store.ProviderAccount pa = store.providerAccount(req.user, id);
			if (pa == null) {
				return Res.invalid("providerAccountId");
			}
			store.deleteProviderAccount(pa);
			return Res.noContent();
		}
		return null;
	}

	/**
	 * Filters: providerId, name (contained, any case), priority (all for every one), dataset
	 * (a dataset the site serves), capability; then skip and top.
	 */
	private Res providers(Req req) {
		List<JSONObject> found = new ArrayList<>();
		for (Object o : store.catalog.getJSONArray("provider")) {
			JSONObject p = (JSONObject) o;
			String name = req.q("name"), priority = req.q("priority"), dataset = req.q("dataset"), capability = req.q("capability");
			boolean keep = req.allows("providerId", p.get("id"))
					&& (name == null || p.getString("name").toLowerCase().contains(name.toLowerCase()))
					&& (priority == null || priority.equalsIgnoreCase("all") || priority.equalsIgnoreCase(p.getString("priority")))
					&& (dataset == null || p.getJSONArray("dataset").toString().contains("\"" + dataset + "\""))
					&& (capability == null || p.getJSONArray("capability").toList().contains(capability));
			if (keep) {
				found.add(store.providerView(p, false, req.versioned));
			}
		}
		return Res.page(req, "provider", found);
	}

	/**
	 * The site comes from providerAccountIds (the framework's name) or providerId, or from the
	 * provider object of the body. A wrong password is accepted and the refresh then fails.
	 */
	private Res add(Req req) throws Exception {
		JSONObject body = req.json();
		String providerId = req.q("providerAccountIds") != null ? req.q("providerAccountIds") : req.q("providerId");
		if (providerId == null && body.has("provider")) {
			providerId = String.valueOf(body.getJSONArray("provider").getJSONObject(0).get("id"));
		}
		JSONObject provider = providerId == null ? null : store.provider(providerId);
		if (provider == null) {
			return Res.invalid("providerId");
		}
		Boolean loginOk = store.credentialsMatch(provider, store.credentials(body));
		if (loginOk == null) {
			return Res.invalid("credentials");
		}
		JSONArray datasets = Store.datasetsOf(body);
		if (datasets == null) {
			datasets = new JSONArray().put(new JSONObject().put("name", "BASIC_AGG_DATA"));
		}
		if (!known(datasets)) {
			return Res.invalid("dataset.name");
		}
		Store.ProviderAccount pa = store.addProviderAccount(req.user, provider, loginOk, datasets);
		return Res.created(new JSONObject().put("providerAccount", new JSONArray().put(store.view(pa, req.versioned))));
	}

	/**
	 * PUT ?providerAccountIds=: MFA answers while a challenge waits, new credentials (refreshed
	 * at once), or datasets alone: a refresh, refused within 15 minutes of the last one.
	 */
	private Res update(Req req) throws Exception {
		Store.ProviderAccount pa = store.providerAccount(req.user, req.q("providerAccountIds"));
		if (pa == null) {
			return Res.invalid("providerAccountIds");
		}
		JSONObject body = req.json();
		if (pa.mfaPending) {
			List<String> expected = new ArrayList<>();
			for (Object answer : pa.provider.getJSONObject("mfa").getJSONArray("answer")) {
				expected.add(answer.toString());
			}
			boolean answered = Store.answers(body).equals(expected);
			store.refresh(pa, pa.datasetsRequested, answered);
			if (!answered) {
				pa.additionalStatus = "INCORRECT_MFA_INFO";
			}
		} else {
			JSONArray datasets = Store.datasetsOf(body);
			Boolean loginOk = store.credentialsMatch(pa.provider, store.credentials(body));
			if (datasets == null && loginOk == null || datasets != null && !known(datasets)) {
				return Res.invalid("dataset.name");
			}
			if (loginOk == null && store.secondsSinceRefresh(pa) < REFRESH_INTERVAL_SECONDS) {
				return Res.error(400, "Y807", "Refresh not permitted: the provider account was refreshed less than 15 minutes ago");
			}
			store.refresh(pa, datasets == null ? pa.datasetsRequested : datasets, loginOk == null || loginOk);
		}
		return Res.ok(new JSONObject().put("providerAccount", new JSONArray().put(store.view(pa, req.versioned))));
	}

	private static boolean known(JSONArray datasets) {
		for (Object d : datasets) {
			if (!Store.DATASETS.contains(((JSONObject) d).optString("name"))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Newest first; filtered by providerAccountId (a comma list). include=preferences adds the
	 * account's preferences; any other include is refused.
	 */
	private Res list(Req req) {
		String include = req.q("include");
		if (include != null && !include.equals("preferences")) {
			return Res.invalid("include");
		}
		List<String> ids = req.q("providerAccountId") == null ? null : Arrays.asList(req.q("providerAccountId").split(","));
		JSONArray list = new JSONArray();
		for (int i = store.providerAccounts.size() - 1; i >= 0; i--) {
			Store.ProviderAccount pa = store.providerAccounts.get(i);
			if (pa.user == req.user && (ids == null || ids.contains(String.valueOf(pa.id)))) {
				JSONObject view = store.view(pa, req.versioned);
				if (include != null) {
					view.put("preferences", new JSONObject().put("isDataExtractsEnabled", false).put("isAutoRefreshEnabled", true));
				}
				list.put(view);
			}
		}
		return Res.list("providerAccount", list);
	}

	/**
	 * The account holder's profile at each site: name, address, phone number and email.
	 */
	private Res profile(Req req) {
		if (req.q("providerAccountId") == null) {
			return Res.invalid("providerAccountId");
		}
		JSONArray list = new JSONArray();
		for (String id : req.q("providerAccountId").split(",")) {
			Store.ProviderAccount pa = store.providerAccount(req.user, id);
			if (pa == null) {
				return Res.invalid("providerAccountId");
			}
			JSONObject holder = pa.provider.getJSONObject("holder");
			JSONObject address = holder.getJSONObject("address");
			list.put(new JSONObject().put("id", pa.id).put("profile", new JSONObject()
					.put("name", new JSONObject().put("first", holder.getString("first")).put("last", holder.getString("last"))
							.put("fullName", Store.fullName(holder)))
					.put("address", new JSONArray().put(new JSONObject(address.toString()).put("type", "HOME")))
					.put("phoneNumber", new JSONArray().put(new JSONObject().put("type", "HOME_PHONE").put("value", holder.getString("phone"))))
					.put("email", new JSONArray().put(new JSONObject().put("type", "PRIMARY").put("value", holder.getString("email"))))));
		}
		return Res.ok(new JSONObject().put("providerAccount", list));
	}
}
