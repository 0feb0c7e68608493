/*
 * Carries a progress report keyed by a long id: a determinate flag and an integer progress, both
 * settable after construction.
 */
package com.alsadex.common.busevents.initupdate;

public class NotifyInitUpdateProgressEvent {
	
	private long mEventId;
	private boolean mIsDeterminate;
	/**
	 * No range is enforced here; any int is stored as given.
	 */
	private int mProgress;
	
	public NotifyInitUpdateProgressEvent(long eventId, boolean isDeterminate,
			int progress) {
		super();
		this.mEventId = eventId;
		this.mIsDeterminate = isDeterminate;
		this.mProgress = progress;
	}
	
	public long getEventId() {
		return mEventId;
	}
	public boolean isDeterminate() {
		return mIsDeterminate;
	}
	public int getProgress() {
		return mProgress;
	}

	public void setEventId(long eventId) {
		this.mEventId = eventId;
	}

	public void setIsDeterminate(boolean isDeterminate) {
		this.mIsDeterminate = isDeterminate;
	}

	public void setProgress(int progress) {
		this.mProgress = progress;
	}
	
}
