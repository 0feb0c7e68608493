/*
 * Carries a list of ExternalEvent objects; the constructor stores the given reference in a public
 * field.
 */
package com.alsadex.common.busevents.eventslist;

import com.alsadex.models.ExternalEvent;

import java.util.List;

public class NewEventsListEvent {

	public List<ExternalEvent> list;
	
	public NewEventsListEvent(List<ExternalEvent> list) {
		super();
		this.list = list;
	}
	
}
