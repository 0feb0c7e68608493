package com.alsadex.common.busevents.application;

/**
 * Posted when the main activity is closed for good.
 */
public class ApplicationClosedEvent {
}
