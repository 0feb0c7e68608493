/*
 * Gives one activity context a GEResources whose design is loaded from the per-event database, and
 * reloads that design when the event id changes or an update for the event ends. GEDesignActivity
 * calls notifyEventChanged during onCreate, and the bus later delivers InitUpdateEndedEvent. Both
 * paths go through refreshDesign, which always leaves a design in place and falls back to the
 * empty one.
 */
package com.alsadex.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.alsadex.Application;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.MenuTemplate;

/**
 * Context that swaps in a GEResources so every resource lookup passes through the current event
 * design; registers itself on the default EventBus when built, and GEDesignActivity unregisters it
 * when the activity is destroyed.
 */
public class GEContextWrapper extends ContextWrapper {

    /**
     * Event id last asked for. It is set even when loading fails, so a later update for that event
     * still triggers a reload.
     */
    private long mEventId;
    private Context mContext;
    private GEResources mResources;

    public GEContextWrapper(Context base) {
        super(base);
        mContext = base;
        // Starts at event id 0 with the empty design, where every color is 0 and every font is
        // null.
        mResources = new GEResources(mContext.getResources(), 0, GEDesign.from(null, null, null));
        EventBus.getDefault().register(this);
    }

    @Override
    public Resources getResources() {
        return mResources != null ? mResources : mContext.getResources();
    }

    public void notifyEventChanged(long eventId) {
        // Skips the database reads when the resources already hold this event's design.
        if (mResources == null || mResources.getEventId() != eventId) {
            refreshDesign(eventId);
        }
    }

    private void refreshDesign(long eventId) {
        mEventId = eventId;
        try {
            // An id of zero or below means no event, so the empty design is installed under id 0.
            if (eventId > 0) {
                final DaoSession session = Application.getInstance().getDaoSession(eventId);
                // unique() gives null when a table has no row, and GEDesignConfig treats that
                // model as absent; more than one row makes greenDAO throw, which lands in the
                // catch.
                Design design = session.getDesignDao().queryBuilder().
                        unique();
                MenuTemplate menuTemplate = session.getMenuTemplateDao().queryBuilder().
                        unique();
                AuthDesignProfile authDesignProfile = session.getAuthDesignProfileDao().queryBuilder().
                        unique();
                mResources.setNewDesign(eventId, GEDesign.from(design, menuTemplate, authDesignProfile));
            } else {
                mResources.setNewDesign(0, GEDesign.from(null, null, null));
            }
        } catch (Exception e) {
            mResources.setNewDesign(0, GEDesign.from(null, null, null));
        }
    }

    /**
     * EventBus calls this on the main thread; it reloads only when the finished update belongs to
     * this context's event.
     */
    public void onEventMainThread(InitUpdateEndedEvent event) {
        if (event.getEventId() == mEventId) {
            refreshDesign(mEventId);
        }
    }
}
