/*
 * Unchecked exception that GEErrorFactory builds with its no-argument constructor for the error
 * code "email_not_confirmed"; the other constructors pass message and cause through unchanged.
 */
package com.alsadex.exceptions;

public class EmailNotConfirmedException extends RuntimeException {

	public EmailNotConfirmedException() {
	}

	public EmailNotConfirmedException(String detailMessage) {
		super(detailMessage);
	}

	public EmailNotConfirmedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public EmailNotConfirmedException(Throwable throwable) {
		super(throwable);
	}

}
