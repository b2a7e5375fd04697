package com.syvitra.syvitraApi.pojo;

/**
 * This class holds the request id returned by a provider account call
 * 
 */

public class RequestPojo {

	private String requestID;

	public String getRequestID() {
		return requestID;
	}

	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

}
