package com.alsadex.common.busevents.lns;

/**
 * Posted when the notes of the shown LNS entity changed.
 */
public class OnLnsEntityModifiedEvent {
}
