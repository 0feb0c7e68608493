/*
 * Unchecked exception that GEErrorFactory builds for "leads_mode_unexists", using the user error
 * code as its message.
 */
package com.alsadex.exceptions;

public class LeadsModeUnexistsException extends RuntimeException {

	public LeadsModeUnexistsException() {
	}

	public LeadsModeUnexistsException(String detailMessage) {
		super(detailMessage);
	}

	public LeadsModeUnexistsException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public LeadsModeUnexistsException(Throwable throwable) {
		super(throwable);
	}

}
