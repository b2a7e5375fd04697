/*
 * Tests UserUtils on a fresh user. First it runs the UPDATE_USER_DETAILS flow and checks the name
 * it sets. Then it checks access and credential tokens, a password change, a SAML login and
 * logout. The second test has priority 1, so it runs after the default-priority test, because it
 * changes the password.
 */
package com.syvitra.syvitraApi.utils.apiUtils;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.expectThrows;

import com.syvitra.syvitraApi.FlowSupport;
import com.syvitra.syvitraApi.common.Configuration;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.pojo.User;

import io.restassured.path.json.JsonPath;

import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * UPDATE_USER_DETAILS and the user wrappers no flow calls.
 */
public class UserUtilsTest extends FlowSupport {

	private final UserUtils users = new UserUtils();

	@BeforeClass(alwaysRun = true)
	public void newUser() throws Exception {
		start();
	}

	@Test
	public void updateUserDetailsFlowNamesTheUser() throws Exception {
		// Runs the named flow with the data in user/updateUser.xml; the user's details are then
		// expected to read Ada Lovelace.
		flow("UPDATE_USER_DETAILS", "user/updateUser.xml", "loginform");
		JsonPath details = users.getUserDetails(session()).jsonPath();
		assertEquals(details.getString("user.name.first") + " " + details.getString("user.name.last"), "Ada Lovelace");
	}

	/** Last: the password changes. The logout ends only the session sent. */
	@Test(priority = 1)
	public void tokensPasswordSamlLoginAndLogout() throws Exception {
		User user = Configuration.getInstance().getUserObj();
		HttpMethodParameters apps = new HttpMethodParameters();
		// Two app ids should give two access tokens; the credential token added below makes three.
		apps.setQueryParams(Collections.singletonMap("appIds", "10003600,10003700"));
		List<String> tokens = users.getAccessTokens(apps, session()).jsonPath().getList("user.accessTokens.value");
		tokens.add(users.getUserCredentialToken(null, session()).jsonPath().getString("token.value"));
		assertEquals(tokens.size(), 3);
		for (String token : tokens) {
			// Each token is sent as the user session next to the shared cobrand session and must
			// resolve to the same login name.
			assertEquals(users.getUserDetails(as(token)).jsonPath().getString("user.loginName"), user.getUsername());
		}

		// A wrong current password is expected to make the wrapper throw a RuntimeException rather
		// than return.
		expectThrows(RuntimeException.class, () -> users.updateUserPassword(session(), password("Wrong#1", "NewPass#2")));
		users.updateUserPassword(session(), password(user.getPassword(), "NewPass#2"));
		User changed = new User();
		changed.setUsername(user.getUsername());
		changed.setPassword("NewPass#2");
		// Login with the new password and no extra parameters must produce a session.
		assertNotNull(users.userLogin(changed, null));

		HttpMethodParameters saml = new HttpMethodParameters();
		// A minimal SAML response whose NameID is the user's login name, sent Base64-encoded from
		// its UTF-8 bytes in the samlResponse form field.
		String assertion = "<samlp:Response><saml:Assertion><saml:Subject><saml:NameID>" + user.getUsername()
				+ "</saml:NameID></saml:Subject></saml:Assertion></samlp:Response>";
		saml.setFormParams(Collections.singletonMap("samlResponse", Base64.getEncoder().encodeToString(assertion.getBytes("UTF-8"))));
		// as(null) sends only the cobrand session; the user session from the SAML answer is
		// wrapped in a new Session.
		Session samlSession = as(users.doSamlLogin(saml, as(null)).jsonPath().getString("user.session.userSession"));
		assertEquals(users.getUserDetails(samlSession).statusCode(), 200);
		users.userLogout(samlSession);
		// Logging out invalidates only the SAML session (401), while the shared session still
		// answers 200.
		assertEquals(users.getUserDetails(samlSession).statusCode(), 401);
		assertEquals(users.getUserDetails(session()).statusCode(), 200);
	}

	/**
	 * Copies the cobrand session and path of the shared session and swaps in the given user
	 * session, which may be null.
	 */
	private static Session as(String userSession) {
		return new Session(session().getCobSession(), userSession, session().getPath());
	}

	/**
	 * Both passwords are concatenated into the body unescaped, so they must not contain quotes.
	 */
	private static HttpMethodParameters password(String current, String changed) {
		HttpMethodParameters params = new HttpMethodParameters();
		params.setBodyParams("{\"user\":{\"currentPassword\":\"" + current + "\",\"newPassword\":\"" + changed + "\"}}");
		return params;
	}
}
