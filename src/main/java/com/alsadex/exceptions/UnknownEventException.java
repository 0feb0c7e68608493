package com.alsadex.exceptions;

/**
 * Unchecked; built by GEErrorFactory for the "unknown_event" error code.
 */
public class UnknownEventException extends RuntimeException {

	public UnknownEventException() {
	}

}
