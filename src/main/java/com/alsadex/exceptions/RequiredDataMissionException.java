/*
 * Unchecked exception that GEErrorFactory builds for "empty_required_data", carrying the
 * response's JSON params so a handler can inspect them.
 */
package com.alsadex.exceptions;

import com.fasterxml.jackson.databind.JsonNode;

public class RequiredDataMissionException extends RuntimeException {

	/**
	 * Set only by the JsonNode constructor or setParams; the message and cause constructors leave
	 * it null.
	 */
	private JsonNode params;

	public JsonNode getParams() {
		return params;
	}

	public void setParams(JsonNode params) {
		this.params = params;
	}

	public RequiredDataMissionException() {
	}

	public RequiredDataMissionException(JsonNode params) {
		this.params = params;
	}

	public RequiredDataMissionException(String detailMessage) {
		super(detailMessage);
	}

	public RequiredDataMissionException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public RequiredDataMissionException(Throwable throwable) {
		super(throwable);
	}

}
