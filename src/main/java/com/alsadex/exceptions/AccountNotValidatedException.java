/*
 * Unchecked exception that adds no fields or behavior; its four constructors pass an optional
 * message and cause straight to RuntimeException.
 */
package com.alsadex.exceptions;

public class AccountNotValidatedException extends RuntimeException {

	public AccountNotValidatedException() {
	}

	public AccountNotValidatedException(String detailMessage) {
		super(detailMessage);
	}

	public AccountNotValidatedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public AccountNotValidatedException(Throwable throwable) {
		super(throwable);
	}

}
