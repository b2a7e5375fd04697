/*
 * Wraps the /v1/providerAccounts endpoints through RestUtil.getApiResponse, returning either the
 * raw Response or a value read from it. The GET calls are placed between Initializer.switchToDiffy
 * and Initializer.switchToBase, so they go out under the Diffy setting and the base setting is set
 * again afterwards. The POST, PUT and DELETE calls skip that switch.
 * checkRefreshStatusUntilActAddition polls getProviderAccountAdditionStatus every ten seconds
 * until the refresh status leaves IN_PROGRESS or ten minutes pass.
 */
package com.syvitra.syvitraApi.utils.apiUtils;

import com.syvitra.syvitraApi.common.Initializer;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.Assert;
import org.testng.Reporter;

public class ProviderAccountUtils {

	protected Logger logger = LoggerFactory.getLogger(ProviderAccountUtils.class);

	/**
	 * The product is 600,000,000,000 ns (10 min × 60 s × 10^9 ns). The L on the last factor makes
	 * the multiplication run in long, so it does not overflow int.
	 */
	static long TEN_MINUTES_IN_NS = 10 * 60 * 1000000000L;
	public boolean ignoreGetProviderAccountFailure = false;

	public Response deleteProviderAccount(HttpMethodParameters httpParms, Session session) {
		// The path keeps the {providerAccountId} placeholder rather than a literal id, and this
		// call is not wrapped in the Diffy switch.
		Response deleteProviderAccountResponse = RestUtil.getApiResponse(httpParms, "/v1/providerAccounts/{providerAccountId}",
				null, session,
				"DELETE");
		return deleteProviderAccountResponse;
	}

	public Response getProviderAccountDetailsForProviderAcctId(HttpMethodParameters httpMethodParams,
			Session session) {
		Initializer.switchToDiffy();
		// Sends an explicit text/plain;charset=UTF-8 content type, unlike getAllProviderAccounts,
		// which passes null for both the parameters and the content type.
		Response providerAccountDetailsResponse = RestUtil.getApiResponse(httpMethodParams,
				"/v1/providerAccounts", "text/plain;charset=UTF-8", session,
				"GET");
		Initializer.switchToBase();
		return providerAccountDetailsResponse;
	}

	public Response getAllProviderAccounts(Session session) {
		Initializer.switchToDiffy();
		Response providerAccountDetailsResponse = RestUtil.getApiResponse(null,
				"/v1/providerAccounts", null, session,
				"GET");
		Initializer.switchToBase();
		return providerAccountDetailsResponse;
	}

	public Response getProviderAccountUserProfile(HttpMethodParameters httpParms, Session session) {
		Initializer.switchToDiffy();
		Response userProfileResponse = RestUtil.getApiResponse(httpParms,
				"/v1/providerAccounts/profile", null, session,
				"GET");
		Initializer.switchToBase();
		return userProfileResponse;

	}


	/**
	 * Returns true once a fetched status equals expectedStatus. The first status is read before
	 * startTime is taken. While the status is IN_PROGRESS, the loop sleeps 10 s and queries again,
	 * so the 600 s limit allows about 60 rounds before it returns false. The url alone decides
	 * which resource is fetched.
	 */
	public boolean checkRefreshStatusUntilActAddition(Long providerAccountId, String expectedStatus,
			Session sessionObj, String url) {
		boolean isRefreshSuccess = false;
		String refreshStatus = getProviderAccountAdditionStatus(providerAccountId, sessionObj,url);
		long startTime = System.nanoTime();
		while ("IN_PROGRESS".equals(refreshStatus)) {
			try {
				Thread.sleep(10000);
				refreshStatus = getProviderAccountAdditionStatus(providerAccountId, sessionObj, url);
				// Once this flag is set it is never cleared, so a differing status in the final
				// check after the loop does not reset it to false.
				if (refreshStatus.equals(expectedStatus)) {
					isRefreshSuccess = true;
				}

				// if current time exceeds 10 min of initial time then quit
				long estimatedTime = System.nanoTime() - startTime;

				// Elapsed time is checked only after each sleep and query. The false return can
				// therefore come up to about one round (10 s plus request time) past the
				// ten-minute limit.
				if (estimatedTime < TEN_MINUTES_IN_NS) {
				} else {
					System.out.println("Account Addition Took More than 10 Mins ... ");

					return false;
				}

			} catch (Exception e) {

				// Any exception from the sleep or the query, including an interrupt, is printed
				// here. Polling then continues with whatever status was last assigned.
				e.printStackTrace();
			}
		}
		// One more GET after the loop, so the result reflects the latest status. This happens even
		// when the first read before the loop was already not IN_PROGRESS.
		refreshStatus = getProviderAccountAdditionStatus(providerAccountId, sessionObj, url);
		if (expectedStatus.equals(refreshStatus)) {
			System.out.println("Came out of IN_PROGRESS and current status is : " + refreshStatus);
			isRefreshSuccess = true;
		}
		long endTime = System.nanoTime();
		System.out.println("Total time took for account refresh: " + (endTime - startTime) + " ns");
		return isRefreshSuccess;
	}

