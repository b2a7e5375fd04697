/*
 * Turns the string arguments of flow steps into LinkedHashMap query parameters and org.json
 * request bodies, passing nearly every value through the two private put overloads. Each map keeps
 * the order of its put calls. Beyond building maps and bodies, getRequestId looks up this thread's
 * entry in RequestSequence.requestTreadMap. pollingNonMFAForResponse repeats a GET between
 * Initializer.switchToDiffy and switchToBase until the provider account leaves IN_PROGRESS.
 * updateOnlyDataset sends a dataset body through ProviderAccountUtils and may check the answer
 * with CommonUtils.assertJSON.
 */
package com.syvitra.syvitraApi.sdg;

import com.syvitra.syvitraApi.common.Initializer;
import com.syvitra.syvitraApi.pojo.AdditionalDataSet;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.RequestPojo;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.pojo.User;
import com.syvitra.syvitraApi.utils.apiUtils.ProviderAccountUtils;
import com.syvitra.syvitraApi.utils.commonUtils.CommonUtils;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the query parameters and JSON bodies of the flow steps. Each argument becomes the query
 * or body key of its name; null and empty values are left out. Date arguments may be given as an
 * offset from today, "years,months,days" (CommonUtils.getOffsetDate).
 */
public class SdgJSONCreation {

	/**
	 * One CommonUtils per instance, used for getOffsetDate on every date argument and for
	 * assertJSON in updateOnlyDataset.
	 */
	CommonUtils commonUtils = new CommonUtils();

	/**
	 * @return a map holding the one entry, or no entry for a null or empty value
	 */
	public LinkedHashMap<String, Object> passOneQueryParam(String key, String value) {
		LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
		put(param, key, value);
		return param;
	}

