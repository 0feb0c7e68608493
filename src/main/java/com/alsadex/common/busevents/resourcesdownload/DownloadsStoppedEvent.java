package com.alsadex.common.busevents.resourcesdownload;

/**
 * Posted when the resources download stops.
 */
public class DownloadsStoppedEvent {
}
