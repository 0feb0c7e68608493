/*
 * Design singleton for the events list screen, built on ModuleDesignProvider with the same lazy,
 * resettable getInstance pattern. It titles the action bar with the application name string. It
 * also replaces the background logic with a fixed drawable resource.
 */
package com.alsadex.providers.designproviders;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.squareup.picasso.Target;

public class EventsListDesignProvider extends ModuleDesignProvider {
    private static volatile EventsListDesignProvider instance = null;

    public static EventsListDesignProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (EventsListDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new EventsListDesignProvider();
                }
            }
        }
        return instance;
    }
    protected EventsListDesignProvider() {}

    @Override
    public String getActionBarTitle () {
        return Application.getInstance().getString(R.string.application_name);
    }

    public static void resetSingleton() {
        instance = null;
    }

    @Override
    public void setBackgroundDrawable(View v, Context c, Target target) {
        // Always sets the view background, even on an ImageView, and ignores the Picasso target.
        // The drawable comes from a local resource, so nothing is loaded asynchronously.
        v.setBackgroundDrawable(ContextCompat.getDrawable(c, R.drawable.events_list_fragment_background));

    }
}
