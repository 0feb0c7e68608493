package com.alsadex.common.busevents.profile;

/**
 * Posted when the profile availability or status was changed.
 */
public class onUpdateProfileAvailabilityOrStatusEvent {
}
