package com.alsadex.modules.leads.exceptions;

/**
 * Thrown when there are no leads to export.
 */
public class NoLeadsFoundException extends Exception {

	public NoLeadsFoundException() {
	}

}
