/*
 * Answers the user's transaction, category and rule requests from shared Store data, and returns
 * null for any method and path it does not route. Transactions live in the Store, while user-made
 * categories and rules are kept in two lists of this object, each item tagged with its user and
 * read back through Store.of. Category lookups merge the system categories built from the
 * catalog's transaction templates with the user's own, and match ids as text, so numeric and
 * string ids compare equal. Manual adds, updates and rule runs all write the chosen category's id,
 * name, type and high-level id into a transaction through one shared helper. Running rules sorts
 * them by ascending priority and, for each transaction, applies the first rule whose every clause
 * matches and whose category still resolves.
 */
package com.syvitra.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in API: the user's transactions (list, count, manual add, update), the transaction
 * categories (the catalog's system categories and the user's own) and the user's categorization
 * rules.
 */
public class TransactionApi implements Api {

	static final List<String> CLAUSES = Arrays.asList("description.stringContains", "amount.numberLessThan", "amount.numberGreaterThan",
			"amount.numberEquals");

	private final Store store;
	/** The users' own categories and categorization rules. */
	private final List<Store.Item> categories = new ArrayList<>(), rules = new ArrayList<>();

	TransactionApi(Store store) {
		this.store = store;
	}

	@Override
	public Res handle(Req req) throws Exception {
		String id;
		if (req.is("GET", "/transactions") || req.is("GET", "/transactions/count")) {
			return list(req);
		}
		if (req.is("POST", "/transactions")) {
			return addManual(req);
		}
		if (req.path.equals("/transactions/categories")) {
			return category(req);
		}
		if (req.path.equals("/transactions/categories/rules")) {
			return rule(req);
		}
		if ((id = req.idAfter("PUT", "/transactions")) != null) {
			return update(req, id);
		}
		return null;
	}

	/**
	 * Newest first. Filters: fromDate, toDate, container, baseType, keyword (in the description,
	 * any case), accountId, categoryId, highLevelCategoryId and categoryType (comma lists), type;
	 * then skip and top. /count answers the number found.
	 */
	private Res list(Req req) {
		String badDate = AccountApi.badDates(req);
		if (badDate != null) {
			return Res.invalid(badDate);
		}
		List<Store.Item> found = Store.filter(store.of(store.transactions, req.user), t -> {
			JSONObject json = t.json;
			String keyword = req.q("keyword");
			return (req.q("fromDate") == null || json.getString("date").compareTo(req.q("fromDate")) >= 0)
					&& (req.q("toDate") == null || json.getString("date").compareTo(req.q("toDate")) <= 0)
					&& (keyword == null || json.getJSONObject("description").getString("original").toLowerCase().contains(keyword.toLowerCase()))
					&& matches(req, "container", json.getString("CONTAINER")) && matches(req, "baseType", json.getString("baseType"))
					&& matches(req, "accountId", json.get("accountId")) && matches(req, "categoryId", json.get("categoryId"))
					&& matches(req, "highLevelCategoryId", json.get("highLevelCategoryId"))
					&& matches(req, "categoryType", json.getString("categoryType")) && matches(req, "type", json.getString("type"));
		});
		found.sort(Comparator.comparing((Store.Item t) -> t.json.getString("date")).reversed());
		return Res.page(req, "transaction", found.stream().map(t -> t.json).collect(Collectors.toList()));
	}

	/**
	 * True when the query parameter is not sent or its comma list holds the value.
	 */
	private static boolean matches(Req req, String name, Object value) {
		return req.q(name) == null || AccountApi.split(req.q(name)).contains(String.valueOf(value));
	}

	/**
	 * POST {"transaction":{"accountId","amount":{"amount"},"baseType","date","description":
	 * {"original"},"categoryId"}} adds a manual transaction to one of the user's accounts.
	 */
	private Res addManual(Req req) throws Exception {
		JSONObject body = req.json().optJSONObject("transaction");
		body = body == null ? new JSONObject() : body;
		Store.Item account = store.account(req.user, body.optString("accountId"));
		JSONObject amount = body.optJSONObject("amount");
		JSONObject description = body.optJSONObject("description");
		JSONObject category = category(req.user, body.opt("categoryId"));
		String invalid = account == null ? "accountId" : amount == null || !(amount.optDouble("amount", 0) > 0) ? "amount"
				: !body.optString("baseType").matches("CREDIT|DEBIT") ? "baseType"
				: !body.optString("date").matches("\\d{4}-\\d{2}-\\d{2}") ? "date"
				: description == null || description.optString("original").isEmpty() ? "description" : category == null ? "categoryId" : null;
		if (invalid != null) {
			return Res.invalid(invalid);
		}
		JSONObject template = categorize(new JSONObject(), category).put("description", description.getString("original"))
				.put("baseType", body.getString("baseType")).put("amount", amount.getDouble("amount")).put("isManual", true);
		Store.Item txn = store.addTransaction(account, template, body.getString("date"));
		return Res.created(new JSONObject().put("transaction", new JSONArray().put(new JSONObject().put("id", txn.id()))));
	}

