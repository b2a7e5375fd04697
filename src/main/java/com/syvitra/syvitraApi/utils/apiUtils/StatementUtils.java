/*
 * Sends a GET to /v1/statements/ through RestUtil.getApiResponse, placed between
 * Initializer.switchToDiffy and switchToBase. It returns the Response without checking it, and the
 * path keeps its trailing slash.
 */
package com.syvitra.syvitraApi.utils.apiUtils;

import com.syvitra.syvitraApi.common.Initializer;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

public class StatementUtils  {

    public Response getStatements(HttpMethodParameters httpParams, Session sessionObj) {
        Initializer.switchToDiffy();
        Response statementsResponse = RestUtil.getApiResponse(httpParams, "/v1/statements/", null, sessionObj,"GET");
        Initializer.switchToBase();
        return statementsResponse;
    }

}
