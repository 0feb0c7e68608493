package com.alsadex.common.busevents.actions;

/**
 * Posted when a map field is clicked; coordinates are {latitude, longitude} string pairs.
 */
public class OnMapViewClickEvent {

    private long mEventId;
    private String[][] mCoordinates;

    public OnMapViewClickEvent(long eventId, String[][] coordinates) {
        mEventId = eventId;
        mCoordinates = coordinates;
    }

    public long getEventId() {
        return mEventId;
    }

    public String[][] getCoordinates() {
        return mCoordinates;
    }
}
