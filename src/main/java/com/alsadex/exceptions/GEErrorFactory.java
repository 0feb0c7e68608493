/*
 * Turns a server error code string into one of this package's RuntimeException subclasses, which
 * the caller can then throw or inspect. Matching is an exact, case-sensitive comparison walked
 * through a fixed else-if chain, and several codes share one type. userErrorCode becomes the
 * message of the leads-related types, and params travels only with RequiredDataMissionException.
 */
package com.alsadex.exceptions;

import com.fasterxml.jackson.databind.JsonNode;

public class GEErrorFactory {
	/**
	 * Build an exception matching the given error code
	 * 
	 * @return Throwable, or null if the error code is unknown
	 */
	public static Throwable build(int statusCode, String errorCode, String userErrorCode, JsonNode params) {
		// Stays null when errorCode is null or matches no branch, which is the null result the
		// javadoc describes.
		RuntimeException e = null;

		if (errorCode != null) {
			if ("invalid_grant".equals(errorCode)) {
				// Building this result has a side effect: the no-argument InvalidTokenException
				// constructor deletes stored profile information. That happens for invalid_grant,
				// expired_grant and invalid_token even if the caller never throws the exception.
				e = new InvalidTokenException();
			} else if ("expired_grant".equals(errorCode)) {
				e = new InvalidTokenException();
			} else if ("locked_user".equals(errorCode)) {
				e = new LockedAccountException();
			} else if ("login_already_used".equals(errorCode)) {
				e = new AlreadyUsedAccountException();
			} else if ("empty_required_data".equals(errorCode)) {
				// The JSON params ride on the exception so a handler can read them back with
				// getParams.
				e = new RequiredDataMissionException(params);
			} else if ("invalid_token".equals(errorCode)) {
				e = new InvalidTokenException();
			} else if ("invalid_credentials".equals(errorCode)) {
				e = new WrongCredentialsException();
			} else if ("missing_token".equals(errorCode)) {
				e = new MissingTokenException();
			} else if ("expired_token".equals(errorCode)) {
				e = new ExpiredTokenException();
			} else if ("email_not_confirmed".equals(errorCode)) {
				e = new EmailNotConfirmedException();
			} else if ("leads_licence_used".equals(errorCode)) {
				// For each leads code, userErrorCode becomes the exception message, so it may be
				// null.
				e = new LeadsLicenceUsedException(userErrorCode);
			} else if ("leads_auth_error".equals(errorCode)) {
				e = new LeadsAuthErrorException(userErrorCode);
			} else if ("unknown_event".equals(errorCode)) {
				e = new UnknownEventException();
			} else if ("leads_disabled".equals(errorCode)) {
				e = new LeadsDisabledException(userErrorCode);
			} else if ("server_error".equals(errorCode)) {
				e = new LeadsServerErrorException(userErrorCode);
			} else if ("leads_mode_unexists".equals(errorCode)) {
				e = new LeadsModeUnexistsException(userErrorCode);
			} else if ("unknown event".equals(errorCode)) {
				e = new UnknownEventException();
			}
		}

		return e;
	}

}
