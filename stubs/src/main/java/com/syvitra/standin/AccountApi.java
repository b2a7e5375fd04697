package com.syvitra.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in API: the user's accounts.
 */
public class AccountApi implements Api {

	static final List<String> INCLUDES = Arrays.asList("holder", "fullAccountNumber", "bankTransferCode", "profile");

	private final Store store;

	AccountApi(Store store) {
		this.store = store;
	}

	@Override
	public Res handle(Req req) throws Exception {
		if (req.is("GET", "/accounts")) {
			return list(req);
		}
		if (req.is("POST", "/accounts")) {
			return addManual(req);
		}
		return null;
	}

	/**
	 * The container an account type belongs to, or null for a type the API does not know.
	 */
	static String container(String accountType) {
		for (String[] group : new String[][] { { "bank", "CHECKING", "SAVINGS", "CD", "MONEY_MARKET", "PREPAID" },
				{ "creditCard", "CREDIT", "CHARGE" }, { "loan", "PERSONAL_LOAN", "HOME_LOAN", "AUTO_LOAN", "STUDENT_LOAN", "MORTGAGE", "LINE_OF_CREDIT" },
				{ "investment", "BROKERAGE_CASH", "IRA", "ROTH", "TRUST", "INDIVIDUAL" },
				{ "bill", "BILLS", "UTILITY", "TELEPHONE", "CABLE", "WIRELESS", "INSURANCE" } }) {
			if (Arrays.asList(group).subList(1, group.length).contains(accountType)) {
				return group[0];
			}
		}
		return null;
	}

	/**
	 * A manual account: accountName and a known accountType are required.
	 */
	private Res addManual(Req req) {
		JSONObject body = req.json().optJSONObject("account");
		if (body == null || body.optString("accountName").isEmpty()) {
			return Res.invalid("accountName");
		}
		String container = container(body.optString("accountType"));
		if (container == null) {
			return Res.invalid("accountType");
		}
		JSONObject balance = body.optJSONObject("balance");
		JSONObject json = new JSONObject()
				.put("id", store.nextId())
				.put("CONTAINER", container)
				.put("accountName", body.getString("accountName"))
				.put("accountType", body.getString("accountType"))
				.put("accountStatus", "ACTIVE")
				.put("aggregationSource", "USER")
				.put("isAsset", container.equals("bank") || container.equals("investment"))
				.put("isManual", true)
				.put("includeInNetWorth", !"false".equals(body.optString("includeInNetWorth")))
				.put("balance", Store.money(balance == null ? 0 : balance.optDouble("amount", 0)).put("currency", balance == null ? "USD"
						: balance.optString("currency", "USD")))
				.put("createdDate", Store.daysAgo(0))
				.put("lastUpdated", Store.now());
		for (String key : new String[] { "accountNumber", "nickname", "memo" }) {
			if (body.has(key)) {
				json.put(key, body.getString(key));
			}
		}
		store.accounts.add(new Store.Item(req.user, json));
		return Res.created(new JSONObject().put("account", new JSONArray().put(new JSONObject().put("id", json.getLong("id")))));
	}

	/**
	 * Filters: container, accountId and providerAccountId (comma lists), status, requestId (of
	 * the provider account's last refresh). The same account aggregated through several provider
	 * accounts is listed once, with the other provider accounts in associatedProviderAccountId.
	 */
	private Res list(Req req) {
		List<String> includes = req.q("include") == null ? new ArrayList<>() : Arrays.asList(req.q("include").split(","));
		if (!INCLUDES.containsAll(includes)) {
			return Res.invalid("include");
		}
		List<String> ids = split(req.q("accountId")), providerAccountIds = split(req.q("providerAccountId"));
		JSONArray list = new JSONArray();
		List<Store.Item> listed = new ArrayList<>();
		for (Store.Item account : store.of(store.accounts, req.user)) {
			JSONObject json = account.json;
			Store.ProviderAccount pa = store.providerAccount(req.user, json.optString("providerAccountId"));
			boolean keep = (req.q("container") == null || req.q("container").equals(json.getString("CONTAINER")))
					&& (ids == null || ids.contains(String.valueOf(account.id())))
					&& (providerAccountIds == null || providerAccountIds.contains(json.optString("providerAccountId")))
					&& (req.q("status") == null || req.q("status").equals(json.getString("accountStatus")))
					&& (req.q("requestId") == null || pa != null && req.q("requestId").equals(pa.requestId));
			Store.Item first = duplicateOf(listed, account);
			if (keep && first != null) {
				JSONObject shown = list.getJSONObject(listed.indexOf(first));
				shown.append("associatedProviderAccountId", json.getLong("providerAccountId"));
			} else if (keep) {
				listed.add(account);
				list.put(view(account, includes));
			}
		}
		return Res.ok(list.isEmpty() ? new JSONObject() : new JSONObject().put("account", list));
	}

	/**
	 * The listed account with the same container and full account number at another provider
	 * account, or null.
	 */
	private static Store.Item duplicateOf(List<Store.Item> listed, Store.Item account) {
		for (Store.Item other : listed) {
			if (account.extra.has("fullAccountNumber") && other.extra.optString("fullAccountNumber").equals(account.extra.getString("fullAccountNumber"))
					&& other.json.getString("CONTAINER").equals(account.json.getString("CONTAINER"))) {
				return other;
			}
		}
		return null;
	}

	static JSONObject view(Store.Item account, List<String> includes) {
		JSONObject view = new JSONObject(account.json.toString());
		if (includes.contains("holder") && account.extra.has("holder")) {
			view.put("holder", new JSONArray().put(new JSONObject().put("name", new JSONObject().put("displayed", account.extra.getString("holder")))));
		}
		if (includes.contains("fullAccountNumber") && account.extra.has("fullAccountNumber")) {
			view.put("fullAccountNumber", account.extra.getString("fullAccountNumber"));
		}
		if (includes.contains("bankTransferCode") && account.extra.has("bankTransferCode")) {
			view.put("bankTransferCode", new JSONArray().put(account.extra.getJSONObject("bankTransferCode")));
		}
		if (includes.contains("profile") && account.extra.has("holder")) {
			view.put("profile", new JSONObject().put("holderName", account.extra.getString("holder")));
		}
		return view;
	}

	static List<String> split(String value) {
		return value == null ? null : Arrays.asList(value.split(","));
	}
}
