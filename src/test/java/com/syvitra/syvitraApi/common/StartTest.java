/*
 * Each test calls start with different run settings and checks the state it leaves behind: the
 * session, what Configuration holds and the cached login forms. The legacy hybrid start is checked
 * for its cobrand and subbrand sessions, the query-param setting and the SDG templates. The JWT
 * start is checked for the claims and signing key of its tokens, and the non-hybrid start for the
 * non-SDG forms. The remaining tests cover a static user registering and later logging in, a wrong
 * cobrand password ending the start, and diffy reads restoring the REST port.
 */
package com.syvitra.syvitraApi.common;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;
import static org.testng.Assert.fail;

import com.syvitra.syvitraApi.FlowSupport;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.utils.apiUtils.AccountUtils;
import com.syvitra.syvitraApi.utils.apiUtils.CobrandUtils;
import com.syvitra.syvitraApi.utils.apiUtils.ProviderAccountUtils;
import com.syvitra.syvitraApi.utils.apiUtils.TransactionUtils;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.RestAssured;

import java.net.URL;
import java.util.Base64;

import org.json.JSONObject;
import org.testng.annotations.Test;

/**
 * The start: Base's BeforeSuite through Initializer.init against the stand-in.
 */
public class StartTest extends FlowSupport {

	@Test
	public void legacyHybridStartLogsInRegistersAndCachesSdgForms() throws Exception {
		start();
		assertEquals(new ProviderAccountUtils().getAllProviderAccounts(session()).statusCode(), 200);
		// read from the database: no cobrand ACL row, so the PARAM_ACL default FALSE enables the query params
		assertTrue(Configuration.getInstance().isQueryParamEnabled());
		assertNull(Configuration.getInstance().getDefaultApplicationId());
		// The first subbrand session has its own path, ending in the subbrand's name, and a
		// non-empty cobrand session.
		assertTrue(Configuration.getInstance().getSubBrandSessionObjList().get(0).getPath().endsWith("/ysl/subbrandone"));
		assertTrue(Configuration.getInstance().getSubBrandSessionObjList().get(0).getCobSession().length() > 0);
		// a second session of the cobrand logs out and the first goes on
		HttpMethodParameters login = new HttpMethodParameters();
		// Logs in the same cobrand a second time to get a separate token and logs out only that
		// token; the suite's own session must still answer 200.
		login.setBodyParams("{\"cobrand\":{\"cobrandLogin\":\"cobadmin\",\"cobrandPassword\":\"CobPass#1\"}}");
		new CobrandUtils().cobrandLogout(new Session(new CobrandUtils().getCobrandLoginToken(login, session().getPath()), null, session().getPath()));
		assertEquals(new ProviderAccountUtils().getAllProviderAccounts(session()).statusCode(), 200);
		// the SDG templates: the login form as an array, the option row left out of the others
		assertEquals(SdgLoginForm.loginFormMap.get(16441L).getJSONArray("loginForm").getJSONObject(0).getJSONArray("row").length(), 2);
		assertEquals(SdgLoginForm.simplifiedMap.get(16442L).getJSONObject("loginForm").getJSONArray("row").getJSONObject(0)
				.getJSONArray("field").length(), 2);
	}

	@Test
	public void jwtStartSignsCobrandAndUserTokens() throws Exception {
		start("authenticationScheme=JWTToken");
		// The user session is a JWT: its second dot-separated part, base64url-decoded, is the JSON
		// set of claims.
		JSONObject userClaims = new JSONObject(new String(Base64.getUrlDecoder().decode(session().getUserSession().split("\\.")[1]), "UTF-8"));
		assertEquals(userClaims.getString("guid"), Configuration.getInstance().getUserObj().getUsername());
		assertEquals(userClaims.getString("iss"), "syvitra-jwt-issuer");
		assertEquals(new ProviderAccountUtils().getAllProviderAccounts(session()).statusCode(), 200);
		// every cobrand's token is signed with the one key: hybrid paths name no cobrand, the others do
		assertEquals(keyAlias(Configuration.getInstance().getSubBrandSessionObjList().get(0)), "syvitracob-pki");
		// Restarting non-hybrid switches the subbrand's alias to its own name, while the main
		// session keeps the cobrand's alias.
		start("authenticationScheme=JWTToken", "isHybrid=false");
		assertEquals(keyAlias(Configuration.getInstance().getSubBrandSessionObjList().get(0)), "subbrandone-pki");
		assertEquals(keyAlias(session()), "syvitracob-pki");
	}

