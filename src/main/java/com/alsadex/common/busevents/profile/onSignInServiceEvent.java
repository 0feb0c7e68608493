package com.alsadex.common.busevents.profile;

/**
 * Posted when a sign-in succeeded.
 */
public class onSignInServiceEvent {
}
