/*
 * Defines the contract for a home-screen layout. An implementation gives a layout id, binds its
 * views in setupViews, and then receives home buttons, top buttons, notification counts and
 * background refreshes through the abstract setters. Taps go back out through the Callbacks object
 * stored by setCallbacks.
 */
package com.alsadex.modules.home.designs;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alsadex.loaders.NotificationsUnreadUnseen;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.modules.basic.GEBasicFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class HomeDesign {
    /**
     * Listener that designs notify when a grid button or a top-bar button is tapped. It may be
     * unset, so callers check getCallbacks for null.
     */
    public interface Callbacks {
        public void onHomeButtonClick(HomeButton button);

        public void onHomeTopButtonClick(HomeTopButton button);
    }

    private Callbacks mCallbacks;

    /**
     * Held weakly so the design does not keep the context alive. getContext then returns null once
     * the context has been collected, which is why subclasses check it.
     */
    private WeakReference<Context> mContext;

    public HomeDesign(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    public Callbacks getCallbacks() {
        return mCallbacks;
    }

    public abstract int getLayoutResourceId();

    public void onConfigurationChanged(Configuration newConfig) {}

    public Context getContext() {
        return mContext.get();
    }

    public abstract void setupViews(View parent);

    public abstract void setHomeButtons(List<HomeButton> homeButtonList, GEBasicFragment fragment);

    public abstract void setHomeTopButtons(List<HomeTopButton> homeTopButtonList);

    public abstract void setNotificationsUnreadunseen(NotificationsUnreadUnseen notificationsUnreadUnseen);

    /**
     * Default for designs with no list view. Subclasses may override it.
     */
    public AdapterView getCurrentListView() {
        return null;
    }

    public abstract void refreshBackground();

    public abstract ViewGroup getAppMsgContainer();
}
