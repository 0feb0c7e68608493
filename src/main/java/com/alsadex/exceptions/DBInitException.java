package com.alsadex.exceptions;

/**
 * Failure while installing an event's database.
 */
public class DBInitException extends Exception {

	public DBInitException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
