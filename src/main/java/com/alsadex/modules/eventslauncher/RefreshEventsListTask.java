/*
 * Reads the provider's external events on whatever thread runs it and posts them on the default
 * bus, tagged with the event id and module id from BaseEventsListTask. Listeners use those ids to
 * keep only the refreshes meant for them.
 */
package com.alsadex.modules.eventslauncher;

import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.ExternalEvent;
import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;

import java.util.List;

public class RefreshEventsListTask extends BaseEventsListTask implements Runnable {


    public RefreshEventsListTask(EventsLauncherModuleProvider provider) {
        super(provider);
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new OnRefreshEventsEnded(getEventId(), getModuleId(), getProvider().getExternalEvents()));
    }

    /**
     * Result carrier whose fields are set once in the constructor and never changed afterwards.
     */
    static class OnRefreshEventsEnded {
        private long mEventId;
        private String mModuleId;
        private List<ExternalEvent> mList;

        OnRefreshEventsEnded(long eventId, String moduleId, List<ExternalEvent> list) {
            mEventId = eventId;
            mModuleId = moduleId;
            mList = list;
        }

        public long getEventId() {
            return mEventId;
        }

        public String getModuleId() {
            return mModuleId;
        }

        public List<ExternalEvent> getList() {
            return mList;
        }
    }
}
