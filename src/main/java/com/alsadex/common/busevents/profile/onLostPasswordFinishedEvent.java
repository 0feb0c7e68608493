/*
 * Carries a success flag and a message string, both fixed at construction because there are no
 * setters.
 */
package com.alsadex.common.busevents.profile;

public class onLostPasswordFinishedEvent {
	
	private boolean mSuccess;
	private String mUserMsge;
	
	public onLostPasswordFinishedEvent(boolean success, String userMsge) {
		super();
		this.mSuccess = success;
		this.mUserMsge = userMsge;
	}
	
	public boolean isSuccess() {
		return mSuccess;
	}
	
	public String getUserMsge() {
		return mUserMsge;
	}
}
