/*
 * Plain mutable holder pairing an HTTP status code with a JSON body string, set and read only
 * through its accessors.
 */
package com.solvotix.bean;

public class Response {

	private int mHttpStatusCode;

	private String mJson;
	
	
	public int getHttpStatusCode() {
		return mHttpStatusCode;
	}
	public void setHttpStatusCode(int httpStatusCode) {
		this.mHttpStatusCode = httpStatusCode;
	}
	public String getJson() {
		return mJson;
	}
	public void setJson(String json) {
		this.mJson = json;
	}
	
	
}
