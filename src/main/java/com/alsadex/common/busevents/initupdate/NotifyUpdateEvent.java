package com.alsadex.common.busevents.initupdate;

import com.alsadex.entities.UpdateMessage;

/**
 * Posted when an update is available for an event.
 */
public class NotifyUpdateEvent {
	public long evtId;
	public UpdateMessage[] updateMessages;

	public NotifyUpdateEvent(long evtId, UpdateMessage[] updateMessages) {
		this.evtId = evtId;
		this.updateMessages = updateMessages;
	}
}
