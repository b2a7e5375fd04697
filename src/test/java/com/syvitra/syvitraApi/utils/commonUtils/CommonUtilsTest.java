/*
 * Checks CommonUtils' comparison of API answers with expected JSON files under EXPECTED. The
 * strict check keeps array order, the status variant also checks the status code, and the lenient
 * check ignores array order. The tests also cover choosing a release subfolder through
 * start("releaseName=..."), writing baselines with saveJson, the error raised when a request
 * cannot be sent, and getOffsetDate. Answers come from ProviderUtils.getProviders with one query
 * filter.
 */
package com.syvitra.syvitraApi.utils.commonUtils;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import com.syvitra.syvitraApi.FlowSupport;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.utils.apiUtils.ProviderUtils;

import io.restassured.response.Response;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Collections;

import org.json.JSONObject;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * The expected-response rules of CommonUtils, on answers of the stand-in.
 */
public class CommonUtilsTest extends FlowSupport {

	/**
	 * Folder of the expected files, given with a "../" prefix as CommonUtils is passed it
	 * throughout this class.
	 */
	private static final String EXPECTED = "../src/test/resources/expected/rules/";

	private final CommonUtils commonUtils = new CommonUtils();

	@BeforeClass(alwaysRun = true)
	public void startSession() throws Exception {
		start();
	}

	/** GET /providers with one filter: priority=COBRAND answers the sites 16443 and 16444, in that order. */
	private static Response providers(String filter, String value) {
		HttpMethodParameters params = new HttpMethodParameters();
		params.setQueryParams(Collections.singletonMap(filter, value));
		return new ProviderUtils().getProviders(params, session());
	}

	@Test
	public void strictComparisonKeepsArrayOrder() {
		Response cobrandSites = providers("priority", "COBRAND");
		// cobrandSitesReversed holds the same two sites in the other order, so only the strict
		// comparison fails on it.
		commonUtils.assertJSON(cobrandSites, "cobrandSites", EXPECTED);
		expectThrows(AssertionError.class, () -> commonUtils.assertJSON(cobrandSites, "cobrandSitesReversed", EXPECTED));
	}

	@Test
	public void comparisonWithStatusFailsOnAnotherStatus() {
		Response cobrandSites = providers("priority", "COBRAND");
		commonUtils.assertJSON(cobrandSites, 200, "cobrandSites", EXPECTED);
		// The answer's status is 200, so expecting 201 must fail even though the body matches.
		expectThrows(AssertionError.class, () -> commonUtils.assertJSON(cobrandSites, 201, "cobrandSites", EXPECTED));
	}

	@Test
	public void lenientComparisonIgnoresArrayOrder() {
		commonUtils.assertLenientJSON(providers("priority", "COBRAND"), 200, "cobrandSitesReversed", EXPECTED);
	}

	@Test
	public void releaseFolderBesideTheExpectedFilesWins() throws Exception {
		// A baseline placed in the r2 release folder before the release is switched, so saveJson
		// can be checked against it below.
		File keptInRelease = new File("target/rules/release/r2/kept.json");
		keptInRelease.getParentFile().mkdirs();
		Files.write(keptInRelease.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
		try {
			// Restarts with releaseName r2, so expected files are first looked up in the r2
			// subfolder.
			start("releaseName=r2");
			// only r2/cobrandSites.json holds the one site
			commonUtils.assertJSON(providers("providerId", "16443"), "cobrandSites", EXPECTED);
			// a baseline kept in the release folder is not written again beside it
			assertFalse(commonUtils.saveJson("{\"a\":1}", "../target/rules/release", "kept"));
			// Confirms the call above also wrote nothing beside the release folder.
			assertFalse(new File("target/rules/release/kept.json").exists());

			// There is no r9 file, so cobrandSites is expected to come from the base folder and
			// match both sites.
			start("releaseName=r9");
			commonUtils.assertJSON(providers("priority", "COBRAND"), "cobrandSites", EXPECTED);
		} finally {
			// Restores the default configuration so later tests do not run under release r9.
			start();
		}
	}

	@Test
	public void saveJsonWritesTheBaselineOnceWithReferenceCodeIgnored() throws Exception {
		File baseline = new File("target/rules/baseline/topError.json");
		baseline.getParentFile().mkdirs();
		// Removed first, so the save below writes it anew.
		baseline.delete();
		// top=0 gives an error answer. saveJson gets "../target/rules/baseline", and the test
		// reads the written file back from target/rules/baseline.
		assertTrue(commonUtils.saveJson(providers("top", "0").asString(), "../target/rules/baseline", "topError"));
		String written = new String(Files.readAllBytes(baseline.toPath()), StandardCharsets.UTF_8);
		// The referenceCode value in the saved baseline is replaced by the json-unit ignore
		// placeholder.
		assertEquals(new JSONObject(written).getString("referenceCode"), "${json-unit.ignore}");

		// the next answer carries another referenceCode and still matches; the baseline, named by its
		// absolute path too, stays
		Response again = providers("top", "0");
		commonUtils.assertJSON(again, 400, "topError", "../target/rules/baseline/");
		// With the baseline already present, saveJson returns false, whether the folder is given
		// relative or absolute, and leaves the file unchanged.
		assertFalse(commonUtils.saveJson(again.asString(), new File("target/rules/baseline").getAbsolutePath(), "topError"));
		assertEquals(new String(Files.readAllBytes(Paths.get(baseline.getPath())), StandardCharsets.UTF_8), written);

		// an answer that is no JSON object leaves no baseline behind
		File notAnObject = new File("target/rules/baseline/notAnObject.json");
		notAnObject.delete();
		// "[]" is a JSON array, not an object, so saveJson returns false and writes nothing.
		assertFalse(commonUtils.saveJson("[]", "../target/rules/baseline", "notAnObject"));
		assertFalse(notAnObject.exists());
	}

	@Test
	public void requestThatCannotBeSentFailsTheCaller() {
		RuntimeException e = expectThrows(RuntimeException.class,
				() -> new ProviderUtils().getProviders(null, new Session("x", "x", "http://localhost:1/ysl/syvitracob")));
		assertTrue(e.getMessage().startsWith("Error while hitting the server::"), e.getMessage());
	}

	@Test
	public void offsetDateCountsYearsMonthsAndDaysFromToday() {
		// "1,-1,-2" means plus one year, minus one month and minus two days from today, applied in
		// that order.
		assertEquals(commonUtils.getOffsetDate("1,-1,-2"), LocalDate.now().plusYears(1).plusMonths(-1).plusDays(-2).toString());
		assertEquals(commonUtils.getOffsetDate("2026-01-31"), "2026-01-31");
		// A part that is not a number leaves the input returned unchanged.
		assertEquals(commonUtils.getOffsetDate("1,x,0"), "1,x,0");
	}
}
