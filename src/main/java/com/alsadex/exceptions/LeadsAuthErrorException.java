/*
 * Unchecked exception that GEErrorFactory builds for "leads_auth_error", using the user error code
 * as its message.
 */
package com.alsadex.exceptions;

public class LeadsAuthErrorException extends RuntimeException {

	public LeadsAuthErrorException() {
	}

	public LeadsAuthErrorException(String detailMessage) {
		super(detailMessage);
	}

	public LeadsAuthErrorException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public LeadsAuthErrorException(Throwable throwable) {
		super(throwable);
	}

}
