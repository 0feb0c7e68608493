/*
 * Carries one message string in a public field, set by the constructor.
 */
package com.alsadex.common.busevents.messages;

public class DisplaySuccessMessageEvent {
    public String message;

    public DisplaySuccessMessageEvent(String message) {
        this.message = message;
    }
}
