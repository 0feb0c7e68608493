/*
 * Unchecked exception that GEErrorFactory builds for "leads_licence_used", using the user error
 * code as its message.
 */
package com.alsadex.exceptions;

public class LeadsLicenceUsedException extends RuntimeException {

	public LeadsLicenceUsedException() {
	}

	public LeadsLicenceUsedException(String detailMessage) {
		super(detailMessage);
	}

	public LeadsLicenceUsedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public LeadsLicenceUsedException(Throwable throwable) {
		super(throwable);
	}

}
