/*
 * Unchecked exception that GEErrorFactory builds for "leads_disabled", using the user error code
 * as its message.
 */
package com.alsadex.exceptions;

public class LeadsDisabledException extends RuntimeException {

	public LeadsDisabledException() {
	}

	public LeadsDisabledException(String detailMessage) {
		super(detailMessage);
	}

	public LeadsDisabledException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public LeadsDisabledException(Throwable throwable) {
		super(throwable);
	}

}
