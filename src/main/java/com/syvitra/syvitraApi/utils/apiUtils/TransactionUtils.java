/*
 * Wraps the /v1/transactions endpoints: count, listing, creation and update, categories, and
 * categorization rules. Only getTransactionCount and getTranxCategorizationRule run under
 * Initializer.switchToDiffy, with switchToBase afterwards; every other call goes straight through
 * RestUtil.getApiResponse. Some methods return the Response for the caller to check. Others assert
 * the status code themselves with RestAssured's then().statusCode, which throws an AssertionError
 * on a mismatch, and return nothing.
 */
package com.syvitra.syvitraApi.utils.apiUtils;

import com.syvitra.syvitraApi.common.Initializer;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class TransactionUtils  {
	Long userDefinedRuleId;
	JSONArray trxnCategoryRulesResponse;	

	public Response getTransactionCount(HttpMethodParameters httpParams, Session sessionObj)
			throws InterruptedException {
		Initializer.switchToDiffy();
		Response countResponse = RestUtil.getApiResponse(httpParams, "/v1/transactions/count" ,null, sessionObj,
				"GET");
		Initializer.switchToBase();
		return countResponse;
	}

	/**
	 * Method validates the Get Categorization Rule for a user.
	 * 
	 * @param sessionObj
	 * @return the categorization rules response
	 */
	public Response getTranxCategorizationRule(Session sessionObj) {

		Initializer.switchToDiffy();
		Response response = RestUtil.getApiResponse(null, "/v1/transactions/categories/rules", null, sessionObj,
				"GET");
		Initializer.switchToBase();
		response.then().log().all();
		// The 200 assertion comes after logging, so the full response is printed even when the
		// assertion fails.
		response.then().statusCode(200);
		return response;
	}

	/**
	 * Method creates Categorization Rule for a user with either description or
	 * amount details.
	 * 
	 * @param httpParams
	 * @param sessionObj
	 * @throws JSONException
	 */
	public Response createTranxCategorizationRuleWithEitherDescriptionOrAmount(HttpMethodParameters httpParams, Session sessionObj)
			throws JSONException {
		// The POST Response is returned unchecked, so the caller decides which status code counts
		// as success.
		Response response = RestUtil.getApiResponse(httpParams ,"/v1/transactions/categories/rules", null, sessionObj,
				"POST");
		return response;
	}

	/**
	 * Method updates the Categorization Rule for a user with description and amount
	 * details.
	 * 
	 * @param httpParams
	 * @param sessionObj
	 * @throws JSONException
	 */
	public  void updateTranxCategorizationRuleWithDescAndAmount(HttpMethodParameters httpParams, Session sessionObj)
			throws JSONException {
		// The Response is discarded, so the caller gets no status or body from this PUT.
		RestUtil
				.getApiResponse(httpParams,"/v1/transactions/categories/rules" , null, sessionObj,
						"PUT");
	}

	public void deleteCategorizationRule(Session sessionObj) throws JSONException {
		// Sends the DELETE with no parameters and asserts 204 after logging the full response.
		Response response = RestUtil.getApiResponse(null, "/v1/transactions/categories/rules", null, sessionObj,
				"DELETE");
		response.then().log().all();
		response.then().statusCode(204);

	}

	public void runOnlyOneRuleOnTransaction(HttpMethodParameters httpParams, Session sessionObj) throws JSONException {
		// Expects the server to reject this POST with 400; any other code fails the test.
		Response response = RestUtil.getApiResponse(httpParams,"/v1/transactions/categories/rules", null, sessionObj,
				"POST");
		response.then().statusCode(400);
	}

	public void runAllRuleOnTransaction(HttpMethodParameters httpParams, Session sessionObj) throws JSONException {
		// Same POST as runOnlyOneRuleOnTransaction; only the expected code differs, 204 instead of
		// 400.
		Response response = RestUtil.getApiResponse(httpParams,"/v1/transactions/categories/rules", null, sessionObj,
				"POST");
		response.then().statusCode(204);
	}

	/**
	 * Takes the session before httpParams, the reverse of most methods here. The DELETE Response
	 * is returned unchecked.
	 */
	public Response deleteTxnCategory(Session sessionObj, HttpMethodParameters httpParams) {
		Response deleteCategoryResponse = RestUtil.getApiResponse(httpParams,
				"/v1/transactions/categories", null, sessionObj, "DELETE");

		return deleteCategoryResponse;
	}

	public Response getTxnCategories(Session sessionObj) {
		Response getTxnCategoriesResponse = RestUtil.getApiResponse(null,
				"/v1/transactions/categories", null, sessionObj, "GET");
		getTxnCategoriesResponse.then().log().all();
		return getTxnCategoriesResponse;
	}

	/**
	 * Method updates transaction for specific transaction id for a user.
	 * 
	 * @param httpParams
	 * @param sessionObj
	 * @throws JSONException
	 */
	public  void updateTransaction(HttpMethodParameters httpParams,Session sessionObj) throws JSONException {
		// The path carries the {transactionId} placeholder. The full response is logged and then
		// discarded.
		Response response = RestUtil
				.getApiResponse(httpParams, "/v1/transactions/{transactionId}", "text/plain;charset=UTF-8", sessionObj,
						"PUT");
		response.then().log().all();
	}

	public Response createTransactionCategory(Session sessionObj, HttpMethodParameters httpParams) throws NumberFormatException, JSONException {
		Response response = RestUtil.getApiResponse(httpParams,"/v1/transactions/categories", "text/plain;charset=UTF-8", sessionObj,
				"POST");
		return response;
	}

	public void updateTransactionCategories(HttpMethodParameters httpParams,Session sessionObj) throws JSONException, InterruptedException {
		RestUtil.getApiResponse(httpParams,"/v1/transactions/categories", null, sessionObj, "PUT");
	}

	public Response getAllTransactions(Session sessionObj, HttpMethodParameters httpParams) {
		Response transactionDetailsresponse = RestUtil.getApiResponse(httpParams,"/v1/transactions",
				"text/plain;charset=UTF-8", sessionObj,"GET");
		return transactionDetailsresponse;
	}

	/**
	 * Declared static, so it can be called without a TransactionUtils instance. The POST Response
	 * is returned unchecked.
	 */
	public static Response createManualTxns(Session sessionObj, HttpMethodParameters httpParams) {
		Response createManualTxnsResponse = RestUtil.getApiResponse(httpParams,
				"/v1/transactions", "text/plain;charset=UTF-8", sessionObj, "POST");
		return createManualTxnsResponse;
	}

}
