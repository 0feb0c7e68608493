/*
 * Holds one processing flag that is set only at construction, since there is no setter.
 */
package com.alsadex.common.busevents.initupdate;

public class UpdateForceClearCacheEvent {

	private boolean mProcessing;
	
	public UpdateForceClearCacheEvent(boolean processing) {
		super();
		this.mProcessing = processing;
	}
	
	public boolean isProcessing() {
		return mProcessing;
	}
}