	/**
	 * Maps the GET to a status string: the providerAccount.refreshInfo.status field when the code
	 * is 200, and the literal FAILED for any other code. FAILED is not IN_PROGRESS, so an error
	 * response ends the polling loop in the caller.
	 */
	private String getProviderAccountAdditionStatus(Long providerAccountId, Session sessionObj, String url) {
		String status = "SUCCESS";
		Initializer.switchToDiffy();
		Response getProviderAccountDetailsResponse = RestUtil.getApiResponse(null, url, "application/json",
				sessionObj, "GET");
		Initializer.switchToBase();
		if(getProviderAccountDetailsResponse.statusCode()==200) {
		 status = getProviderAccountDetailsResponse.jsonPath().getString("providerAccount.refreshInfo.status");
		}else {
			status="FAILED";
		}
		System.out.println("Refresh status is : " + status);
		return status;
	}

	/**
	 * A non-201 status is only logged to the TestNG report and does not fail the test. If
	 * getApiResponse throws, the exception is printed and the method returns null.
	 */
	public Response addProviderAccountNonMFA(HttpMethodParameters httpParms, Session sessionObj) {
		Response addAccountResponse = null;
		try {
			addAccountResponse = RestUtil.getApiResponse(httpParms,
					"/v1/providerAccounts", null, sessionObj,
					"POST");
			if (addAccountResponse.statusCode() == 201) {
				System.out.println("Non MFA Account added successfully");
			} else {
				Reporter.log("nonMfa account addition failed with=>" + addAccountResponse.asString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return addAccountResponse;
	}


	/**
	 * Unlike the non-MFA add, any status other than 201 fails the test through the TestNG Assert.
	 * The returned id is read from the first element of the providerAccount array in the response
	 * body.
	 */
	public long addProviderAccountMFA(HttpMethodParameters httpParms, Session sessionObj) {

		long providerAccountId = 0;

		Response response = RestUtil.getApiResponse(httpParms,
				"/v1/providerAccounts", "text/plain;charset=UTF-8", sessionObj,
				"POST");
		Assert.assertEquals(response.statusCode(), 201,
				"Error while adding mfa account." + "Response=>" + response.asString());

		providerAccountId = response.jsonPath().getLong("providerAccount[0].id");

		System.out.println("Site account id is : " + providerAccountId);
		return providerAccountId;
	}


	/**
	 * Sends a PUT with a text/plain content type and returns the Response without checking or
	 * logging it.
	 */
	public Response updateProviderAccount(HttpMethodParameters httpParams, Session sessionObj) {
		Response response = RestUtil.getApiResponse(httpParams,
				"/v1/providerAccounts", "text/plain;charset=UTF-8", sessionObj,
				"PUT");
		return response;
	}


	public Response mfaChallengeToken(HttpMethodParameters httpParms, Session sessionObj) throws JSONException {

		// Logs the full response through RestAssured before returning it, so every call prints the
		// status, headers and body.
		Response mfaChallengeTokenResponse = RestUtil.getApiResponse(httpParms,
				"/v1/providerAccounts", null,
				sessionObj, "PUT");
		mfaChallengeTokenResponse.then().log().all();
		return mfaChallengeTokenResponse;
	}

	public Response mfaChallengeQandA(HttpMethodParameters httpParms, Session sessionObj) throws JSONException {

		// Sends the same request as mfaChallengeToken, so any difference between the two lies in
		// httpParms.
		Response mfaChallengeQandAResponse = RestUtil.getApiResponse(httpParms,
				"/v1/providerAccounts", null,
				sessionObj, "PUT");
		mfaChallengeQandAResponse.then().log().all();
		return mfaChallengeQandAResponse;
	}




}
