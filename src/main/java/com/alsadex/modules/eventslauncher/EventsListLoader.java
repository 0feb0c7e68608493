/*
 * Loads info events in the background: either the full list, or the results for a search term set
 * through setSearch before loading. The full list is cached, so a restart with no search delivers
 * it without a new query, while a search always reloads. Provider errors are posted as a
 * DisplayErrorEvent on the default bus, and the load result is then null.
 */
package com.alsadex.modules.eventslauncher;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.alsadex.common.busevents.messages.DisplayErrorEvent;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.InfoEvent;
import com.alsadex.providers.EventsListProvider;

import java.util.List;

public class EventsListLoader extends AsyncTaskLoader<List<InfoEvent>> {

    public static final String KEY_SEARCH = "key_event";

    private String mCurrentSearch;
    private List<InfoEvent> mAllInfoEvents;
    private List<InfoEvent> mSearchInfoEvents;

    public EventsListLoader(Context context) {
        super(context);
    }

    public void setSearch(String search) {
        mCurrentSearch = search;
    }

    @Override
    protected void onStartLoading() {
        // An empty cached list counts as missing, so it also triggers a fresh load.
        if (TextUtils.isEmpty(mCurrentSearch) && mAllInfoEvents != null && !mAllInfoEvents.isEmpty()) {
            deliverResult(mAllInfoEvents);
        } else {
            forceLoad();
        }
    }

    @Override
    public List<InfoEvent> loadInBackground() {

        List<InfoEvent> ret = null;
        try {
            if (TextUtils.isEmpty(mCurrentSearch)) {
                mAllInfoEvents = EventsListProvider.getInstance().findAllToList();
                ret = mAllInfoEvents;
            } else {
                mSearchInfoEvents = EventsListProvider.getInstance().findToList(mCurrentSearch);
                ret = mSearchInfoEvents;
            }
        } catch (GoomeoException e) {
            EventBus.getDefault().post(new DisplayErrorEvent(e.getMessage()));
        }
        return ret;
    }
}
