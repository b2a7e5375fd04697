package com.syvitra.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in API: the holdings of the user's investment accounts, their securities, and the
 * holding types and asset classifications the catalog's holdings have.
 */
public class HoldingApi implements Api {

	/** The classification types a holding has (Store.Item extra keys). */
	static final List<String> CLASSIFICATIONS = Arrays.asList("assetClass", "country");

	private final Store store;

	HoldingApi(Store store) {
		this.store = store;
	}

	@Override
	public Res handle(Req req) throws Exception {
		if (req.is("GET", "/holdings")) {
			return list(req);
		}
		if (req.is("GET", "/holdings/securities")) {
			return securities(req);
		}
		if (req.is("GET", "/holdings/holdingTypeList") || req.is("GET", "/holdings/assetClassificationList")) {
			return types(req);
		}
		return null;
	}

	/**
	 * The user's holdings, each one once: a holding of an account that is a duplicate of an
	 * earlier account (AccountApi.duplicateOf) with the same symbol is left out.
	 */
	static List<Store.Item> distinct(Store store, Store.User user) {
		List<Store.Item> all = store.of(store.holdings, user), distinct = new ArrayList<>();
		for (int i = 0; i < all.size(); i++) {
			Store.Item holding = all.get(i);
			if (all.subList(0, i).stream().noneMatch(h -> same(store, h, holding))) {
				distinct.add(holding);
			}
		}
		return distinct;
	}

	private static boolean same(Store store, Store.Item first, Store.Item other) {
		Store.Item account = store.account(first.user, first.json.optString("accountId"));
		return first.json.getString("symbol").equals(other.json.getString("symbol")) && account != null
				&& AccountApi.duplicateOf(Arrays.asList(account), store.account(other.user, other.json.optString("accountId"))) != null;
	}

	/**
	 * Filters: holdingType, accountId and providerAccountId (comma lists), classificationType
	 * with classificationValue; include=assetClassification adds the classifications. A holding
	 * also held through other provider accounts names them in associatedProviderAccountId, and
	 * the providerAccountId filter matches any of them.
	 */
	private Res list(Req req) {
		String type = req.q("classificationType"), include = req.q("include");
		if (type != null && !CLASSIFICATIONS.contains(type) || include != null && !include.equals("assetClassification")) {
			return Res.invalid(include != null && !include.equals("assetClassification") ? "include" : "classificationType");
		}
		List<String> types = AccountApi.split(req.q("holdingType")), ids = AccountApi.split(req.q("accountId"));
		List<String> providerAccountIds = AccountApi.split(req.q("providerAccountId"));
		JSONArray list = new JSONArray();
		for (Store.Item holding : distinct(store, req.user)) {
			JSONObject json = holding.json, view = new JSONObject(json.toString());
			List<String> paIds = new ArrayList<>(Arrays.asList(json.optString("providerAccountId")));
			for (Store.Item other : store.of(store.holdings, req.user)) {
				if (other != holding && same(store, holding, other)) {
					view.append("associatedProviderAccountId", other.json.getLong("providerAccountId"));
					paIds.add(other.json.optString("providerAccountId"));
				}
			}
			if (include != null) {
				JSONArray classifications = new JSONArray();
				CLASSIFICATIONS.forEach(c -> classifications.put(new JSONObject().put("classificationType", c)
						.put("classificationValue", holding.extra.getString(c)).put("allocation", 100)));
				view.put("assetClassification", classifications);
			}
			boolean keep = (types == null || types.contains(json.getString("holdingType")))
					&& (ids == null || ids.contains(json.optString("accountId")))
					&& (providerAccountIds == null || paIds.stream().anyMatch(providerAccountIds::contains))
					&& (type == null || req.q("classificationValue") == null || holding.extra.getString(type).equals(req.q("classificationValue")));
			if (keep) {
				list.put(view);
			}
		}
		return Res.list("holding", list);
	}

	/**
	 * The security of each holding of holdingId (a comma list of the user's holdings).
	 */
	private Res securities(Req req) {
		List<String> ids = AccountApi.split(req.q("holdingId"));
		JSONArray list = new JSONArray();
		for (Store.Item holding : store.of(store.holdings, req.user)) {
			if (ids != null && ids.contains(String.valueOf(holding.id()))) {
				JSONObject security = new JSONObject().put("symbol", holding.json.getString("symbol"))
						.put("description", holding.json.getString("description")).put("type", holding.json.getString("holdingType"));
				CLASSIFICATIONS.forEach(c -> security.put(c, holding.extra.getString(c)));
				list.put(new JSONObject().put("id", holding.id()).put("security", security));
			}
		}
		if (ids == null || list.length() < ids.size()) {
			return Res.invalid("holdingId");
		}
		return Res.ok(new JSONObject().put("holding", list));
	}

	/**
	 * The holding types, or each classification type with its values, of the catalog's
	 * holdings.
	 */
	private Res types(Req req) {
		Set<String> holdingTypes = new LinkedHashSet<>();
		JSONArray classifications = new JSONArray();
		for (String classification : CLASSIFICATIONS) {
			Set<String> values = new LinkedHashSet<>();
			for (Object p : store.catalog.getJSONArray("provider")) {
				for (Object a : ((JSONObject) p).getJSONArray("account")) {
					for (Object h : ((JSONObject) a).optJSONArray("holding") == null ? new JSONArray() : ((JSONObject) a).getJSONArray("holding")) {
						holdingTypes.add(((JSONObject) h).getString("holdingType"));
						values.add(((JSONObject) h).getString(classification));
					}
				}
			}
			classifications.put(new JSONObject().put("classificationType", classification).put("classificationValue", new JSONArray(values)));
		}
		return Res.ok(req.path.endsWith("holdingTypeList") ? new JSONObject().put("holdingType", new JSONArray(holdingTypes))
				: new JSONObject().put("assetClassificationList", classifications));
	}
}
