/*
 * Runs one named API test step per executeFlow call. It picks that step's request and response
 * sections from the given map, builds query, path or body parameters, calls the matching utility
 * class and, when the response section names an expected file, compares the response with that
 * file. Fields carry values from step to step within one instance, with sdgHelper holding the
 * current provider account id; the static saveProviderAccId and SdgHelper.providerAccountMap pass
 * ids across instances. Dedup rows go through getAccountsDedup or getHoldingsDedup, which read
 * conditions out of the expected file. Add steps must run before the steps that reuse their
 * provider account id.
 */
package com.syvitra.syvitraApi.sdg;

import com.syvitra.syvitraApi.common.Configuration;
import com.syvitra.syvitraApi.common.Initializer;
import com.syvitra.syvitraApi.database.DBHelper;
import com.syvitra.syvitraApi.enumType.EnumAttribute;
import com.syvitra.syvitraApi.enumType.EnumDataSet;
import com.syvitra.syvitraApi.pojo.AdditionalDataSet;
import com.syvitra.syvitraApi.pojo.Attribute;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.RequestPojo;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.pojo.User;
import com.syvitra.syvitraApi.utils.apiUtils.AccountUtils;
import com.syvitra.syvitraApi.utils.apiUtils.DerivedUtils;
import com.syvitra.syvitraApi.utils.apiUtils.DocumentUtils;
import com.syvitra.syvitraApi.utils.apiUtils.HoldingUtils;
import com.syvitra.syvitraApi.utils.apiUtils.ProviderAccountUtils;
import com.syvitra.syvitraApi.utils.apiUtils.ProviderUtils;
import com.syvitra.syvitraApi.utils.apiUtils.StatementUtils;
import com.syvitra.syvitraApi.utils.apiUtils.TransactionUtils;
import com.syvitra.syvitraApi.utils.apiUtils.UserUtils;
import com.syvitra.syvitraApi.utils.apiUtils.VerificationUtils;
import com.syvitra.syvitraApi.utils.commonUtils.CommonUtils;

import io.restassured.path.json.JsonPath;
import io.restassured.response.Response;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.javacrumbs.jsonunit.JsonAssert;
import net.javacrumbs.jsonunit.core.Option;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.Assert;
import org.testng.Reporter;
import service.DBUtility;

/**
 * Dispatches a named flow step to the matching API calls, checks the responses
 * against expected files and keeps state shared between steps.
 */
public class RequestSequence {
	protected Logger logger = LoggerFactory.getLogger(RequestSequence.class);
	
	/**
	 * Provider account id saved by ADD_PROVIDER_ACCOUNT when its request sets instantRefresh to
	 * true. It is static, so it survives across instances until UPDATE_PROVIDER_ACCOUNT_REFRESH
	 * moves that account's stored time back and resets it to 0 after the database update; 0 means
	 * no id is pending.
	 */
	public static Long  saveProviderAccId =0L;
	/**
	 * Inputs for the update and manual account steps. Each is assigned only when its key is in the
	 * step's section, so a later step on this instance reuses an earlier value when the key is
	 * absent; nickname and memo are shared by ADD_MANUAL_ACCOUNT and UPDATE_ACCOUNT.
	 */
	String nickname = null;
	String accountStatus = null;
	String memo = null;
	String includeInNetWorth = null;
	String containerEbills = null;
	/**
	 * Account id used by MS_VERIFICATION and CDV_COMPLETION. MS_VERIFICATION may replace it with a
	 * looked-up id or with null, and that value stays for later steps on this instance.
	 */
	String accountId = null;
	String noOfAccounts = null;
	String isEbillEnrolled=null;
	
	public int getAccountsCount = 0;
	public int getProviderAccountsCount = 0;
	public int getProvidersCount = 0;
	public int getInvestmentOptionsCount = 0;
	public int getTransactionsCount = 0;
	public int getHoldingsCount = 0;
	public int getAccountDetailsCount = 0;
	public int getTransactionDetailsCount = 0;
	public int getHoldingsSummaryCount = 0;
	public int getTransactoinSummaryCount = 0;
	public int getNetworthSummaryCount = 0;
	/**
	 * Balance for ADD_MANUAL_ACCOUNT, parsed with Integer.parseInt from balance.balanceAmt, so a
	 * value such as 10.5 throws NumberFormatException; it keeps the last parsed value when the key
	 * is absent.
	 */
	public int balanceAmt = 0;
		
	public int updateAccountCount= 0;
	public int updateTransactionCount= 0;
	public int updateProviderAccountCount= 0;
	public int deleteProviderAccountsCount= 0;
	public int deleteAccountsCount= 0;
	public int addProviderAccountsCount= 0;
	/**
	 * Status that CDV_INITIATION passes to updatingVerificationStatus when dbUpdate is true;
	 * parsed as an int from cdVerificationStatus and kept for later steps.
	 */
	public int cdVerificationStatus = 0;
	
	public static Map<String, RequestPojo> requestTreadMap =  new HashMap<>();
	/**
	 * Credential ids for the add and update provider account steps. Both are parsed with
	 * Integer.parseInt when their key is present, so a non-numeric value throws and a missing key
	 * keeps the previous value, starting at 0.
	 */
	int siteUserId = 0;
	int sitePwdId = 0;
	Boolean saveProviderId;
	String SecurityQuestion;
	String SecurityAnswer;
	/**
	 * Provider account id as text for MS_VERIFICATION and CDV_COMPLETION; separate from the local
	 * of the same name in GET_ACCOUNTS and from the numeric id held in sdgHelper.
	 */
	String providerAccountId;
	String firstName;
	String lastName;
	/**
	 * Verification type shared by MS_VERIFICATION, CDV_INITIATION and CDV_COMPLETION; whichever
	 * step last read it supplies it to the next one when that step's request omits the key.
	 */
	String verificationType;
	/**
	 * Account details for CDV initiation and manual accounts. accountName and accountType are
	 * written by both ADD_MANUAL_ACCOUNT and CDV_INITIATION, so either step can leave values the
	 * other reuses.
	 */
	String accountNumber;
	String accountName;
	String accountType;
	String includeNetworth;
	String bankTransferCodeType;
	String bankTransferCodeId;
	/**
	 * Account id for the CDV steps. CDV_INITIATION reads the text true to mean no account id, then
	 * replaces it with the id returned or looked up; GET_VERIFICATION_STATUS may overwrite it from
	 * its own request.
	 */
	String itemAccountId;
	/**
	 * Compared case-insensitively with true by CDV_INITIATION; when equal, the verification status
	 * is written to the database after a successful initiation.
	 */
	String dbUpdate;
	/**
	 * Amount values for CDV_COMPLETION, kept as text and handed to the body builder exactly as
	 * read from the request.
	 */
	String firstCreditAmountValue;
	String secondCreditAmountValue;
	String balanceCurrency;
	String thirdDebitAmountValue;
	String isExpired;
	/**
	 * Site credentials and provider id for the add and update provider account steps; null until a
	 * step supplies them, then reused by later steps that omit the key.
	 */
	String siteUserName = null;
	String sitePwd = null;
	String siteId = null;
	/**
	 * MFA inputs for ADD_MFA_PROVIDER_ACCOUNT, passed unchanged to addMfaProviderAccountSdg; the
	 * step logs them as **** rather than their values.
	 */
	String token;
	String answer1;
	String answer2;
	String firstCurrency;
	String secondCurrency;
	String thirdCurrency;
	String AccountId;
	String firstCreditBaseType;
	String secondCreditBaseType;
	String thirdDebitBaseType;
	/**
	 * Filters for GET_VERIFICATION_STATUS, taken from its request as given and kept for later
	 * calls on this instance.
	 */
	String siteProviderAccountId;
	String accountVerificationType;
	String UpdateToken;
	String SecurityAnswer1;
	String SecurityAnswer2;
	String datasetName;
	
	String[] attributeName = null;
	String[] containerName = null;
	/**
	 * Holds the provider account id shared by this instance's steps: the add steps write it, and
	 * GET_ACCOUNTS, GET_DOCUMENTS and the memSiteAccId at the start of executeFlow read it.
	 */
	SdgHelper sdgHelper = new SdgHelper();
	Set<String> datasetAttributes = null;
	String memSiteAccId= null;

