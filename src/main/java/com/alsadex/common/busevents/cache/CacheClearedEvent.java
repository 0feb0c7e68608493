package com.alsadex.common.busevents.cache;

/**
 * Posted when clearing the cache of an event starts and when it ends.
 */
public class CacheClearedEvent {

    public enum State {
        STARTED,
        ENDED
    }

    public long eventId;
    public State state;

    public CacheClearedEvent(long eventId, State state) {
        this.eventId = eventId;
        this.state = state;
    }
}
