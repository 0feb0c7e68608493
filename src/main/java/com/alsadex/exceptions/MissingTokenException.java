/*
 * Unchecked exception that GEErrorFactory builds with its no-argument constructor for
 * "missing_token".
 */
package com.alsadex.exceptions;

public class MissingTokenException extends RuntimeException {

	public MissingTokenException() {
	}

	public MissingTokenException(String detailMessage) {
		super(detailMessage);
	}

	public MissingTokenException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public MissingTokenException(Throwable throwable) {
		super(throwable);
	}

}
