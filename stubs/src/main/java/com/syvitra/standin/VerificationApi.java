package com.syvitra.standin;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in API: account verification. POST /verification starts matching-service verification
 * (MATCHING: the account holder's name against the user's name, profile.name) of an account or
 * of the bank accounts of a provider account, or challenge-deposit verification
 * (CHALLENGE_DEPOSIT) of an account, or, without an account id, of the bank account the body
 * describes, which it records; GET answers the status; PUT completes a challenge deposit with the
 * deposited amounts. Each verified account has a TRANSFER_ACCT row, each verification a
 * VERIFICATION_INFO row, a challenge deposit also a CD_VERIFICATION_INFO row whose status and
 * expiry the answers read.
 */
public class VerificationApi implements Api {

	static final List<String> TYPES = Arrays.asList("MATCHING", "CHALLENGE_DEPOSIT");
	/** The statuses by CD_VERIFICATION_STATUS_ID. */
	static final List<String> CD_STATUSES = Arrays.asList("", "INITIATED", "DEPOSITED", "SUCCESS", "FAILED");

	private final Store store;
	/** Each verification: its API view and, in extra, its VERIFICATION_INFO_ID. */
	private final List<Store.Item> verifications = new ArrayList<>();

	VerificationApi(Store store) {
		this.store = store;
	}

	@Override
	public Res handle(Req req) throws Exception {
		if (req.is("POST", "/verification")) {
			return start(req);
		}
		if (req.is("GET", "/verification")) {
			return status(req);
		}
		if (req.is("PUT", "/verification")) {
			return complete(req);
		}
		return null;
	}

	private Res start(Req req) throws SQLException {
		JSONObject body = req.json().optJSONObject("verification");
		String type = body == null ? null : body.optString("verificationType");
		if (!TYPES.contains(type)) {
			return Res.invalid("verificationType");
		}
		List<Store.Item> accounts = new ArrayList<>();
		if (body.has("accountId")) {
			accounts = Store.filter(store.of(store.accounts, req.user), a -> body.optString("accountId").equals(String.valueOf(a.id())));
		} else if (body.has("providerAccountId") && type.equals("MATCHING")) {
			accounts = Store.filter(store.of(store.accounts, req.user), a -> body.optString("providerAccountId").equals(a.json.optString("providerAccountId")));
		} else if (body.has("account") && type.equals("CHALLENGE_DEPOSIT")) {
			JSONObject account = body.getJSONObject("account");
			JSONObject code = account.optJSONObject("bankTransferCode");
			if (code == null || code.optString("id").isEmpty() || account.optString("accountNumber").isEmpty() || account.optString("accountName").isEmpty()
					|| !"bank".equals(AccountApi.container(account.optString("accountType")))) {
				return Res.invalid("account");
			}
			String number = account.getString("accountNumber");
			Store.Item added = new Store.Item(req.user, new JSONObject().put("id", store.nextId()).put("CONTAINER", "bank")
					.put("accountName", account.getString("accountName")).put("accountNumber", "xxxx" + number.substring(Math.max(0, number.length() - 4)))
					.put("accountType", account.getString("accountType")).put("accountStatus", "ACTIVE").put("aggregationSource", "USER")
					.put("isAsset", true).put("isManual", false).put("createdDate", Store.daysAgo(0)).put("lastUpdated", Store.now()));
			added.extra.put("fullAccountNumber", number).put("bankTransferCode", code);
			store.accounts.add(added);
			accounts.add(added);
		}
		accounts = Store.filter(accounts, a -> a.json.getString("CONTAINER").equals("bank"));
		if (accounts.isEmpty()) {
			return Res.invalid(body.has("accountId") || !body.has("providerAccountId") ? "accountId" : "providerAccountId");
		}
		JSONArray list = new JSONArray();
		for (Store.Item account : accounts) {
			list.put(view(verify(account, type)));
		}
		return Res.created(new JSONObject().put("verification", list));
	}

	/**
	 * A new verification of the account, in place of an earlier one of the same type.
	 */
	private Store.Item verify(Store.Item account, String type) throws SQLException {
		verifications.removeIf(v -> v.json.getLong("accountId") == account.id() && v.json.getString("verificationType").equals(type));
		List<String> transferAcct = store.db.column("SELECT VERIFIABLE_ACCT_ID FROM TRANSFER_ACCT WHERE ITEM_ACCOUNT_ID = ?", account.id());
		long verifiableAcctId = transferAcct.isEmpty() ? store.nextId() : Long.parseLong(transferAcct.get(0));
		if (transferAcct.isEmpty()) {
			store.db.update("INSERT INTO TRANSFER_ACCT (VERIFIABLE_ACCT_ID, ITEM_ACCOUNT_ID) VALUES (?, ?)", verifiableAcctId, account.id());
		}
		long infoId = store.nextId();
		store.db.update("INSERT INTO VERIFICATION_INFO (VERIFICATION_INFO_ID, VERIFIABLE_ACCT_ID) VALUES (?, ?)", infoId, verifiableAcctId);
		JSONObject json = new JSONObject().put("accountId", account.id()).put("providerAccountId", account.json.opt("providerAccountId"))
				.put("verificationType", type).put("verificationDate", Store.daysAgo(0));
		if (type.equals("MATCHING")) {
			JSONObject name = account.user.profile.optJSONObject("name");
			json.put("verificationStatus", name != null && account.extra.has("holder")
					&& account.extra.getString("holder").equalsIgnoreCase(name.optString("first") + " " + name.optString("last")) ? "SUCCESS" : "FAILED");
		} else {
			store.db.update("INSERT INTO CD_VERIFICATION_INFO (VERIFICATION_INFO_ID, CD_VERIFICATION_STATUS_ID, IS_EXPIRED) VALUES (?, 1, 0)", infoId);
		}
		Store.Item verification = new Store.Item(account.user, json);
		verification.extra.put("verificationInfoId", infoId);
		verifications.add(verification);
		return verification;
	}