	/**
	 * PUT {"transaction":{"categoryId","memo"}}: a new category and a memo for the transaction.
	 */
	private Res update(Req req, String id) {
		Store.Item txn = null;
		for (Store.Item t : store.of(store.transactions, req.user)) {
			txn = String.valueOf(t.id()).equals(id) ? t : txn;
		}
		JSONObject body = req.json().optJSONObject("transaction");
		if (txn == null || body == null) {
			return Res.invalid(txn == null ? "transactionId" : "transaction");
		}
		if (body.has("categoryId")) {
			JSONObject category = category(req.user, body.get("categoryId"));
			if (category == null) {
				return Res.invalid("categoryId");
			}
			categorize(txn.json, category);
		}
		if (body.has("memo")) {
			txn.json.put("memo", body.getString("memo"));
		}
		return Res.noContent();
	}

	private static JSONObject categorize(JSONObject target, JSONObject category) {
		return target.put("categoryId", category.getLong("id")).put("category", category.getString("category"))
				.put("categoryType", category.getString("type")).put("highLevelCategoryId", category.getLong("highLevelCategoryId"));
	}

	/**
	 * The system categories of the catalog's transactions, then the user's own.
	 */
	private List<JSONObject> categories(Store.User user) {
		List<JSONObject> list = new ArrayList<>();
		for (Object o : store.catalog.getJSONArray("transactionTemplate")) {
			JSONObject t = (JSONObject) o;
			list.add(new JSONObject().put("id", t.getLong("categoryId")).put("category", t.getString("category")).put("source", "SYSTEM")
					.put("type", t.getString("categoryType")).put("highLevelCategoryId", t.getLong("highLevelCategoryId")));
		}
		store.of(categories, user).forEach(c -> list.add(c.json));
		return list;
	}

	private JSONObject category(Store.User user, Object id) {
		for (JSONObject category : categories(user)) {
			if (String.valueOf(category.get("id")).equals(String.valueOf(id))) {
				return category;
			}
		}
		return null;
	}

	/**
	 * GET lists the categories; POST {"transactionCategory":{"categoryName","parentCategoryId"}}
	 * adds a user category under a system one, PUT {"transactionCategory":{"id","categoryName"}}
	 * renames one; DELETE deletes the user's category named by ?categoryId=, or all of them.
	 */
	private Res category(Req req) {
		JSONObject body = req.json().optJSONObject("transactionCategory");
		body = body == null ? new JSONObject() : body;
		switch (req.method) {
		case "GET":
			return Res.ok(new JSONObject().put("transactionCategory", new JSONArray(categories(req.user))));
		case "POST":
			JSONObject parent = category(req.user, body.opt("parentCategoryId"));
			if (parent == null || !parent.getString("source").equals("SYSTEM") || body.optString("categoryName").isEmpty()) {
				return Res.invalid(parent == null || !parent.getString("source").equals("SYSTEM") ? "parentCategoryId" : "categoryName");
			}
			JSONObject json = new JSONObject(parent.toString()).put("id", store.nextId()).put("category", body.getString("categoryName"))
					.put("source", "USER").put("parentCategoryId", parent.getLong("id"));
			categories.add(new Store.Item(req.user, json));
			return Res.created(new JSONObject().put("transactionCategory", new JSONArray().put(new JSONObject().put("id", json.getLong("id")))));
		case "PUT":
			JSONObject category = category(req.user, body.opt("id"));
			if (category == null || !category.getString("source").equals("USER") || body.optString("categoryName").isEmpty()) {
				return Res.invalid(category == null || !category.getString("source").equals("USER") ? "id" : "categoryName");
			}
			category.put("category", body.getString("categoryName"));
			return Res.noContent();
		case "DELETE":
			categories.removeIf(c -> c.user == req.user && req.allows("categoryId", c.id()));
			return Res.noContent();
		default:
			return null;
		}
	}

