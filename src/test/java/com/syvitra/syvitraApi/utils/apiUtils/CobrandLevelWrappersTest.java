/*
 * Checks cobrand-level wrappers against a new session: the create, change, list and delete cycle
 * of notification events (CobrandUtils), data extracts after a manual account is added
 * (DataExtractUtils), and the provider count (ProviderUtils). Every request is built with
 * params(), which turns name, value pairs into query parameters, and event(), which adds a
 * callback body.
 */
package com.syvitra.syvitraApi.utils.apiUtils;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import com.syvitra.syvitraApi.FlowSupport;
import com.syvitra.syvitraApi.common.Configuration;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;

import io.restassured.path.json.JsonPath;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * The cobrand's notification events, the data extracts and the provider count: wrappers no flow
 * calls.
 */
public class CobrandLevelWrappersTest extends FlowSupport {

	@BeforeClass(alwaysRun = true)
	public void newUser() throws Exception {
		start();
	}

	@Test
	public void notificationEventsAreCreatedChangedListedAndDeleted() throws Exception {
		CobrandUtils cobrand = new CobrandUtils();
		assertEquals(cobrand.createNotificationEvent(event("REFRESH", "http://localhost/refresh"), session()).statusCode(), 201);
		assertEquals(cobrand.createNotificationEvent(event("DATA_UPDATES", "http://localhost/data"), session()).statusCode(), 201);
		// An event name the server does not know must be rejected with 400.
		assertEquals(cobrand.createNotificationEvent(event("NO_SUCH_EVENT", "http://localhost/data"), session()).statusCode(), 400);
		// PUT replaces the callback URL of the existing REFRESH event.
		assertEquals(cobrand.putNotificationEvent(event("REFRESH", "http://localhost/refreshed"), session()).statusCode(), 204);
		JsonPath events = cobrand.getNotificationEvents(null, session()).jsonPath();
		// The expected listing order is DATA_UPDATES before REFRESH, with the changed callback URL
		// shown for REFRESH.
		assertEquals(events.getList("event.name"), Arrays.asList("DATA_UPDATES", "REFRESH"));
		assertEquals(events.getList("event.callbackUrl"), Arrays.asList("http://localhost/data", "http://localhost/refreshed"));
		assertEquals(cobrand.deleteNotificationEvent(params("eventName", "DATA_UPDATES"), session()).statusCode(), 204);
		assertEquals(cobrand.getNotificationEvents(null, session()).jsonPath().getList("event.name"), Arrays.asList("REFRESH"));
		// Without parameters the delete still answers 204 and removes the remaining event, so the
		// event key is then absent and get returns null.
		assertEquals(cobrand.deleteNotificationEvent(null, session()).statusCode(), 204);
		assertNull(cobrand.getNotificationEvents(null, session()).jsonPath().get("event"));
	}

	@Test
	public void dataExtractsHoldTheChangesInTheDateRange() {
		HttpMethodParameters account = new HttpMethodParameters();
		account.setBodyParams("{\"account\":{\"accountName\":\"Extract Savings\",\"accountType\":\"SAVINGS\"}}");
		// Adding this account is the change that the extract assertions below look for.
		assertEquals(new AccountUtils().addManualAccount(session(), account).statusCode(), 201);
		String loginName = Configuration.getInstance().getUserObj().getUsername();
		// Both dates are computed in UTC.
		String today = LocalDate.now(ZoneOffset.UTC).toString(), yesterday = LocalDate.now(ZoneOffset.UTC).minusDays(1).toString();
		DataExtractUtils extracts = new DataExtractUtils();
		// A DATA_UPDATES event for today's range is expected to name this user's loginName,
		// because the account was just added.
		assertTrue(extracts.getEvents(params("eventName", "DATA_UPDATES", "fromDate", today, "toDate", today), session()).jsonPath()
				.getList("event.data.userData.user.loginName").contains(loginName));
		assertEquals(extracts.getUserData(params("loginName", loginName, "fromDate", today, "toDate", today), session()).jsonPath()
				.getList("userData[0].account.accountName"), Arrays.asList("Extract Savings"));
		// Yesterday's range must hold no account for the user.
		assertNull(extracts.getUserData(params("loginName", loginName, "fromDate", yesterday, "toDate", yesterday), session()).jsonPath()
				.get("userData[0].account"));
		// Without eventName the events call is expected to fail with 400.
		assertEquals(extracts.getEvents(params("fromDate", today, "toDate", today), session()).statusCode(), 400);
	}

	@Test
	public void providerCountCountsTheFilteredSites() {
		// Filtered on priority COBRAND, the count is expected to be 2.
		assertEquals(new ProviderUtils().getProviderCountAPI(params("priority", "COBRAND"), session()).jsonPath().getInt("provider.TOTAL.count"), 2);
	}

	/**
	 * The callback URL is concatenated into the body unescaped, so it must not contain quotes.
	 */
	private static HttpMethodParameters event(String name, String callbackUrl) {
		HttpMethodParameters params = params("eventName", name);
		params.setBodyParams("{\"event\":{\"callbackUrl\":\"" + callbackUrl + "\"}}");
		return params;
	}

	/**
	 * Takes name, value pairs; an odd count throws ArrayIndexOutOfBoundsException. Only query
	 * parameters are set.
	 */
	private static HttpMethodParameters params(String... pairs) {
		Map<String, String> query = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			query.put(pairs[i], pairs[i + 1]);
		}
		HttpMethodParameters params = new HttpMethodParameters();
		params.setQueryParams(query);
		return params;
	}
}
