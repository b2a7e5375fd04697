package com.syvitra.standin;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in API: the user's statements and documents, as aggregated with the provider accounts.
 */
public class DocumentApi implements Api {

	static final List<String> DOC_TYPES = Arrays.asList("STMT", "TAX", "EBILL");

	private final Store store;

	DocumentApi(Store store) {
		this.store = store;
	}

	@Override
	public Res handle(Req req) throws Exception {
		if (req.is("GET", "/statements/") || req.is("GET", "/statements")) {
			return statements(req);
		}
		if (req.is("GET", "/documents")) {
			return documents(req);
		}
		if (req.is("DELETE", "/documents")) {
			for (Store.Item document : store.of(store.documents, req.user)) {
				if (document.json.getString("id").equals(req.q("documentId"))) {
					store.documents.remove(document);
					return Res.noContent();
				}
			}
			return Res.invalid("documentId");
		}
		return null;
	}

	/**
	 * Filters: accountId (a comma list), container and status of the account, isLatest, and
	 * fromDate (statements dated on or after it).
	 */
	private Res statements(Req req) {
		String isLatest = req.q("isLatest");
		if (isLatest != null && !isLatest.matches("true|false")) {
			return Res.invalid("isLatest");
		}
		if (!isDate(req.q("fromDate"))) {
			return Res.invalid("fromDate");
		}
		List<String> ids = AccountApi.split(req.q("accountId"));
		JSONArray list = new JSONArray();
		for (Store.Item statement : store.of(store.statements, req.user)) {
			JSONObject json = statement.json;
			Store.Item account = store.account(req.user, json.optString("accountId"));
			boolean keep = account != null && (ids == null || ids.contains(json.optString("accountId")))
					&& req.allows("container", account.json.getString("CONTAINER"))
					&& req.allows("status", account.json.getString("accountStatus"))
					&& (isLatest == null || Boolean.parseBoolean(isLatest) == json.getBoolean("isLatest"))
					&& (req.q("fromDate") == null || json.getString("statementDate").compareTo(req.q("fromDate")) >= 0);
			if (keep) {
				list.put(json);
			}
		}
		return Res.list("statement", list);
	}

	/**
	 * Filters: documentId, docType, keyword (in the description, any case), providerAccountId,
	 * accountId, fromDate and toDate (of the statement date), requestId (of the refresh that
	 * fetched the document).
	 */
	private Res documents(Req req) {
		if (req.q("docType") != null && !DOC_TYPES.contains(req.q("docType"))) {
			return Res.invalid("docType");
		}
		for (String date : new String[] { "fromDate", "toDate" }) {
			if (!isDate(req.q(date))) {
				return Res.invalid(date);
			}
		}
		String keyword = req.q("keyword") == null ? null : req.q("keyword").toLowerCase();
		JSONArray list = new JSONArray();
		for (Store.Item document : store.of(store.documents, req.user)) {
			JSONObject json = document.json;
			String date = json.getString("statementDate");
			boolean keep = req.allows("documentId", json.getString("id"))
					&& req.allows("docType", json.getString("docType"))
					&& (keyword == null || json.getString("description").toLowerCase().contains(keyword))
					&& req.allows("providerAccountId", json.optString("providerAccountId"))
					&& req.allows("accountId", json.optString("accountId"))
					&& (req.q("fromDate") == null || date.compareTo(req.q("fromDate")) >= 0)
					&& (req.q("toDate") == null || date.compareTo(req.q("toDate")) <= 0)
					&& req.allows("requestId", document.extra.optString("requestId"));
			if (keep) {
				list.put(json);
			}
		}
		return Res.list("document", list);
	}

	/**
	 * True for a missing value or a yyyy-MM-dd date.
	 */
	static boolean isDate(String value) {
		try {
			return value == null || LocalDate.parse(value) != null;
		} catch (Exception e) {
			return false;
		}
	}
}
