/*
 * Unchecked exception that GEErrorFactory builds with its no-argument constructor for the error
 * code "locked_user".
 */
package com.alsadex.exceptions;

public class LockedAccountException extends RuntimeException {

	public LockedAccountException() {
	}

	public LockedAccountException(String detailMessage) {
		super(detailMessage);
	}

	public LockedAccountException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public LockedAccountException(Throwable throwable) {
		super(throwable);
	}

}
