/*
 * Carries one message string in a public field, set by the constructor.
 */
package com.alsadex.common.busevents.messages;

public class DisplayInfoMessageEvent {
    public String message;

    public DisplayInfoMessageEvent(String message) {
        this.message = message;
    }
}
