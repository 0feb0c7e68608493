package com.alsadex.common.busevents.actions;

/**
 * Posted when a link asks for HTML content in a popup.
 */
public class OnWebViewPopupClickEvent {
    public CharSequence title;
    public String html;

    public OnWebViewPopupClickEvent(CharSequence title, String html) {
        this.title = title;
        this.html = html;
    }
}
