/*
 * Mutable holder for the four parts of one request, each set on its own and read by whoever sends
 * it; any part left unset stays null. AuthenticationHelper fills only the body, and
 * SdgJSONCreation.updateOnlyDataset fills the body and the query.
 */
package com.syvitra.syvitraApi.pojo;

import java.util.Map;

/**
 * This class holds the form, query, body and path parameters of one request
 * 
 */

public class HttpMethodParameters {

	/**
	 * The wildcard value type lets both the String-valued and the Object-valued LinkedHashMaps
	 * built by SdgJSONCreation be stored here.
	 */
	private Map<String, ?> formParams;

	private Map<String, ?> queryParams;

	/**
	 * The body is kept as finished JSON text, not as an object.
	 */
	private String bodyParams;

	private Map<String, ?> pathParams;

	public Map<String, ?> getFormParams() {
		return formParams;
	}

	public void setFormParams(Map<String, ?> formParams) {
		this.formParams = formParams;
	}

	public Map<String, ?> getQueryParams() {
		return queryParams;
	}

	public void setQueryParams(Map<String, ?> queryParams) {
		this.queryParams = queryParams;
	}

	public String getBodyParams() {
		return bodyParams;
	}

	public void setBodyParams(String bodyParams) {
		this.bodyParams = bodyParams;
	}

	public Map<String, ?> getPathParams() {
		return pathParams;
	}

	public void setPathParams(Map<String, ?> pathParams) {
		this.pathParams = pathParams;
	}

}
