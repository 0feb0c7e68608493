/*
 * Pairs a long event id with an Android Intent, both set at construction and replaceable through
 * setters.
 */
package com.alsadex.common.busevents.social;

import android.content.Intent;

public class OnEmailNotConfirmedEvent {
	
	private long mEventId;
	/**
	 * Stored as given; nothing here checks it for null.
	 */
	private Intent mIntentToLaunchOnSuccess;
	
	public OnEmailNotConfirmedEvent(long eventId,
			Intent intentToLaunchOnSuccess) {
		super();
		this.mEventId = eventId;
		this.mIntentToLaunchOnSuccess = intentToLaunchOnSuccess;
	}
	public long getEventId() {
		return mEventId;
	}
	public void setEventId(long eventId) {
		this.mEventId = eventId;
	}
	public Intent getIntentToLaunchOnSuccess() {
		return mIntentToLaunchOnSuccess;
	}
	public void setIntentToLaunchOnSuccess(Intent intentToLaunchOnSuccess) {
		this.mIntentToLaunchOnSuccess = intentToLaunchOnSuccess;
	}
	
	
}