	private static String keyAlias(Session session) {
		// Returns the keyAlias field of the cobrand public key, fetched with the given session's
		// tokens and path.
		return RestUtil.getApiResponse(null, "/v1/cobrand/publicKey", null, session, "GET").jsonPath().getString("keyAlias");
	}

	@Test
	public void nonHybridStartCachesNonSdgForms() throws Exception {
		start("isHybrid=false");
		assertEquals(new ProviderAccountUtils().getAllProviderAccounts(session()).statusCode(), 200);
		// Wraps the first row's field array in an object so the fields can be read by index.
		JSONObject fields = new JSONObject().put("field", NonSdgLoginForm.simplifiedMap.get(16442L).getJSONObject("loginForm")
				.getJSONArray("row").getJSONObject(0).getJSONArray("field"));
		// The first field keeps its maxLength of 40. The third field is the option field, with
		// PERSONAL as its value and OPTION as its FORMAT.
		assertEquals(fields.getJSONArray("field").getJSONObject(0).getInt("maxLength"), 40);
		assertEquals(fields.getJSONArray("field").getJSONObject(2).getString("value"), "PERSONAL");
		assertEquals(fields.getJSONArray("field").getJSONObject(2).getString("FORMAT"), "OPTION");
	}

	@Test
	public void staticUserRegistersOnFirstRunAndLogsInLater() throws Exception {
		// The current time makes the username new on every run, so the first start really
		// registers a user. The password follows the comma.
		String staticUser = config("USER_DETAILS", "static" + System.currentTimeMillis() + ",UserPass#1");
		start("config_file=" + staticUser, "isUserStatic=true", "isFirstRun=true");
		HttpMethodParameters account = new HttpMethodParameters();
		account.setBodyParams("{\"account\":{\"accountName\":\"Kept\",\"accountType\":\"SAVINGS\"}}");
		assertEquals(new AccountUtils().addManualAccount(session(), account).statusCode(), 201);
		// Kept to show that the second start opens a new session for the same user.
		String firstSession = session().getUserSession();

		// Without isFirstRun, the same user logs in instead of registering and finds the account
		// added by the first start.
		start("config_file=" + staticUser, "isUserStatic=true");
		assertTrue(!session().getUserSession().equals(firstSession));
		assertEquals(new AccountUtils().getAllAccounts(null, session()).jsonPath().getString("account[0].accountName"), "Kept");
	}

	@Test
	public void wrongCobrandPasswordEndsTheStart() throws Exception {
		try {
			start("config_file=" + config("COBRAND_DETAILS", "syvitracob:cobadmin:WrongPass"));
			fail("the start went on without a cobrand session");
		} catch (RuntimeException e) {
			// The message must name the cobrand/subbrand step and also carry the registration
			// error underneath it.
			assertTrue(e.getMessage().startsWith("Exception occured while initializing cobrand/subbrand"), e.getMessage());
			assertTrue(e.getMessage().contains("Error while registering user"), e.getMessage());
		}
	}

	@Test
	public void diffyReadsSwitchBackToThePortAlsoWhenRefused() throws Exception {
		start("isDiffyEnabled=true");
		// The session path's port is the port that RestAssured must be back on after each diffy
		// read.
		int port = new URL(session().getPath()).getPort();
		TransactionUtils transactions = new TransactionUtils();
		transactions.getTranxCategorizationRule(session());
		assertEquals(RestAssured.port, port);
		// A session with made-up tokens is refused, and the port must still be restored after that
		// failure.
		expectThrows(AssertionError.class, () -> transactions.getTranxCategorizationRule(new Session("ended", "ended", session().getPath())));
		assertEquals(RestAssured.port, port);
	}
}
