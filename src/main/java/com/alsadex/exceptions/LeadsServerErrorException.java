/*
 * Unchecked exception that GEErrorFactory builds for the code "server_error", using the user error
 * code as its message.
 */
package com.alsadex.exceptions;

public class LeadsServerErrorException extends RuntimeException {

	public LeadsServerErrorException() {
	}

	public LeadsServerErrorException(String detailMessage) {
		super(detailMessage);
	}

	public LeadsServerErrorException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public LeadsServerErrorException(Throwable throwable) {
		super(throwable);
	}

}
