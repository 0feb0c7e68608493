/*
 * Unchecked exception that GEErrorFactory builds with its no-argument constructor for the error
 * code "login_already_used"; the other constructors pass message and cause to RuntimeException.
 */
package com.alsadex.exceptions;

public class AlreadyUsedAccountException extends RuntimeException {

	public AlreadyUsedAccountException() {
	}

	public AlreadyUsedAccountException(String detailMessage) {
		super(detailMessage);
	}

	public AlreadyUsedAccountException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public AlreadyUsedAccountException(Throwable throwable) {
		super(throwable);
	}

}