	/**
	 * The last argument is a flag, not an id: getRequestId turns "true" into the request id stored
	 * for this thread, so after an add on this thread the query gets requestId set to that id,
	 * while null or "false" leaves requestId out.
	 */
	public Map<String, Object> createQueryParamsForGetAccountsSdg(String status, String container, String dedup, String accountReconType,
			String include, String providerAccountId, String accountId, String associatedProviderAccountId, String isRequestID) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		put(params, "status", status);
		put(params, "container", container);
		put(params, "dedup", dedup);
		put(params, "accountReconType", accountReconType);
		put(params, "include", include);
		put(params, "providerAccountId", providerAccountId);
		put(params, "accountId", accountId);
		put(params, "associatedProviderAccountId", associatedProviderAccountId);
		put(params, "requestId", getRequestId(isRequestID));
		return params;
	}

	public LinkedHashMap<String, String> createQueryParamsForGetAllTransactions(String fromDate, String toDate, String container,
			String baseType, String keyword, String accountId, String categoryId, String type, String accountReconType,
			String highLevelCategoryId, String categoryType, String skip, String top, Session sessionObj) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Dates are converted before put tests them, so whether an empty date argument is sent
		// depends on what getOffsetDate returns for it.
		put(params, "fromDate", commonUtils.getOffsetDate(fromDate));
		put(params, "toDate", commonUtils.getOffsetDate(toDate));
		put(params, "container", container);
		put(params, "baseType", baseType);
		put(params, "keyword", keyword);
		put(params, "accountId", accountId);
		put(params, "categoryId", categoryId);
		put(params, "type", type);
		put(params, "accountReconType", accountReconType);
		put(params, "highLevelCategoryId", highLevelCategoryId);
		put(params, "categoryType", categoryType);
		put(params, "skip", skip);
		put(params, "top", top);
		return params;
	}

	public LinkedHashMap<String, Object> createQueryParamsForGetProviders(String priority, String name, int skip, int top, String dataset,
			String capability) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		put(params, "priority", priority);
		put(params, "name", name);
		// skip and top are ints put directly, so they are always sent, even as 0. For example,
		// skip 0 and top 0 still give the entries skip=0 and top=0.
		params.put("skip", skip);
		params.put("top", top);
		put(params, "dataset", dataset);
		put(params, "capability", capability);
		return params;
	}

	/**
	 * Each of the three keys appears only when its argument is non-empty, so three nulls give an
	 * empty map.
	 */
	public LinkedHashMap<String, String> createQueryParamsForAllVerification(String accountId, String providerAccountId, String verificationType) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		put(params, "accountId", accountId);
		put(params, "providerAccountId", providerAccountId);
		put(params, "verificationType", verificationType);
		return params;
	}

	public Map<String, Object> createQueryParamsForHoldings(String holdingType, String accountId, String providerAccountId, String include,
			String classificationType, String classificationValue, String accountReconType) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		put(params, "holdingType", holdingType);
		put(params, "accountId", accountId);
		put(params, "providerAccountId", providerAccountId);
		put(params, "include", include);
		put(params, "classificationType", classificationType);
		put(params, "classificationValue", classificationValue);
		put(params, "accountReconType", accountReconType);
		return params;
	}

	/**
	 * The expected-file path and name are not sent; they are only logged with the request.
	 */
	public LinkedHashMap<String, Object> createQueryParamsForHoldingSummary(String include, String accountIds, String classificationType,
			String accountReconType, String filePath, String responseFile) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		put(params, "include", include);
		put(params, "accountIds", accountIds);
		put(params, "classificationType", classificationType);
		put(params, "accountReconType", accountReconType);
		// filePath and responseFile are joined with no separator, so the logged path reads
		// correctly only if filePath ends with its own separator.
		System.out.println("Holding summary params " + params + ", expected in " + filePath + responseFile);
		return params;
	}

	/**
	 * includeUserCategory is passed as text, so "true" or "false" reaches the query unchanged.
	 */
	public LinkedHashMap<String, String> createQueryParamsForDerivedTransactionSummary(String accountIds, String groupBy, String categoryType,
			String categoryId, String fromDate, String toDate, String interval, String include, String includeUserCategory) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		put(params, "accountIds", accountIds);
		put(params, "groupBy", groupBy);
		put(params, "categoryType", categoryType);
		put(params, "categoryId", categoryId);
		put(params, "fromDate", commonUtils.getOffsetDate(fromDate));
		put(params, "toDate", commonUtils.getOffsetDate(toDate));
		put(params, "interval", interval);
		put(params, "include", include);
		put(params, "includeUserCategory", includeUserCategory);
		return params;
	}

	/**
	 * Unlike createQueryParamsForGetProviders, skip and top are strings here and go through put,
	 * so a null or empty value leaves them out of the query.
	 */
	public LinkedHashMap<String, String> createQueryParamsForNetworthSummary(String accountIds, String include, String fromDate, String toDate,
			String interval, String accountReconType, String skip, String top) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		put(params, "accountIds", accountIds);
		put(params, "include", include);
		put(params, "fromDate", commonUtils.getOffsetDate(fromDate));
		put(params, "toDate", commonUtils.getOffsetDate(toDate));
		put(params, "interval", interval);
		put(params, "accountReconType", accountReconType);
		put(params, "skip", skip);
		put(params, "top", top);
		return params;
	}

	public Map<String, Object> createQueryParamsForGetHistoricalBalance(String accountId, String includeCF, String fromDate, String toDate,
			String interval, String accountReconType, String skip, String top) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		put(params, "accountId", accountId);
		put(params, "includeCF", includeCF);
		put(params, "fromDate", commonUtils.getOffsetDate(fromDate));
		put(params, "toDate", commonUtils.getOffsetDate(toDate));
		put(params, "interval", interval);
		put(params, "accountReconType", accountReconType);
		put(params, "skip", skip);
		put(params, "top", top);
		return params;
	}

	public LinkedHashMap<String, Object> createQueryParamsForGetStatements(String accountId, String container, String isLatest, String status,
			String fromDate) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		put(params, "accountId", accountId);
		put(params, "container", container);
		put(params, "isLatest", isLatest);
		put(params, "status", status);
		// Only a start date is converted for statements; this method has no end date.
		put(params, "fromDate", commonUtils.getOffsetDate(fromDate));
		return params;
	}

	public LinkedHashMap<String, String> createQueryParamsForGetDocument(String docType, String keyword, String providerAccountId,
			String accountId, String fromDate, String toDate, String isRequestID) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		put(params, "docType", docType);
		put(params, "keyword", keyword);
		put(params, "providerAccountId", providerAccountId);
		put(params, "accountId", accountId);
		put(params, "fromDate", commonUtils.getOffsetDate(fromDate));
		put(params, "toDate", commonUtils.getOffsetDate(toDate));
		// requestId is added last, and only when isRequestID parses as true (in any letter case)
		// and this thread has a stored RequestPojo.
		put(params, "requestId", getRequestId(isRequestID));
		return params;
	}

	/**
	 * {"verification":{"accountId":..,"providerAccountId":..,"verificationType":..}}
	 */
	public JSONObject createBodyParamsForMSVerification(String accountId, String providerAccountId, String verificationType) {
		// put drops every empty value, so three empty arguments give the body {"verification":{}}.
		JSONObject verification = new JSONObject();
		put(verification, "accountId", accountId);
		put(verification, "providerAccountId", providerAccountId);
		put(verification, "verificationType", verificationType);
		return new JSONObject().put("verification", verification);
	}

	/**
	 * {"verification":{"accountId":..,"verificationType":..,"account":{"accountNumber":..,
	 * "accountName":..,"accountType":..,"bankTransferCode":{"id":..,"type":..}}}}; the account
	 * object describes the account to verify when no account id is given.
	 */
	public JSONObject createJsonForCDVInitiation(String accountId, String verificationType, String accountNumber, String accountName,
			String accountType, String bankTransferCodeId, String bankTransferCodeType) {
		// The inner objects are built first so their emptiness can be tested before nesting. With
		// no code id or type the bankTransferCode key is omitted, and with no account fields the
		// account key is omitted too, leaving for example {"verification":{"accountId":"123"}}.
		JSONObject bankTransferCode = new JSONObject();
		put(bankTransferCode, "id", bankTransferCodeId);
		put(bankTransferCode, "type", bankTransferCodeType);
		JSONObject account = new JSONObject();
		put(account, "accountNumber", accountNumber);
		put(account, "accountName", accountName);
		put(account, "accountType", accountType);
		if (!bankTransferCode.isEmpty()) {
			account.put("bankTransferCode", bankTransferCode);
		}
		JSONObject verification = new JSONObject();
		put(verification, "accountId", accountId);
		put(verification, "verificationType", verificationType);
		if (!account.isEmpty()) {
			verification.put("account", account);
		}
		return new JSONObject().put("verification", verification);
	}

	/**
	 * {"verification":{"verificationType":..,"accountId":..,"providerAccountId":..,"transaction":[
	 * {"amount":{"amount":..,"currency":..},"baseType":..},...]}} with one transaction per amount
	 * given, in the order first credit, second credit, third debit.
	 */
	public JSONObject createJsonForCdvVerificationCompletion(String verificationType, String accountId, String providerAccountId,
			String firstCreditValue, String firstCurrency, String firstCreditBaseType, String secondCreditValue, String secondCurrency,
			String secondCreditBaseType, String thirdDebitValue, String thirdCurrency, String thirdDebitBaseType, Session sessionObj) {
		// Transactions are added in argument order, and a null or empty amount skips its whole
		// transaction. With only the first and third amounts given, the array holds two elements:
		// the credit, then the debit.
		JSONArray transaction = new JSONArray();
		addTransaction(transaction, firstCreditValue, firstCurrency, firstCreditBaseType);
		addTransaction(transaction, secondCreditValue, secondCurrency, secondCreditBaseType);
		addTransaction(transaction, thirdDebitValue, thirdCurrency, thirdDebitBaseType);
		JSONObject verification = new JSONObject();
		put(verification, "verificationType", verificationType);
		put(verification, "accountId", accountId);
		put(verification, "providerAccountId", providerAccountId);
		// The array is set directly, so the body always carries a transaction key, as [] when no
		// amount was given.
		verification.put("transaction", transaction);
		return new JSONObject().put("verification", verification);
	}

	/**
	 * {"account":{"accountType":..,"accountName":..,"nickname":..,"accountNumber":..,
	 * "balance":{"amount":..,"currency":..},"includeInNetWorth":..,"memo":..}}
	 */
	public String createBodyParamsForManualAccount(String accountType, String accountName, String nickname, String accountNumber,
			int balanceAmt, String balanceCurrency, String includeInNetWorth, String memo) {
		// balanceAmt is an int put directly, so amount is always present (0 included) even when
		// currency is empty, and balance is always nested under account.
		JSONObject balance = new JSONObject().put("amount", balanceAmt);
		put(balance, "currency", balanceCurrency);
		JSONObject account = new JSONObject();
		put(account, "accountType", accountType);
		put(account, "accountName", accountName);
		put(account, "nickname", nickname);
		put(account, "accountNumber", accountNumber);
		account.put("balance", balance);
		// includeInNetWorth is sent as a string, so "true" goes out as the quoted text "true", not
		// as a JSON boolean.
		put(account, "includeInNetWorth", includeInNetWorth);
		put(account, "memo", memo);
		return new JSONObject().put("account", account).toString();
	}

	/**
	 * {"account":{"nickname":..,"accountStatus":..,"includeInNetWorth":..,"memo":..,
	 * "isEbillEnrolled":..}}
	 */
	public String createBodyParamsForUpdateAccount(String nickname, String accountStatus, String includeInNetWorth, String memo,
			String isEbillEnrolled) {
		// All five values are strings, so flags such as isEbillEnrolled go out quoted. An
		// all-empty call yields {"account":{}}.
		JSONObject account = new JSONObject();
		put(account, "nickname", nickname);
		put(account, "accountStatus", accountStatus);
		put(account, "includeInNetWorth", includeInNetWorth);
		put(account, "memo", memo);
		put(account, "isEbillEnrolled", isEbillEnrolled);
		return new JSONObject().put("account", account).toString();
	}

	/**
	 * {"user":{"name":{"first":..,"last":..}}}
	 */
	public String createBodyParamsForUpdateUserProfile(User userInfo) {
		// userInfo must not be null. With neither name part set, the body is {"user":{"name":{}}}.
		JSONObject name = new JSONObject();
		put(name, "first", userInfo.getFirst());
		put(name, "last", userInfo.getLast());
		return new JSONObject().put("user", new JSONObject().put("name", name)).toString();
	}

	/**
	 * The answers go in order, one row each, with their field ids when given:
	 * {"loginForm":{"row":[{"field":[{"id":..,"value":answer1}]},{"field":[{..,"value":answer2}]}]}}
	 */
	public String createMFASecurityQAObject(String fieldId1, String answer1, String fieldId2, String answer2) {
		// Both rows are always added, even with empty answers. Given only fieldId1 and answer1,
		// the second row is {"field":[{}]}.
		JSONArray row = new JSONArray();
		row.put(new JSONObject().put("field", new JSONArray().put(field("id", fieldId1, "value", answer1))));
		row.put(new JSONObject().put("field", new JSONArray().put(field("id", fieldId2, "value", answer2))));
		return new JSONObject().put("loginForm", new JSONObject().put("row", row)).toString();
	}

	/**
	 * One field under its given key names: createMFATokenObject("id", "token", "value", "123")
	 * gives {"loginForm":{"row":[{"field":[{"id":"token","value":"123"}]}]}}.
	 */
	public String createMFATokenObject(String idKey, String id, String valueKey, String value) {
		// A null or empty id or value drops only that pair; an empty id gives for example
		// {"field":[{"value":"123"}]}.
		JSONArray row = new JSONArray().put(new JSONObject().put("field", new JSONArray().put(field(idKey, id, valueKey, value))));
		return new JSONObject().put("loginForm", new JSONObject().put("row", row)).toString();
	}

	/**
	 * {"dataset":[...]}, the body that updates only the datasets of a provider account.
	 */
	public String getDataSetJSON(List<AdditionalDataSet> dataset) {
		// JSONObject.put wraps the list as a JSON array and turns each AdditionalDataSet into an
		// object by reading its getters, so name and attribute become keys.
		return new JSONObject().put("dataset", dataset).toString();
	}

	/**
	 * Reads /v1/providerAccounts/{id} until its status leaves IN_PROGRESS, waiting 2 seconds
	 * between reads, and returns the last answer. pathParams names the id under its template key;
	 * providerAccountId is only logged.
	 */
	public Response pollingNonMFAForResponse(Session sessionObj, HttpMethodParameters pathParams, Long providerAccountId) throws InterruptedException {
		// The template key is the first key of the path-params map: {"providerAccountId":"1001"}
		// gives /v1/providerAccounts/{providerAccountId}. An empty map throws
		// NoSuchElementException, and with several keys the order of the map decides which key is
		// used.
		String template = "{" + pathParams.getPathParams().keySet().iterator().next() + "}";
		Response response;
		// There is no attempt limit; the loop returns once the status is anything but IN_PROGRESS,
		// including null, so an answer without providerAccount.status also ends it.
		while (true) {
			// Each GET is made between switchToDiffy and switchToBase, so the switch lasts for one
			// read only.
			Initializer.switchToDiffy();
			response = RestUtil.getApiResponse(pathParams, "/v1/providerAccounts/" + template, null, sessionObj, "GET");
			Initializer.switchToBase();
			String status = response.jsonPath().getString("providerAccount.status");
			System.out.println("Status of provider account " + providerAccountId + " is : " + status);
			if (!"IN_PROGRESS".equals(status)) {
				return response;
			}
			// With 2000 ms between reads, a status that stays IN_PROGRESS for 10 seconds costs
			// about five extra requests.
			Thread.sleep(2000);
		}
	}

	/**
	 * Sends the dataset update for the provider account and, when a file path is given, compares
	 * the answer with the expected file.
	 */
	public Response updateOnlyDataset(String datasetJson, Session sessionObj, String filePath, String responseFile, String providerAccountId) {
		HttpMethodParameters httpParams = new HttpMethodParameters();
		httpParams.setBodyParams(datasetJson);
		// A null or empty id gives an empty query map, not a null one.
		httpParams.setQueryParams(passOneQueryParam("providerAccountIds", providerAccountId));
		Response response = new ProviderAccountUtils().updateProviderAccount(httpParams, sessionObj);
		// Only filePath decides whether the comparison runs; responseFile is passed on as given.
		if (filePath != null) {
			commonUtils.assertJSON(response, responseFile, filePath);
		}
		return response;
	}

	/**
	 * "true" stands for the request id of the last add or update on this thread; anything else
	 * sends no request id.
	 */
	private String getRequestId(String isRequestID) {
		// The key joins the thread id and name with "::" (thread 12 named main gives "12::main"),
		// so a request id stored by one thread is not seen by others.
		RequestPojo requestPojo = RequestSequence.requestTreadMap.get(Thread.currentThread().getId() + "::" + Thread.currentThread().getName());
		// Both conditions must hold: "TRUE" also parses as true, but with no stored RequestPojo
		// the result is null and put leaves requestId out.
		return Boolean.parseBoolean(isRequestID) && requestPojo != null ? requestPojo.getRequestID() : null;
	}

	private void addTransaction(JSONArray transaction, String value, String currency, String baseType) {
		if (value != null && !value.isEmpty()) {
			// Double.parseDouble turns "10" into 10.0 in the JSON and throws NumberFormatException
			// on text such as "ten"; the empty check above keeps "" from reaching it.
			JSONObject amount = new JSONObject().put("amount", Double.parseDouble(value));
			put(amount, "currency", currency);
			JSONObject txn = new JSONObject().put("amount", amount);
			put(txn, "baseType", baseType);
			transaction.put(txn);
		}
	}

	/**
	 * Builds one field from two key-value pairs, each dropped when its value is null or empty, so
	 * it may return {}.
	 */
	private JSONObject field(String idKey, String id, String valueKey, String value) {
		JSONObject field = new JSONObject();
		put(field, idKey, id);
		put(field, valueKey, value);
		return field;
	}

	/**
	 * Tests value.toString(), so any value type works: a String "" is dropped, while an Integer 0
	 * is kept because its text is "0".
	 */
	private static <T> void put(Map<String, T> params, String key, T value) {
		if (value != null && !value.toString().isEmpty()) {
			params.put(key, value);
		}
	}

	/**
	 * A separate overload is needed because JSONObject is not a Map; it applies the same rule, for
	 * String values only.
	 */
	private static void put(JSONObject json, String key, String value) {
		if (value != null && !value.isEmpty()) {
			json.put(key, value);
		}
	}
}