	/**
	 * GET lists the user's rules. POST {"rule":{"categoryId","priority","ruleClause":[{"field",
	 * "operation","value"}]}} adds one; with action=run it runs the user's rules, or the one of
	 * ruleId, on the user's transactions (a rule whose category was deleted is passed over). PUT
	 * ?ruleId= changes one, DELETE deletes them all.
	 */
	private Res rule(Req req) {
		List<Store.Item> own = store.of(rules, req.user);
		if (req.method.equals("GET")) {
			JSONArray list = new JSONArray();
			own.forEach(r -> list.put(r.json));
			return Res.list("rule", list);
		}
		if (req.method.equals("DELETE")) {
			rules.removeIf(r -> r.user == req.user);
			return Res.noContent();
		}
		if (req.method.equals("POST") && req.q("action") != null) {
			List<Store.Item> run = req.q("ruleId") == null ? own : Store.filter(own, r -> String.valueOf(r.id()).equals(req.q("ruleId")));
			if (!req.q("action").equals("run") || run.isEmpty()) {
				return Res.invalid(req.q("action").equals("run") ? "ruleId" : "action");
			}
			run.sort(Comparator.comparing((Store.Item r) -> r.json.getInt("priority")));
			for (Store.Item txn : store.of(store.transactions, req.user)) {
				Store.Item first = run.stream().filter(r -> applies(r.json, txn.json) && category(req.user, r.json.get("categoryId")) != null)
						.findFirst().orElse(null);
				if (first != null) {
					categorize(txn.json, category(req.user, first.json.get("categoryId")));
				}
			}
			return Res.noContent();
		}
		Store.Item rule = req.method.equals("PUT") ? Store.filter(own, r -> String.valueOf(r.id()).equals(req.q("ruleId"))).stream()
				.findFirst().orElse(null) : new Store.Item(req.user, new JSONObject().put("id", store.nextId()).put("priority", 1));
		JSONObject body = req.json().optJSONObject("rule");
		if (rule == null || body == null) {
			return Res.invalid(rule == null ? "ruleId" : "rule");
		}
		JSONObject changed = new JSONObject(rule.json.toString());
		for (String key : new String[] { "categoryId", "priority", "ruleClause" }) {
			if (body.has(key)) {
				changed.put(key, body.get(key));
			}
		}
		String invalid = category(req.user, changed.opt("categoryId")) == null ? "categoryId"
				: !String.valueOf(changed.get("priority")).matches("[1-9][0-9]*") ? "priority" : validClauses(changed.optJSONArray("ruleClause")) ? null
						: "ruleClause";
		if (invalid != null) {
			return Res.invalid(invalid);
		}
		changed.keySet().forEach(key -> rule.json.put(key, changed.get(key)));
		if (req.method.equals("PUT")) {
			return Res.noContent();
		}
		rules.add(rule);
		return Res.created(new JSONObject().put("rule", new JSONArray().put(new JSONObject().put("id", rule.id()))));
	}

	private static boolean validClauses(JSONArray clauses) {
		if (clauses == null || clauses.isEmpty()) {
			return false;
		}
		for (Object c : clauses) {
			JSONObject clause = c instanceof JSONObject ? (JSONObject) c : new JSONObject();
			String kind = clause.optString("field") + "." + clause.optString("operation");
			if (!CLAUSES.contains(kind) || clause.optString("value").isEmpty()
					|| kind.startsWith("amount") && Double.isNaN(clause.optDouble("value"))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the transaction meets every clause of the rule.
	 */
	private static boolean applies(JSONObject rule, JSONObject txn) {
		double amount = txn.getJSONObject("amount").getDouble("amount");
		for (Object c : rule.getJSONArray("ruleClause")) {
			JSONObject clause = (JSONObject) c;
			String kind = clause.getString("field") + "." + clause.getString("operation"), value = clause.get("value").toString();
			boolean met = kind.equals("description.stringContains")
					? txn.getJSONObject("description").getString("original").toLowerCase().contains(value.toLowerCase())
					: kind.equals("amount.numberLessThan") ? amount < Double.parseDouble(value)
							: kind.equals("amount.numberGreaterThan") ? amount > Double.parseDouble(value) : amount == Double.parseDouble(value);
			if (!met) {
				return false;
			}
		}
		return true;
	}
}
