package com.syvitra.standin;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in API state: the catalog of cobrands and provider sites (standin/catalog.json), the
 * sessions, users and everything they aggregated, kept in memory and mirrored into the rows of
 * the stand-in database that the framework reads.
 */
public class Store {

	/** Dataset ids and refresh status ids of MEM_SITE_ACC_EXT and SITE_REFRESH_STATS. */
	static final List<String> DATASETS = java.util.Arrays.asList("BASIC_AGG_DATA", "ACCT_PROFILE", "DOCUMENT");
	static final int REFRESH_SUCCESS = 1, REFRESH_FAILED = 2, REFRESH_NOT_SUPPORTED = 4;

	static class Cobrand {
		String name, login, password, jwtKey;
	}

	static class User {
		long memId;
		Cobrand cobrand;
		String loginName, password;
		JSONObject profile = new JSONObject();
	}

	/** An aggregated or manual entity: its API view and the details only some answers show. */
	static class Item {
		final User user;
		final JSONObject json;
		final JSONObject extra = new JSONObject();

		Item(User user, JSONObject json) {
			this.user = user;
			this.json = json;
		}

		long id() {
			return json.getLong("id");
		}
	}

	static class ProviderAccount {
		long id, cacheItemId;
		User user;
		JSONObject provider;
		String requestId, status, additionalStatus, createdDate, lastUpdated;
		JSONArray datasetsRequested = new JSONArray();
		JSONArray datasetStatus = new JSONArray();
		/** Set while the site's MFA challenge waits for its answer. */
		boolean mfaPending;
	}

	final Db db;
	final JSONObject catalog;
	final KeyPair pkiKeys;
	final AtomicLong ids = new AtomicLong(10001000L);
	final Map<String, Cobrand> cobrands = new HashMap<>();
	final Map<String, Cobrand> cobSessions = new HashMap<>();
	final Map<String, User> userSessions = new HashMap<>();
	final Map<String, User> users = new HashMap<>();
	final List<ProviderAccount> providerAccounts = new ArrayList<>();
	final List<Item> accounts = new ArrayList<>();
	final List<Item> transactions = new ArrayList<>();
	final List<Item> holdings = new ArrayList<>();
	final List<Item> statements = new ArrayList<>();
	final List<Item> documents = new ArrayList<>();

	Store(Db db) throws Exception {
		this.db = db;
		try (InputStream in = Store.class.getResourceAsStream("/standin/catalog.json");
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			catalog = new JSONObject(scanner.next());
		}
		for (Object o : catalog.getJSONArray("cobrand")) {
			JSONObject c = (JSONObject) o;
			Cobrand cobrand = new Cobrand();
			cobrand.name = c.getString("name");
			cobrand.login = c.getString("login");
			cobrand.password = c.getString("password");
			cobrand.jwtKey = c.getString("jwtKey");
			cobrands.put(cobrand.name, cobrand);
		}
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		pkiKeys = generator.generateKeyPair();
	}

	long nextId() {
		return ids.incrementAndGet();
	}

	static String now() {
		return ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"));
	}

	static String daysAgo(int days) {
		return LocalDate.now().minusDays(days).toString();
	}

	static long epochSeconds() {
		return System.currentTimeMillis() / 1000;
	}

