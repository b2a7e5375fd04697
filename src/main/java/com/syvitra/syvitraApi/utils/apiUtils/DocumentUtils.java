/*
 * Reads and deletes documents through RestUtil at /v1/documents. getDocuments and
 * getDocumentDetails send the same GET, but only getDocuments runs it between switchToDiffy and
 * switchToBase. Deletion checks its own status instead of returning the response.
 */
package com.syvitra.syvitraApi.utils.apiUtils;

import com.syvitra.syvitraApi.common.Initializer;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.utils.commonUtils.CommonUtils;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentUtils {
	protected Logger logger = LoggerFactory.getLogger(DocumentUtils.class);

	
	public Response getDocuments(HttpMethodParameters httpParams,Session sessionObj)
	{
		Response getDocResponse;
		Initializer.switchToDiffy();
		getDocResponse=RestUtil.getApiResponse(httpParams,"/v1/documents",null,sessionObj,"GET");
		Initializer.switchToBase();
		
		return getDocResponse;
	}
	
	public  Response getDocumentDetails(HttpMethodParameters httpParams,Session sessionObj)
	{
		Response docDetailsResponse;
		
		docDetailsResponse=RestUtil.getApiResponse(httpParams,"/v1/documents",null,sessionObj,"GET");
		
		return docDetailsResponse;
	}
	
	public  void deleteDocumentDetails(HttpMethodParameters httpParams,Session sessionObj)
	{
		CommonUtils commonUtils = new CommonUtils();
		Response deleteDocResponse;
		deleteDocResponse=RestUtil.getApiResponse(httpParams,"/v1/documents",null,sessionObj,"DELETE");
		
		// The caller receives no Response; the only outcome is the 204 check done by
		// CommonUtils.assertStatusCode.
		commonUtils.assertStatusCode(deleteDocResponse,204);
	}
}
