package com.alsadex.common.busevents.messages;

/**
 * Event carrying a message to show as an error.
 */
public class DisplayErrorEvent {
    public String message;

    public DisplayErrorEvent(String message) {
        this.message = message;
    }
}
