package com.alsadex.common.busevents.profile;

/**
 * Posted when the profile picture upload ended.
 */
public class onUpdateProfilePictureFinishedEvent {
}
