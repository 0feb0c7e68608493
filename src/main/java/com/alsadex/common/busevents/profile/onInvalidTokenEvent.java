/*
 * Carries an event id and a session-expired flag from the constructor, plus a separate hasUpdate
 * flag.
 */
package com.alsadex.common.busevents.profile;

public class onInvalidTokenEvent {
    /**
     * The constructor never sets this, so it stays false unless a caller assigns the public field
     * directly.
     */
    public boolean hasUpdate;
    public long eventID;
    public boolean sessionExpired;

    public onInvalidTokenEvent(long eventID, boolean sessionExpired) {
        this.eventID = eventID;
        this.sessionExpired = sessionExpired;
    }

    public long getEventId(){
        return this.eventID;
    }

    public boolean hasUpdate() {
        return hasUpdate;
    }

    public boolean isSessionExpired() {
        return this.sessionExpired;
    }
}
