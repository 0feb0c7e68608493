package com.alsadex.requesters.v3.old;

import com.alsadex.requesters.exceptions.RequesterException;

/**
 * Builds the legacy requester matching a type.
 */
public class RequesterFactory {

    public enum TYPE {
        Event,
        LIST_EVENTS
    }

    public AbstractRequester factory(TYPE type) throws RequesterException {
        switch (type) {
            case Event:
                return new EventRequester();
            case LIST_EVENTS:
                return new EventsListRequester();
            default:
                throw new RequesterException("Unknown requester type " + type);
        }
    }
}
