package com.alsadex.common.busevents.resourcesdownload;

/**
 * Posted when the resources download starts.
 */
public class DownloadsStartedEvent {
}