	/**
	 * Runs the flow step named by {@code entity}: builds the request from
	 * {@code requestResponseMap}, calls the API and, when an expected response
	 * file is given, asserts the response against it. Fails for an unknown step.
	 */
	public  void executeFlow( int seqOrderNo,String entity, Configuration config,Session sessionObj,String formType, Map<String, Map<String, Object>> requestResponseMap) throws Exception {

		logger.info("Inside executeFlowModified()..Entity name is:::"+entity);
		// memSiteAccId is the stored provider account id as text. A stored 0 first yields null and
		// the check below turns it into 0, so the VERIFY steps and the refresh step query with 0
		// when no add step has run on this instance; 12345 stays 12345.
		String memSiteAccId = sdgHelper.getProviderAccountId().longValue() == 0L ? null : String.valueOf(sdgHelper.getProviderAccountId());

		// Empty defaults, so a step whose section is missing still has a map to query; its
		// containsKey checks then fail and the step falls back to its own default values.
		Map<String, Object> requestMapDetails=new HashMap<String, Object>();
		Map<String, Object> responseMapDetails=new HashMap<String, Object>();
		if (memSiteAccId == null || memSiteAccId.startsWith("0")) {
			memSiteAccId = String.valueOf(sdgHelper.getProviderAccountId());
		}
		
		System.out.println("Complete requestResponseMap map inside executeFlow() is =="+requestResponseMap);
		// Utility objects are created fresh on every call; only the fields of this class and the
		// static maps keep state between steps.
		AccountUtils accountUtils = new AccountUtils();	
		Configuration configuration = Configuration.getInstance();

		ProviderAccountUtils providerAccountUtils = new ProviderAccountUtils();
		ProviderUtils providerUtils = new ProviderUtils();
		UserUtils userUtils = new UserUtils();
		VerificationUtils verificationUtils = new VerificationUtils();
		DocumentUtils documentUtils = new DocumentUtils();
		DerivedUtils derivedUtils = new DerivedUtils();
		CommonUtils commonUtils = new CommonUtils();
		SdgJSONCreation sdgJSONCreation = new SdgJSONCreation();

		// Every case returns after its own work. Only a name with no case reaches the Assert.fail
		// after the switch.
		switch (entity) {

		case "GET_ACCOUNTS": {
			logger.info("Execute flow for GET_ACCOUNTS...");
			String accIdAccounts = "";
			
			// Request keys come from the get-accounts section and the expected file names from
			// response-get-accounts; either may be missing.
			if (requestResponseMap.containsKey("get-accounts")) {
				requestMapDetails = requestResponseMap.get("get-accounts");
			}
			
			if (requestResponseMap.containsKey("response-get-accounts")) {
				responseMapDetails = requestResponseMap.get("response-get-accounts");
			}
			
			// An accountId containing YES asks for ids from the live account list: the first
			// account's id, then, when a count is read, ids 1 to count minus 1, then every literal
			// id listed beside YES. For YES,999 with a count of 2 the result is a0,a1,999.
			if (requestMapDetails.containsKey("accountId") && requestMapDetails.get("accountId") != null) {
				String getAccountId = requestMapDetails.get("accountId").toString();
				if (getAccountId.contains("YES")) {
					Response accountsResponse = accountUtils.getAllAccounts(null, sessionObj);
					JsonPath json = null;
					if (accountsResponse != null && !accountsResponse.toString().isEmpty()) {
						json = accountsResponse.jsonPath();
						System.out.println("Acctountsresponse value is::"+accountsResponse.asString());
					}
					String noOfAccounts = null;
					if (requestMapDetails.get("includeGA") != null) {
						noOfAccounts = requestMapDetails.get("noOfAccounts").toString();
					}
					System.out.println("No. of Accounts : " + noOfAccounts);
					accIdAccounts = json.getString("account[0].id");
					if (noOfAccounts != null && !noOfAccounts.equalsIgnoreCase("")) {
						Integer accountsCount = Integer.parseInt(noOfAccounts);
						System.out.println("No. of Accounts : " + accountsCount);
						// Starts at index 1 because the first id was taken above; for a count of 3
						// the loop adds account[1] and account[2].
						for (int i = 1; i < accountsCount; i++) {
							accIdAccounts = accIdAccounts + "," + json.getString("account["+ i + "].id");
						}
					}
					System.out.println("Account Id : " + accIdAccounts);
					// Literal ids listed next to YES are appended after the fetched ids; the YES
					// element itself is skipped.
					if (getAccountId.contains(",")) {
						String accIds[] = getAccountId.split(",");
						for (String accId : accIds) {
							if (!accId.contains("YES")) {
								accIdAccounts = accIdAccounts + "," + accId;
							}
						}
					}
				}
			}
			
			String includeGA = null;
			String container = null;
			String accountReconType = null;
			String providerAccountId = null;
			String status = null;
			String requestID = null;
			// Each filter stays null unless its key is present with a non-null value; the query
			// builder receives the nulls as they are.
			if (requestMapDetails.containsKey("include") && requestMapDetails.get("include") != null) {
				includeGA = requestMapDetails.get("include").toString();
			}
			if (requestMapDetails.containsKey("container") && requestMapDetails.get("container") != null) {
				container = requestMapDetails.get("container").toString();
			}
			if (requestMapDetails.containsKey("accountReconType") && requestMapDetails.get("accountReconType") != null) {
				accountReconType = requestMapDetails.get("accountReconType").toString();
			}
			// The provider account filter always comes from the shared id in sdgHelper, never from
			// the request, so it carries whatever the last add step on this instance stored.
			providerAccountId=""+sdgHelper.providerAccountId;
			if (requestMapDetails.containsKey("status") && requestMapDetails.get("status") != null) {
				status = requestMapDetails.get("status").toString();
			}
			if (requestMapDetails.containsKey("isRequestID") && requestMapDetails.get("isRequestID") != null) {
				requestID = requestMapDetails.get("isRequestID").toString();
			}		
			System.out.println("status value=="+status+" and requestID value=="+requestID);
	
			String filePath = null;
			String associatedProviderAccountIdDedup = null;
			String responseFile = null;
			// Assertion details are read only from a non-empty response section, and there
			// row.filePath must be present, since its value is converted with toString without a
			// null check.
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				filePath = responseMapDetails.get("row.filePath").toString();
				logger.info("FilePath : " + filePath);
				// A non-empty associatedProviderAccountId value marks a dedup row; it is the true
				// or false flag that getAccountsDedup branches on.
				if(responseMapDetails.containsKey("row.associatedProviderAccountId") && responseMapDetails.get("row.associatedProviderAccountId")!= null) {
					associatedProviderAccountIdDedup = responseMapDetails.get("row.associatedProviderAccountId").toString();
					logger.info("associatedProviderAccountId in dedup.xml is: "+associatedProviderAccountIdDedup);
				}			
				if (filePath != null) {
					if(responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
						responseFile = responseMapDetails.get("row.responseFile").toString();
					}
					logger.info("Response File : " + responseFile);
				}
			}
			Map<String, Object> getAllAccountsQueryParams = sdgJSONCreation.createQueryParamsForGetAccountsSdg(status,container,associatedProviderAccountIdDedup,accountReconType,includeGA,providerAccountId, accIdAccounts,associatedProviderAccountIdDedup,requestID);
	
			HttpMethodParameters httpParamsGA = new HttpMethodParameters();
			httpParamsGA.setQueryParams(getAllAccountsQueryParams);
		
			// A dedup row replaces the normal request and comparison: getAccountsDedup makes its
			// own call with the same query parameters, and this step returns without the lenient
			// check below.
			if (associatedProviderAccountIdDedup != null && !associatedProviderAccountIdDedup.isEmpty()) {
				getAccountsDedup(httpParamsGA,filePath,responseFile, sessionObj, associatedProviderAccountIdDedup);
				return;
			}
			Response responseGetAllAccounts = accountUtils.getAllAccounts(httpParamsGA, sessionObj);
			if (filePath != null) {
				// Compares the account list with the expected file, expecting status 200; without
				// a file path the call is made and nothing is asserted.
				commonUtils.assertLenientJSON(responseGetAllAccounts,200, responseFile, filePath);
			}
			return;
		}
			
		case "GET_TRANSACTIONS": {
			logger.info("Execute flow for GET_TRANSACTIONS & GET_TRANSACTIONS_COUNT...");
			
			if (requestResponseMap.containsKey("get-transactions")) {
				requestMapDetails = requestResponseMap.get("get-transactions");
			}
			
			if (requestResponseMap.containsKey("response-transaction")) {
				responseMapDetails = requestResponseMap.get("response-transaction");
			} 
		
			String txnAccId = "";
			String txnAccountId = "";
		
			// txnAccountId is read without a null check, so a present key with a null value
			// throws; only the exact, case-sensitive value YES fetches the first account's id, and
			// anything else sends an empty account id.
			if (requestMapDetails.containsKey("txnAccountId")) {
				txnAccountId = requestMapDetails.get("txnAccountId").toString();
			}
		
			if (txnAccountId.equals("YES")) {
				Response getAllAccountResponse = accountUtils.getAllAccounts(null, sessionObj);
				if (getAllAccountResponse != null && !getAllAccountResponse.toString().isEmpty()) {
					JsonPath json1 = getAllAccountResponse.jsonPath();
					txnAccId = json1.getString("account[0].id");
				}
			}else {
				txnAccId = "";
			}
			
			// All transaction filters default to empty strings rather than null and are passed to
			// the query builder as read.
			String fromDate = "";
			String txnContainer = "";
			String baseType = "";
			String keyword = "";
			String toDate = "";
			String category = "";
			String categoryId = "";
			String highLevelCategoryId = "";
			String type = "";
			String categoryType = "";
			String txnAccountReconType = "";
			String txnSkip = "";
			String txnTop = "";
		
			if (requestMapDetails.containsKey("fromDate") && requestMapDetails.get("fromDate") != null) {
				fromDate = requestMapDetails.get("fromDate").toString();
			}
			if (requestMapDetails.containsKey("container") && requestMapDetails.get("container") != null) {
				txnContainer = requestMapDetails.get("container").toString();
			}
			if (requestMapDetails.containsKey("baseType") && requestMapDetails.get("baseType") != null) {
				baseType = requestMapDetails.get("baseType").toString();
			}
			if (requestMapDetails.containsKey("keyword") && requestMapDetails.get("keyword") != null) {
				keyword = requestMapDetails.get("keyword").toString();
			}
		
		
			if (requestMapDetails.containsKey("toDate") && requestMapDetails.get("toDate") != null) {
				toDate = requestMapDetails.get("toDate").toString();
			}
			if (requestMapDetails.containsKey("category") && requestMapDetails.get("category") != null) {
				category = requestMapDetails.get("category").toString();
			}
			if (requestMapDetails.containsKey("categoryId") && requestMapDetails.get("categoryId") != null) {
				categoryId = requestMapDetails.get("categoryId").toString();
			}		
			if (requestMapDetails.containsKey("highLevelCategoryId") && requestMapDetails.get("highLevelCategoryId") != null) {
				highLevelCategoryId = requestMapDetails.get("highLevelCategoryId").toString();
			}		
			if (requestMapDetails.containsKey("type") && requestMapDetails.get("type") != null) {
				type = requestMapDetails.get("type").toString();
			}		
			if (requestMapDetails.containsKey("categoryType") && requestMapDetails.get("categoryType") != null) {
				categoryType = requestMapDetails.get("categoryType").toString();
			}		
			if (requestMapDetails.containsKey("accountReconType") && requestMapDetails.get("accountReconType") != null) {
				txnAccountReconType = requestMapDetails.get("accountReconType").toString();
			}
			if (requestMapDetails.containsKey("skip") && requestMapDetails.get("skip") != null) {
				txnSkip = requestMapDetails.get("skip").toString();
			}
			if (requestMapDetails.containsKey("top") && requestMapDetails.get("top") != null) {
				txnTop = requestMapDetails.get("top").toString();
			}
		
			String txnFilePath = null;
			String txnresponseFile=null;
			String txnFilePath1 = null;
			String txnresponseFile1 = null;
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					logger.info("FilePath : " + responseMapDetails.get("row.filePath") );
					txnFilePath = responseMapDetails.get("row.filePath").toString();			 
				}
				// txnresponseFile is filled only when the row also names an associated provider
				// account. txnFilePath1 and txnresponseFile1 come from the same keys. So the first
				// assertion below runs only for such a row, against the same file as the second.
				if (txnFilePath != null && responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					if(responseMapDetails.containsKey("row.associatedProviderAccountId") && responseMapDetails.get("row.associatedProviderAccountId")!= null) {
						txnresponseFile = responseMapDetails.get("row.responseFile").toString();
					}
				}
				// The second pair is read from the same keys but without the associated provider
				// account condition, so any row with a file path gets this comparison.
				logger.info("FilePath : " + responseMapDetails.get("row.filePath") );
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					txnFilePath1 = responseMapDetails.get("row.filePath").toString();
				}
				if (txnFilePath1 != null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					if(responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
						txnresponseFile1 = responseMapDetails.get("row.responseFile").toString();
					}
				}
			}
		
			// Waits one second before building and sending the transaction query; an interrupt
			// ends the step with InterruptedException, which executeFlow declares.
			Thread.sleep(1000);
		
			TransactionUtils transactionUtils = new TransactionUtils();
			// Arguments go in the builder's positional order, with the account id from the lookup
			// above in sixth place; the session is passed as well.
			LinkedHashMap<String, String> getTrnxQueryParams = sdgJSONCreation.createQueryParamsForGetAllTransactions(fromDate,
					toDate, txnContainer, baseType, keyword, txnAccId, categoryId, type, txnAccountReconType,
					highLevelCategoryId, categoryType, txnSkip, txnTop, sessionObj);
		
			HttpMethodParameters httpMethodParametersGT = new HttpMethodParameters();
			httpMethodParametersGT.setQueryParams(getTrnxQueryParams);
			Response getAllTransactionResponse = transactionUtils.getAllTransactions(sessionObj, httpMethodParametersGT);

			if(txnFilePath!=null && txnresponseFile!=null) {
				commonUtils.assertJSON(getAllTransactionResponse, txnresponseFile,txnFilePath);
			}
			// Runs whenever a file path exists, passing txnresponseFile1 even when the row has no
			// responseFile and it is still null.
			if(txnFilePath1!=null) {
				commonUtils.assertJSON(getAllTransactionResponse, txnresponseFile1,txnFilePath1);
			}
			return;
		}
	
		case "ADD_MFA_PROVIDER_ACCOUNT": {
			logger.info("Execute flow for MFA_PROVIDER_ACCOUNT...");
			if (requestResponseMap.containsKey("add-provider-accounts")) {
				requestMapDetails = requestResponseMap.get("add-provider-accounts");
			}
			// siteUserId and sitePwdId are parsed as ints when present; absent keys keep the
			// values left by an earlier step on this instance.
			if (requestMapDetails.containsKey("siteUserId")) {
				siteUserId = Integer.parseInt(requestMapDetails.get("siteUserId").toString());
			}
			logger.info("siteUserId = " + siteUserId);
			if (requestMapDetails.containsKey("sitePwdId")) {
				sitePwdId = Integer.parseInt(requestMapDetails.get("sitePwdId").toString());	
			}
			logger.info("sitePwdId = " + sitePwdId);
			if (requestMapDetails.containsKey("siteUser")) {
				siteUserName = requestMapDetails.get("siteUser").toString();
			}
			logger.info("siteUserName = " + siteUserName);
			if (requestMapDetails.containsKey("sitePwd")) {
				sitePwd = requestMapDetails.get("sitePwd").toString();
			}
			// The password, token and both security answers are logged only as ****, while user
			// name, ids and site id are logged in full.
			logger.info("sitePwd = ****");
		
			if (requestMapDetails.containsKey("siteId")) {
				siteId = requestMapDetails.get("siteId").toString();
			}
			logger.info("siteId = " + siteId);
			
			if (requestMapDetails.containsKey("token")) {
				token = requestMapDetails.get("token").toString();
			}
			logger.info("token = ****");
			if (requestMapDetails.containsKey("answer1")) {
				answer1 = requestMapDetails.get("answer1").toString();
			}
			logger.info("Security-1 Answer is = ****");
			if (requestMapDetails.containsKey("answer2")) {
				answer2 = requestMapDetails.get("answer2").toString();
			}
			logger.info("Security-2 Answer is = ****");
			
			// The dataset entry must hold a list of configuration nodes; getDataSet loops over it,
			// so a missing key throws NullPointerException there.
			List<AdditionalDataSet> additionalDataSets = getDataSet((List) requestMapDetails.get("dataset"));
			// The returned id replaces the shared provider account id for later steps; unlike
			// ADD_PROVIDER_ACCOUNT, it is not recorded in providerAccountMap and never sets
			// saveProviderAccId.
			sdgHelper.providerAccountId = sdgHelper.addMfaProviderAccountSdg(siteUserId, siteUserName, sitePwdId, sitePwd, siteId,additionalDataSets,sessionObj,"dataset",token,answer1,answer2);
			return;
		}

		case "GET_PROVIDERS_DETAILS": {
			logger.info("Execute flow for GET_PROVIDERS_DETAILS...");
			
			// siteId is read from the add-provider-accounts section, so this step queries the same
			// provider that the add step used.
			if (requestResponseMap.containsKey("add-provider-accounts")) {
				requestMapDetails = requestResponseMap.get("add-provider-accounts");
			}
			
			if (requestResponseMap.containsKey("response-providerDetails")) {
				responseMapDetails = requestResponseMap.get("response-providerDetails");
			}
			
			String providerId = null;
			String providerAccountIdDetails = null;
			String filePathProviderDetails = null;
			String responseFileProviderDetails = null;
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					logger.info("FilePath : " + responseMapDetails.get("row.filePath") );
					filePathProviderDetails = responseMapDetails.get("row.filePath").toString();			 
				}
				if (filePathProviderDetails != null && responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					responseFileProviderDetails = responseMapDetails.get("row.responseFile").toString();
				} 
		
				// providerId is read only when a response section exists; without one the query is
				// sent with a null providerId.
				if (requestMapDetails.containsKey("siteId") && requestMapDetails.get("siteId") != null) {
					providerId = requestMapDetails.get("siteId").toString();
				}
	
				providerAccountIdDetails=sdgHelper.providerAccountId+"";
			}
			LinkedHashMap<String, Object> paramGPD = sdgJSONCreation.passOneQueryParam("providerId", providerId);	
			HttpMethodParameters httpMethodParametersGPD = new HttpMethodParameters();
			httpMethodParametersGPD.setQueryParams(paramGPD);
			Response responseGetProviderDtls = providerUtils.getProviderAccountDetails(httpMethodParametersGPD, sessionObj);
		
			if(filePathProviderDetails!=null) {
				commonUtils.assertJSON(responseGetProviderDtls, responseFileProviderDetails, filePathProviderDetails);
			}
			return;
		}
			
		case "GET_PROVIDER_ACCOUNTS": {
			System.out.println("In GET_PROVIDER_ACCOUNTS multiple sequence details");
			if (requestResponseMap.containsKey("response-get-provider-accounts")) {
				responseMapDetails = requestResponseMap.get("response-get-provider-accounts");
			}
			
			// The provider account list is fetched before the response section is checked, so the
			// call is made even when nothing is asserted.
			Response getAllProviderAccntResponse = providerAccountUtils.getAllProviderAccounts(sessionObj);
			String getProviderAccRespFile = null;

			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				String getProviderAccRespFilePath = "";
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					getProviderAccRespFilePath = responseMapDetails.get("row.filePath").toString();	
					logger.info("FilePath : " + getProviderAccRespFilePath);
					if (getProviderAccRespFilePath != null) {
						if(responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
							logger.info("Response file for GET PROVIDER DETAILS "+responseMapDetails.get("row.responseFile"));
							getProviderAccRespFile = responseMapDetails.get("row.responseFile").toString();
						}
						// Asserts whenever a file path exists, passing a null file name when
						// row.responseFile is absent.
						commonUtils.assertJSON(getAllProviderAccntResponse, getProviderAccRespFile, getProviderAccRespFilePath);
					}
					return;
				}
			}
			return;
		}
		
		case "UPDATE_PROVIDER_ACCOUNT": {
			logger.info("Execute flow for NON-MFA::UPDATE_PROVIDER_ACCOUNT...");
			if (requestResponseMap.containsKey("update-provider-accounts")) {
				requestMapDetails = requestResponseMap.get("update-provider-accounts");
			}
			if (requestResponseMap.containsKey("response-update-provider-accounts")) {
				responseMapDetails = requestResponseMap.get("response-update-provider-accounts");
			}
		
			// Same credential keys as the add steps; each present key overwrites the field, and
			// absent ones keep the earlier values.
			if (requestMapDetails.containsKey("siteUserId")) {
				siteUserId = Integer.parseInt(requestMapDetails.get("siteUserId").toString());
			}
			if (requestMapDetails.containsKey("sitePwdId")) {
				sitePwdId = Integer.parseInt(requestMapDetails.get("sitePwdId").toString());	
			}
			if (requestMapDetails.containsKey("siteUser")) {
				siteUserName = requestMapDetails.get("siteUser").toString();
			}
			if (requestMapDetails.containsKey("sitePwd")) {
				sitePwd = requestMapDetails.get("sitePwd").toString();
			}
			if (requestMapDetails.containsKey("siteId")) {
				siteId = requestMapDetails.get("siteId").toString();
			}
			
			String updateAccountresponseFile = null;
			String updateAccountfilePath = null;
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					updateAccountfilePath = responseMapDetails.get("row.filePath").toString();
					logger.info("FilePath : " + responseMapDetails.get("row.filePath"));
				}
				if (updateAccountfilePath != null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					if(responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
						updateAccountresponseFile = responseMapDetails.get("row.responseFile").toString();
					}
				}
			}
			System.out.println("dataset value is=="+requestMapDetails.get("dataset"));
			System.out.println("dataList.datasetName value is=="+requestMapDetails.get("datasetName"));
			
			// A non-empty dataList.datasetName wins over dataset; with neither present no update
			// is sent. The final argument tells updateProviderAccount which of the two list forms
			// it receives, and the expected file is checked inside that call.
			if (requestMapDetails.get("dataList.datasetName") != null && !requestMapDetails.get("dataList.datasetName").toString().isEmpty()) {
				List<String> datasetNamesList = getDataSetNames(requestMapDetails.get("dataList.datasetName").toString());	
				System.out.println("datasetNamesList value is::"+datasetNamesList);
				sdgHelper.updateProviderAccount(updateAccountfilePath,updateAccountresponseFile,siteUserId, siteUserName, sitePwdId,siteId, sitePwd, datasetNamesList,sessionObj,formType,"datasetName");				
			}
			else if (requestMapDetails.get("dataset") != null && !requestMapDetails.get("dataset").toString().isEmpty()) {
				List<AdditionalDataSet> additionalDataSets = getDataSet((List) requestMapDetails.get("dataset"));
				sdgHelper.updateProviderAccount(updateAccountfilePath,updateAccountresponseFile,siteUserId, siteUserName, sitePwdId,siteId, sitePwd, additionalDataSets,sessionObj,formType,"dataset");
			}
			return;
		}
		
		case "GET_ACCOUNT_DETAILS": {
			logger.info("Execute flow for GET_ACCOUNTS_DETAILS...");
			
			if (requestResponseMap.containsKey("get-accountDetials")) {
				requestMapDetails = requestResponseMap.get("get-accountDetials");
			}
				
			if (requestResponseMap.containsKey("response-accountDetails")) {
				responseMapDetails = requestResponseMap.get("response-accountDetails");
			}
				
			System.out.println("responseMapDetails is::"+responseMapDetails);
				
			String includeGAD=null;
			// include is read without a null check here, so a present key with a null value
			// throws.
			if (requestMapDetails.containsKey("include")) {
				includeGAD = requestMapDetails.get("include").toString();
			}
		    
			String filePathAccDetails = null;
			String responseFileAccDetails = null;
			String accContainer = null;
			String accInclude = null;
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					logger.info("FilePath : " + responseMapDetails.get("row.filePath") );
					filePathAccDetails = responseMapDetails.get("row.filePath").toString();
				}
				if (filePathAccDetails != null && responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile") != null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					responseFileAccDetails = responseMapDetails.get("row.responseFile").toString();
				}
				// container and include are read only when a response section exists; without one
				// the account list query goes out with a null container.
				if (requestMapDetails.containsKey("container")){
					accContainer = requestMapDetails.get("container").toString();
				}
				if (requestMapDetails.containsKey("include")) {
					accInclude =requestMapDetails.get("include").toString();
				}
				logger.info("accContainer is::"+accContainer+" and accInclude is::"+accInclude);
			}    
				    
			LinkedHashMap<String, Object> paramGA = sdgJSONCreation.passOneQueryParam("container", accContainer);	
			HttpMethodParameters httpMethodParametersGA = new HttpMethodParameters();
			httpMethodParametersGA.setQueryParams(paramGA);
			// The first account returned for that container is the one whose details are fetched;
			// an empty list makes accId null.
			Response response = accountUtils.getAllAccounts(httpMethodParametersGA, sessionObj);
			JsonPath json = response.jsonPath();
			String accId = json.getString("account[0].id");
			
			// accId goes into the seventh position, the account id. The include value comes from
			// the request whether or not a response section exists.
			Map<String, Object> getAccntDetailsQueryParams = sdgJSONCreation.createQueryParamsForGetAccountsSdg(null,
					accContainer, null, null,
					includeGAD, null, accId,null,null);
			HttpMethodParameters httpMethodParametersGAD = new HttpMethodParameters();
			httpMethodParametersGAD.setQueryParams(getAccntDetailsQueryParams);
			Response accountsDetailsResponse = accountUtils.getAccountDetailsForAccountId(httpMethodParametersGAD, sessionObj);
					
			// Compares the details response with the expected file only when a file path was
			// found.
			if(filePathAccDetails!=null) {
				commonUtils.assertJSON(accountsDetailsResponse, responseFileAccDetails, filePathAccDetails);
			}
			return;
		}
		
		case "GET_PROVIDER_ACCOUNT_DETAILS": {
			System.out.println("In NON-MFA::GET_PROVIDER_ACCOUNT_DETAILS...");
			if (requestResponseMap.containsKey("response-get-provider-accounts")) {
				responseMapDetails = requestResponseMap.get("response-get-provider-accounts");
			}
			// Uses the first provider account in the live list, not the id stored in sdgHelper.
			Response responseGetAllAccnt = providerAccountUtils.getAllProviderAccounts(sessionObj);
			JsonPath jsonPathResponseGetAllAccnt = responseGetAllAccnt.jsonPath();
			String providerAccntId = jsonPathResponseGetAllAccnt.getString("providerAccount[0].id");
			
			LinkedHashMap<String, Object> pathParamToPass = sdgJSONCreation.passOneQueryParam("providerAccntId", providerAccntId);	
			HttpMethodParameters httpMethodParams = new HttpMethodParameters();
			httpMethodParams.setPathParams(pathParamToPass);
			// The id goes in both as a path parameter and as a long for polling; Long.valueOf
			// throws NumberFormatException when the list is empty and the id is null.
			Response providerAccountDetailsResponse = sdgJSONCreation.pollingNonMFAForResponse(sessionObj,httpMethodParams, Long.valueOf(providerAccntId));
		
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				String getAccProviderRespFile = null;
				String getAccProviderRespFilePath = null;
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					logger.info("FilePath : " + responseMapDetails.get("row.filePath") );
					getAccProviderRespFilePath = responseMapDetails.get("row.filePath").toString();
				}
				if (getAccProviderRespFilePath != null) {
					logger.info("Response file:"+responseMapDetails.get("row.responseFile"));
					if(responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
						getAccProviderRespFile = responseMapDetails.get("row.responseFile").toString();
						// The lenient comparison, expecting status 200, runs only when both the
						// file path and the file name are present.
						commonUtils.assertLenientJSON(providerAccountDetailsResponse,200, getAccProviderRespFile, getAccProviderRespFilePath);
					}
					return;
				}
			}
			return;
		}

		case "GET_INVESTMENT_OPTIONS": {
			logger.info("Execute flow for GET INVESTMENT OPTIONS...");
		
			if (requestResponseMap.containsKey("get-Inv_Opt")) {
				requestMapDetails = requestResponseMap.get("get-Inv_Opt");
			}
		
			if (requestResponseMap.containsKey("response-investmentOption")) {
				responseMapDetails = requestResponseMap.get("response-investmentOption");
			}
				     
			String IOAccountId = "";
			if (requestMapDetails.containsKey("accountId")) {
				IOAccountId = requestMapDetails.get("accountId").toString();
			}
			String accId;
			// Only the exact value YES selects the first account's id; anything else sends an
			// empty account id with include and accountReconType.
			if (IOAccountId.equals("YES")) {
				Response accountsResponse = accountUtils.getAllAccounts(null, sessionObj);
				JsonPath json1 = accountsResponse.jsonPath();
				accId = json1.getString("account[0].id");
			} else {
				accId = "";
			}
			String includeIO=null;
			String accountReconTypeIO=null;
			if (requestMapDetails.containsKey("include")){
				includeIO =requestMapDetails.get("include").toString();
			}
			if (requestMapDetails.containsKey("accountReconType")){
				accountReconTypeIO = requestMapDetails.get("accountReconType").toString();
			}
	    			
			String filePathIO = null;
			String responseFileIO = null;
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					logger.info("FilePath : " + responseMapDetails.get("row.filePath") );
					filePathIO = responseMapDetails.get("row.filePath").toString();
				}
				if (filePathIO != null && responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					responseFileIO = responseMapDetails.get("row.responseFile").toString();
				}
			} 
	    			
			// include and accountReconType are null when their keys are absent and are passed as
			// such.
			Response InvestmentOptionResponse = accountUtils.getAccountInvetmentOptions(sessionObj,includeIO,accountReconTypeIO,accId);
	    			 
			if(filePathIO!=null) {
				commonUtils.assertJSON(InvestmentOptionResponse, responseFileIO, filePathIO);			
			}
			return;
		}

		case "GET_PROVIDER": {
			logger.info("Execute flow for GET NETWORTH SUMMARY...");
					
			if (requestResponseMap.containsKey("get-providers")) {
				requestMapDetails = requestResponseMap.get("get-providers");
			}
			if (requestResponseMap.containsKey("response-provider")) {
				responseMapDetails = requestResponseMap.get("response-provider");
			}
					
			String priority = "";
			String capability = "";
			String DataSet = "";
			String name = "";
			String skipProvider = "";
			String topProvider = "";					
					
			// Provider filters default to empty strings and are set only for present, non-null
			// keys.
			if (requestMapDetails.containsKey("priority") && requestMapDetails.get("priority") != null) {
				priority = requestMapDetails.get("priority").toString();
			}
			if (requestMapDetails.containsKey("capability") && requestMapDetails.get("capability") != null) {
				capability = requestMapDetails.get("capability").toString();
			}
			if (requestMapDetails.containsKey("dataSet") && requestMapDetails.get("dataSet") != null) {
				DataSet = requestMapDetails.get("dataSet").toString();
			}
			if (requestMapDetails.containsKey("name") && requestMapDetails.get("name") != null) {
				name = requestMapDetails.get("name").toString();
			}
			if (requestMapDetails.containsKey("skip") && requestMapDetails.get("skip") != null) {
				skipProvider = requestMapDetails.get("skip").toString();
			}
			if (requestMapDetails.containsKey("top") && requestMapDetails.get("top") != null) {
				topProvider = requestMapDetails.get("top").toString();
			}
				
			String filePathProvider = null;
			String responseFileProvider=null;
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath") != null) {
					logger.info("FilePath : " + responseMapDetails.get("row.filePath").toString() );
					filePathProvider = responseMapDetails.get("row.filePath").toString();
				}
				if (filePathProvider != null && responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile") != null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					responseFileProvider = responseMapDetails.get("row.responseFile").toString();
				}
			}
			// skip and top default to empty strings, so both keys must be present:
			// Integer.parseInt of an empty string throws NumberFormatException before the request
			// is sent.
			LinkedHashMap<String, Object> getProvidersQueryParams = sdgJSONCreation.createQueryParamsForGetProviders(priority,
					name, Integer.parseInt(skipProvider), Integer.parseInt(topProvider),DataSet,capability);
			HttpMethodParameters httpMethodParametersGP = new HttpMethodParameters();
			httpMethodParametersGP.setQueryParams(getProvidersQueryParams);	
			Response getProviderResponse = providerUtils.getProviders(httpMethodParametersGP, sessionObj);
						
			// Only status 200 and 400 are compared with the file, each with its own expected code;
			// any other status passes without a check.
			if(getProviderResponse.statusCode()==200 && filePathProvider!=null) {
				commonUtils.assertJSON(getProviderResponse, 200 ,responseFileProvider, filePathProvider);
			}
			if(getProviderResponse.statusCode()==400 && filePathProvider!=null) {
				commonUtils.assertJSON(getProviderResponse, 400 ,responseFileProvider, filePathProvider);
			}
			return;
		}

		case "MS_VERIFICATION": {
			logger.info("Execute flow for MS VERIFICATION...");
			if (requestResponseMap.containsKey("msverification")) {
				requestMapDetails = requestResponseMap.get("msverification");
			}
			System.out.println("requestMapDetails is::"+requestMapDetails);
			if (requestResponseMap.containsKey("response-msaccounts")) {
				responseMapDetails = requestResponseMap.get("response-msaccounts");
			}
			
			// accountId and providerAccountId are kept in fields, so absent keys reuse the values
			// from an earlier step on this instance.
			if (requestMapDetails.containsKey("accountId")) {
				this.accountId = requestMapDetails.get("accountId").toString();
			}
			if (requestMapDetails.containsKey("providerAccountId")) {
				this.providerAccountId = requestMapDetails.get("providerAccountId").toString();
			}
			if (requestMapDetails.containsKey("verificationType")) {
				verificationType = requestMapDetails.get("verificationType").toString();
			}
			
			System.out.println("************************* Invoking Matching Service *********************");
			String matchingResponseFile = null;
			String matchingFilePath = null;
				
			// Both file keys are read only from a non-empty section that has a non-null
			// row.filePath; otherwise both stay null.
			if (responseMapDetails != null && !responseMapDetails.isEmpty()
					&& responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
				matchingFilePath = responseMapDetails.get("row.filePath").toString();			 
				logger.info("FilePath :  " + matchingFilePath);
				if (matchingFilePath != null && responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile").toString());
					matchingResponseFile = responseMapDetails.get("row.responseFile").toString();
				}
			}
			 
			// The text false marks the id to leave out: a false providerAccountId is cleared and
			// accountId becomes the first account's id; otherwise a false accountId is cleared and
			// providerAccountId becomes that account's providerAccountId. providerAccountId is
			// tested first, so when both are false only accountId is sent. It must not be null
			// here.
			if (this.providerAccountId.equalsIgnoreCase("false")) {	 
				this.providerAccountId = null;
				System.out.println("****************WITH ACCOUNT ID****************");
				System.out.println("accountid - execute this");
				// The lookup asks for the first account with include=holder; the same query is
				// used in both branches.
				LinkedHashMap<String, Object> param = sdgJSONCreation.passOneQueryParam("include", "holder");
				HttpMethodParameters methodParametersMS = new HttpMethodParameters();
				methodParametersMS.setQueryParams(param);	
				Response getAllAccntResponse = accountUtils.getAllAccounts(methodParametersMS, sessionObj);
				String accntId = getAllAccntResponse.jsonPath().getString("account[0].id");
				this.accountId = accntId;
			}
			else if(this.accountId.equalsIgnoreCase("false")) {
				this.accountId=null;
				LinkedHashMap<String, Object> param = sdgJSONCreation.passOneQueryParam("include", "holder"); 	
				HttpMethodParameters methodParametersMS = new HttpMethodParameters();
				methodParametersMS.setQueryParams(param);
				Response getAllAccntResponse = accountUtils.getAllAccounts(methodParametersMS, sessionObj);
				String provideraccid = getAllAccntResponse.jsonPath().getString("account[0].providerAccountId");
				this.providerAccountId = provideraccid;
			}
			JSONObject bodyParamsMSV = sdgJSONCreation.createBodyParamsForMSVerification(this.accountId, this.providerAccountId,verificationType);
			HttpMethodParameters httpParamsMS = new HttpMethodParameters();
			httpParamsMS.setBodyParams(bodyParamsMSV.toString());
			Response msVerificationResponse = verificationUtils.msVerification(httpParamsMS, sessionObj);
			// A 400 from the verification call is compared with the file and ends the step; any
			// other status leads to a status query with the same ids and type.
			if (msVerificationResponse.statusCode() == 400) {
				commonUtils.assertJSON(msVerificationResponse, matchingResponseFile,matchingFilePath);
				return;
			}
			LinkedHashMap<String, String> queryParamsVerification = sdgJSONCreation.createQueryParamsForAllVerification(this.accountId, this.providerAccountId, verificationType);
		
			HttpMethodParameters httpParamVS = new HttpMethodParameters();
			httpParamVS.setQueryParams(queryParamsVerification);
			Response getVerificationStatusResp = verificationUtils.getVerificationStatus(httpParamVS,sessionObj);
			// Status 200 is compared with an explicit expected code; status 400 uses the overload
			// without one, and other statuses are not checked.
			if(getVerificationStatusResp.statusCode()==200 && matchingFilePath!=null) {
				commonUtils.assertJSON(getVerificationStatusResp, 200 ,matchingResponseFile, matchingFilePath);
				return;
			}
			if(getVerificationStatusResp.statusCode()==400 && matchingFilePath!=null) {
				commonUtils.assertJSON(getVerificationStatusResp, matchingResponseFile, matchingFilePath);
			}
			return;
		}
		
		case "CDV_INITIATION": {
			logger.info("Execute flow for CDV_INITIATION...");
			if (requestResponseMap.containsKey("verification")) {
				requestMapDetails = requestResponseMap.get("verification");
			}
	
			if (requestResponseMap.containsKey("response-accounts")) {
				responseMapDetails = requestResponseMap.get("response-accounts");
			}
			System.out.println("responseMapDetails is::"+responseMapDetails);
			// Every value here is stored in a field, so absent keys reuse values from earlier
			// steps on this instance.
			if (requestMapDetails.containsKey("accountId")) {
				this.itemAccountId  = requestMapDetails.get("accountId").toString();
			}
			if (requestMapDetails.containsKey("dbUpdate")) {
				this.dbUpdate  = requestMapDetails.get("dbUpdate").toString();
			}
			if (requestMapDetails.containsKey("verificationType")) {
				this.verificationType = requestMapDetails.get("verificationType").toString();
			}
			if (requestMapDetails.containsKey("account.accountNumber")) {
				this.accountNumber = requestMapDetails.get("account.accountNumber").toString();
			}
			if (requestMapDetails.containsKey("account.accountName")) {
				this.accountName = requestMapDetails.get("account.accountName").toString();
			}
			if (requestMapDetails.containsKey("account.accountType")) {
				this.accountType = requestMapDetails.get("account.accountType").toString();
			}
			if (requestMapDetails.containsKey("account.bankTransferCode.id")) {
				this.bankTransferCodeId = requestMapDetails.get("account.bankTransferCode.id").toString();
			}
			if (requestMapDetails.containsKey("account.bankTransferCode.type")) {
				this.bankTransferCodeType = requestMapDetails.get("account.bankTransferCode.type").toString();
			}
			// Parsed with Integer.parseInt, so a non-numeric value throws before any request is
			// sent.
			if (requestMapDetails.containsKey("cdVerificationStatus")) {
				this.cdVerificationStatus = Integer.parseInt(requestMapDetails.get("cdVerificationStatus").toString());
			}
			if (requestMapDetails.containsKey("isExpired")) {
				this.isExpired = requestMapDetails.get("isExpired").toString();
			}
	
			System.out.println("********************* CDV Initiation **********************");
			String initiationResponseFile = null;
			String initiationFilePath = null;
		
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					initiationFilePath = responseMapDetails.get("row.filePath").toString();			 
				}
				logger.info("FilePath : " + initiationFilePath);
				if (initiationFilePath != null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					if(responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
						initiationResponseFile = responseMapDetails.get("row.responseFile").toString();
					}
				}
			}
			// itemAccountId true, in any case, means initiate without an account id: the body gets
			// a null account id, and the id the service assigns is read back from
			// verification[0].accountId. It must not be null here.
			if(itemAccountId.equalsIgnoreCase("true")) {
				itemAccountId = null;
				System.out.println("**************WHEN CDV IS INVOKED WITHOUT ACCOUNTID***************");
				JSONObject bodyParamsCDVInit = sdgJSONCreation.createJsonForCDVInitiation(itemAccountId,verificationType,accountNumber,this.accountName,this.accountType, bankTransferCodeId, bankTransferCodeType);
				HttpMethodParameters httpParamsCDVInit = new HttpMethodParameters();
				httpParamsCDVInit.setBodyParams(bodyParamsCDVInit.toString());
				Response getVerificationStatusResponse = verificationUtils.cdvInitiation(httpParamsCDVInit, sessionObj);
				System.out.println("getVerificationStatusResponse is done");
				// A 400 response is logged in full, compared with the expected file and ends the
				// step before any database update.
				if(getVerificationStatusResponse.statusCode()==400) {
					System.out.println("***API RESPONSE*********");
					getVerificationStatusResponse.then().log().all();
					commonUtils.assertJSON(getVerificationStatusResponse, initiationResponseFile, initiationFilePath);
					return;
				}
				itemAccountId = getVerificationStatusResponse.jsonPath().getString("verification[0].accountId");
				System.out.println("ITEM ACCOUNT ID IS : "+itemAccountId);
				// dbUpdate must have been set by this or an earlier step, since equalsIgnoreCase
				// is called on it.
				if(this.dbUpdate.equalsIgnoreCase("true")) {
					System.out.println("cdVerificationStatus"+ this.cdVerificationStatus);
					// The account id is parsed as a long, so a missing id in the response throws
					// NumberFormatException before the status is written.
					sdgHelper.updatingVerificationStatus(Long.parseLong(itemAccountId),this.cdVerificationStatus,isExpired);
					return;
				}
				System.out.println("****************CDV INITIATION IS SUCCESSFULL****************");	
				return;
			}
	
			System.out.println("**************WHEN CDV IS INVOKED WITH ACCOUNTID***************");
			// The account lookup and the initiation call both run between
			// Initializer.switchToDiffy and switchToBase, and switchToBase runs before the status
			// check, so a 400 result still finds the base setting restored.
			Initializer.switchToDiffy();
			Response accountsResponseCDVInit = accountUtils.getAllAccounts(null, sessionObj);
			// With an account id, the first account in the list is initiated, and its id is kept
			// in itemAccountId for the database update below.
			String accountId = accountsResponseCDVInit.jsonPath().getString("account[0].id");
			this.itemAccountId = accountId;
			System.out.println("Before initiation ITEM ACCOUNT ID IS : "+this.itemAccountId);
			JSONObject bodyParamsCDVIni = sdgJSONCreation.createJsonForCDVInitiation(accountId,verificationType,accountNumber,this.accountName,this.accountType, bankTransferCodeId, bankTransferCodeType);
			HttpMethodParameters httpMethodParamsCDVIni = new HttpMethodParameters();
			httpMethodParamsCDVIni.setBodyParams(bodyParamsCDVIni.toString());
			Response responseCdvInit = verificationUtils.cdvInitiation(httpMethodParamsCDVIni, sessionObj);
			Initializer.switchToBase();
			System.out.println("ITEM ACCOUNT ID IS : "+accountId);	
			if(responseCdvInit.statusCode()==400) {
				responseCdvInit.then().log().all();
				commonUtils.assertJSON(responseCdvInit, initiationResponseFile, initiationFilePath);
				return;
			}
			responseCdvInit.then().log().all();
			// The database update uses the stored account id, cdVerificationStatus and isExpired;
			// without it the step only logs success.
			if(this.dbUpdate.equalsIgnoreCase("true")) {
				sdgHelper.updatingVerificationStatus(Long.parseLong(this.itemAccountId),this.cdVerificationStatus,isExpired);
				return;
			}
			System.out.println("**************** CDV INITIATION IS SUCCESSFUL ****************");	
			return;
		}

		case "GET_VERIFICATION_STATUS": {
			logger.info("Execute flow for GET VERIFICATION STATUS...");
			if (requestResponseMap.containsKey("verificationStatus")) {
				requestMapDetails = requestResponseMap.get("verificationStatus");
			}
	
			if (requestResponseMap.containsKey("response-verificationaccounts")) {
				responseMapDetails = requestResponseMap.get("response-verificationaccounts");
			}
		
			// The key is itemaccountId with a lower-case a; the value replaces the field used by
			// the CDV steps.
			if (requestMapDetails.containsKey("itemaccountId")) {
				this.itemAccountId = requestMapDetails.get("itemaccountId").toString();
			}
			if (requestMapDetails.containsKey("siteProviderAccountId")) {
				siteProviderAccountId = requestMapDetails.get("siteProviderAccountId").toString();
			}
			if (requestMapDetails.containsKey("accountVerificationType")) {
				accountVerificationType = requestMapDetails.get("accountVerificationType").toString();
			}
	
			String verificationResponseFile = null;
			String verificationFilePath = null;
		
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					verificationFilePath = responseMapDetails.get("row.filePath").toString();			 
				}
				logger.info("FilePath :  " + verificationFilePath);
				if (verificationFilePath != null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					if(responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
						verificationResponseFile = responseMapDetails.get("row.responseFile").toString();
					}
				}
			}
	
			// Ids and type come from the fields, so values set by an earlier step fill any keys
			// this request omits.
			LinkedHashMap<String, String> verificationQueryParams = sdgJSONCreation.createQueryParamsForAllVerification(this.itemAccountId, siteProviderAccountId, accountVerificationType);
	
			HttpMethodParameters httpParamsVS = new HttpMethodParameters();
			httpParamsVS.setQueryParams(verificationQueryParams);
			Response getVerificationStatusResponse = verificationUtils.getVerificationStatus(httpParamsVS, sessionObj);
	
			// A 200 with a file path is compared expecting 200 and returns; a 400 uses the
			// overload without an explicit code.
			if(getVerificationStatusResponse.statusCode()==200 && verificationFilePath!=null) {   
				commonUtils.assertJSON(getVerificationStatusResponse, 200,verificationResponseFile,verificationFilePath);
				return;
			}
			if(getVerificationStatusResponse.statusCode()==400 && verificationFilePath!=null) {
				commonUtils.assertJSON(getVerificationStatusResponse, verificationResponseFile,verificationFilePath);
			}
			return;
		}

		case "CDV_COMPLETION": {
			logger.info("Execute flow for CDV COMPLETION...");
			if (requestResponseMap.containsKey("completion")) {
				requestMapDetails = requestResponseMap.get("completion");
			}
			if (requestResponseMap.containsKey("response-completion")) {
				responseMapDetails = requestResponseMap.get("response-completion");
			}
			
			if (requestMapDetails.containsKey("verificationType")) {
				this.verificationType = requestMapDetails.get("verificationType").toString();
			}
			if (requestMapDetails.containsKey("accountId")) {
				this.accountId = requestMapDetails.get("accountId").toString();
			}
			if (requestMapDetails.containsKey("providerAccountId")) {
				this.providerAccountId = requestMapDetails.get("providerAccountId").toString();
			}
			// The completion body has two credit amounts and one debit amount, each with value,
			// currency and base type; all are kept in fields, so absent keys reuse earlier values.
			if (requestMapDetails.containsKey("transaction.firstAmount.firstCreditValue")) {
				this.firstCreditAmountValue = requestMapDetails.get("transaction.firstAmount.firstCreditValue").toString();
			}
			if (requestMapDetails.containsKey("transaction.firstAmount.firstCurrency")) {
				this.firstCurrency = requestMapDetails.get("transaction.firstAmount.firstCurrency").toString();
			}
			if (requestMapDetails.containsKey("transaction.firstCreditBaseType")) {
				this.firstCreditBaseType = requestMapDetails.get("transaction.firstCreditBaseType").toString();
			}
			if (requestMapDetails.containsKey("transaction.secondAmount.secondCreditValue")) {
				this.secondCreditAmountValue = requestMapDetails.get("transaction.secondAmount.secondCreditValue").toString();
			}
			if (requestMapDetails.containsKey("transaction.secondAmount.secondCurrency")) {
				this.secondCurrency = requestMapDetails.get("transaction.secondAmount.secondCurrency").toString();
			}
			if (requestMapDetails.containsKey("transaction.secondCreditBaseType")) {
				this.secondCreditBaseType = requestMapDetails.get("transaction.secondCreditBaseType").toString();
			}
			if (requestMapDetails.containsKey("transaction.thirdAmount.thirdDebitValue")) {
				this.thirdDebitAmountValue = requestMapDetails.get("transaction.thirdAmount.thirdDebitValue").toString();
			}
			if (requestMapDetails.containsKey("transaction.thirdAmount.thirdCurrency")) {
				this.thirdCurrency = requestMapDetails.get("transaction.thirdAmount.thirdCurrency").toString();
			}
			if (requestMapDetails.containsKey("transaction.thirdDebitBaseType")) {
				this.thirdDebitBaseType = requestMapDetails.get("transaction.thirdDebitBaseType").toString();
			}
	
			System.out.println("********************* Invoking CDV Completion **********************");
			String completionResponseFile = null;
			String completionFilePath = null;
		
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					completionFilePath = responseMapDetails.get("row.filePath").toString();			 
				}
				logger.info("FilePath :  " + completionFilePath);
				if (completionFilePath != null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					if(responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
						completionResponseFile = responseMapDetails.get("row.responseFile").toString();
					}
				}
			}
			// Verification type, both ids and the nine amount fields go to the body builder in
			// this order, together with the session.
			JSONObject bodyParamsCDVCompletion = sdgJSONCreation.createJsonForCdvVerificationCompletion(verificationType,this.accountId,this.providerAccountId,this.firstCreditAmountValue,firstCurrency,this.firstCreditBaseType,secondCreditAmountValue,
					this.secondCurrency,this.secondCreditBaseType,this.thirdDebitAmountValue,this.thirdCurrency,this.thirdDebitBaseType,sessionObj);
	
			HttpMethodParameters httpParams = new HttpMethodParameters();
			httpParams.setBodyParams(bodyParamsCDVCompletion.toString());	
			Response cdvCompletionResponse = verificationUtils.cdvVerificationCompletion(httpParams, sessionObj);
			// Only a 400 with a file path is compared with the file; any other response with a
			// file path is only logged, and without a file path nothing is logged or checked.
			if(completionFilePath!=null) {
				if(cdvCompletionResponse.statusCode()==400) {
					commonUtils.assertJSON(cdvCompletionResponse, 400,completionResponseFile,completionFilePath);
					return;
				}
				cdvCompletionResponse.then().log().all();
			}
			return;
		}

		case "VERIFY_DATASET_REQUESTED": {
			logger.info("Execute flow for VERIFY_DATASET_REQUESTED...");
			if (requestResponseMap.containsKey("response-get-provider-accounts")) {
				responseMapDetails = requestResponseMap.get("response-get-provider-accounts");
			}
			String dataSetDetails= "";
	
			// row.datasetrequested holds the expected JSON for the datasets_requested column and
			// must be present whenever the section exists, since toString is called on it
			// unchecked.
			if (requestResponseMap.containsKey("response-get-provider-accounts")) {
				dataSetDetails = responseMapDetails.get("row.datasetrequested").toString();
			}
	
			// memSiteAccId is the shared provider account id computed at the top of executeFlow.
			verifyDatasetRequested(memSiteAccId, dataSetDetails);
			return;
		}
	
		case "VERIFY_UPDATE_DATASET_REQUESTED": {
			logger.info("Execute flow for VERIFY_UPDATE_DATASET_REQUESTED...");
			if (requestResponseMap.containsKey("response-refresh-provider-accounts")) {
				responseMapDetails = requestResponseMap.get("response-refresh-provider-accounts");
			}
			String dataSetDetailsup= "";
		
			// Here the key is checked before use, so a section without row.datasetrequested keeps
			// the empty default.
			if (responseMapDetails.containsKey("row.datasetrequested")) {
				dataSetDetailsup = responseMapDetails.get("row.datasetrequested").toString();
			}		
			verifyDatasetRequested(memSiteAccId,dataSetDetailsup);		
			return;
		}

		case "VERIFY_SITE_REFRESH_STATS": {
			String datasetDetails = null;
			String memSiteAccExtnJson = null;
			if (requestResponseMap.containsKey("response-siteRefreshStats")) {
				// The response-siteRefreshStats section serves as the request map, and the whole
				// map goes to the three validators below.
				requestMapDetails = requestResponseMap.get("response-siteRefreshStats");
			}
			if (requestMapDetails.containsKey("datasetDetails")) {
				datasetDetails = requestMapDetails.get("datasetDetails").toString();
			}
			logger.info("datasetDetails in VERIFY_SITE_REFRESH_STATS = "+datasetDetails);
	
			if (requestMapDetails.containsKey("memSiteAccExtnJson")) {
				memSiteAccExtnJson = requestMapDetails.get("memSiteAccExtnJson").toString();
			}	
			logger.info("memSiteAccExtnJson in VERIFY_SITE_REFRESH_STATS= "+memSiteAccExtnJson);
	
			// Three database checks on the stored provider account run in this order; the two
			// values read above are only logged.
			sdgHelper.validateSiteRefreshStats(memSiteAccId, requestMapDetails);
			sdgHelper.validateMemSiteAcc(memSiteAccId, requestMapDetails);
			sdgHelper.validateMemSiteAccExtn(memSiteAccId, requestMapDetails);
			return;
		}

		case "GET_HOLDINGS": {
			logger.info("Execute flow for GET_HOLDINGS...");
	
			HoldingUtils holdingUtils = new HoldingUtils();
			if (requestResponseMap.containsKey("get-holdings")) {
				requestMapDetails = requestResponseMap.get("get-holdings");
			}
	
			if (requestResponseMap.containsKey("response-holding")) {
				responseMapDetails = requestResponseMap.get("response-holding");
			}
	
			String holdingAccId ="";
			String holdingAccountId ="";
			String holdingProvideraccId ="";
			String holdingContainer = "";
			String associatedProviderAccountIdGH = null;
			if (requestMapDetails.containsKey("accountId")) {
				holdingAccountId = requestMapDetails.get("accountId").toString();
			}
			if (requestMapDetails.containsKey("holdingProvideraccId")) {
				holdingProvideraccId = requestMapDetails.get("holdingProvideraccId").toString();
			}
			if (requestMapDetails.containsKey("container")) {
				holdingContainer = requestMapDetails.get("container").toString();
			}
			// The exact value YES looks up the first account of the given container and takes both
			// its id and its providerAccountId; any other value clears both.
			if (holdingAccountId.equals("YES")) {
				LinkedHashMap<String, Object> queryParamGH = sdgJSONCreation.passOneQueryParam("container", holdingContainer);
				HttpMethodParameters httpMethodParametersGAccnt = new HttpMethodParameters();
				httpMethodParametersGAccnt.setQueryParams(queryParamGH);		
				Response responseGetAccnt = accountUtils.getAllAccounts(httpMethodParametersGAccnt, sessionObj);
				System.out.println("Response value in GET_HOLDINGS::"+responseGetAccnt.asString());
				if (responseGetAccnt != null && !responseGetAccnt.toString().isEmpty()) {
					JsonPath jsonPath = responseGetAccnt.jsonPath();
					System.out.println("json value is::"+jsonPath);
					holdingAccId = jsonPath.getString("account[0].id");
					System.out.println("holdingAccId value is::"+holdingAccId);
					holdingProvideraccId = jsonPath.getString("account[0].providerAccountId");	
					System.out.println("holdingProvideraccId value is::"+holdingProvideraccId);
				}
			} else {
				holdingAccId ="";
				holdingProvideraccId ="";
			}
	
			String holdingType = null;
			String HoldingAccountId = null;
			String holdingProviderAccountId = null;
			String include = null;
			String asClassificationType = null;
			String asClassificationValue = null;
			String holdingAccountReconType = null;
			String holdingFilePath = null;
			String holdingresponseFile=null;
		
			// Most query values come from the response section: holdingType there decides whether
			// the account id is sent and include whether the provider account id is sent, while
			// classificationValue and accountReconType come from the request.
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if (responseMapDetails.containsKey("holdingType") && responseMapDetails.get("holdingType") != null) {
					holdingType = responseMapDetails.get("holdingType").toString();
					HoldingAccountId = holdingAccId;
				}
				if (responseMapDetails.containsKey("include") && responseMapDetails.get("include") != null) {
					include = responseMapDetails.get("include").toString();
					holdingProviderAccountId = holdingProvideraccId;
				}
				if (responseMapDetails.containsKey("classificationType") && responseMapDetails.get("classificationType") != null) {
					asClassificationType = responseMapDetails.get("classificationType").toString();
				}
				if (requestMapDetails.containsKey("classificationValue") && requestMapDetails.get("classificationValue") != null) {
					asClassificationValue = requestMapDetails.get("classificationValue").toString();
				}		
				if (requestMapDetails.containsKey("accountReconType") && requestMapDetails.get("accountReconType") != null) {
					holdingAccountReconType = requestMapDetails.get("accountReconType").toString();
				}	
				if (responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath") != null) {
					logger.info("FilePath : " + responseMapDetails.get("row.filePath") );
					holdingFilePath = responseMapDetails.get("row.filePath").toString();
				}
				if (responseMapDetails.containsKey("row.associatedProviderAccountId") && responseMapDetails.get("row.associatedProviderAccountId") != null) {
					associatedProviderAccountIdGH=responseMapDetails.get("row.associatedProviderAccountId").toString();
					logger.info("associatedProviderAccountId in GET_HOLDINGS is: " +associatedProviderAccountIdGH );
				}
				if (holdingFilePath != null && responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile") != null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile")); 
					holdingresponseFile = responseMapDetails.get("row.responseFile").toString();
				}
			}
   
			// A non-empty associatedProviderAccountId routes to getHoldingsDedup with the same
			// query values; the lenient comparison below then does not run.
			if (associatedProviderAccountIdGH != null && !associatedProviderAccountIdGH.isEmpty()) {
				Map<String, Object> holdingQueryParams = sdgJSONCreation.createQueryParamsForHoldings(holdingType, HoldingAccountId,
						holdingProviderAccountId, include, asClassificationType, asClassificationValue,
						holdingAccountReconType);
				HttpMethodParameters httpMethodParametersGHDedup = new HttpMethodParameters();
				httpMethodParametersGHDedup.setQueryParams(holdingQueryParams);
				getHoldingsDedup(httpMethodParametersGHDedup,holdingFilePath,holdingresponseFile, sessionObj,associatedProviderAccountIdGH);
				return;
			}
			Map<String, Object> holdingQueryParams = sdgJSONCreation.createQueryParamsForHoldings(holdingType, HoldingAccountId,
					holdingProviderAccountId, include, asClassificationType, asClassificationValue,
					holdingAccountReconType);
			HttpMethodParameters httpMethodParametersGH = new HttpMethodParameters();
			httpMethodParametersGH.setQueryParams(holdingQueryParams);
			Response holdingsResponse = holdingUtils.getHoldings(httpMethodParametersGH, sessionObj);
			if(holdingFilePath!=null) {
				// The lenient comparison expects status 200 and runs only when a file path was
				// found.
				commonUtils.assertLenientJSON(holdingsResponse, 200,holdingresponseFile, holdingFilePath);
			}
			return;
		}

		case "GET_HOLDINGS_SUMMARY": {
			logger.info("Execute flow for GET_HOLDINGS_SUMMARY...");
    	
			if (requestResponseMap.containsKey("get-holdingSummary")) {
				requestMapDetails = requestResponseMap.get("get-holdingSummary");
			}
    	
			if (requestResponseMap.containsKey("response-holdingSummary")) {
				responseMapDetails = requestResponseMap.get("response-holdingSummary");
			}
			String accntIdResponse = null;
			String accountIdHS ="";
			String containerHS = "";
			if (requestMapDetails.containsKey("accountId") && requestMapDetails.get("accountId") != null) {
				accountIdHS = requestMapDetails.get("accountId").toString();
			}
			if (requestMapDetails.containsKey("container") && requestMapDetails.get("container") != null) {
				containerHS = requestMapDetails.get("container").toString();
			}
			// YES takes the first account of the given container; any other value sends an empty
			// account id, and a null response leaves it null.
			if (accountIdHS.equals("YES")) {
				LinkedHashMap<String, Object> queryParamGetAcc = sdgJSONCreation.passOneQueryParam("container", containerHS);
				HttpMethodParameters httpMethodParametersGetAcc = new HttpMethodParameters();
				httpMethodParametersGetAcc.setQueryParams(queryParamGetAcc);
				Response responseGetAccount = accountUtils.getAllAccounts(httpMethodParametersGetAcc, sessionObj);
				if (responseGetAccount != null) {
					JsonPath jsonPath = responseGetAccount.jsonPath();
					accntIdResponse = jsonPath.getString("account[0].id");
				}
			} else {
				accntIdResponse= "";
			}
    	
			String includeHoldingSummary = null;
			String classificationType = "";
			String accountReconTypeHS = "";

			if (requestMapDetails.containsKey("include") && requestMapDetails.get("include") != null) {
				includeHoldingSummary = requestMapDetails.get("include").toString();
			}
    	
			if (requestMapDetails.containsKey("classificationType") && requestMapDetails.get("classificationType") != null) {
				classificationType = requestMapDetails.get("classificationType").toString();
			}

			if (requestMapDetails.containsKey("accountReconType") && requestMapDetails.get("accountReconType") != null) {
				accountReconTypeHS = requestMapDetails.get("accountReconType").toString();
			}
    	
			String filePathHS = null;
			String responseFileHS=null;
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath") != null) {
					logger.info("FilePath : " + responseMapDetails.get("row.filePath") );
					filePathHS = responseMapDetails.get("row.filePath").toString();
				}
				if (filePathHS!= null && responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile") != null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile") );
					responseFileHS =responseMapDetails.get("row.responseFile").toString();
				}
			}
			// The file path and file name are also handed to the query builder, besides being used
			// for the assertion below.
			LinkedHashMap<String, Object> queryParamsDerived = sdgJSONCreation.createQueryParamsForHoldingSummary(includeHoldingSummary, accntIdResponse,
					classificationType, accountReconTypeHS,filePathHS,responseFileHS);

			HttpMethodParameters httpMethodParametersHS = new HttpMethodParameters();
			httpMethodParametersHS.setQueryParams(queryParamsDerived);
			Response holdingSummaryResponse = derivedUtils.getDerivedHoldingSummary(httpMethodParametersHS,sessionObj);
			if(filePathHS!=null) {
				commonUtils.assertJSON(holdingSummaryResponse,responseFileHS ,filePathHS);
			}
			return;
		}
    	
		case "GET_TRANSACTION_SUMMARY": {
			logger.info("Execute flow for GET_TRANSACTION_SUMMARY...");
			DerivedUtils deriveUtils = new DerivedUtils();
			if (requestResponseMap.containsKey("get-txn_summary")) {
				requestMapDetails = requestResponseMap.get("get-txn_summary");
			}
			if (requestResponseMap.containsKey("response-transactionSummary")) {
				responseMapDetails = requestResponseMap.get("response-transactionSummary");
			}
    	
			String groupBy = null;
			String txnSumCategoryType=null;
			String txnSumCategoryId=null ;
			String fromDateTxnSummary=null;
			String toDateTxnSummary = null;
			String includeTxnSummary = null;
			String intervalTxnSummary = null;
    	
			if (requestMapDetails.containsKey("groupBy") && requestMapDetails.get("groupBy") != null) {
				groupBy = requestMapDetails.get("groupBy").toString();
			}
			if (requestMapDetails.containsKey("categoryType") && requestMapDetails.get("categoryType") != null) {
				txnSumCategoryType = requestMapDetails.get("categoryType").toString();
			}
			if (requestMapDetails.containsKey("categoryId") && requestMapDetails.get("categoryId") != null) {
				txnSumCategoryId = requestMapDetails.get("categoryId").toString();
			}
			if (requestMapDetails.containsKey("fromDate") && requestMapDetails.get("fromDate") != null) {
				fromDateTxnSummary = requestMapDetails.get("fromDate").toString(); 
			}
			if (requestMapDetails.containsKey("toDate") && requestMapDetails.get("toDate") != null) {
				toDateTxnSummary = requestMapDetails.get("toDate").toString();
			}
			if (requestMapDetails.containsKey("include") && requestMapDetails.get("include") != null) {
				includeTxnSummary = requestMapDetails.get("include").toString();
			}
			if (requestMapDetails.containsKey("interval") && requestMapDetails.get("interval") != null) {
				intervalTxnSummary = requestMapDetails.get("interval").toString();
			}
    	
			String filePathTxnSummary = null;
			// The file path is read here before the emptiness check, from the empty default or the
			// section taken above.
			if (responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath") != null) {
				logger.info("FilePath : " + responseMapDetails.get("row.filePath") );
				filePathTxnSummary = responseMapDetails.get("row.filePath").toString();			 
			}
			String responseFileTxnSummary = null;
			if (responseMapDetails != null && !responseMapDetails.isEmpty() && filePathTxnSummary!= null
					&& responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile") != null) {
				logger.info("Response File : " + responseMapDetails.get("row.responseFile"));			 
				responseFileTxnSummary = responseMapDetails.get("row.responseFile").toString();			 
			}
    		
			// The first argument is an empty string and the last is the fixed text true; the other
			// values come from the request and stay null when absent.
			LinkedHashMap<String, String> queryParamsTS = sdgJSONCreation.createQueryParamsForDerivedTransactionSummary("", groupBy, txnSumCategoryType, txnSumCategoryId,fromDateTxnSummary, toDateTxnSummary, intervalTxnSummary, includeTxnSummary,"true");

			HttpMethodParameters httpMethodParametersTS = new HttpMethodParameters();
			httpMethodParametersTS.setQueryParams(queryParamsTS);
			Response transactionSummaryResponse = deriveUtils.getDerivedTransactionSummaryService(httpMethodParametersTS,sessionObj);
			if(filePathTxnSummary!=null) {
				commonUtils.assertJSON(transactionSummaryResponse, responseFileTxnSummary, filePathTxnSummary);
			}
			return;
		}
		
		case "GET_NETWORTH_SUMMARY": {
			logger.info("Execute flow for GET NETWORTH SUMMARY...");
	
			if (requestResponseMap.containsKey("get-nw_summary")) {
				requestMapDetails = requestResponseMap.get("get-nw_summary");
			}
			
			if (requestResponseMap.containsKey("response-networthSummary")) {
				responseMapDetails = requestResponseMap.get("response-networthSummary");
			}
	
			String NSAccountId ="";
			if (requestMapDetails.containsKey("accountId") && requestMapDetails.get("accountId") != null) {
				NSAccountId = requestMapDetails.get("accountId").toString();
			}
			String accId;
			// Only the exact value YES fetches the first account's id; anything else sends an
			// empty account id.
			if (NSAccountId.equals("YES")) {
				Response accountsResponse = accountUtils.getAllAccounts(null, sessionObj);
				JsonPath jsonAccount = accountsResponse.jsonPath();
				accId = jsonAccount.getString("account[0].id");
			} else {
				accId= "";
			}
		
			String accountReconTypeNS = "";
			String includeNS = "";
			String intervalNS = "";
			String fromDateNS = "";
			String toDateNS = "";
			String skipNS = "";
			String topNS = "";
								
			// Filters default to empty strings and are set only for present, non-null keys.
			if (requestMapDetails.containsKey("accountReconType") && requestMapDetails.get("accountReconType") != null) {
				accountReconTypeNS = requestMapDetails.get("accountReconType").toString();
			}
			if (requestMapDetails.containsKey("include") && requestMapDetails.get("include") != null) {
				includeNS = requestMapDetails.get("include").toString();
			}
			if (requestMapDetails.containsKey("interval") && requestMapDetails.get("interval") != null) {
				intervalNS = requestMapDetails.get("interval").toString();
			}
			if (requestMapDetails.containsKey("fromDate") && requestMapDetails.get("fromDate") != null) {
				fromDateNS = requestMapDetails.get("fromDate").toString();
			}		
			if (requestMapDetails.containsKey("toDate") && requestMapDetails.get("toDate") != null) {
				toDateNS = requestMapDetails.get("toDate").toString();
			}		
			if (requestMapDetails.containsKey("skip") && requestMapDetails.get("skip") != null) {
				skipNS = requestMapDetails.get("skip").toString();
			}
			if (requestMapDetails.containsKey("top") && requestMapDetails.get("top") != null) {
				topNS = requestMapDetails.get("top").toString();
			}
		
			String filePathNS = null;
			String responseFileNS=null;
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath") != null) {
					logger.info("FilePath : " + responseMapDetails.get("row.filePath") );
					filePathNS = responseMapDetails.get("row.filePath").toString();	
				}
				if (filePathNS!= null && responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile") != null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile") );
					responseFileNS = responseMapDetails.get("row.responseFile").toString();
				}
			}
					
			// Empty strings are passed for absent filters; the builder receives the account id
			// first and skip and top last.
			LinkedHashMap<String, String> queryParamsForNetWorth = sdgJSONCreation.createQueryParamsForNetworthSummary(accId, includeNS, fromDateNS, toDateNS, intervalNS, accountReconTypeNS, 
					skipNS , topNS );
			HttpMethodParameters httpMethodParametersNS = new HttpMethodParameters();
			httpMethodParametersNS.setQueryParams(queryParamsForNetWorth);

			Response networthSummaryResponse = derivedUtils.getDerivedNetworthSummary(httpMethodParametersNS,sessionObj);
			if(filePathNS!=null) {
				commonUtils.assertJSON(networthSummaryResponse, responseFileNS,filePathNS);
			}
			return;
		}

		case "GET_HISTORICAL_BALANCE": {
			logger.info("Execute flow for GET HISTORICAL BALANCE...");
			if (requestResponseMap.containsKey("get-Historical_Balance")) {
				requestMapDetails = requestResponseMap.get("get-Historical_Balance");
			}
			if (requestResponseMap.containsKey("response-historicalBalance")) {
				responseMapDetails = requestResponseMap.get("response-historicalBalance");
			}
			String accId = "";
			String HBAccountId = "";
			if (requestMapDetails.containsKey("accountId")) {
				HBAccountId = requestMapDetails.get("accountId").toString();
			}
			if (HBAccountId.equals("YES")) {
				Response accountsResponse = accountUtils.getAllAccounts(null, sessionObj);
				if (accountsResponse != null && !accountsResponse.toString().isEmpty()) {
					JsonPath json = accountsResponse.jsonPath();
					accId = json.getString("account[0].id");
				}
			} else {
				accId = "";
			}
			String skip = "";
			String top = "";
			String interval = "";
			String includeCF = "";
			String accountReconTypeHB = "";
			String fromDateHB = "";
			String toDateHB = "";
			// These keys are checked with containsKey only, so a present key with a null value
			// throws on toString.
			if (requestMapDetails.containsKey("skip")) {
				skip = requestMapDetails.get("skip").toString();
			}
			if (requestMapDetails.containsKey("top")) {
				top = requestMapDetails.get("top").toString();
			}
			if (requestMapDetails.containsKey("interval")) {
				interval = requestMapDetails.get("interval").toString();
			}
			if (requestMapDetails.containsKey("includeCF")) {
				includeCF = requestMapDetails.get("includeCF").toString();
			}
			if (requestMapDetails.containsKey("accountReconType")) {
				accountReconTypeHB = requestMapDetails.get("accountReconType").toString();
			}
			if (requestMapDetails.containsKey("fromDate")) {
				fromDateHB = requestMapDetails.get("fromDate").toString();
			}
			if (requestMapDetails.containsKey("toDate")) {
				toDateHB = requestMapDetails.get("toDate").toString();
			}
			String filePathHB = null;
			String responseFileHB = null;
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if (responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath") != null) {
					logger.info("FilePath : " + responseMapDetails.get("row.filePath"));
					filePathHB = responseMapDetails.get("row.filePath").toString();
				}
				// Unlike most steps, the response file name is read even when there is no file
				// path; the assertion still runs only with a file path.
				if (responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile") != null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					responseFileHB = responseMapDetails.get("row.responseFile").toString();
				}
			}
			Map<String, Object> queryParam = sdgJSONCreation.createQueryParamsForGetHistoricalBalance(accId,
					includeCF, fromDateHB, toDateHB, interval, accountReconTypeHB, skip, top);
			HttpMethodParameters httpMethodParametersHB = new HttpMethodParameters();
			httpMethodParametersHB.setQueryParams(queryParam);
			Response historicalBalanceResponse = accountUtils.getHistoricalBalance(httpMethodParametersHB, sessionObj);
			if (filePathHB != null) {
				commonUtils.assertJSON(historicalBalanceResponse, responseFileHB, filePathHB);
			}
			return;
		}

		case "GET_STATEMENTS": {
			logger.info("Execute flow for GET_STATEMENTS...");
			StatementUtils statementUtils = new StatementUtils();
			if (requestResponseMap.containsKey("get-statements")) {
				requestMapDetails = requestResponseMap.get("get-statements");
			}
			if (requestResponseMap.containsKey("response-statement")) {
				responseMapDetails = requestResponseMap.get("response-statement");
			}
			System.out.println("responseMapDetails is::"+responseMapDetails);
			String statementAccId = "";
			String statementAccountId = "";
			String statContainer = "";
			if (requestMapDetails.containsKey("accountId") && requestMapDetails.get("accountId") != null) {
				statementAccountId = requestMapDetails.get("accountId").toString();
			}
			// The key here is Container with a capital C; it feeds both the account lookup and the
			// statements query.
			if (requestMapDetails.containsKey("Container") && requestMapDetails.get("Container") != null) {
				statContainer = requestMapDetails.get("Container").toString();
			}
			// YES takes the first account of that container; any other value sends an empty
			// account id.
			if (statementAccountId.equals("YES")) {
				LinkedHashMap<String, Object> queryParamGS = sdgJSONCreation.passOneQueryParam("container", statContainer);
				HttpMethodParameters httpMethodParametersGetAccnt = new HttpMethodParameters();
				httpMethodParametersGetAccnt.setQueryParams(queryParamGS);
				Response responseGetAccount = accountUtils.getAllAccounts(httpMethodParametersGetAccnt, sessionObj);
				if (responseGetAccount != null && !responseGetAccount.toString().isEmpty()) {
					JsonPath jsonPath1 = responseGetAccount.jsonPath();
					statementAccId = jsonPath1.getString("account[0].id");
				}
			} else {
				statementAccId = "";
			}
			String isLatest = "";
			String stmtStatus = "";
			String statFromDate = "";
			if (requestMapDetails.containsKey("isLatest") && requestMapDetails.get("isLatest") != null) {
				isLatest = requestMapDetails.get("isLatest").toString();
			}
			if (requestMapDetails.containsKey("status") && requestMapDetails.get("status") != null) {
				stmtStatus = requestMapDetails.get("status").toString();
			}
			if (requestMapDetails.containsKey("fromDate") && requestMapDetails.get("fromDate") != null) {
				statFromDate = requestMapDetails.get("fromDate").toString();
			}
			String statFilePath = null;
			String statresponseFile = null;
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if (responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath") != null) {
					logger.info("FilePath : " + responseMapDetails.get("row.filePath"));
					statFilePath = responseMapDetails.get("row.filePath").toString();
				}
				if (statFilePath != null && responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile") != null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					statresponseFile = responseMapDetails.get("row.responseFile").toString();
				}
			}
			// The statements query carries the account id, container, isLatest, status and
			// fromDate, each empty when its key is absent.
			LinkedHashMap<String, Object> statementsQueryParams = sdgJSONCreation.createQueryParamsForGetStatements(statementAccId,
					statContainer, isLatest, stmtStatus, statFromDate);
			HttpMethodParameters httpMethodParametersGS = new HttpMethodParameters();
			httpMethodParametersGS.setQueryParams(statementsQueryParams);
			Response statementsResponse = statementUtils.getStatements(httpMethodParametersGS, sessionObj);
			if (statFilePath != null) {
				commonUtils.assertJSON(statementsResponse, statresponseFile, statFilePath);
			}
			return;
		}
	
		case "ADD_PROVIDER_ACCOUNT": {
			logger.info("Execute flow for NON MFA:: ADD_PROVIDER_ACCOUNT.");
                                                   
			if (requestResponseMap.containsKey("add-provider-accounts")) {
				requestMapDetails = requestResponseMap.get("add-provider-accounts");
			}
			if (requestResponseMap.containsKey("response-add-provider-accounts")) {
				responseMapDetails = requestResponseMap.get("response-add-provider-accounts");
			}
			if (requestMapDetails.containsKey("siteUserId")) {
				siteUserId = Integer.parseInt(requestMapDetails.get("siteUserId").toString());
			}
			if (requestMapDetails.containsKey("sitePwdId")) {
				sitePwdId = Integer.parseInt(requestMapDetails.get("sitePwdId").toString());	
			}
			if (requestMapDetails.containsKey("siteUser")) {
				siteUserName = requestMapDetails.get("siteUser").toString();
			}
			if (requestMapDetails.containsKey("sitePwd")) {
				sitePwd = requestMapDetails.get("sitePwd").toString();
			}
			if (requestMapDetails.containsKey("siteId")) {
				siteId = requestMapDetails.get("siteId").toString();
			}
		
			// ignoreGetProviderAccountFailure is set to false unless the request sets it, so the
			// flag does not carry over from an earlier step; an error while parsing it is only
			// logged.
			try {
				boolean ignoreRefreshFailure = false;
				if (requestMapDetails.containsKey("ignoreGetProviderAccountFailure")) {
					ignoreRefreshFailure = Boolean.parseBoolean(requestMapDetails.get("ignoreGetProviderAccountFailure").toString());
				}
				sdgHelper.ignoreGetProviderAccountFailure = ignoreRefreshFailure;
			}catch (Exception e) {
				Reporter.log("Exception occured while setting ignoreGetProviderAccountFailure");
				e.printStackTrace();
			}
		
			String addAccountFilePath = null;
			String addAccountResponseFile=null;
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				addAccountResponseFile=null;
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					addAccountFilePath = responseMapDetails.get("row.filePath").toString();
				}	
				if (addAccountFilePath != null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					if(responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
						addAccountResponseFile = responseMapDetails.get("row.responseFile").toString();
					}
				}	
			}
			System.out.println("dataList.datasetName value is=="+requestMapDetails.get("dataList.datasetName"));
			long provAccId = 0L;
			// Either dataset form may be given, with the comma-separated names taking precedence;
			// with neither, provAccId stays 0 and 0 is stored as the shared id and in
			// providerAccountMap.
			if (requestMapDetails.get("dataList.datasetName") != null && !requestMapDetails.get("dataList.datasetName").toString().isEmpty()) {
				List<String> datasetNamesList = getDataSetNames(requestMapDetails.get("dataList.datasetName").toString());		
				System.out.println("additionalDataSets value is::"+datasetNamesList);
				provAccId = sdgHelper.addNonMfaProviderAccountSdg(addAccountFilePath,addAccountResponseFile,siteUserName, sitePwd,siteId,datasetNamesList,sessionObj,formType,"datasetName");
			}
			else if (requestMapDetails.get("dataset") != null && !requestMapDetails.get("dataset").toString().isEmpty()) {
				List<AdditionalDataSet> additionalDataSets = getDataSet((List) requestMapDetails.get("dataset"));
				System.out.println("additionalDataSets value is::"+additionalDataSets);
				provAccId = sdgHelper.addNonMfaProviderAccountSdg(addAccountFilePath,addAccountResponseFile,siteUserName, sitePwd,siteId,additionalDataSets,sessionObj,formType,"dataset");
			}
		
			// keep the provider account id so a later refresh step can move its refresh time back
			if (requestMapDetails.containsKey("instantRefresh")) {
				String instantRefresh = requestMapDetails.get("instantRefresh").toString();
				System.out.println("instantRefresh value is::"+instantRefresh);
				// Only the text true, in any case, saves the id; false or other text leaves
				// saveProviderAccId as it was.
				if(instantRefresh.equalsIgnoreCase("true")) {
					saveProviderAccId = provAccId;				
				}
			}
			System.out.println("saveProviderId in ADD_PROVIDER_ACCOUNT is::"+saveProviderId);
			// The new id becomes the shared id for later steps on this instance and is filed in
			// the static providerAccountMap under this step's sequence number, which
			// DELETE_PROVIDER_ACCOUNT later finds through providerOrder.
			sdgHelper.providerAccountId = provAccId;					
			SdgHelper.providerAccountMap.put(String.valueOf(seqOrderNo), provAccId);
			System.out.println("SdgHelper.providerAccountMap::::::"+new JSONObject(SdgHelper.providerAccountMap));
			return;
		}
	
		case "ADD_MANUAL_ACCOUNT": {
			logger.info("Execute flow for ADD MANUAL ACCOUNT...");
                                                   
			// Reads the addmanualaccount section only; the responseMapDetails used below is always
			// the empty default in this step.
			if (requestResponseMap.containsKey("addmanualaccount")) {
				requestMapDetails = requestResponseMap.get("addmanualaccount");
			}
			if (requestMapDetails.containsKey("accountType")) {
				this.accountType = requestMapDetails.get("accountType").toString();
			}
			if (requestMapDetails.containsKey("accountName")) {
				this.accountName = requestMapDetails.get("accountName").toString();
			}
			if (requestMapDetails.containsKey("nickname")) {
				nickname = requestMapDetails.get("nickname").toString();
			}
			if (requestMapDetails.containsKey("accountNumber")) {
				accountNumber = requestMapDetails.get("accountNumber").toString();
			}
			if (requestMapDetails.containsKey("balance.balanceAmt")) {
				balanceAmt = Integer.parseInt(requestMapDetails.get("balance.balanceAmt").toString());
			}
			logger.info("balanceAmt = " + balanceAmt);
			if (requestMapDetails.containsKey("balance.balanceCurrency")) {
				balanceCurrency = requestMapDetails.get("balance.balanceCurrency").toString();
			}
			if (requestMapDetails.containsKey("includeNetworth")) {
				includeNetworth = requestMapDetails.get("includeNetworth").toString();
			}
			if (requestMapDetails.containsKey("memo")) {
				memo = requestMapDetails.get("memo").toString();
			}
		
			System.out.println("****************** Adding Manual Account **********************");
			String ResponseFile = null;
			String FilePath = null;
			
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					FilePath = responseMapDetails.get("row.filePath").toString();			 
				}
				logger.info("FilePath : " + FilePath);
				if (FilePath != null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					if(responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
						ResponseFile = responseMapDetails.get("row.responseFile").toString();
					}
				}
			}
			// Fields left by earlier steps fill any key absent here; the response of
			// addManualAccount is not checked.
			String bodyParams = sdgJSONCreation.createBodyParamsForManualAccount(this.accountType, this.accountName, nickname, accountNumber, balanceAmt, balanceCurrency, includeNetworth, memo);
			HttpMethodParameters httpMethodParameters = new HttpMethodParameters();
			httpMethodParameters.setBodyParams(bodyParams);
			accountUtils.addManualAccount(sessionObj, httpMethodParameters);
			return;
		}
		
		case "UPDATE_ACCOUNT": {
			logger.info("Execute flow for UPDATE_ACCOUNT...");

			if (requestResponseMap.containsKey("update-accounts")) {
				requestMapDetails = requestResponseMap.get("update-accounts");
			}
			if (requestResponseMap.containsKey("response-update-accounts")) {
				responseMapDetails = requestResponseMap.get("response-update-accounts");
			}
		
			// Each present key overwrites its field; values from earlier steps remain for keys
			// that are absent.
			if (requestMapDetails.containsKey("nickname")) {
				nickname = requestMapDetails.get("nickname").toString();
			}
			if (requestMapDetails.containsKey("accountStatus")) {
				accountStatus = requestMapDetails.get("accountStatus").toString();
			}
			if (requestMapDetails.containsKey("includeInNetWorth")) {
				includeInNetWorth = requestMapDetails.get("includeInNetWorth").toString();
			}
			if (requestMapDetails.containsKey("memo")) {
				memo = requestMapDetails.get("memo").toString();
			}
			if (requestMapDetails.containsKey("isEbillEnrolled")) {
				isEbillEnrolled = requestMapDetails.get("isEbillEnrolled").toString();
			}
		
			sdgJSONCreation.createBodyParamsForUpdateAccount(nickname, accountStatus, includeInNetWorth, memo, isEbillEnrolled);
		
			String updateAccountEntityresponseFile = null;
			String updateAccountEntityfilePath = null;
			
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					logger.info("FilePath : " + responseMapDetails.get("row.filePath"));
					updateAccountEntityfilePath = responseMapDetails.get("row.filePath").toString();
				}
				if (updateAccountEntityfilePath != null && responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));		
					updateAccountEntityresponseFile = responseMapDetails.get("row.responseFile").toString();
				}
			}
			System.out.println("Update account response file path : "+updateAccountEntityfilePath);
			String bodyParamsUA = sdgJSONCreation.createBodyParamsForUpdateAccount(nickname, accountStatus, includeInNetWorth, memo, isEbillEnrolled);
			
			HttpMethodParameters httpMethodParametersUA = new HttpMethodParameters();
			httpMethodParametersUA.setBodyParams(bodyParamsUA);
			// The first account of the user is the one updated.
			httpMethodParametersUA.setPathParams(sdgJSONCreation.passOneQueryParam("accountId",
					accountUtils.getAllAccounts(null, sessionObj).jsonPath().getString("account[0].id")));
			Response updateAccountResponse = accountUtils.updateManualOrAggregateAccount(httpMethodParametersUA, sessionObj);
			
			// A 400 is compared with the expected file; any other status must be exactly 204.
			if (updateAccountResponse.statusCode() == 400) {
				commonUtils.assertJSON(updateAccountResponse, 400 ,updateAccountEntityresponseFile, updateAccountEntityfilePath);
				return;
			}
			commonUtils.assertStatusCode(updateAccountResponse, 204);
			return;
		}
		
		case "UPDATE_ACCOUNT_STATUS": {
			logger.info("Execute flow for UPDATE_ACCOUNT_STATUS...");

			if (requestResponseMap.containsKey("update-account")) {
				requestMapDetails = requestResponseMap.get("update-account");
			}
			if (requestResponseMap.containsKey("response-updateAccount")) {
				responseMapDetails = requestResponseMap.get("response-updateAccount");
			}
		
			String filePathUpdateAccount = null;
			String responseFileUpdateAccount = null;
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					logger.info("FilePath : " + responseMapDetails.get("row.filePath") );
					filePathUpdateAccount = responseMapDetails.get("row.filePath").toString();
				}
				if (filePathUpdateAccount != null && responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));			
					responseFileUpdateAccount = responseMapDetails.get("row.responseFile").toString();
				}
			}

			String updateAccountStatus = null;
			String updateAccountContainer = null;

			if (requestMapDetails.containsKey("status")) {
				updateAccountStatus = requestMapDetails.get("status").toString();
			}
			if (requestMapDetails.containsKey("container")) {
				updateAccountContainer = requestMapDetails.get("container").toString();
			}
			// The first account of the given container is updated with a body holding only the
			// status; the container query is then repeated, and that list, not the update
			// response, is compared with the file.
			LinkedHashMap<String, Object> accountParams = sdgJSONCreation.passOneQueryParam("container", updateAccountContainer);	
			HttpMethodParameters httpMethodParametersAccnt = new HttpMethodParameters();
			httpMethodParametersAccnt.setQueryParams(accountParams);
			Response getAllAccountsResponse = accountUtils.getAllAccounts(httpMethodParametersAccnt, sessionObj);
			JsonPath getAllAccountsjsonPath = getAllAccountsResponse.jsonPath();
			String updateStatusAccountId = getAllAccountsjsonPath.getString("account[0].id");
								
			String updateBodyParam = sdgJSONCreation.createBodyParamsForUpdateAccount(null, updateAccountStatus, null, null, null);
			HttpMethodParameters httpMethodParametersUAS = new HttpMethodParameters();
			httpMethodParametersUAS.setBodyParams(updateBodyParam);
			httpMethodParametersUAS.setPathParams(sdgJSONCreation.passOneQueryParam("accountId", updateStatusAccountId));
			accountUtils.updateManualOrAggregateAccount(httpMethodParametersUAS, sessionObj);
			Response accountsDetailsResponseAfterUpdate = accountUtils.getAllAccounts(httpMethodParametersAccnt, sessionObj);

			if(filePathUpdateAccount!=null) {
				commonUtils.assertJSON(accountsDetailsResponseAfterUpdate, responseFileUpdateAccount, filePathUpdateAccount);
			}
			return;
		}

		case "DELETE_ACCOUNT": {
			logger.info("Execute flow for DELETE_ACCOUNT...");
			if (requestResponseMap.containsKey("deleteAccounts")) {
				requestMapDetails = requestResponseMap.get("deleteAccounts");
			}
		
			// An absent container key leaves an empty container value in the lookup query.
			String deletecontainer = "";
			if (requestMapDetails.containsKey("container") && requestMapDetails.get("container") != null) {
				deletecontainer = requestMapDetails.get("container").toString();
			}
			logger.info("CONTAINER = "+deletecontainer);
		
			LinkedHashMap<String, Object> getContainerQueryParam = sdgJSONCreation.passOneQueryParam("container", deletecontainer);	
			HttpMethodParameters httpMethodParametersGetAccnt = new HttpMethodParameters();
			httpMethodParametersGetAccnt.setQueryParams(getContainerQueryParam);
			Response deleteAccountResponse = accountUtils.getAllAccounts(httpMethodParametersGetAccnt, sessionObj);
		
			String accountIdResp ="";
			// The first account returned is deleted; an empty list leaves the id null in the path
			// parameter.
			if (deleteAccountResponse != null && !deleteAccountResponse.toString().isEmpty()) {
				JsonPath jsonPath = deleteAccountResponse.jsonPath();
				accountIdResp = jsonPath.getString("account[0].id");				
			}
		   
			LinkedHashMap<String, Object> queryParamDA = sdgJSONCreation.passOneQueryParam("accountId", accountIdResp);	
			HttpMethodParameters httpMethodParametersDA = new HttpMethodParameters();
			httpMethodParametersDA.setPathParams(queryParamDA);		
			accountUtils.deleteAccount(httpMethodParametersDA, sessionObj);		
			return;
		}

		case "DELETE_ACCOUNT_ID": {
			logger.info("In DELETE_ACCOUNT_ID...");
			TestAssertions testAssertions = new TestAssertions();
			// The member id is read before the deletes and used for the account table check
			// afterwards.
			String memId = testAssertions.getMemId(configuration.getCobrandObj());
			System.out.println("Delete memId is : " + memId);
			Response allAccountsResponse = accountUtils.getAllAccounts(null, sessionObj);
			JSONObject object = new JSONObject(allAccountsResponse.prettyPrint());
			JSONArray accountArray = object.getJSONArray("account");
			List<Long> bankAccountIdList = new ArrayList<>();
			List<Long> billAccountIdList = new ArrayList<>();
			List<Long> investmentAccountIdList = new ArrayList<>();
			List<Long> loanAccountIdList = new ArrayList<>();
			List<Long> creditCardAccountIdList = new ArrayList<>();
			// Sorts account ids by CONTAINER, compared case-insensitively; each account must have
			// accountType, accountName, CONTAINER and id, or getString and getLong throw
			// JSONException.
			for (int count = 0; count < accountArray.length(); count++) {
				String accountType = accountArray.getJSONObject(count).getString("accountType");
				String accountName = accountArray.getJSONObject(count).getString("accountName");
				String containers = accountArray.getJSONObject(count).getString("CONTAINER");
				System.out.println("Container is : " + containers);
				long accountID = accountArray.getJSONObject(count).getLong("id");
				System.out.println("Account Type : " + accountType + ", Account Id : " + accountID + ", Account Name : " + accountName);
				if (containers.equalsIgnoreCase("bank")) {
					bankAccountIdList.add(accountID);
				}
				if (containers.equalsIgnoreCase("bill")) {
					billAccountIdList.add(accountID);
				}
				if (containers.equalsIgnoreCase("investment")) {
					investmentAccountIdList.add(accountID);
				}
				if (containers.equalsIgnoreCase("loan")) {
					loanAccountIdList.add(accountID);
				}
				if (containers.equalsIgnoreCase("creditCard")) {
					creditCardAccountIdList.add(accountID);
				}
			}
			System.out.println("Bank list is : " + bankAccountIdList);
			System.out.println("Bill list is : " + billAccountIdList);
			System.out.println("Investment list is : " + investmentAccountIdList);
			System.out.println("Loan list is : " + loanAccountIdList);
			System.out.println("Card list is : " + creditCardAccountIdList);
			// Deletes the first two bank accounts, then the first loan, credit card, bill and
			// investment account in that order, so the user must hold at least two bank accounts
			// and one of each other kind; otherwise get throws IndexOutOfBoundsException and the
			// later deletes do not run.
			LinkedHashMap<String, Object> pathParambank = new LinkedHashMap<>();
			pathParambank.put("accountId", bankAccountIdList.get(0));
			HttpMethodParameters httpMethodParameterBank = new HttpMethodParameters();
			httpMethodParameterBank.setPathParams(pathParambank);
			accountUtils.deleteAccount(httpMethodParameterBank, sessionObj);
			LinkedHashMap<String, Object> pathParamBank1 = new LinkedHashMap<>();
			pathParamBank1.put("accountId", bankAccountIdList.get(1));
			HttpMethodParameters httpMethodParameterBank1 = new HttpMethodParameters();
			httpMethodParameterBank1.setPathParams(pathParamBank1);
			accountUtils.deleteAccount(httpMethodParameterBank1, sessionObj);
			LinkedHashMap<String, Object> pathParamLoan = new LinkedHashMap<>();
			pathParamLoan.put("accountId", loanAccountIdList.get(0));
			HttpMethodParameters httpMethodParameterLoan = new HttpMethodParameters();
			httpMethodParameterLoan.setPathParams(pathParamLoan);
			accountUtils.deleteAccount(httpMethodParameterLoan, sessionObj);
			LinkedHashMap<String, Object> pathParamCredit = new LinkedHashMap<>();
			pathParamCredit.put("accountId", creditCardAccountIdList.get(0));
			HttpMethodParameters httpMethodParameterCredit = new HttpMethodParameters();
			httpMethodParameterCredit.setPathParams(pathParamCredit);
			accountUtils.deleteAccount(httpMethodParameterCredit, sessionObj);
			LinkedHashMap<String, Object> pathParamBill = new LinkedHashMap<>();
			pathParamBill.put("accountId", billAccountIdList.get(0));
			HttpMethodParameters httpMethodParameterBill = new HttpMethodParameters();
			httpMethodParameterBill.setPathParams(pathParamBill);
			accountUtils.deleteAccount(httpMethodParameterBill, sessionObj);
			LinkedHashMap<String, Object> pathParamInvest = new LinkedHashMap<>();
			pathParamInvest.put("accountId", investmentAccountIdList.get(0));
			HttpMethodParameters httpMethodParameterInvest = new HttpMethodParameters();
			httpMethodParameterInvest.setPathParams(pathParamInvest);
			accountUtils.deleteAccount(httpMethodParameterInvest, sessionObj);
			// The account table check runs once, after all six deletes.
			TestAssertions.assertAccountTable(memId);
			return;
		}

		case "DELETE_PROVIDER_ACCOUNT": {
			logger.info("Execute flow for DELETE_PROVIDER_ACCOUNT Multiple Sequence...");
			TestAssertions testAssertions = new TestAssertions();
			if (requestResponseMap.containsKey("delete-provider-accounts")) {
				requestMapDetails = requestResponseMap.get("delete-provider-accounts");
			}
			String providerOrder = null;
			if (requestMapDetails.containsKey("providerOrder")) {
				providerOrder = requestMapDetails.get("providerOrder").toString();
			}
			String memId = testAssertions.getMemId(configuration.getCobrandObj());
			// providerOrder must be the sequence number of an earlier ADD_PROVIDER_ACCOUNT step,
			// because providerAccountMap is keyed by that number; an unknown or absent key makes
			// get return null and longValue throws.
			long memSiteAccountId = SdgHelper.providerAccountMap.get(providerOrder).longValue();
			System.out.println("ProviderAccountId inside DELETE_PROVIDER_ACCOUNT is==" + memSiteAccountId);
			LinkedHashMap<String, Object> pathParam = new LinkedHashMap<>();
			pathParam.put("providerAccountId", memSiteAccountId);
			HttpMethodParameters httpMethodParameterDPA = new HttpMethodParameters();
			httpMethodParameterDPA.setPathParams(pathParam);
			providerAccountUtils.deleteProviderAccount(httpMethodParameterDPA, sessionObj);
			// After the delete, the account and PII table checks run for the member id read above.
			TestAssertions.assertAccountTable(memId);
			TestAssertions.assertPIITable(memId);
			return;
		}
				
		case "UNREGISTER": {
			TestAssertions testAssertions = new TestAssertions();
			// The member id is read before the user is unregistered and then used for the member,
			// account and PII table checks.
			String memId = testAssertions.getMemId(configuration.getCobrandObj());
			userUtils.unRegisterUser(sessionObj);
			TestAssertions.assertMemTable(memId);
			TestAssertions.assertAccountTable(memId);
			TestAssertions.assertPIITable(memId);	
			return;
		}
		
		case "UPDATE_USER_DETAILS": {
			logger.info("Execute flow for UPDATE USER DETAILS...");
			
			if (requestResponseMap.containsKey("updateuser")) {
				requestMapDetails = requestResponseMap.get("updateuser");
			}
			if (requestResponseMap.containsKey("response-accounts")) {
				responseMapDetails = requestResponseMap.get("response-accounts");
			}
			if (requestMapDetails.containsKey("firstName")) {
				this.firstName = requestMapDetails.get("firstName").toString();
			}
			if (requestMapDetails.containsKey("lastName")) {
				this.lastName = requestMapDetails.get("lastName").toString();
			}
			System.out.println("********************* updateUser CDV **********************");
			String updateUserResponseFile = null;
			String updateUserFilePath = null;
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					updateUserFilePath = responseMapDetails.get("row.filePath").toString();			 
				}
				logger.info("FilePath : " + updateUserFilePath);
				if (updateUserFilePath != null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					if(responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
						updateUserResponseFile = responseMapDetails.get("row.responseFile").toString();
					}
				}
			}
				
			// Only first and last name go into the body; absent keys reuse names from an earlier
			// step on this instance, and the update response is not compared.
			User userInfo = new User();
			userInfo.setFirst(firstName);
			userInfo.setLast(lastName);
			String bodyParamUpdateUserDtls = sdgJSONCreation.createBodyParamsForUpdateUserProfile(userInfo);
			HttpMethodParameters httpMethodParameters = new HttpMethodParameters();
			httpMethodParameters.setBodyParams(bodyParamUpdateUserDtls);
			userUtils.updateUserDetails(httpMethodParameters, sessionObj);
			return;
		}
			
		case "UPDATE_PROVIDER_ACCOUNT_REFRESH": {
			logger.info("Execute flow for UPDATE_PROVIDER_ACCOUNT_REFRESH...");
								
			if (requestResponseMap.containsKey("refresh-provider-accounts")) {
				requestMapDetails = requestResponseMap.get("refresh-provider-accounts");
			}
								
			System.out.println("saveProviderId value in UPDATE_PROVIDER_ACCOUNT_REFRESH is::"+saveProviderId);
			// set the stored epoch time of the saved provider account 15 minutes back
			System.out.println("Changing (currentTime - 15) mins to update in database");				
			// Seconds since the epoch as of 900 seconds ago; for example, a current time of
			// 1,000,000 s gives 999,100.
			long updatedEpochTime = Instant.now().minusSeconds(900).toEpochMilli()/1000;
			System.out.println("updatedEpochTime is::"+updatedEpochTime);
				
			// Runs only when an earlier ADD_PROVIDER_ACCOUNT saved an id and the configuration
			// allows database updates; the id is cleared after the update, so each saved id is
			// moved back once.
			if(saveProviderAccId > 0L ) {
				System.out.println("updatedEpochTime is::"+updatedEpochTime);
				if(configuration.isDbUpdatable()) {
					DBHelper dbHelper = new DBHelper();	
					dbHelper.updateEpochTimeDB(updatedEpochTime, saveProviderAccId);
					saveProviderAccId = 0L;
					System.out.println("Epoch Time is updated after 15 mins");
				}
			}
				
			if (requestResponseMap.containsKey("response-update-provider-accounts")) {
				responseMapDetails = requestResponseMap.get("response-update-provider-accounts");
			}
			System.out.println("responseMapDetails is::"+responseMapDetails);
			// The dataset entry must be present here, since getDataSet loops over the list it
			// receives.
			List<AdditionalDataSet> additionalDataSets = getDataSet((List) requestMapDetails.get("dataset"));
			// The dataset list is turned into the JSON that updateOnlyDataset sends together with
			// the expected file names.
			String credentialsParam1 = sdgJSONCreation.getDataSetJSON(additionalDataSets);
				
			String updatefilePath = null;
			String updateResponseFile=null;
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					updatefilePath = responseMapDetails.get("row.filePath").toString();
				}
				if (updatefilePath != null) {	 
					System.out.println("FilePath : " + updatefilePath );				
					if(responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
						updateResponseFile = responseMapDetails.get("row.responseFile").toString();
					}
					System.out.println("Response File : " + updateResponseFile);				
				}
			}
				
			// The provider account added by this instance is the one refreshed.
			sdgJSONCreation.updateOnlyDataset(credentialsParam1, sessionObj, updatefilePath,updateResponseFile,memSiteAccId);
			return;
		}
			
		case "GET_DOCUMENTS": {
			logger.info("Execute flow for GET_DOCUMENTS...");

			if (requestResponseMap.containsKey("get-documents")) {
				requestMapDetails = requestResponseMap.get("get-documents");
			}
					
			if (requestResponseMap.containsKey("response-document")) {
				responseMapDetails = requestResponseMap.get("response-document");
			}
					
			String docaccId = "";
			String docAccountID = "";
			// Each document filter counts only when its key is present, non-null and not the empty
			// string.
			if (requestMapDetails.containsKey("docAccountId") && requestMapDetails.get("docAccountId") != null &&
					!requestMapDetails.get("docAccountId").equals("")) {
				System.out.println("requestMapDetails.get(docAccountId)::"+requestMapDetails.get("docAccountId"));
				docAccountID = requestMapDetails.get("docAccountId").toString();
			}
 				   
			// YES takes the accountId of the first document from an unfiltered document list; any
			// other value sends an empty account id.
			if (docAccountID.equals("YES")) {
				Response responseGetAllDoc = documentUtils.getDocuments(null , sessionObj );
				if (responseGetAllDoc != null && !responseGetAllDoc.equals("")) {
					JsonPath jsonGetAllDoc = responseGetAllDoc.jsonPath();
					docaccId = jsonGetAllDoc.getString("document[0].accountId");
				}
			} else {
				docaccId = "";
			} 				    

			String docType = "";
			String docKeyword = "";
			String docProviderAccountId = "";
			String docFromDate = "";
			String docToDate = "";
			String requestId = "";
 					
			if (requestMapDetails.containsKey("docType") && requestMapDetails.get("docType") != null &&
					!requestMapDetails.get("docType").equals("")) {
				docType = requestMapDetails.get("docType").toString();
			} 					
			if (requestMapDetails.containsKey("keyword") && requestMapDetails.get("keyword") != null &&
					!requestMapDetails.get("keyword").equals("")) {
				docKeyword = requestMapDetails.get("keyword").toString();
			}
 					
			// The provider account filter always comes from the shared id, never from the request.
			docProviderAccountId = sdgHelper.providerAccountId+"";
 					
			if (requestMapDetails.containsKey("fromDate") && requestMapDetails.get("fromDate") != null &&
					!requestMapDetails.get("fromDate").equals("")) {
				docFromDate = requestMapDetails.get("fromDate").toString();
			}
			if (requestMapDetails.containsKey("toDate") && requestMapDetails.get("toDate") != null &&
					!requestMapDetails.get("toDate").equals("")) {
				docToDate = requestMapDetails.get("toDate").toString();
			}
			if (requestMapDetails.containsKey("isRequestID") && requestMapDetails.get("isRequestID") != null &&
					!requestMapDetails.get("isRequestID").equals("")) {
				requestId = requestMapDetails.get("isRequestID").toString();
			}
 					
 				   
			String docFilePath = null;
			String docresponseFile=null;
					 
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				logger.info("FilePath : " + responseMapDetails.get("row.filePath") );
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					docFilePath = responseMapDetails.get("row.filePath").toString();
				}
				if (docFilePath != null && responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					docresponseFile = responseMapDetails.get("row.responseFile").toString();
				}
			}
			LinkedHashMap<String, String> queryParamGetDocuments = sdgJSONCreation.createQueryParamsForGetDocument(docType, docKeyword, docProviderAccountId, docaccId, docFromDate, docToDate, requestId);
			HttpMethodParameters httpMethodParametersGD = new HttpMethodParameters();
			httpMethodParametersGD.setQueryParams(queryParamGetDocuments);
			Response getDocumentResponse = documentUtils.getDocuments(httpMethodParametersGD, sessionObj);
				
			if(docFilePath!=null) {
				// The lenient comparison expects status 200 and runs only with a file path.
				commonUtils.assertLenientJSON(getDocumentResponse, 200, docresponseFile,docFilePath );
			}			
			return;
		}
					
		case "GET_DOCUMENTS_DETAILS": {
			logger.info("Execute flow for GET_DOCUMENT_DETAILS...");

			if (requestResponseMap.containsKey("response-documentDetails")) {
				responseMapDetails = requestResponseMap.get("response-documentDetails");
			}
			String docDetailsFilePath = null;
			String docDetailsresponseFile=null;
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					logger.info("FilePath : " + responseMapDetails.get("row.filePath") );
					docDetailsFilePath = responseMapDetails.get("row.filePath").toString();
				}
				if (docDetailsFilePath != null && responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					docDetailsresponseFile = responseMapDetails.get("row.responseFile").toString();
				}
			}
			// Details are requested for the first document of an unfiltered list, passed as the
			// documentId query parameter.
			Response getAllDocResponse = documentUtils.getDocuments(null , sessionObj );
			JsonPath jsonGetDoc = getAllDocResponse.jsonPath();
			String documentId = jsonGetDoc.getString("document[0].id");
		
			LinkedHashMap<String, Object> paramGDD = sdgJSONCreation.passOneQueryParam("documentId", documentId);	
			HttpMethodParameters httpMethodParametersGDD = new HttpMethodParameters();
			httpMethodParametersGDD.setQueryParams(paramGDD);
			Response docDetailsResponse = documentUtils.getDocumentDetails(httpMethodParametersGDD, sessionObj);
		
			if(docDetailsFilePath!=null) {
				commonUtils.assertJSON(docDetailsResponse, docDetailsresponseFile, docDetailsFilePath);
			}	
			return;
		}
		
		case "DELETE_DOCUMENTS": {
			logger.info("Execute flow for DELETE_DOCUMENTS...");
			// Deletes the first document of an unfiltered list; the delete response is not
			// checked.
			Response getdocResponse = documentUtils.getDocuments(null , sessionObj );
			JsonPath jsonDocPath = getdocResponse.jsonPath();
			String documentIdForDelete = jsonDocPath.getString("document[0].id");
			
			LinkedHashMap<String, Object> paramDD = sdgJSONCreation.passOneQueryParam("documentId", documentIdForDelete);	
			HttpMethodParameters httpMethodParametersDD = new HttpMethodParameters();
			httpMethodParametersDD.setQueryParams(paramDD);
			documentUtils.deleteDocumentDetails(httpMethodParametersDD, sessionObj);
			return;
		}
	
		case "GET_USER_PROFILE": {
			logger.info("Execute flow for USER_PROFILE...");
	
			if (requestResponseMap.containsKey("get-userProfile")) {
				requestMapDetails = requestResponseMap.get("get-userProfile");
			}
	
			if (requestResponseMap.containsKey("response-userProfile")) {
				responseMapDetails = requestResponseMap.get("response-userProfile");
			}
	
			String provideraccIdAccounts = "";
			String getProviderAccountId = "";
			if (requestMapDetails.containsKey("provideraccountId")) {
				getProviderAccountId = requestMapDetails.get("provideraccountId").toString();
			}
			// Builds a comma-separated id list as GET_ACCOUNTS does: the first provider account
			// id, ids 1 to noOfProviderAccounts minus 1, then literal ids listed beside YES.
			// noOfProviderAccounts must be present, as it is read unchecked. For YES,77 with a
			// count of 2 the list is p0,p1,77.
			if (getProviderAccountId.contains("YES")) {
				ProviderAccountUtils providerAccountUtils3 = new ProviderAccountUtils();
				Response providerAccountsResponse = providerAccountUtils3.getAllProviderAccounts(sessionObj);
				if (providerAccountsResponse != null && !providerAccountsResponse.toString().isEmpty()) {
					JsonPath json = providerAccountsResponse.jsonPath();
					String noOfProviderAccounts = requestMapDetails.get("noOfProviderAccounts").toString();
					System.out.println("NoOfProviderAccounts : " + noOfProviderAccounts);
					provideraccIdAccounts = json.getString("providerAccount[0].id");
					if (noOfProviderAccounts != null && !noOfProviderAccounts.equalsIgnoreCase("")) {
						Integer accountsCount = Integer.parseInt(noOfProviderAccounts);
						for (int i = 1; i < accountsCount; i++) {
							provideraccIdAccounts = provideraccIdAccounts + "," + json.getString("providerAccount[" + i + "].id");
						}
					}
				}
				System.out.println("ProviderAccount Id : " + provideraccIdAccounts);
				if (getProviderAccountId.contains(",")) {
					String[] provideraccIds = getProviderAccountId.split(",");
					for (String provideraccId : provideraccIds) {
						if (!provideraccId.contains("YES")) {
							provideraccIdAccounts = provideraccIdAccounts + "," + provideraccId;
						}
					}
				}
			}

			String responseFileUserProfile = null;
			String filePathUserProfile = null;
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				logger.info("FilePath : " + responseMapDetails.get("row.filePath") );
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					filePathUserProfile = responseMapDetails.get("row.filePath").toString();
				}
				if (filePathUserProfile != null && responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile").toString());
					responseFileUserProfile = responseMapDetails.get("row.responseFile").toString();
				}
			}
	
			// Without YES, the providerAccountId parameter is an empty string.
			LinkedHashMap<String, Object> paramGUP = sdgJSONCreation.passOneQueryParam("providerAccountId", provideraccIdAccounts);	
			HttpMethodParameters httpMethodParametersGUP = new HttpMethodParameters();
			httpMethodParametersGUP.setQueryParams(paramGUP);
			Response userProfileResponse = providerAccountUtils.getProviderAccountUserProfile(httpMethodParametersGUP, sessionObj);

			if(filePathUserProfile!=null) {
				commonUtils.assertJSON(userProfileResponse, responseFileUserProfile,filePathUserProfile);
			}
			return;
		}

		case "GET_PROVIDERS_DETAILS_WITHOUT_PROVIDERACCOUNT_ID": {
			logger.info("Execute flow for GET_PROVIDERS_DETAILS...");
    
			if (requestResponseMap.containsKey("add-provider-accounts")) {
				requestMapDetails = requestResponseMap.get("add-provider-accounts");
			}
			System.out.println("requestMapDetails is::"+requestMapDetails);
    
			if (requestResponseMap.containsKey("response-providerDetails")) {
				responseMapDetails = requestResponseMap.get("response-providerDetails");
			}
			
			String providerId1 = null;
			String filePathProviderDetails1 = null;
			String responseFileProviderDetails1 = null;		 
	
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath") != null) {
					logger.info("FilePath : " +responseMapDetails.get("row.filePath") );
					filePathProviderDetails1 = responseMapDetails.get("row.filePath").toString();
				}
				if (filePathProviderDetails1 != null && responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile") != null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					responseFileProviderDetails1 = responseMapDetails.get("row.responseFile").toString();
				}
				// siteId is taken from the add-provider-accounts section, and only when a response
				// section exists; otherwise providerId stays null.
				if (requestMapDetails.containsKey("siteId") && requestMapDetails.get("siteId") != null) {
					providerId1 = requestMapDetails.get("siteId").toString();
				}
				System.out.println("providerId1 as siteId is::"+providerId1);
			}

			LinkedHashMap<String, Object> queryParamGPWithoutProvAccntId = sdgJSONCreation.passOneQueryParam("providerId", providerId1);
			HttpMethodParameters httpParamsGPD = new HttpMethodParameters();
			httpParamsGPD.setQueryParams(queryParamGPWithoutProvAccntId);
			// Uses getProviders with only the providerId filter and compares only a 200 response,
			// leniently; other statuses are not checked.
			Response providerDetailsResponse = providerUtils.getProviders(httpParamsGPD, sessionObj);
			
			if(providerDetailsResponse.statusCode()==200 && filePathProviderDetails1!=null) {
				commonUtils.assertLenientJSON(providerDetailsResponse, 200, responseFileProviderDetails1, filePathProviderDetails1);
			}
			return;
		}
	
		case "GET_PROVIDERS_ACCOUNTDETAILS_WITHFILTER": {
			logger.info("Execute flow for GET_PROVIDERS_ACCOUNTDETAILS_WITHFILTER...");
		
			if (requestResponseMap.containsKey("providerAccountsDetails")) {
				requestMapDetails = requestResponseMap.get("providerAccountsDetails");
			}
			if (requestResponseMap.containsKey("response-accounts")) {
				responseMapDetails = requestResponseMap.get("response-accounts");
			}
		
			String providerAccountIdFilePath = null;
			String responseFileProviderAccountId = null;
			String providerAccountInclude = null;
		 
			if (responseMapDetails != null && !responseMapDetails.isEmpty()) {
				logger.info("FilePath : " + responseMapDetails.get("row.filePath") );
				if(responseMapDetails.containsKey("row.filePath") && responseMapDetails.get("row.filePath")!= null) {
					providerAccountIdFilePath = responseMapDetails.get("row.filePath").toString();
				}
				if(responseMapDetails.containsKey("row.responseFile") && responseMapDetails.get("row.responseFile")!= null) {
					logger.info("Response File : " + responseMapDetails.get("row.responseFile"));
					responseFileProviderAccountId = responseMapDetails.get("row.responseFile").toString();
				}
				// include must be present in the request whenever a response section exists, since
				// its value is read with toString unchecked.
				providerAccountInclude = requestMapDetails.get("include").toString();
				logger.info("provideAccountinclude = " +requestMapDetails.get("include"));
			}
            
			HttpMethodParameters httpParamsWithFilter = new HttpMethodParameters();
			httpParamsWithFilter.setQueryParams(sdgJSONCreation.passOneQueryParam("include", providerAccountInclude));
			Response responseGetProvWithFilter = providerAccountUtils.getProviderAccountDetailsForProviderAcctId(httpParamsWithFilter, sessionObj);
			// A 200 with a file path is compared expecting 200; any other status with a file path
			// is compared expecting 400.
			if(responseGetProvWithFilter.statusCode()==200 && providerAccountIdFilePath!=null) {
				commonUtils.assertJSON(responseGetProvWithFilter, 200, responseFileProviderAccountId, providerAccountIdFilePath);
				return;
			}
			if(providerAccountIdFilePath!=null) {
				commonUtils.assertJSON(responseGetProvWithFilter,400, responseFileProviderAccountId, providerAccountIdFilePath);
			}
			return;
		}

		default:
			break;
		}
		// Reached only when entity matches no case; the test fails with the unknown step name.
		Assert.fail("Not a valid Flow in the CSV file: " + entity);
	}

	/**
	 * Calls getHoldings once and reads providerAccountId of the first holding. With the flag
	 * false, the raw body must not contain the text associatedProviderAccountId anywhere; with
	 * true, the parsed body goes to getPathValueCondition. Any other flag value checks nothing. An
	 * empty holding array makes getJSONObject(0) throw JSONException.
	 */
	private void getHoldingsDedup(HttpMethodParameters httpMethodParametersGHDedup, String filePath, String resFile, Session sessionObj, String associatedProviderAccountId) {
		System.out.println("Inside getHoldingsDedup() method, response file is=="+resFile);
		Long providerAccountIdInject = 0L;
		Long providerAccountIdResponse = 0L;
		HoldingUtils holdingUtils = new HoldingUtils();
		System.out.println("****Calling API for GET_HOLDINGS before Dedup*****");
		Response holdingsResponse = holdingUtils.getHoldings(httpMethodParametersGHDedup, sessionObj);
		JsonPath jsonPath = holdingsResponse.jsonPath();
		JSONObject responseJsonObj = new JSONObject(holdingsResponse.asString());
		providerAccountIdResponse = responseJsonObj.getJSONArray("holding").getJSONObject(0).getLong("providerAccountId");
		System.out.println("providerAccountIdResponse value in "+providerAccountIdResponse);
		String response = holdingsResponse.asString();
		if(associatedProviderAccountId.equalsIgnoreCase("false")) {
			providerAccountIdInject = providerAccountIdResponse;
			System.out.println("providerAccountIdInject value in if is::"+providerAccountIdInject);
			if(response.contains("associatedProviderAccountId")) {
				Assert.fail("GET_HOLDINGS contains associatedProviderAccountId");
			}
		} else if(associatedProviderAccountId.equalsIgnoreCase("true")) {
			System.out.println("Validating Path,Value and Condition for key \"associatedProviderAccountId\"");
			getPathValueCondition(responseJsonObj,jsonPath,filePath,resFile,providerAccountIdInject);
			System.out.println("Dedup completed for GET_HOLDINGS");
		}			
	}

	/**
	 * Same flow as getHoldingsDedup for the account list: one call, the first account's
	 * providerAccountId, a plain text search for the false flag and the per-entry checks of
	 * getPathValueCondition for the true flag.
	 */
	private void getAccountsDedup(HttpMethodParameters httpParamsGA, String filePath, String resFile, Session sessionObj, String associatedProviderAccountId) {
		System.out.println("ResFile inside getAccountsDedup() method is=="+resFile);
		Long providerAccountIdResponse = 0L;
		Long providerAccountIdInject = 0L;
		AccountUtils accountUtils = new AccountUtils();
		System.out.println("****Calling API for GET_ACCOUNTS before Dedup*****");
		Response getAccountResponse = accountUtils.getAllAccounts(httpParamsGA, sessionObj);
		JsonPath jsonPath = getAccountResponse.jsonPath();
		JSONObject responseJsonObj = new JSONObject(getAccountResponse.asString());
		providerAccountIdResponse = responseJsonObj.getJSONArray("account").getJSONObject(0).getLong("providerAccountId");
		System.out.println("providerAccountIdResponse value in "+providerAccountIdResponse);
		String response = getAccountResponse.asString();
		if(associatedProviderAccountId.equalsIgnoreCase("false")) {
			providerAccountIdInject = providerAccountIdResponse;
			System.out.println("providerAccountIdInject value in if is::"+providerAccountIdInject);
			if(response.contains("associatedProviderAccountId")) {
				Assert.fail("GET_ACCOUNTS contains associatedProviderAccountId");
			}
		} else if(associatedProviderAccountId.equalsIgnoreCase("true")) {
			System.out.println("Validating Path,Value and Condition for key \"associatedProviderAccountId\"");
			getPathValueCondition(responseJsonObj,jsonPath,filePath,resFile,providerAccountIdInject);
			System.out.println("Dedup Completed for GET_ACCOUNTS");
		}
	}

	/**
	 * Loads the expected file, maps each expected entry with a non-empty
	 * associatedProviderAccountId to that value, then checks every response entry through
	 * dedupCheckCondition. Holdings are keyed by description and accounts by CONTAINER and
	 * accountName joined by a comma, such as bank,Checking. A file whose text contains holding
	 * anywhere is treated as holdings, tested before account. Any exception fails the test; a file
	 * containing neither word is returned unchecked.
	 */
	private JSONObject getPathValueCondition(JSONObject responseJsonObj,JsonPath jsonPath,String filePath,String jsonFile,Long providerAccountIdInject) {
		JSONObject  jsonFileObj = null;
		Map<String, String> jsonFileMap = new HashMap<String, String>();
		try {
			CommonUtils commonUtils = new CommonUtils();
			// filePath and jsonFile are joined with no separator, so filePath must end with one.
			filePath = commonUtils.getPath((filePath+jsonFile), false);
			System.out.println("filePath:"+filePath+" and jsonFile is::"+jsonFile);
			jsonFileObj = new JSONObject(commonUtils.readJsonFile(filePath));
			System.out.println("jsonFileObj.toString()::"+jsonFileObj.toString().contains("holding"));
			JSONArray jsonFileaccountArray= null;
			JSONArray respJsonAccountArray = null;
			int index;
			if(jsonFileObj.toString().contains("holding")) {
				jsonFileaccountArray = jsonFileObj.getJSONArray("holding");
				System.out.println("jsonFileaccountArray.length() is::"+jsonFileaccountArray.length());
					for (index = 0; index < jsonFileaccountArray.length(); index++) {
						// Every expected holding needs description and
						// associatedProviderAccountId, or getString throws and the catch fails the
						// test; a repeated description keeps the last entry's value.
						String description = jsonFileaccountArray.getJSONObject(index).getString("description");
						System.out.println("description value::"+description);
						String respAssProviderAccId = jsonFileaccountArray.getJSONObject(index).getString("associatedProviderAccountId");
						if(respAssProviderAccId != null && !respAssProviderAccId.isEmpty())
							jsonFileMap.put(description, respAssProviderAccId);
					}
					System.out.println("Complete Map values for Holding::"+jsonFileMap);
					respJsonAccountArray = responseJsonObj.getJSONArray("holding");
		            for (int i = 0; i < respJsonAccountArray.length(); i++) {
		            	String descriptionName = respJsonAccountArray.getJSONObject(i).getString("description");
		            	// Each response holding is checked by its description; holdings with no
		            	// matching expected entry are skipped inside dedupCheckCondition.
		            	dedupCheckCondition(descriptionName , respJsonAccountArray, i, jsonFileMap,jsonPath,providerAccountIdInject,jsonFileObj);
					}
					return jsonFileObj;
			} else if(jsonFileObj.toString().contains("account")) {
				jsonFileaccountArray = jsonFileObj.getJSONArray("account");
				for (index = 0; index < jsonFileaccountArray.length(); index++) {
					// Every expected account needs CONTAINER, accountName and
					// associatedProviderAccountId; two accounts with the same key keep the value
					// of the later one.
					String containerName = jsonFileaccountArray.getJSONObject(index).getString("CONTAINER");
				    String accountName = jsonFileaccountArray.getJSONObject(index).getString("accountName");
				    String respAssProviderAccId = jsonFileaccountArray.getJSONObject(index).getString("associatedProviderAccountId");
				    if(respAssProviderAccId != null && !respAssProviderAccId.isEmpty())
				    	jsonFileMap.put(containerName+","+accountName, respAssProviderAccId);
					}
					System.out.println("Complete Map values are::"+jsonFileMap);
					respJsonAccountArray = responseJsonObj.getJSONArray("account");
					for (int i = 0; i < respJsonAccountArray.length(); i++) {
			            String containerName = respJsonAccountArray.getJSONObject(i).getString("CONTAINER");
			            String accountName = respJsonAccountArray.getJSONObject(i).getString("accountName");
			            String key = containerName+","+accountName;
			            // Response accounts use the same comma-joined key, so only accounts with a
			            // matching expected entry are checked.
			            dedupCheckCondition(key , respJsonAccountArray, i, jsonFileMap,jsonPath,providerAccountIdInject,jsonFileObj);
					}
					return jsonFileObj;
			}
		} catch (Exception e) {
		System.out.println("Exception occured in getPathValueCondition()");
		e.printStackTrace();
		Assert.fail("Exception occured in getPathValueCondition(): " + e, e);
		}
		return jsonFileObj;	
	}

	/**
	 * Checks one response entry against the marker string its expected entry holds. Keys absent
	 * from the map are skipped; the marker ${json-unit.ignore} fails the test. The index i selects
	 * the same entry in the parsed response when the provider account id is compared.
	 */
	private static void dedupCheckCondition(String key, JSONArray respJsonAccountArray, int i, Map<String, String> jsonFileMap, JsonPath jsonPath, Long providerAccountIdInject,JSONObject jsonFileObj) {
		System.out.println("Key value is::"+key);
		System.out.println("jsonFileMap value is::"+jsonFileMap);
		if(jsonFileMap.containsKey(key)) {
			String fetchPath ="";String fetchValue=""; String conditionValue ="";String assProvAccIdValue="";
			int secondColonIndex;int secondSemicolonIndex;
			String assProvrAccIdKey = jsonFileMap.get(key);
			System.out.println("assProvrAccIdKey is ::"+assProvrAccIdKey);
			if(assProvrAccIdKey != null && !assProvrAccIdKey.isEmpty() && !assProvrAccIdKey.equalsIgnoreCase("${json-unit.ignore}")) {
					// fetchPath is the text between the first slash and the first semicolon, and
					// fetchValue the text between the second colon and the second semicolon of the
					// marker.
					fetchPath = assProvrAccIdKey.substring((assProvrAccIdKey.indexOf("/")+1), assProvrAccIdKey.indexOf(";"));
					System.out.println("fetchPath is::"+fetchPath);
					if(assProvrAccIdKey.contains("value:")) {
						secondColonIndex = assProvrAccIdKey.indexOf(":", assProvrAccIdKey.indexOf(":") + 1);
						secondSemicolonIndex = assProvrAccIdKey.indexOf(";", assProvrAccIdKey.indexOf(";") + 1);
						fetchValue = assProvrAccIdKey.substring(secondColonIndex+1, secondSemicolonIndex);
					}
					if(assProvrAccIdKey.contains("condition:")) {
						// conditionValue is the text after the last opening parenthesis without
						// the final two characters of the marker.
						conditionValue = assProvrAccIdKey.substring(assProvrAccIdKey.lastIndexOf("(")+1, (assProvrAccIdKey.length()-2));
						System.out.println("conditionValue is:: "+conditionValue);
					}
					// The flag starts two characters past the first = and ends one before the
					// first &. For associatedProviderAccountId==true &&
					// associatedProviderAccountId!=providerAccountId the flag is true; with no &
					// it runs to the end.
					if(conditionValue.contains("&")) {
						assProvAccIdValue = conditionValue.substring(conditionValue.indexOf("=")+2, conditionValue.indexOf("&")-1);
						System.out.println("assProvAccIdValue in if is::"+assProvAccIdValue);
					} else {
						assProvAccIdValue = conditionValue.substring(conditionValue.indexOf("=")+2);
						System.out.println("assProvAccIdValue in else is::"+assProvAccIdValue);
					}					
					// With the flag false, the value at fetchPath must be absent or empty in the
					// response; any non-empty value fails.
					if(assProvAccIdValue.equalsIgnoreCase("false")) {
						if(jsonPath.getJsonObject(fetchPath) != null && !jsonPath.getJsonObject(fetchPath).toString().isEmpty()) {
								System.out.println("fetchPath inside is::"+fetchPath);
								String respAssProvdrId = jsonPath.getJsonObject(fetchPath).toString();
								System.out.println("respAssProvdrId in if is::"+respAssProvdrId);
								if(respAssProvdrId != null && !respAssProvdrId.isEmpty())
									Assert.fail("Failure Reason::associatedProviderAccountId is coming in Response for false condition");
								else
									Assert.assertTrue(respAssProvdrId == null || !respAssProvdrId.isEmpty(), "Success::For false condition associatedProviderAccountId is not coming in Response JSON");						
						}
							
					} else {
						// With any other flag, the value at fetchPath must be present and
						// non-empty, or the test fails.
						String respAssProvdrId = jsonPath.getString(fetchPath);
						System.out.println("respAssProvdrId in else is::"+respAssProvdrId);
						if(respAssProvdrId == null || respAssProvdrId.isEmpty()) {
							Assert.fail("Failure Reason::associatedProviderAccountId is not coming in Response for true condition");
						}
						fetchValue= providerAccountIdInject.toString();
						if(respAssProvdrId.equals(fetchValue)) 
						{
							Assert.assertTrue(true,"Success::respAssProvdrId from response and fetchValue from json are equal");
						}
						// Finds the second associatedProviderAccountId in the condition and reads
						// the two characters right after its 27 letters; in the example above they
						// are !=.
						int secondAssProvAccId = conditionValue.indexOf("associatedProviderAccountId", conditionValue.indexOf("associatedProviderAccountId")+1);
						int indexOfOperator = secondAssProvAccId +27;
						String operator = conditionValue.substring(indexOfOperator,(indexOfOperator)+2);
						System.out.println("operator is::"+operator);
						// An == operator fails the test outright; only != leads to the comparison
						// with the entry's own providerAccountId.
						if(operator.trim().equalsIgnoreCase("=="))
							Assert.fail("Failure Reason::associatedProviderAccountId is equal to providerAccountId in existing Json file");
						else if(operator.trim().equalsIgnoreCase("!="))
						{
							// Brackets are stripped because a path over an array yields a list
							// such as [123], which becomes 123 for the text comparison.
							String respAssProvAccId = jsonPath.getJsonObject(fetchPath).toString().replace("[", "").replace("]", "").trim();
							System.out.println("respAssProvAccId in != is::"+respAssProvAccId);
							Long respProvAccId=0L;
							// Holding paths compare with holding[i].providerAccountId and all
							// other paths with account[i].providerAccountId; equal values fail the
							// test.
							if(fetchPath.contains("holding"))
								respProvAccId = jsonPath.getLong("holding["+i+"].providerAccountId");														
							else
								respProvAccId = jsonPath.getLong("account["+i+"].providerAccountId");														

							System.out.println("respProvAccId in != is::"+respProvAccId);
							if(respAssProvAccId.equals(respProvAccId.toString())) {
								Assert.fail("Failure reason::providerAccountIdResponse and associatedProviderAccountId is equal");
							} else
								Assert.assertTrue(true,"Success::providerAccountIdResponse and associatedProviderAccountId is not equal");
							System.out.println("Dedup can now proceed to Success");
						}
					}
			System.out.println("jsonFileObj Before replacing is::"+jsonFileObj.toString());
			} else {
				Assert.fail("Failure Reason::Response doesnot contain associatedProviderAccountId");
			}
		}
	}
	
	/**
	 * Splits a comma-separated list and maps each part through EnumDataSet.getAccountByName,
	 * without trimming, so A, B passes a part with a leading space. A value with no comma,
	 * including null or empty, is mapped as one name; A,B gives two entries.
	 */
	private List<String> getDataSetNames(String datasetName) {
		List<String> additionalDataSets = new ArrayList<>();
		if (datasetName!=null && !datasetName.isEmpty() && datasetName.contains(",")){
			String[] datasetNameArray = datasetName.split(",");
			for(String datasetNamePart:datasetNameArray) {
				System.out.println("dtasetName value is::"+datasetNamePart);
				System.out.println("EnumDataSet.getAccountByName(dtasetName) is::"+EnumDataSet.getAccountByName(datasetNamePart));
				additionalDataSets.add(EnumDataSet.getAccountByName(datasetNamePart));
			}
			System.out.println("additionalDataSet in if is ::"+additionalDataSets);
		}else {
			System.out.println("datasetName is::"+datasetName);
			additionalDataSets.add(EnumDataSet.getAccountByName(datasetName));
			System.out.println("additionalDataSet in else is ::"+additionalDataSets);
		}
		System.out.println("additionalDataSet finally is ::"+additionalDataSets);
		return additionalDataSets;
	}

	/**
	 * Builds one AdditionalDataSet per configuration node, with its name from
	 * EnumDataSet.getAccountByName. When attributeList.attribute children exist, it sets an
	 * Attribute array of the same size and order; each attribute gets its name through
	 * EnumAttribute.getAttributeByName when that lookup is non-null, its containers, and the
	 * document keys from addDocumentRelatedKeys. A node without attributes gets no array.
	 */
	private List<AdditionalDataSet> getDataSet(List<HierarchicalConfiguration> dataList) {
		List<AdditionalDataSet> additionalDataSets = new ArrayList<>();
		Attribute datasetAttribute = null;
		AdditionalDataSet additionalDataSet;
		for (HierarchicalConfiguration data : dataList) {
			List<HierarchicalConfiguration> attributeList = data.configurationsAt("attributeList.attribute");
			additionalDataSet = new AdditionalDataSet();
			additionalDataSet.setName(EnumDataSet.getAccountByName(data.getString("name")));
			if (attributeList!=null && !attributeList.isEmpty() && attributeList.size()>0){
				System.out.println("Attribute Size: " + attributeList.size());
				Attribute datasetAttributeArray[] = new Attribute[attributeList.size()];
				for (int i = 0; i < attributeList.size(); i++) {
						datasetAttribute = new Attribute();
						HierarchicalConfiguration datasetAttr = attributeList.get(i);
						String name = EnumAttribute.getAttributeByName(datasetAttr.getString("name"));
						if (name!=null)
							datasetAttribute.setName(EnumAttribute.getAttributeByName(datasetAttr.getString("name")));
						String containers = datasetAttr.getString("container");
						// A container value such as BANK,CARD becomes the two-element array BANK
						// and CARD; an absent or empty value leaves the container unset.
						if (containers!=null && !containers.isEmpty()){
							String containersArray[] = containers.split(",");
							for(String cont:containersArray) {
								System.out.println("Container Array : "+cont);
								cont = '"' + cont + '"';
							}
							datasetAttribute.setContainer(containersArray);
						}
						addDocumentRelatedKeys(datasetAttribute, datasetAttr);
						datasetAttributeArray[i] = datasetAttribute;
				}			
				additionalDataSet.setAttribute(datasetAttributeArray);
			}
			additionalDataSets.add(additionalDataSet);
		}
		return additionalDataSets;
	}

	
	/**
	 * Adds extra keys by attribute name, compared case-insensitively: TAX gets formType,
	 * fromFinYear and toFinYear; STATEMENT, STATEMENTS, EBILL and EBILLS get fromDate and toDate;
	 * other names get nothing. Each raw value passes through CallBacks.transformInput and is cast
	 * to String. An attribute without a name is left as it is.
	 */
	private void addDocumentRelatedKeys(Attribute attribute, HierarchicalConfiguration datasetAttr) {
		String name = attribute.getName();
		if (name!=null && !name.equalsIgnoreCase("")){
			if (name.equalsIgnoreCase("TAX")) {
				attribute.setFormType((String) CallBacks.transformInput(datasetAttr.getString("formType")));
				attribute.setFromFinYear((String) CallBacks.transformInput(datasetAttr.getString("fromFinYear")));
				attribute.setToFinYear((String) CallBacks.transformInput(datasetAttr.getString("toFinYear")));
			}else if (name.equalsIgnoreCase("STATEMENT") || name.equalsIgnoreCase("EBILL") || name.equalsIgnoreCase("STATEMENTS")|| name.equalsIgnoreCase("EBILLS")) {
				attribute.setFromDate((String) CallBacks.transformInput(datasetAttr.getString("fromDate")));
				attribute.setToDate((String) CallBacks.transformInput(datasetAttr.getString("toDate")));
			}
		}
	}
	
	/**
	 * Reads datasets_requested for the given provider account id from mem_site_acc and asserts it
	 * equals the expected JSON. When several rows match, the last one read is compared; when none
	 * match, the compared value is null.
	 */
	private void verifyDatasetRequested(String memSiteAcc, String dataSetDetails) {
		String actualInDB=null;
		new DBHelper();
		
		Configuration configuration = Configuration.getInstance();
		// The connection is opened from the configured JDBC settings, whose port must be numeric;
		// the finally block closes it whatever the outcome, logging any error from close.
		Connection con = DBUtility.getDBConnection(configuration.getJdbcDetails().getJdbcServer(),Integer.parseInt(configuration.getJdbcDetails().getJdbcPort()), configuration.getJdbcDetails().getJdbcId(), configuration.getJdbcDetails().getJdbcType(),  configuration.getJdbcDetails().getEnv());
		try {
			String query = "select * from mem_site_acc where mem_site_acc_id=?";
			System.out.println("Query is "+query);
			PreparedStatement stmt = con.prepareStatement(query);
			// The provider account id is bound as a string parameter of the prepared query.
			stmt.setString(1, memSiteAcc);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				actualInDB = rs.getString("datasets_requested");
				System.out.println("datasets_requested in DB= " + actualInDB);
				System.out.println("dataset in xml=" + dataSetDetails);
			}

			// Dataset arrays may be in any order in the database. JSON assertion failures
			// propagate, and SQL errors fail the check.
			JsonAssert.assertJsonEquals(dataSetDetails , actualInDB, JsonAssert.when(Option.IGNORING_ARRAY_ORDER));
			} catch (SQLException e) {
			e.printStackTrace();
			Assert.fail("Reading datasets_requested failed: " + e, e);
			}finally {
				try {
					con.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
	}

	public Map<String, List<String>> getContainersForCacheRefresh(List<HierarchicalConfiguration> containerList) {
		return null;
	}

}
