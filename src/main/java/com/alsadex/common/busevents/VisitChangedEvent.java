package com.alsadex.common.busevents;

/**
 * Posted when the visit of an event changed.
 */
public class VisitChangedEvent {

    private long mEventId;

    public VisitChangedEvent(long eventId) {
        mEventId = eventId;
    }

    public long getEventId() {
        return mEventId;
    }
}
