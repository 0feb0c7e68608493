/*
 * Unchecked exception that GEErrorFactory builds only for the error code "expired_token";
 * "expired_grant" maps to InvalidTokenException instead.
 */
package com.alsadex.exceptions;

public class ExpiredTokenException extends RuntimeException {

	public ExpiredTokenException() {
	}

	public ExpiredTokenException(String detailMessage) {
		super(detailMessage);
	}

	public ExpiredTokenException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ExpiredTokenException(Throwable throwable) {
		super(throwable);
	}

}
