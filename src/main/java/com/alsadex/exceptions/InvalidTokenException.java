/*
 * Unchecked exception whose no-argument constructor also logs and clears stored profile data for
 * the current event; the other constructors only pass message and cause along.
 */
package com.alsadex.exceptions;

import com.alsadex.Application;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;

import timber.log.Timber;

public class InvalidTokenException extends RuntimeException {

	public InvalidTokenException() {
		// Merely constructing this exception deletes the profile from the database, even if it is
		// never thrown.
		Timber.d("Token is invalid");
		ProfileModuleProvider.getInstance(Application.getInstance().getEventId())
				.deleteProfileInformationInDatabase();
	}

	public InvalidTokenException(String detailMessage) {
		super(detailMessage);
	}

	public InvalidTokenException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public InvalidTokenException(Throwable throwable) {
		super(throwable);
	}

}
