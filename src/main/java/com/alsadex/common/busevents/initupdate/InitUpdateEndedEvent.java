/*
 * Holds the outcome of an operation keyed by a long id: a success flag, an error message and an
 * update flag, each readable and replaceable after construction.
 */
package com.alsadex.common.busevents.initupdate;

public class InitUpdateEndedEvent {

	private long mEventId;
	private boolean mSuccess;
	private String mErrorMessage;
	/**
	 * Independent of mSuccess; nothing here links the two flags or requires an error message when
	 * success is false.
	 */
	private boolean mUpdate;
	
	public InitUpdateEndedEvent(long eventId, boolean success, String errorMessage, boolean update) {
		super();
		this.mEventId = eventId;
		this.mSuccess = success;
		this.mErrorMessage = errorMessage;
		this.mUpdate = update;
	}

	public boolean isUpdate() {
		return mUpdate;
	}

	public void setUpdate(boolean update) {
		this.mUpdate = update;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.mErrorMessage = errorMessage;
	}

	public boolean isSuccess() {
		return mSuccess;
	}

	public void setSuccess(boolean success) {
		this.mSuccess = success;
	}

	public long getEventId() {
		return mEventId;
	}

	public void setEventId(long eventId) {
		this.mEventId = eventId;
	}
}
