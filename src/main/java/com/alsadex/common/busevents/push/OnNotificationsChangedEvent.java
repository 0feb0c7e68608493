package com.alsadex.common.busevents.push;

/**
 * Posted when the stored notifications of an event changed.
 */
public class OnNotificationsChangedEvent {
    public long eventID;

    public OnNotificationsChangedEvent(long eventID) {
        this.eventID = eventID;
    }
}
