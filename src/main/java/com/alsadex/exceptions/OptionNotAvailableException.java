package com.alsadex.exceptions;

/**
 * Thrown when a device option, such as a location provider, is missing.
 */
public class OptionNotAvailableException extends Exception {

	public OptionNotAvailableException() {
	}

}
