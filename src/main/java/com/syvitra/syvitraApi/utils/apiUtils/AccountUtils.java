package com.syvitra.syvitraApi.utils.apiUtils;

import com.syvitra.syvitraApi.common.Initializer;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each method wraps one /v1/accounts call through RestUtil and returns the raw Response without
 * checking its status.
 */
public class AccountUtils
{
	protected Logger logger = LoggerFactory.getLogger(AccountUtils.class);
	/**
	 * this is useful to perform PUT HTTP method
	 * 
	 * @param httpParms
	 * @param session
	 * @return
	 * @throws JSONException 
	 */
	public Response updateManualOrAggregateAccount(HttpMethodParameters httpParms,Session session) throws JSONException
	{
		Response response;
		// The path is passed with the {accountId} template left in place.
		response=RestUtil.getApiResponse(httpParms,"/v1/accounts/{accountId}",null,session,"PUT");
		return response;
	}
	
	/**
	 * This will return account details for whose account id is passed to the method
	 * 
	 * @param httpParms
	 * @param session
	 * @return Response
	 */
	public Response getAccountDetailsForAccountId(HttpMethodParameters httpParms,Session session)
	{
		Response getAccountDetailsResponse=null;
		
		// The GET must stay between the two switches so it runs under the Diffy setting, and later
		// calls run under base again.
		Initializer.switchToDiffy();
		getAccountDetailsResponse=RestUtil.getApiResponse(httpParms,"/v1/accounts",null,session,"GET");
		Initializer.switchToBase();
		
		return getAccountDetailsResponse;
	}

	/**
	 * Adds manual accounts to the user 
	 * @param session
	 * @param httpParms
	 * @return
	 */
	public Response addManualAccount(Session session,HttpMethodParameters httpParms)
	{
		Response addManualAccountResponse;
		// Unlike the GETs, this POST declares text/plain;charset=UTF-8.
		addManualAccountResponse=RestUtil.getApiResponse(httpParms,"/v1/accounts","text/plain;charset=UTF-8",session,"POST");
		return addManualAccountResponse;
	}
	/**
	 * get Historical Balanceresponse
	 * 
	 */
	public Response getHistoricalBalance(HttpMethodParameters httpParams,Session session) 
	{
		Response HistoricalBalanceResponse;

		Initializer.switchToDiffy();

		HistoricalBalanceResponse=RestUtil.getApiResponse(httpParams,"/v1/accounts/historicalBalances",null,session,"GET");


		Initializer.switchToBase();

		return HistoricalBalanceResponse;
	}
	
	/**
	 * delete Account
	 */
	public Response deleteAccount(HttpMethodParameters httpParams,Session session)
	{
		Response deleteAccountResponse;
		// httpParams names the account as the accountId path parameter. A 204 is only logged, and
		// any other status is returned to the caller without comment.
		deleteAccountResponse=RestUtil.getApiResponse(httpParams,"/v1/accounts/{accountId}",null,session,"DELETE");
		if(deleteAccountResponse.statusCode()==204){
			System.out.println("Deleted successfully");
		}

		return deleteAccountResponse;
	}
	/**
	 * This will get all the account for the user
	 * @param httpParms
	 * @param session
	 * @return
	 */
	public Response getAllAccounts(HttpMethodParameters httpParms,Session session)
	{
		Response getAllAccountsResponse=null;
		
		Initializer.switchToDiffy();
		getAllAccountsResponse=RestUtil.getApiResponse(httpParms,"/v1/accounts","application/json",session,"GET");
		Initializer.switchToBase();
		
		return getAllAccountsResponse;
	}
	
	/**
	 * this method is used to fetch Investment Option for a particular account.
	 * @param sessionObj
	 * @param accountId
	 * @return
	 */
	public Response getAccountInvetmentOptions(Session sessionObj,String include,String accountReconType,String accountId)
	{
		Response InvestmentOptionResponse=null;
		// LinkedHashMap keeps the query parameters in the order accountId, accountReconType,
		// include. Null values are put in as given.
		Map<String,String> investmentOptionQueryParam=new LinkedHashMap<>();
		investmentOptionQueryParam.put("accountId",accountId);
		investmentOptionQueryParam.put("accountReconType",accountReconType);
		investmentOptionQueryParam.put("include",include);	
		HttpMethodParameters httpParams = new HttpMethodParameters();
		httpParams.setQueryParams(investmentOptionQueryParam);
		
		InvestmentOptionResponse=RestUtil.getApiResponse(httpParams,"/v1/accounts/investmentPlan/investmentOptions",null,sessionObj,"GET");
		return InvestmentOptionResponse;
	}

}
