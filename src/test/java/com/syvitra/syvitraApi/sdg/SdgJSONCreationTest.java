/*
 * Checks SdgJSONCreation's query-parameter and JSON body builders without any HTTP call. Query
 * maps are expected to drop empty and null values and turn "years,months,days" offsets into dates.
 * Dataset JSON built from the POJOs is expected to hold only the fields that were set, and the
 * deposit-completion body one transaction per amount given. The last test writes the static
 * RequestSequence.requestTreadMap, which the builder reads to resolve requestId "true".
 */
package com.syvitra.syvitraApi.sdg;

import static org.testng.Assert.assertEquals;

import com.syvitra.syvitraApi.pojo.AdditionalDataSet;
import com.syvitra.syvitraApi.pojo.Attribute;
import com.syvitra.syvitraApi.pojo.RequestPojo;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.testng.annotations.Test;

/**
 * The request builders of the flows, without a server.
 */
public class SdgJSONCreationTest {

	private final SdgJSONCreation creation = new SdgJSONCreation();

	@Test
	public void queryParamsLeaveOutEmptyValuesAndResolveDateOffsets() {
		// "0,-1,0" is read as years, months and days added to today, so fromDate is expected to be
		// one month back; "2026-01-31" is already a date and passes through as toDate. The empty
		// strings and nulls are expected to add no key at all.
		LinkedHashMap<String, String> params = creation.createQueryParamsForGetAllTransactions("0,-1,0", "2026-01-31", "bank", "", null,
				"11,12", "", "", "", "", "", "", "", null);
		Map<String, String> expected = new LinkedHashMap<>();
		expected.put("fromDate", LocalDate.now().minusMonths(1).toString());
		expected.put("toDate", "2026-01-31");
		expected.put("container", "bank");
		expected.put("accountId", "11,12");
		assertEquals(params, expected);
	}

	@Test
	public void datasetsAreNamedAfterTheirGettersWithoutUnsetValues() {
		Attribute attribute = new Attribute();
		attribute.setName("STATEMENTS");
		attribute.setContainer(new String[] { "bank", "loan" });
		AdditionalDataSet dataset = new AdditionalDataSet();
		dataset.setName("DOCUMENT");
		dataset.setAttribute(new Attribute[] { attribute });
		// similar() compares the JSON content, so key order does not matter; the expected text
		// shows that unset POJO fields produce no keys.
		assertEquals(new JSONObject(creation.getDataSetJSON(Arrays.asList(dataset))).similar(new JSONObject(
				"{\"dataset\":[{\"name\":\"DOCUMENT\",\"attribute\":[{\"name\":\"STATEMENTS\",\"container\":[\"bank\",\"loan\"]}]}]}")), true);
	}

	@Test
	public void completionCarriesOneTransactionPerGivenAmount() {
		// Two amount, currency and baseType triples are given (0.11 and 0.23), and the remaining
		// arguments are null. The nulls must add neither a third transaction nor a
		// providerAccountId.
		JSONObject body = creation.createJsonForCdvVerificationCompletion("CHALLENGE_DEPOSIT", "42", null, "0.11", "USD", "CREDIT", "0.23",
				"USD", "CREDIT", null, null, null, null);
		assertEquals(body.getJSONObject("verification").getJSONArray("transaction").length(), 2);
		// Index 1 is the second triple, the 0.23 credit; the amount is expected as a number, not a
		// string.
		assertEquals(body.getJSONObject("verification").getJSONArray("transaction").getJSONObject(1).toString(),
				"{\"amount\":{\"amount\":0.23,\"currency\":\"USD\"},\"baseType\":\"CREDIT\"}");
		assertEquals(body.getJSONObject("verification").has("providerAccountId"), false);
	}

	@Test
	public void requestIdTrueStandsForTheThreadsLastRequest() {
		RequestPojo request = new RequestPojo();
		request.setRequestID("REQ-1");
		// The key is the thread id and thread name joined by "::". This matches what the builder
		// looks up for the calling thread, so the request stored here counts as this thread's last
		// request.
		RequestSequence.requestTreadMap.put(Thread.currentThread().getId() + "::" + Thread.currentThread().getName(), request);
		// "true" is replaced by the stored request's id, REQ-1; "false" must leave the requestId
		// key out entirely.
		assertEquals(creation.createQueryParamsForGetDocument(null, null, null, null, null, null, "true").get("requestId"), "REQ-1");
		assertEquals(creation.createQueryParamsForGetDocument(null, null, null, null, null, null, "false").containsKey("requestId"), false);
	}
}
