/*
 * Click action for a URL that either opens it inside the app or hands it to
 * IntentUtils.launchWebIntent, chosen by the internalLink flag fixed at construction. The internal
 * path builds a WebLinkModuleFragment and posts it on the default EventBus for a subscriber to
 * add.
 */
package com.alsadex.common.actions;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsadex.common.busevents.fragmentoperations.OnAddNewFragmentEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.weblink.WebLinkModuleFragment;
import com.alsadex.utils.IntentUtils;

import timber.log.Timber;

public class WebAction implements Actionnable {

    public static final String TYPE = "url";

    private String mUrl;
    private Context mContext;
    private boolean mInternalLink;
    private String mTitle;
    /**
     * Only the internal path uses the event id and title; the external path uses only the context
     * and URL.
     */
    private long mEventId;

    public WebAction(Context context, String url, boolean internalLink, String title, long eventId) {
        super();

        mContext = context;
        mUrl = url;
        mInternalLink = internalLink;
        mTitle = title;
        mEventId = eventId;
    }

    @Override
    public void performClick() {
        if (mInternalLink) {
            launchInternal();
        } else {
            launchExternal();
        }
    }

    private void launchInternal() {
        Bundle args = WebLinkModuleFragment.buildBundle(
                mEventId,
                null,
                mTitle,
                mUrl,
                true);
        Fragment fragment = WebLinkModuleFragment.newInstance(args);
        // Posted with the tag "weblink"; nothing here adds the fragment, so it only appears if a
        // subscriber to OnAddNewFragmentEvent handles the event.
        EventBus.getDefault().post(new OnAddNewFragmentEvent(fragment, "weblink"));
    }

    private void launchExternal() {
        // Exceptions from the external launch are caught and logged with the URL instead of
        // reaching the caller.
        try {
            IntentUtils.launchWebIntent(mContext, mUrl);
        } catch (Exception e) {
            Timber.e(e, "Unable to launch web activity with address %s", mUrl);
        }
    }
}