	/**
	 * The verifications of an account or a provider account, of one type or both.
	 */
	private Res status(Req req) throws SQLException {
		String accountId = req.q("accountId"), providerAccountId = req.q("providerAccountId"), type = req.q("verificationType");
		if (type != null && !TYPES.contains(type)) {
			return Res.invalid("verificationType");
		}
		if (accountId == null && providerAccountId == null || accountId != null && store.account(req.user, accountId) == null) {
			return Res.invalid("accountId");
		}
		JSONArray list = new JSONArray();
		for (Store.Item v : store.of(verifications, req.user)) {
			if ((accountId == null || accountId.equals(v.json.optString("accountId")))
					&& (providerAccountId == null || providerAccountId.equals(v.json.optString("providerAccountId")))
					&& (type == null || type.equals(v.json.getString("verificationType")))) {
				list.put(view(v));
			}
		}
		return Res.list("verification", list);
	}

	/**
	 * Completes the initiated or deposited challenge deposit of an account (or of a provider
	 * account): SUCCESS when the transactions are the account's deposits, FAILED (and 400)
	 * otherwise.
	 */
	private Res complete(Req req) throws SQLException {
		JSONObject body = req.json().optJSONObject("verification");
		String key = body != null && body.has("accountId") ? "accountId" : "providerAccountId";
		List<Store.Item> found = body == null || !body.has(key) ? new ArrayList<>() : Store.filter(store.of(verifications, req.user),
				v -> v.json.optString(key).equals(body.optString(key)) && v.json.getString("verificationType").equals(body.optString("verificationType")));
		if (found.isEmpty() || !body.getString("verificationType").equals("CHALLENGE_DEPOSIT")) {
			return Res.invalid(key);
		}
		Store.Item verification = found.get(0);
		String status = view(verification).getString("verificationStatus");
		if (!status.equals("INITIATED") && !status.equals("DEPOSITED")) {
			return Res.error(400, "Y800", "Challenge deposit verification is " + status);
		}
		List<String> sent = new ArrayList<>();
		for (Object t : body.optJSONArray("transaction") == null ? new JSONArray() : body.getJSONArray("transaction")) {
			JSONObject amount = ((JSONObject) t).optJSONObject("amount");
			sent.add(((JSONObject) t).optString("baseType") + String.format(Locale.ROOT, " %.2f", amount == null ? 0 : amount.optDouble("amount", 0)));
		}
		Store.Item account = store.account(req.user, verification.json.optString("accountId"));
		List<String> deposits = deposits(account == null ? "" : account.json.optString("accountNumber", String.valueOf(account.id())));
		Collections.sort(sent);
		boolean success = sent.equals(deposits);
		store.db.update("UPDATE CD_VERIFICATION_INFO SET CD_VERIFICATION_STATUS_ID = ? WHERE VERIFICATION_INFO_ID = ?", success ? 3 : 4,
				verification.extra.getLong("verificationInfoId"));
		return success ? Res.ok(new JSONObject().put("verification", new JSONArray().put(view(verification)))) : Res.invalid("transaction");
	}

	/**
	 * The challenge deposits, sorted: two credits of the account number's last two digits and the
	 * two digits before them, in cents (at least 1 cent each), and a debit of their sum.
	 */
	static List<String> deposits(String accountNumber) {
		String digits = "0000" + accountNumber.replaceAll("\\D", "");
		int first = Math.max(1, Integer.parseInt(digits.substring(digits.length() - 2)));
		int second = Math.max(1, Integer.parseInt(digits.substring(digits.length() - 4, digits.length() - 2)));
		List<String> deposits = new ArrayList<>();
		for (Object[] deposit : new Object[][] { { "CREDIT", first }, { "CREDIT", second }, { "DEBIT", first + second } }) {
			deposits.add(deposit[0] + String.format(Locale.ROOT, " %.2f", (Integer) deposit[1] / 100.0));
		}
		Collections.sort(deposits);
		return deposits;
	}

	/**
	 * The verification as the API shows it; a challenge deposit's status as the database holds it.
	 */
	private JSONObject view(Store.Item verification) throws SQLException {
		JSONObject view = new JSONObject(verification.json.toString());
		if (view.getString("verificationType").equals("CHALLENGE_DEPOSIT")) {
			String[] row = store.db.column("SELECT CD_VERIFICATION_STATUS_ID || ',' || IS_EXPIRED FROM CD_VERIFICATION_INFO WHERE VERIFICATION_INFO_ID = ?",
					verification.extra.getLong("verificationInfoId")).get(0).split(",");
			int status = Integer.parseInt(row[0]);
			view.put("verificationStatus", row[1].equals("1") ? "EXPIRED" : status > 0 && status < CD_STATUSES.size() ? CD_STATUSES.get(status) : "UNKNOWN");
		}
		return view;
	}
}
