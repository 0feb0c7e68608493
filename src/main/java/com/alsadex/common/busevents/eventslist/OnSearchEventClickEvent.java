package com.alsadex.common.busevents.eventslist;

/**
 * Posted when the search of the events list is asked for.
 */
public class OnSearchEventClickEvent {
}
