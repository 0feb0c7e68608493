package com.alsadex.libs.eventbus.de.greenrobot.event;

/**
 * The application's bus: greenrobot's EventBus 2 (onEvent, onEventMainThread,
 * onEventBackgroundThread, onEventAsync) with a default instance of its own.
 */
public class EventBus extends de.greenrobot.event.EventBus {

    private static volatile EventBus sDefault;

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }
}
