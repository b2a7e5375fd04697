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
	public void plainCredentialsAddTheSite() throws Exception {
		start("isHybrid=false");
		assertEquals(add("site16441.pass").jsonPath().getString("providerAccount[0].status"), "SUCCESS");
		assertEquals(new AccountUtils().getAllAccounts(null, session()).jsonPath().getList("account").size(), 6);
	}

	@Test
	public void pkiCredentialsAddTheSiteOnlyWithTheRightPassword() throws Exception {
		String pki = "config_file=" + config("ISPKI_ENABLED", "true");
		start("isHybrid=false", pki);
		assertEquals(add("site16441.pass").jsonPath().getString("providerAccount[0].status"), "SUCCESS");

		start("isHybrid=false", pki);
		Response refused = add("not.the.password");
		assertEquals(refused.jsonPath().getString("providerAccount[0].refreshInfo.additionalStatus"), "INCORRECT_CREDENTIALS");
		assertEquals(new AccountUtils().getAllAccounts(null, session()).asString(), "{}");
	}

	private static Response add(String password) {
		String form = NonSdgLoginForm.getInstance().getUpdateLoginFormWithCredentials(16441L, "Simplified", "dagtester.site16441", password);
		assertFalse(Configuration.getInstance().isPKIEnabled() && form.contains(password), form);
		HttpMethodParameters httpParams = new HttpMethodParameters();
		httpParams.setBodyParams(form);
		httpParams.setQueryParams(Collections.singletonMap("providerAccountIds", "16441"));
		return new ProviderAccountUtils().addProviderAccountNonMFA(httpParams, session());
	}
}