	JSONObject provider(String id) {
		for (Object o : catalog.getJSONArray("provider")) {
			if (String.valueOf(((JSONObject) o).get("id")).equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/**
	 * The provider as the API shows it: without the site's secrets and data. The login form is an
	 * array when the Api-Version header was sent, an object otherwise.
	 */
	JSONObject providerView(JSONObject provider, boolean withLoginForm, boolean versioned) {
		JSONObject view = new JSONObject(provider.toString());
		for (String hidden : new String[] { "password", "mfa", "holder", "account", "loginForm" }) {
			view.remove(hidden);
		}
		if (withLoginForm) {
			JSONObject form = new JSONObject(provider.getJSONObject("loginForm").toString());
			view.put("loginForm", versioned ? new JSONArray().put(form) : form);
		}
		return view;
	}

	static <T> List<T> filter(List<T> list, Predicate<T> keep) {
		return list.stream().filter(keep).collect(Collectors.toList());
	}

	List<Item> of(List<Item> list, User user) {
		return filter(list, i -> i.user == user);
	}

	ProviderAccount providerAccount(User user, String id) {
		for (ProviderAccount pa : providerAccounts) {
			if (pa.user == user && String.valueOf(pa.id).equals(id)) {
				return pa;
			}
		}
		return null;
	}

	Item account(User user, String id) {
		for (Item account : of(accounts, user)) {
			if (String.valueOf(account.id()).equals(id)) {
				return account;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- users

	/**
	 * A new user of the cobrand. The cobrand login's MEM row now stands for this user.
	 */
	User register(Cobrand cobrand, String loginName, String password) throws SQLException {
		User user = new User();
		user.memId = nextId();
		user.cobrand = cobrand;
		user.loginName = loginName;
		user.password = password;
		users.put(cobrand.name + "|" + loginName, user);
		memRow(user);
		return user;
	}

	User user(Cobrand cobrand, String loginName) {
		return users.get(cobrand.name + "|" + loginName);
	}

	void memRow(User user) throws SQLException {
		db.update("DELETE FROM MEM WHERE LOGIN_NAME = ? OR MEM_ID = ?", user.cobrand.login, user.memId);
		db.update("INSERT INTO MEM (MEM_ID, LOGIN_NAME, PASSWD, EXTERNAL_USER_NAME, EXTERNAL_USER_NAME_ASUCASE, EXTERNAL_USER_PASSWORD,"
				+ " STATUS_IND) VALUES (?, ?, ?, ?, ?, ?, 1)", user.memId, user.cobrand.login, sha256(user.password), user.loginName,
				user.loginName.toUpperCase(), sha256(user.password));
	}

	static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * A new session token of the user.
	 */
	String userSession(User user) {
		String token = token();
		userSessions.put(token, user);
		return token;
	}

	/**
	 * Drops the user with everything aggregated and scrubs the user's rows the way the platform
	 * does: the member locked (STATUS_IND 3) without credentials, its items disabled.
	 */
	void unregister(User user) throws SQLException {
		users.values().remove(user);
		userSessions.values().removeIf(u -> u == user);
		for (ProviderAccount pa : filter(providerAccounts, p -> p.user == user)) {
			deleteProviderAccount(pa);
		}
		for (Item account : of(accounts, user)) {
			deleteAccount(account);
		}
		db.update("UPDATE MEM SET PASSWD = NULL, EXTERNAL_USER_NAME = NULL, EXTERNAL_USER_NAME_ASUCASE = NULL,"
				+ " EXTERNAL_USER_PASSWORD = NULL, STATUS_IND = 3 WHERE MEM_ID = ?", user.memId);
		db.update("UPDATE MEM_ITEM SET IS_DISABLED = 1 WHERE MEM_ID = ?", user.memId);
		db.update("UPDATE MEM_SITE_ACC SET IS_DISABLED = 1 WHERE MEM_ID = ?", user.memId);
		db.update("UPDATE CACHE_INFO SET INACTIVE_IND = 1 WHERE MEM_SITE_ACC_ID IN (SELECT MEM_SITE_ACC_ID FROM MEM_SITE_ACC WHERE MEM_ID = ?)",
				user.memId);
	}

	// ---------------------------------------------------------------- provider accounts

	/**
	 * Credentials of the request as field id to value: every object holding an id and a value,
	 * outside the datasets. Hex values the cobrand's public key encrypted are decrypted.
	 */
	Map<String, String> credentials(Object json) {
		Map<String, String> fields = new HashMap<>();
		collectFields(json, fields);
		return fields;
	}

	private void collectFields(Object json, Map<String, String> fields) {
		if (json instanceof JSONObject) {
			JSONObject object = (JSONObject) json;
			if (object.has("id") && object.has("value")) {
				fields.put(String.valueOf(object.get("id")), decrypt(String.valueOf(object.get("value"))));
			}
			for (String key : object.keySet()) {
				if (!key.startsWith("dataset") && !key.equals("additionalDataSet")) {
					collectFields(object.get(key), fields);
				}
			}
		} else if (json instanceof JSONArray) {
			for (Object o : (JSONArray) json) {
				collectFields(o, fields);
			}
		}
	}

	String decrypt(String value) {
		if (value.length() == 512 && value.matches("[0-9a-fA-F]+")) {
			try {
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.DECRYPT_MODE, pkiKeys.getPrivate());
				return new String(cipher.doFinal(Hex.decodeHex(value)), StandardCharsets.UTF_8);
			} catch (Exception e) {
				return value;
			}
		}
		return value;
	}

	/**
	 * True when the fields fill the site's form: a value for each text field and the site's
	 * password in each password field. Null when no field of the form was sent.
	 */
	Boolean credentialsMatch(JSONObject provider, Map<String, String> fields) {
		boolean any = false, match = true;
		for (Object row : provider.getJSONObject("loginForm").getJSONArray("row")) {
			for (Object f : ((JSONObject) row).getJSONArray("field")) {
				JSONObject field = (JSONObject) f;
				String value = fields.get(String.valueOf(field.get("id")));
				any |= value != null;
				if (field.getString("type").equals("password")) {
					match &= provider.getString("password").equals(value);
				} else if (field.getString("type").equals("text")) {
					match &= value != null && !value.isEmpty();
				}
			}
		}
		return any ? match : null;
	}

	/**
	 * The datasets a request asks for, as sent: "dataset" objects, or "datasetName" names turned
	 * into {"name":..}, at the top or in the provider object. Null when it asks for none.
	 */
	static JSONArray datasetsOf(JSONObject body) {
		if (body.has("provider")) {
			JSONObject provider = body.getJSONArray("provider").getJSONObject(0);
			if (provider.has("datasetName") || provider.has("additionalDataSet")) {
				body = new JSONObject().put("datasetName", provider.opt("datasetName")).put("dataset", provider.opt("additionalDataSet"));
			} else {
				body = provider;
			}
		}
		if (body.optJSONArray("datasetName") != null) {
			JSONArray datasets = new JSONArray();
			for (Object name : body.getJSONArray("datasetName")) {
				datasets.put(new JSONObject().put("name", name));
			}
			return datasets;
		}
		return body.optJSONArray("dataset");
	}

	ProviderAccount addProviderAccount(User user, JSONObject provider, boolean loginOk, JSONArray datasets) throws SQLException {
		ProviderAccount pa = new ProviderAccount();
		pa.id = nextId();
		pa.cacheItemId = nextId();
		pa.user = user;
		pa.provider = provider;
		pa.createdDate = LocalDate.now().toString();
		providerAccounts.add(pa);
		db.update("INSERT INTO MEM_SITE_ACC (MEM_SITE_ACC_ID, MEM_ID, IS_DISABLED) VALUES (?, ?, 0)", pa.id, user.memId);
		db.update("INSERT INTO CACHE_INFO (CACHE_ITEM_ID, MEM_SITE_ACC_ID, SUM_INFO_ID, INACTIVE_IND) VALUES (?, ?, ?, 0)", pa.cacheItemId,
				pa.id, provider.getLong("id"));
		db.update("INSERT INTO MEM_ITEM (MEM_ID, CACHE_ITEM_ID, IS_DISABLED) VALUES (?, ?, 0)", user.memId, pa.cacheItemId);
		db.update("INSERT INTO ITEM_ACTION_INFO (CACHE_ITEM_ID) VALUES (?)", pa.cacheItemId);
		if (loginOk && provider.has("mfa")) {
			pa.mfaPending = true;
			pa.datasetsRequested = datasets;
			pa.requestId = UUID.randomUUID().toString();
			pa.status = "USER_INPUT_REQUIRED";
			pa.additionalStatus = "USER_INPUT_REQUIRED";
			pa.lastUpdated = now();
			pa.datasetStatus = new JSONArray();
			for (Object d : datasets) {
				pa.datasetStatus.put(new JSONObject().put("name", ((JSONObject) d).getString("name"))
						.put("additionalStatus", "USER_INPUT_REQUIRED").put("updateEligibility", "DISALLOW_UPDATE"));
			}
		} else {
			refresh(pa, datasets, loginOk);
		}
		return pa;
	}

	/**
	 * Aggregates the requested datasets: the site's accounts of the containers BASIC_AGG_DATA names
	 * (all when it names none) with
	 * their transactions, holdings and statements, documents when DOCUMENT is asked for, and the
	 * refresh rows of the database. A failed login aggregates nothing.
	 */
	void refresh(ProviderAccount pa, JSONArray datasets, boolean loginOk) throws SQLException {
		pa.mfaPending = false;
		pa.datasetsRequested = datasets;
		pa.requestId = UUID.randomUUID().toString();
		pa.lastUpdated = now();
		String txnId = token();
		Set<String> supported = new HashSet<>();
		for (Object d : pa.provider.getJSONArray("dataset")) {
			supported.add(((JSONObject) d).getString("name"));
		}
		JSONArray extJson = new JSONArray(), actionDetail = new JSONArray();
		List<String> detail = new ArrayList<>();
		int retrieved = 0;
		db.update("DELETE FROM MEM_SITE_ACC_EXT WHERE MEM_SITE_ACC_ID = ?", pa.id);
		pa.datasetStatus = new JSONArray();
		for (Object d : datasets) {
			JSONObject dataset = (JSONObject) d;
			String name = dataset.getString("name");
			int refreshStatus = !loginOk ? REFRESH_FAILED : supported.contains(name) ? REFRESH_SUCCESS : REFRESH_NOT_SUPPORTED;
			String additionalStatus = refreshStatus == REFRESH_SUCCESS ? "AVAILABLE_DATA_RETRIEVED"
					: refreshStatus == REFRESH_FAILED ? "INCORRECT_CREDENTIALS" : "DATASET_NOT_SUPPORTED";
			retrieved += refreshStatus == REFRESH_SUCCESS ? 1 : 0;
			int datasetId = DATASETS.indexOf(name) + 1;
			extJson.put(new JSONObject().put("datasetId", datasetId).put("refreshStatus", refreshStatus));
			detail.add(String.format("{\"name\":\"%s\",\"lastSuccessfulRefreshTime\":%d,\"additionalStatus\":\"%s\",\"updateEligibility\":\"ALLOW_UPDATE\"}",
					name, refreshStatus == REFRESH_SUCCESS ? epochSeconds() : 0, additionalStatus));
			pa.datasetStatus.put(new JSONObject().put("name", name).put("additionalStatus", additionalStatus)
					.put("updateEligibility", "ALLOW_UPDATE").put("lastUpdated", pa.lastUpdated).put("lastUpdateAttempt", pa.lastUpdated));
			db.update("INSERT INTO MEM_SITE_ACC_EXT (MEM_SITE_ACC_ID, DATASET_ID, REFRESH_STATUS_ID) VALUES (?, ?, ?)", pa.id, datasetId,
					refreshStatus);
		}
		actionDetail.put(new JSONObject().put("action", "LOGIN").put("status", loginOk ? "SUCCESS" : "FAILED"));
		if (loginOk) {
			actionDetail.put(new JSONObject().put("action", "AGGREGATE").put("datasets", retrieved));
		}
		pa.status = !loginOk ? "FAILED" : retrieved == datasets.length() ? "SUCCESS" : retrieved > 0 ? "PARTIAL_SUCCESS" : "FAILED";
		pa.additionalStatus = !loginOk ? "INCORRECT_CREDENTIALS" : retrieved > 0 ? "AVAILABLE_DATA_RETRIEVED" : "DATASET_NOT_SUPPORTED";
		long now = epochSeconds();
		db.update("UPDATE MEM_SITE_ACC SET TRANSACTION_ID = ?, DATASETS_REQUESTED = ?, LAST_REFRESH_COMPLETE_TIME = ?, LAST_UPDATE_ATTEMPT_TIME = ?"
				+ " WHERE MEM_SITE_ACC_ID = ?", txnId, datasets.toString(), now, now, pa.id);
		db.update("UPDATE CACHE_INFO SET ITEM_STATUS_ID = ?, LAST_UPDATED = ?, LAST_UPDATE_ATTEMPT = ?, LAST_SUCCESSFUL_REFRESH_TIME = ?"
				+ " WHERE CACHE_ITEM_ID = ?", loginOk ? 0 : 402, now, now, loginOk ? now : null, pa.cacheItemId);
		db.update("UPDATE MEM_ITEM SET LAST_UPDATED = ? WHERE CACHE_ITEM_ID = ?", now, pa.cacheItemId);
		String datasetsDetail = "[" + String.join(",", detail) + "]";
		db.update("UPDATE ITEM_ACTION_INFO SET DATASETS_DETAIL = ? WHERE CACHE_ITEM_ID = ?", datasetsDetail, pa.cacheItemId);
		db.update("INSERT INTO SITE_REFRESH_STATS (MEM_SITE_ACC_ID, TXN_ID, REQUEST_COUNT, RESPONSE_COUNT, REFRESH_ACTIONS_DETAIL,"
				+ " MEM_SITE_ACC_EXT_JSON, DATASETS_DETAIL) VALUES (?, ?, ?, ?, ?, ?, ?)", pa.id, txnId, datasets.length(), datasets.length(),
				actionDetail.toString(), extJson.toString(), datasetsDetail);
		if (loginOk && retrieved > 0) {
			aggregate(pa, datasets, supported);
		}
	}

	/**
	 * Seconds since the provider account's last completed refresh, as the database holds it.
	 */
	long secondsSinceRefresh(ProviderAccount pa) throws SQLException {
		List<String> time = db.column("SELECT LAST_REFRESH_COMPLETE_TIME FROM MEM_SITE_ACC WHERE MEM_SITE_ACC_ID = ?", pa.id);
		return time.isEmpty() || time.get(0) == null ? Long.MAX_VALUE : epochSeconds() - Long.parseLong(time.get(0));
	}

	private void aggregate(ProviderAccount pa, JSONArray datasets, Set<String> supported) throws SQLException {
		Set<String> containers = new HashSet<>();
		JSONObject documentDataset = null;
		for (Object d : datasets) {
			JSONObject dataset = (JSONObject) d;
			if (dataset.getString("name").equals("DOCUMENT") && supported.contains("DOCUMENT")) {
				documentDataset = dataset;
			}
			JSONArray attributes = dataset.getString("name").equals("BASIC_AGG_DATA") ? dataset.optJSONArray("attribute") : null;
			for (Object a : attributes == null ? new JSONArray() : attributes) {
				for (Object c : ((JSONObject) a).optJSONArray("container") == null ? new JSONArray() : ((JSONObject) a).getJSONArray("container")) {
					containers.add(c.toString());
				}
			}
		}
		JSONObject holder = pa.provider.getJSONObject("holder");
		if (filter(accounts, a -> a.json.optLong("providerAccountId") == pa.id).isEmpty()) {
			db.update("INSERT INTO PERSON_INFORMATION (CACHE_ITEM_ID, FIRST_NAME, LAST_NAME, FULL_NAME, EMAIL, PHONE, HOME_ADDRESS1,"
					+ " HOME_CITY, HOME_STATE, HOME_ZIP, HOME_COUNTRY, HOME_FULL_ADDRESS, WORK_POST_BOX, IS_DELETED, LAST_UPDATED)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?)", pa.cacheItemId, holder.getString("first"), holder.getString("last"),
					fullName(holder), holder.getString("email"), holder.getString("phone"), address(holder, "address1"), address(holder, "city"),
					address(holder, "state"), address(holder, "zip"), address(holder, "country"), address(holder, "address1") + ", "
							+ address(holder, "city"), "PO Box " + pa.provider.getLong("id") % 1000, epochSeconds());
		}
		for (Object t : pa.provider.getJSONArray("account")) {
			JSONObject template = (JSONObject) t;
			String container = template.getString("CONTAINER");
			boolean exists = !filter(accounts, a -> a.json.optLong("providerAccountId") == pa.id
					&& a.json.getString("accountNumber").equals(template.getString("accountNumber"))).isEmpty();
			if (!exists && (containers.isEmpty() || containers.contains(container))) {
				addAggregatedAccount(pa, template, holder);
			}
		}
		for (Item account : filter(accounts, a -> a.json.optLong("providerAccountId") == pa.id)) {
			account.json.put("lastUpdated", pa.lastUpdated);
			if (documentDataset != null) {
				addDocuments(pa, account, documentDataset);
			}
		}
	}

	static String fullName(JSONObject holder) {
		return holder.getString("first") + " " + holder.getString("last");
	}

	private static String address(JSONObject holder, String key) {
		return holder.getJSONObject("address").getString(key);
	}

	private void addAggregatedAccount(ProviderAccount pa, JSONObject template, JSONObject holder) throws SQLException {
		String container = template.getString("CONTAINER");
		String number = template.getString("accountNumber");
		JSONObject json = new JSONObject()
				.put("id", nextId())
				.put("CONTAINER", container)
				.put("providerAccountId", pa.id)
				.put("providerId", String.valueOf(pa.provider.get("id")))
				.put("providerName", pa.provider.getString("name"))
				.put("accountName", template.getString("accountName"))
				.put("accountNumber", "xxxx" + number.substring(number.length() - 4))
				.put("accountType", template.getString("accountType"))
				.put("accountStatus", "ACTIVE")
				.put("aggregationSource", "USER")
				.put("isAsset", container.equals("bank") || container.equals("investment"))
				.put("isManual", false)
				.put("includeInNetWorth", true)
				.put("balance", money(template.getDouble("balance")))
				.put("createdDate", pa.createdDate)
				.put("lastUpdated", pa.lastUpdated);
		Item account = new Item(pa.user, json);
		account.extra.put("fullAccountNumber", number).put("holder", fullName(holder));
		if (template.has("bankTransferCode")) {
			account.extra.put("bankTransferCode", template.getJSONObject("bankTransferCode"));
		}
		accounts.add(account);
		long id = account.id();
		db.update("INSERT INTO ITEM_ACCOUNT (ITEM_ACCOUNT_ID, CACHE_ITEM_ID, NICKNAME, SHORT_NICKNAME) VALUES (?, ?, ?, ?)", id, pa.cacheItemId,
				json.getString("accountName"), json.getString("accountName"));
		String table = accountTable(container);
		if (table != null) {
			db.update("INSERT INTO " + table + " (" + table + "_ID, CACHE_ITEM_ID, ACCOUNT_NUMBER, ACCOUNT_NAME, ACCOUNT_HOLDER, "
					+ (table.equals("CARD_ACCOUNT") ? "" : "IS_DELETED, ") + "FULL_ACCOUNT_NUMBER) VALUES (?, ?, ?, ?, ?, "
					+ (table.equals("CARD_ACCOUNT") ? "" : "0, ") + "?)", id, pa.cacheItemId, json.getString("accountNumber"),
					json.getString("accountName"), fullName(holder), number);
		}
		if (!container.equals("bill")) {
			JSONArray templates = catalog.getJSONArray("transactionTemplate");
			for (int i = 0; i < templates.length(); i++) {
				addTransaction(account, templates.getJSONObject(i), daysAgo(i * 9 + 2));
			}
		}
		for (Object h : template.optJSONArray("holding") == null ? new JSONArray() : template.getJSONArray("holding")) {
			JSONObject ht = (JSONObject) h;
			Item holding = new Item(pa.user, new JSONObject()
					.put("id", nextId())
					.put("accountId", id)
					.put("providerAccountId", pa.id)
					.put("holdingType", ht.getString("holdingType"))
					.put("description", ht.getString("description"))
					.put("symbol", ht.getString("symbol"))
					.put("quantity", ht.getDouble("quantity"))
					.put("price", money(ht.getDouble("price")))
					.put("value", money(ht.getDouble("quantity") * ht.getDouble("price")))
					.put("lastUpdated", pa.lastUpdated));
			holding.extra.put("assetClass", ht.getString("assetClass")).put("country", ht.getString("country"));
			holdings.add(holding);
		}
		if (!container.equals("investment")) {
			for (int month = 1; month <= 2; month++) {
				LocalDate date = LocalDate.now().withDayOfMonth(1).minusMonths(month - 1).minusDays(1);
				statements.add(new Item(pa.user, new JSONObject()
						.put("id", nextId())
						.put("accountId", id)
						.put("statementDate", date.toString())
						.put("billingPeriodStart", date.withDayOfMonth(1).toString())
						.put("billingPeriodEnd", date.toString())
						.put("dueDate", date.plusDays(25).toString())
						.put("amountDue", money(Math.round(template.getDouble("balance")) / 10.0))
						.put("isLatest", month == 1)
						.put("lastUpdated", pa.lastUpdated)));
			}
		}
	}

	static String accountTable(String container) {
		switch (container) {
		case "bank":
			return "BANK_ACCOUNT";
		case "creditCard":
			return "CARD_ACCOUNT";
		case "investment":
			return "INVESTMENT_ACCOUNT";
		case "loan":
			return "LOAN";
		default:
			return null;
		}
	}

	static String transactionTable(String container) {
		String table = accountTable(container);
		return table == null ? null : table.equals("LOAN") ? "LOAN_TRANSACTION" : table.replace("_ACCOUNT", "_TRANSACTION");
	}

	Item addTransaction(Item account, JSONObject template, String date) throws SQLException {
		String container = account.json.getString("CONTAINER");
		Item txn = new Item(account.user, new JSONObject()
				.put("id", nextId())
				.put("CONTAINER", container)
				.put("accountId", account.id())
				.put("amount", money(template.getDouble("amount")))
				.put("baseType", template.getString("baseType"))
				.put("categoryType", template.getString("categoryType"))
				.put("category", template.getString("category"))
				.put("categoryId", template.getLong("categoryId"))
				.put("highLevelCategoryId", template.getLong("highLevelCategoryId"))
				.put("description", new JSONObject().put("original", template.getString("description")))
				.put("type", template.getString("baseType").equals("CREDIT") ? "DEPOSITS_CREDITS" : "PAYMENT")
				.put("isManual", template.optBoolean("isManual"))
				.put("status", "POSTED")
				.put("date", date)
				.put("postDate", date));
		transactions.add(txn);
		String table = transactionTable(container);
		if (table != null) {
			String idColumn = table.equals("LOAN_TRANSACTION") ? "LOAN_ID" : accountTable(container) + "_ID";
			db.update("INSERT INTO " + table + " (" + idColumn + ", IS_DELETED) VALUES (?, 0)", account.id());
		}
		return txn;
	}

	private void addDocuments(ProviderAccount pa, Item account, JSONObject dataset) {
		JSONArray attributes = dataset.optJSONArray("attribute");
		for (Object a : attributes == null ? new JSONArray().put(new JSONObject().put("name", "STATEMENTS")) : attributes) {
			JSONObject attribute = (JSONObject) a;
			String name = attribute.optString("name");
			String container = account.json.getString("CONTAINER");
			if (name.equals("TAX") && container.equals("investment")) {
				String year = attribute.optString("toFinYear", String.valueOf(LocalDate.now().getYear() - 1));
				addDocument(pa, account, "TAX", attribute.optString("formType", "1099"), year + " tax form " + attribute.optString("formType", "1099"),
						year + "-12-31");
			} else if (name.equals("STATEMENTS") || name.equals("EBILLS") && container.equals("bill")) {
				for (Item statement : filter(statements, s -> s.json.getLong("accountId") == account.id())) {
					String date = statement.json.getString("statementDate");
					if (date.compareTo(attribute.optString("fromDate", "")) >= 0 && date.compareTo(attribute.optString("toDate", "9999")) <= 0) {
						addDocument(pa, account, name.equals("EBILLS") ? "EBILL" : "STMT", null,
								account.json.getString("accountName") + " statement " + date, date);
					}
				}
			}
		}
	}

	private void addDocument(ProviderAccount pa, Item account, String docType, String formType, String description, String date) {
		boolean exists = !filter(documents, d -> d.json.getLong("accountId") == account.id() && d.json.getString("docType").equals(docType)
				&& d.json.getString("description").equals(description)).isEmpty();
		if (!exists) {
			JSONObject json = new JSONObject()
					.put("id", "DOC" + nextId())
					.put("accountId", account.id())
					.put("providerAccountId", pa.id)
					.put("docType", docType)
					.put("description", description)
					.put("statementDate", date)
					.put("source", "AGGREGATED")
					.put("status", "ACTIVE")
					.put("lastUpdated", pa.lastUpdated);
			if (formType != null) {
				json.put("formType", formType);
			}
			Item document = new Item(pa.user, json);
			document.extra.put("requestId", pa.requestId);
			documents.add(document);
		}
	}

	static JSONObject money(double amount) {
		return new JSONObject().put("amount", Math.round(amount * 100) / 100.0).put("currency", "USD");
	}

	/**
	 * The provider account as the API shows it; the pending MFA challenge as its login form.
	 */
	JSONObject view(ProviderAccount pa, boolean versioned) {
		JSONObject view = new JSONObject()
				.put("id", pa.id)
				.put("providerId", pa.provider.getLong("id"))
				.put("aggregationSource", "USER")
				.put("isManual", false)
				.put("createdDate", pa.createdDate)
				.put("requestId", pa.requestId)
				.put("status", pa.status)
				.put("refreshInfo", new JSONObject().put("status", pa.status).put("additionalStatus", pa.additionalStatus)
						.put("lastRefreshed", pa.lastUpdated).put("lastRefreshAttempt", pa.lastUpdated))
				.put("dataset", new JSONArray(pa.datasetStatus.toString()));
		if (pa.mfaPending) {
			JSONObject mfa = pa.provider.getJSONObject("mfa");
			JSONArray rows = new JSONArray();
			JSONArray questions = mfa.getJSONArray("question");
			for (int i = 0; i < questions.length(); i++) {
				String fieldId = mfa.getString("formType").equals("token") ? "token" : "SQandA--QUESTION_" + (i + 1) + "--" + (i + 1);
				rows.put(new JSONObject().put("id", "SQandA--" + (i + 1)).put("label", questions.getString(i)).put("form", "0001")
						.put("field", new JSONArray().put(new JSONObject().put("id", fieldId).put("type", "text").put("value", "")
								.put("isOptional", false))));
			}
			JSONObject form = new JSONObject().put("formType", mfa.getString("formType")).put("mfaTimeout", 90000).put("row", rows);
			view.put("loginForm", versioned ? new JSONArray().put(form) : form);
		}
		return view;
	}

	/**
	 * The answers of an MFA form in the order of its rows and fields.
	 */
	static List<String> answers(JSONObject body) {
		List<String> values = new ArrayList<>();
		Object form = body.opt("loginForm");
		JSONArray forms = form instanceof JSONArray ? (JSONArray) form : new JSONArray().put(form);
		for (Object f : forms) {
			if (f instanceof JSONObject) {
				for (Object row : ((JSONObject) f).optJSONArray("row") == null ? new JSONArray() : ((JSONObject) f).getJSONArray("row")) {
					for (Object field : ((JSONObject) row).optJSONArray("field") == null ? new JSONArray() : ((JSONObject) row).getJSONArray("field")) {
						values.add(((JSONObject) field).optString("value"));
					}
				}
			}
		}
		return values;
	}

	/**
	 * Removes the provider account and its accounts. Their rows stay, scrubbed: account texts
	 * blanked, transactions and personal information marked deleted.
	 */
	void deleteProviderAccount(ProviderAccount pa) throws SQLException {
		providerAccounts.remove(pa);
		for (Item account : filter(accounts, a -> a.json.optLong("providerAccountId") == pa.id)) {
			deleteAccount(account);
		}
		db.update("UPDATE PERSON_INFORMATION SET FIRST_NAME = NULL, MIDDLE_NAME = NULL, LAST_NAME = NULL, FULL_NAME = NULL, BIRTH_DATE = NULL,"
				+ " BIRTH_DATE_TZ = NULL, BIRTH_DATE_DTZ = NULL, BIRTH_DATE_LF = NULL, NICKNAME = NULL, PHONE = NULL, HOME_PHONE = NULL,"
				+ " WORK_PHONE = NULL, MOBILE_PHONE = NULL, FAX = NULL, EMAIL = NULL, SSN = NULL, WORK_ADDRESS1 = NULL, WORK_ADDRESS2 = NULL,"
				+ " WORK_CITY = NULL, WORK_STATE = NULL, WORK_COUNTRY = NULL, WORK_ZIP = NULL, WORK_FULL_ADDRESS = NULL, HOME_ADDRESS1 = NULL,"
				+ " HOME_ADDRESS2 = NULL, HOME_CITY = NULL, HOME_STATE = NULL, HOME_COUNTRY = NULL, HOME_ZIP = NULL, HOME_FULL_ADDRESS = NULL,"
				+ " GENDER = NULL, LAST_NAME1 = NULL, COMPANY = NULL, WORK_PROVINCE = NULL, WORK_APARTMENT_NUMBER = NULL, HOME_PROVINCE = NULL,"
				+ " HOME_APARTMENT_NUMBER = NULL, WORK_ADDRESS3 = NULL, WORK_ZIP2 = NULL, PRIMARY_EMAIL = NULL, SECONDARY_EMAIL = NULL,"
				+ " PERSONAL_EMAIL = NULL, WORK_EMAIL = NULL, OTHERS_EMAIL = NULL, SUFFIX = NULL, WORK_POST_BOX = '0',"
				+ " BIRTH_DATE_ENCRYPTED = NULL, IS_DELETED = 1, LAST_UPDATED = ? WHERE CACHE_ITEM_ID = ?", epochSeconds(), pa.cacheItemId);
	}

	/**
	 * Removes the account with its transactions, holdings, statements and documents; its rows are
	 * blanked and its transaction rows marked deleted.
	 */
	void deleteAccount(Item account) throws SQLException {
		long id = account.id();
		accounts.remove(account);
		for (List<Item> list : java.util.Arrays.asList(transactions, holdings, statements, documents)) {
			list.removeIf(i -> i.json.optLong("accountId") == id);
		}
		String container = account.json.getString("CONTAINER");
		String table = accountTable(container);
		if (table != null) {
			String blank = "ACCOUNT_NUMBER = ' ', ACCOUNT_NAME = ' ', ACCOUNT_HOLDER = ' ', FULL_ACCOUNT_NUMBER = ' ', CUSTOM_NAME = ' ',"
					+ " ACCOUNT_NICKNAME_AT_SRC_SITE = ' ', SECONDARY_ACCOUNT_HOLDER_NAME = ' '";
			db.update("UPDATE " + table + " SET " + blank + " WHERE " + table + "_ID = ?", id);
			String idColumn = table.equals("LOAN") ? "LOAN_ID" : table + "_ID";
			db.update("UPDATE " + transactionTable(container) + " SET IS_DELETED = 1 WHERE " + idColumn + " = ?", id);
		}
	}

	static String sha256(String text) {
		try {
			return Hex.encodeHexString(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The cobrand's PKI public key as PEM.
	 */
	String publicKeyPem() {
		return "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(pkiKeys.getPublic().getEncoded())
				+ "\n-----END PUBLIC KEY-----";
	}
}
