package com.syvitra.standin;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in API: summaries derived from the user's stored data: holdings by classification,
 * transaction totals by category type or category, and net worth by date.
 */
public class DerivedApi implements Api {

	private final Store store;

	DerivedApi(Store store) {
		this.store = store;
	}

	@Override
	public Res handle(Req req) throws Exception {
		if (req.is("GET", "/derived/holdingSummary")) {
			return holdingSummary(req);
		}
		if (req.is("GET", "/derived/transactionSummary")) {
			return transactionSummary(req);
		}
		if (req.is("GET", "/derived/networth")) {
			return networth(req);
		}
		return null;
	}

	/**
	 * The value of the holdings (of the accounts of accountIds, a comma list) summed by the
	 * values of classificationType (default assetClass); include=details lists the holdings too.
	 */
	private Res holdingSummary(Req req) {
		String type = req.q("classificationType") == null ? "assetClass" : req.q("classificationType");
		if (!HoldingApi.CLASSIFICATIONS.contains(type)) {
			return Res.invalid("classificationType");
		}
		List<String> ids = AccountApi.split(req.q("accountIds"));
		Map<String, JSONArray> groups = new LinkedHashMap<>();
		for (Store.Item holding : HoldingApi.distinct(store, req.user)) {
			if (ids == null || ids.contains(holding.json.optString("accountId"))) {
				groups.computeIfAbsent(holding.extra.getString(type), v -> new JSONArray()).put(holding.json);
			}
		}
		JSONArray list = new JSONArray();
		groups.forEach((value, holdings) -> {
			double sum = 0;
			for (Object holding : holdings) {
				sum += ((JSONObject) holding).getJSONObject("value").getDouble("amount");
			}
			list.put(new JSONObject().put("classificationType", type).put("classificationValue", value).put("value", Store.money(sum))
					.put("holding", "details".equals(req.q("include")) ? holdings : null));
		});
		return Res.list("holdingSummary", list);
	}

	/**
	 * The credit and debit totals of the transactions by groupBy CATEGORY_TYPE or CATEGORY.
	 * Filters: accountIds, categoryType and categoryId (comma lists), fromDate, toDate.
	 */
	private Res transactionSummary(Req req) {
		String groupBy = req.q("groupBy"), badDate = AccountApi.badDates(req);
		if (groupBy == null || !groupBy.matches("CATEGORY_TYPE|CATEGORY") || badDate != null) {
			return Res.invalid(badDate != null ? badDate : "groupBy");
		}
		List<String> ids = AccountApi.split(req.q("accountIds")), types = AccountApi.split(req.q("categoryType"));
		List<String> categories = AccountApi.split(req.q("categoryId"));
		Map<String, JSONObject> groups = new LinkedHashMap<>();
		for (Store.Item txn : store.of(store.transactions, req.user)) {
			JSONObject json = txn.json;
			boolean keep = (ids == null || ids.contains(json.optString("accountId")))
					&& (types == null || types.contains(json.getString("categoryType")))
					&& (categories == null || categories.contains(json.optString("categoryId")))
					&& (req.q("fromDate") == null || json.getString("date").compareTo(req.q("fromDate")) >= 0)
					&& (req.q("toDate") == null || json.getString("date").compareTo(req.q("toDate")) <= 0);
			if (keep) {
				String key = groupBy.equals("CATEGORY") ? json.optString("categoryId") : json.getString("categoryType");
				JSONObject group = groups.computeIfAbsent(key, k -> {
					JSONObject g = new JSONObject().put("categoryType", json.getString("categoryType")).put("creditTotal", Store.money(0))
							.put("debitTotal", Store.money(0));
					return groupBy.equals("CATEGORY") ? g.put("categoryId", json.getLong("categoryId")).put("categoryName", json.getString("category")) : g;
				});
				JSONObject total = group.getJSONObject(json.getString("baseType").equals("CREDIT") ? "creditTotal" : "debitTotal");
				total.put("amount", Math.round((total.getDouble("amount") + json.getJSONObject("amount").getDouble("amount")) * 100) / 100.0);
			}
		}
		return Res.list("transactionSummary", new JSONArray(groups.values()));
	}

	/**
	 * Assets, liabilities and net worth of the accounts included in net worth (of accountIds, a
	 * comma list) at each of the dates (AccountApi.dates).
	 */
	private Res networth(Req req) {
		String badDate = AccountApi.badDates(req);
		if (badDate != null) {
			return Res.invalid(badDate);
		}
		List<String> ids = AccountApi.split(req.q("accountIds"));
		JSONArray list = new JSONArray();
		for (LocalDate date : AccountApi.dates(req)) {
			double assets = 0, liabilities = 0;
			for (Store.Item account : store.of(store.accounts, req.user)) {
				if (account.json.getBoolean("includeInNetWorth") && (ids == null || ids.contains(String.valueOf(account.id())))) {
					double balance = AccountApi.balanceAt(store, account, date);
					assets += account.json.getBoolean("isAsset") ? balance : 0;
					liabilities += account.json.getBoolean("isAsset") ? 0 : balance;
				}
			}
			list.put(new JSONObject().put("date", date.toString()).put("assets", Store.money(assets)).put("liabilities", Store.money(liabilities))
					.put("networth", Store.money(assets - liabilities)));
		}
		return Res.ok(new JSONObject().put("networth", list));
	}
}
