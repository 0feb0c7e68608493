package com.alsadex.common.busevents.social;

import android.content.Intent;

/**
 * Posted when an action needs an authenticated account first; the intent is launched once
 * authentication succeeds.
 */
public class OnNeedAuthEvent {

	private long mEventId;
	private Intent mIntentToLaunchOnSuccess;

	public OnNeedAuthEvent(long eventId, Intent intentToLaunchOnSuccess) {
		mEventId = eventId;
		mIntentToLaunchOnSuccess = intentToLaunchOnSuccess;
	}

	public long getEventId() {
		return mEventId;
	}

	public Intent getIntentToLaunchOnSuccess() {
		return mIntentToLaunchOnSuccess;
	}
}
