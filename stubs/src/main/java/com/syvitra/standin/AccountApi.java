package com.syvitra.standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in API: the user's accounts (list and details, manual add, update, delete), their
 * historical balances and investment options.
 */
public class AccountApi implements Api {

	static final List<String> INCLUDES = Arrays.asList("holder", "fullAccountNumber", "bankTransferCode", "profile");
	static final List<String> STATUSES = Arrays.asList("ACTIVE", "INACTIVE", "TO_BE_CLOSED", "CLOSED");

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
		if (req.is("GET", "/accounts/historicalBalances")) {
			return historicalBalances(req);
		}
		if (req.is("GET", "/accounts/investmentPlan/investmentOptions")) {
			return investmentOptions(req);
		}
		String id;
		if ((id = req.idAfter("PUT", "/accounts")) != null) {
			return update(req, store.account(req.user, id));
		}
		if ((id = req.idAfter("DELETE", "/accounts")) != null) {
			Store.Item account = store.account(req.user, id);
			if (account == null) {
				return Res.invalid("accountId");
			}
			store.deleteAccount(account);
			return Res.noContent();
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
	 * accounts is listed once, as the first of them, with the others in
	 * associatedProviderAccountId; the providerAccountId filter matches any of them.
	 */
	private Res list(Req req) {
		List<String> includes = req.q("include") == null ? new ArrayList<>() : Arrays.asList(req.q("include").split(","));
		if (!INCLUDES.containsAll(includes)) {
			return Res.invalid("include");
		}
		List<String> ids = split(req.q("accountId")), providerAccountIds = split(req.q("providerAccountId"));
		JSONArray list = new JSONArray();
		List<Store.Item> all = store.of(store.accounts, req.user);
		for (int i = 0; i < all.size(); i++) {
			Store.Item account = all.get(i);
			JSONObject json = account.json;
			if (duplicateOf(all.subList(0, i), account) != null) {
				continue;
			}
			JSONObject view = view(account, includes);
			List<String> paIds = new ArrayList<>(Arrays.asList(json.optString("providerAccountId")));
			for (Store.Item other : all.subList(i + 1, all.size())) {
				if (duplicateOf(Arrays.asList(account), other) != null) {
					view.append("associatedProviderAccountId", other.json.getLong("providerAccountId"));
					paIds.add(other.json.optString("providerAccountId"));
				}
			}
			Store.ProviderAccount pa = store.providerAccount(req.user, json.optString("providerAccountId"));
			boolean keep = req.allows("container", json.getString("CONTAINER"))
					&& (ids == null || ids.contains(String.valueOf(account.id())))
					&& (providerAccountIds == null || paIds.stream().anyMatch(providerAccountIds::contains))
					&& req.allows("status", json.getString("accountStatus"))
					&& (req.q("requestId") == null || pa != null && req.q("requestId").equals(pa.requestId));
			if (keep) {
				list.put(view);
			}
		}
		return Res.list("account", list);
	}

	/**
	 * PUT {"account":{..}}: nickname, memo, accountStatus, includeInNetWorth and, for a bill,
	 * isEbillEnrolled.
	 */
	private Res update(Req req, Store.Item account) {
		JSONObject body = req.json().optJSONObject("account");
		if (account == null) {
			return Res.invalid("accountId");
		}
		if (body == null || body.isEmpty()) {
			return Res.invalid("account");
		}
		if (body.has("accountStatus") && !STATUSES.contains(body.getString("accountStatus"))) {
			return Res.invalid("accountStatus");
		}
		for (String flag : new String[] { "includeInNetWorth", "isEbillEnrolled" }) {
			if (body.has(flag) && !body.get(flag).toString().matches("true|false")) {
				return Res.invalid(flag);
			}
		}
		if (body.has("isEbillEnrolled") && !account.json.getString("CONTAINER").equals("bill")) {
			return Res.invalid("isEbillEnrolled");
		}
		for (String key : new String[] { "nickname", "memo", "accountStatus" }) {
			if (body.has(key)) {
				account.json.put(key, body.getString(key));
			}
		}
		for (String flag : new String[] { "includeInNetWorth", "isEbillEnrolled" }) {
			if (body.has(flag)) {
				account.json.put(flag, Boolean.parseBoolean(body.get(flag).toString()));
			}
		}
		account.json.put("lastUpdated", Store.now());
		return Res.noContent();
	}

	/**
	 * The balance of each account (accountId: a comma list) at the end of each of the dates.
	 */
	private Res historicalBalances(Req req) {
		String badDate = badDates(req);
		if (badDate != null) {
			return Res.invalid(badDate);
		}
		List<String> ids = split(req.q("accountId"));
		JSONArray list = new JSONArray();
		for (Store.Item account : store.of(store.accounts, req.user)) {
			if (ids == null || ids.contains(String.valueOf(account.id()))) {
				JSONArray balances = new JSONArray();
				for (LocalDate date : dates(req)) {
					balances.put(new JSONObject().put("date", date.toString()).put("isAsset", account.json.getBoolean("isAsset"))
							.put("balance", Store.money(balanceAt(store, account, date))));
				}
				list.put(new JSONObject().put("id", account.id()).put("historicalBalances", balances));
			}
		}
		return Res.list("account", list);
	}

	/**
	 * The name of a wrong fromDate, toDate (yyyy-MM-dd, from not after to) or interval (D, W or
	 * M), or null.
	 */
	static String badDates(Req req) {
		for (String name : new String[] { "fromDate", "toDate" }) {
			if (req.q(name) != null && !req.q(name).matches("\\d{4}-\\d{2}-\\d{2}")) {
				return name;
			}
		}
		if (req.q("interval") != null && !req.q("interval").matches("[DWM]")) {
			return "interval";
		}
		return req.q("fromDate") != null && req.q("toDate") != null && req.q("fromDate").compareTo(req.q("toDate")) > 0 ? "fromDate" : null;
	}

	/**
	 * The dates from toDate (default today) back to fromDate (default 30 days before) by interval
	 * D, W or M (default D).
	 */
	static List<LocalDate> dates(Req req) {
		LocalDate to = req.q("toDate") == null ? LocalDate.now() : LocalDate.parse(req.q("toDate"));
		LocalDate from = req.q("fromDate") == null ? to.minusDays(30) : LocalDate.parse(req.q("fromDate"));
		String interval = req.q("interval") == null ? "D" : req.q("interval");
		List<LocalDate> dates = new ArrayList<>();
		for (LocalDate date = to; !date.isBefore(from); date = interval.equals("D") ? date.minusDays(1)
				: interval.equals("W") ? date.minusWeeks(1) : date.minusMonths(1)) {
			dates.add(date);
		}
		return dates;
	}

	/**
	 * The account's balance at the end of the date: the balance now less what the transactions
	 * posted after it changed.
	 */
	static double balanceAt(Store store, Store.Item account, LocalDate date) {
		boolean asset = account.json.getBoolean("isAsset");
		double balance = account.json.getJSONObject("balance").getDouble("amount");
		for (Store.Item txn : Store.filter(store.transactions, t -> t.json.getLong("accountId") == account.id())) {
			if (txn.json.getString("date").compareTo(date.toString()) > 0) {
				boolean credit = txn.json.getString("baseType").equals("CREDIT");
				balance -= (credit == asset ? 1 : -1) * txn.json.getJSONObject("amount").getDouble("amount");
			}
		}
		return balance;
	}

	/**
	 * The funds of the investment plan of each investment account (accountId: a comma list of the
	 * user's investment accounts), as its holdings show them.
	 */
	private Res investmentOptions(Req req) {
		List<String> ids = split(req.q("accountId"));
		JSONArray list = new JSONArray();
		for (Store.Item account : store.of(store.accounts, req.user)) {
			if (account.json.getString("CONTAINER").equals("investment") && (ids == null || ids.contains(String.valueOf(account.id())))) {
				JSONArray options = new JSONArray();
				for (Store.Item holding : Store.filter(store.holdings, h -> h.json.getLong("accountId") == account.id())) {
					options.put(new JSONObject().put("symbol", holding.json.getString("symbol")).put("description", holding.json.getString("description"))
							.put("optionType", holding.json.getString("holdingType")).put("price", holding.json.getJSONObject("price")));
				}
				list.put(new JSONObject().put("id", account.id()).put("accountName", account.json.getString("accountName"))
						.put("investmentOption", options));
			}
		}
		if (ids != null && list.length() < ids.size()) {
			return Res.invalid("accountId");
		}
		return Res.list("account", list);
	}

	/**
	 * The listed account with the same container and full account number at another provider
	 * account, or null.
	 */
	static Store.Item duplicateOf(List<Store.Item> listed, Store.Item account) {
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
