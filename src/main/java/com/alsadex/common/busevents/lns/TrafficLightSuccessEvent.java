/*
 * Carries only a long event id, fixed at construction and read through getEventId.
 */
package com.alsadex.common.busevents.lns;

public class TrafficLightSuccessEvent {

	private long eventId;
	
	public TrafficLightSuccessEvent(long eventId) {
		super();
		this.eventId = eventId;
	}

	public long getEventId() {
		return eventId;
	}
}
