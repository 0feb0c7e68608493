package com.alsadex.common.busevents.profile;

/**
 * Posted when a sign-up request got its answer.
 */
public class onSignUpServiceEvent {
}
