package com.alsadex.exceptions;

/**
 * Unchecked; built by GEErrorFactory for the "invalid_credentials" error code.
 */
public class WrongCredentialsException extends RuntimeException {

	public WrongCredentialsException() {
	}

}
