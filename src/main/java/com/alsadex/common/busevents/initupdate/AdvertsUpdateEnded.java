package com.alsadex.common.busevents.initupdate;

/**
 * Posted when an adverts update of an event ended; success means new adverts came in.
 */
public class AdvertsUpdateEnded {

	private long mEventId;
	private boolean mSuccess;

	public AdvertsUpdateEnded(long eventId, boolean success) {
		mEventId = eventId;
		mSuccess = success;
	}

	public long getEventId() {
		return mEventId;
	}

	public boolean isSuccess() {
		return mSuccess;
	}
}
