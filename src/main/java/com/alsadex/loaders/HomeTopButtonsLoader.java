/*
 * Loads the list of buttons for the home screen's top bar on a background thread, taken from the
 * shared HomeProvider instance.
 */
package com.alsadex.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.models.HomeTopButton;
import com.alsadex.providers.HomeProvider;

import java.util.List;

public class HomeTopButtonsLoader extends AsyncTaskLoader<List<HomeTopButton>> {

    private long mEventID;

    public HomeTopButtonsLoader(Context context, long eventID) {
        super(context);
        mEventID = eventID;
    }

    @Override
    public List<HomeTopButton> loadInBackground() {
        HomeProvider provider = HomeProvider.getInstance();
        // The provider's list is returned as is, so the loader's callback receives exactly what
        // the provider gives.
        return provider.getHomeBarButtons();
    }
}
