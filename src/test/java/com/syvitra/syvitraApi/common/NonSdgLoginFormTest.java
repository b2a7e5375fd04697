/*
 * Starts non-hybrid, fills the cached login form of a site with a password, and posts it as a
 * provider-account add, first with the right password and then with a wrong one. The helper add
 * builds the form and, when PKI is on, checks that the plain password does not appear in it. It
 * then sends the form with the site id as the providerAccountIds query parameter. Each test opens
 * its own session with its own settings.
 */
package com.syvitra.syvitraApi.common;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;

import com.syvitra.syvitraApi.FlowSupport;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.utils.apiUtils.AccountUtils;
import com.syvitra.syvitraApi.utils.apiUtils.ProviderAccountUtils;

import io.restassured.response.Response;

import java.util.Collections;

import org.testng.annotations.Test;

/**
 * The non-SDG job: the cached form of a default site filled by getUpdateLoginFormWithCredentials
 * and posted with addProviderAccountNonMFA, plain and encrypted with the cobrand's public key.
 */
public class NonSdgLoginFormTest extends FlowSupport {

	@Test
	public void eachFillOfTheSameSiteSendsItsOwnPassword() throws Exception {
		start("isHybrid=false");
		assertEquals(add(16441, "site16441.pass").jsonPath().getString("providerAccount[0].status"), "SUCCESS");
		// After the successful add, the site's accounts number six.
		assertEquals(new AccountUtils().getAllAccounts(null, session()).jsonPath().getList("account").size(), 6);
		// Filling the same site again with a wrong password must be refused, which shows that each
		// fill carries its own password rather than the first one.
		assertEquals(add(16441, "not.the.password").jsonPath().getString("providerAccount[0].refreshInfo.additionalStatus"), "INCORRECT_CREDENTIALS");
	}

	/**
	 * 16442's fields hold 40 characters: the password is trimmed before it is encrypted.
	 */
	@Test
	public void pkiCredentialsAddTheSiteOnlyWithTheRightPassword() throws Exception {
		start("isHybrid=false", "config_file=" + config("ISPKI_ENABLED", "true"));
		assertEquals(add(16442, "site16442.pass").jsonPath().getString("providerAccount[0].status"), "SUCCESS");
		assertEquals(add(16442, "not.the.password").jsonPath().getString("providerAccount[0].refreshInfo.additionalStatus"), "INCORRECT_CREDENTIALS");
	}

	private static Response add(long site, String password) {
		String form = NonSdgLoginForm.getInstance().getUpdateLoginFormWithCredentials(site, "Simplified", "dagtester.site" + site, password);
		// With PKI on, the clear password must not appear in the form. With PKI off, the condition
		// is false, so the check passes whatever the form holds.
		assertFalse(Configuration.getInstance().isPKIEnabled() && form.contains(password), form);
		HttpMethodParameters httpParams = new HttpMethodParameters();
		httpParams.setBodyParams(form);
		// The site id also serves as the providerAccountIds query parameter.
		httpParams.setQueryParams(Collections.singletonMap("providerAccountIds", String.valueOf(site)));
		return new ProviderAccountUtils().addProviderAccountNonMFA(httpParams, session());
	}
}
