package com.alsadex.common.busevents.initupdate;

/**
 * Posted when an update of an event was applied.
 */
public class UpdateSuccessEvent {

	private long mEventId;

	public UpdateSuccessEvent(long eventId) {
		mEventId = eventId;
	}

	public long getEventId() {
		return mEventId;
	}
}
