/*
 * Loads the home-screen button list on a background thread by asking the shared HomeProvider
 * instance.
 */
package com.alsadex.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.models.HomeButton;
import com.alsadex.providers.HomeProvider;

import java.util.List;

public class HomeButtonsLoader extends AsyncTaskLoader<List<HomeButton>> {

    private long mEventID;

    public HomeButtonsLoader(Context context, long eventID) {
        super(context);
        mEventID = eventID;
    }

    @Override
    public List<HomeButton> loadInBackground() {
        HomeProvider provider = HomeProvider.getInstance();
        // The provider's list is returned as is, so the loader's callback receives exactly what
        // the provider gives.
        return provider.getHomeButtons();
    }
}
