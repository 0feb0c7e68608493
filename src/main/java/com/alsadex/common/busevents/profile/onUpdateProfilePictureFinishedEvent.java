package com.alsadex.common.busevents.profile;

/**
 * Posted when the profile picture upload ended, telling whether it succeeded.
 */
public class onUpdateProfilePictureFinishedEvent {

	private boolean mSuccess;

	public onUpdateProfilePictureFinishedEvent(boolean success) {
		this.mSuccess = success;
	}

	public boolean isSuccess() {
		return mSuccess;
	}
}
