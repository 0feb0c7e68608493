package com.alsadex.common.busevents.initupdate;

/**
 * Posted when the update check failed for want of network.
 */
public class NotifyUpdateNetworkError {
	public String title;
	public String message;

	public NotifyUpdateNetworkError(String title, String message) {
		this.title = title;
		this.message = message;
	}
}
