/*
 * Checked exception that the requesters throw when a request fails; its four constructors pass a
 * message, a cause, both or neither to Exception.
 */
package com.alsadex.requesters.exceptions;

public class RequesterException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public RequesterException() {
		super();
	}

	public RequesterException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public RequesterException(String detailMessage) {
		super(detailMessage);
	}

	public RequesterException(Throwable throwable) {
		super(throwable);
	}
	
}
