package com.alsadex.requesters.exceptions;

/**
 * Checked failure raised when no usable network is available or the transport fails.
 */
public class NetworkException extends Exception {
	private static final long serialVersionUID = 1L;

	public NetworkException(String detailMessage) {
		super(detailMessage);
	}

	public NetworkException(Throwable throwable) {
		super(throwable);
	}

}
