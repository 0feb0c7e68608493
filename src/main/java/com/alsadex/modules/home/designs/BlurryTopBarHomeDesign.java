/*
 * Base for home designs whose top bar is a HomeBar. setupViews binds the bar and the message
 * container from the inflated parent and registers this object as the bar's callback. The
 * top-button, notification-count, background and configuration methods all write into that bar, so
 * setupViews must run first. Taps on top buttons come back from the bar and are passed on to the
 * HomeDesign callbacks when these are set. Subclasses still supply the layout and the home button
 * grid.
 */
package com.alsadex.modules.home.designs;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.R;
import com.alsadex.common.picasso.BlurTransformation;
import com.alsadex.common.picasso.CropTransformation;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.homebar.HomeBar;
import com.alsadex.loaders.NotificationsUnreadUnseen;
import com.alsadex.models.HomeTopButton;
import com.alsadex.modules.attendeedirectory.AttendeeDirectorySocket;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.HomeDesignProvider;
import com.alsadex.utils.InformationsContent;

import java.util.List;

public abstract class BlurryTopBarHomeDesign extends HomeDesign implements HomeBar.Callbacks {
    private static Context mContext;

    private ViewGroup mAppMsgContainer;
    /**
     * The bar set by the most recent setupViews call on this instance.
     */
    private HomeBar mHomeBar;

    public BlurryTopBarHomeDesign(Context context) {
        super(context);
    }

    @Override
    public void setupViews(View parent) {
        // mHomeBar is used without a null check by the methods below, so they all depend on this
        // lookup having run.
        mHomeBar = parent.findViewById(R.id.homeBar);

        // Registering this instance sends the bar's button taps to onButtonClicked.
        mHomeBar.setCallbacks(this);

        mAppMsgContainer = parent.findViewById(R.id.appmsg_container);
    }

    @Override
    public ViewGroup getAppMsgContainer() {
        return mAppMsgContainer;
    }

    @Override
    public void onButtonClicked(HomeTopButton button) {
        // A null button, or no callbacks registered yet, drops the tap with no effect.
        if (button != null && getCallbacks() != null) {
            getCallbacks().onHomeTopButtonClick(button);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Passed to the bar only after the base handling has run.
        mHomeBar.setConfigurationChanged(newConfig);
    }

    @Override
    public void refreshBackground() {
        HomeDesignProvider design = HomeDesignProvider.getInstance();
        // 2: image background
        if (design.getBackgroundType() == 2) {
            // The image is first scaled and center-cropped to the full screen size, then cropped
            // to screen width by the material action-bar height and blurred, and the result is
            // drawn into the bar. Any other background type leaves the bar unchanged.
            final int targetWidth = InformationsContent.getScreenWidth();
            final int targetHeight = getContext().getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
            GEPicasso.with(getContext()).
                    load(design.getImageBackground()).
                    resize(targetWidth, InformationsContent.getScreenHeight()).
                    centerCrop().
                    transform(new CropTransformation(targetWidth, targetHeight)).
                    transform(new BlurTransformation()).
                    into(mHomeBar);
        }
    }

    @Override
    public void setHomeTopButtons(List<HomeTopButton> homeBarButtonList) {
        Context context = getContext();
        // The light or dark action-bar flag comes only from a GEBaseActivity. With any other
        // context, or once the weak context is cleared, the buttons are not set.
        if (context != null && context instanceof GEBaseActivity) {
            mHomeBar.setButtonsList(homeBarButtonList, ((GEBaseActivity) context).isActionBarLight());
        }
    }

    @Override
    public void setNotificationsUnreadunseen(NotificationsUnreadUnseen notificationsUnreadunseen) {
        Context context = getContext();
        if (context != null && context instanceof GEBaseActivity) {
            // The shared static attendee message count is added to both totals. For example, 3
            // attendee messages with 2 unseen and 5 unread notifications give 5 unseen and 8
            // unread. The argument must not be null.
            int attendeeMessages = AttendeeDirectorySocket.mNbNews;
            int unseen = attendeeMessages + notificationsUnreadunseen.getCountUnseen();
            int unread = attendeeMessages + notificationsUnreadunseen.getCountUnread();
            mHomeBar.setProfileNotificationsCount(unseen, unread, ((GEBaseActivity) getContext()).isActionBarLight());
        }

    }
}
