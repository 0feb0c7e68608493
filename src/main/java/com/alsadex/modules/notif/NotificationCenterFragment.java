/*
 * Shows a tabbed notification center whose pages come from a list of fragment builders, here a
 * single push notifications list, and drives a notification refresh service. bindViews sets up the
 * pager and adapter, onResume starts a non-forced refresh, and the refresh menu item starts a
 * forced one. State events from the service, matched by event ID, update mIsRefreshing, the
 * progress indicator and the menu, so the refresh item is hidden while a refresh runs.
 */
package com.alsadex.modules.notif;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.alsadex.R;
import com.alsadex.common.FragmentBuilder;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.NotificationsCenterModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;
import com.alsadex.services.RefreshNotificationsService;

import java.util.ArrayList;
import java.util.List;

public class NotificationCenterFragment extends GEBasicFragment<NotificationsModuleProvider, NotificationsCenterModuleDesignProvider> {
    public static final String KEY_NOTIFICATION = "key_notitication";

    private ViewPager mViewPager;
    private NotificationsAdapter mViewPagerAdapter;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    /**
     * True while a refresh for this event runs; onCreateOptionsMenu leaves out the refresh item
     * while it is set.
     */
    private boolean mIsRefreshing;

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mViewPager = v.findViewById(R.id.viewpager);
        mPagerSlidingTabStrip = v.findViewById(R.id.PagerSlidingTabStrip);
        // The pager is set up as soon as its views are found, so the adapter exists before the
        // fragment resumes.
        setupViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks the service for a non-forced refresh; the indicator and menu change
        // only when the service's state events arrive.
        startRefreshing(false);
    }

    @Override
    protected boolean isAMainFragment() {
        return true;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.notificationscenter_layout;
    }

    @Override
    protected NotificationsCenterModuleDesignProvider initDesignProvider() {
        return new NotificationsCenterModuleDesignProvider(getEventID());
    }

    @Override
    protected NotificationsModuleProvider initProvider() {
        return new NotificationsModuleProvider(getEventID());
    }

    private void setupViewPager() {
        if (mViewPager != null) {
            mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
            mViewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);

            mViewPagerAdapter = new NotificationsAdapter(initFragmentTypes());
            mViewPager.setAdapter(mViewPagerAdapter);
            // The tab strip is attached only when there are at least two pages; initFragmentTypes
            // returns one builder, so the strip is hidden.
            if (mViewPagerAdapter.getCount() <= 1) {
                mPagerSlidingTabStrip.setVisibility(View.GONE);
            } else {
                mPagerSlidingTabStrip.setTabBackground(R.drawable.list_selector_grey);
                mPagerSlidingTabStrip.setViewPager(mViewPager);
            }
        }
    }

    /**
     * The order of builders sets the tab order; the adapter asks each builder for its fragment and
     * its title.
     */
    private List<FragmentBuilder> initFragmentTypes() {
        List<FragmentBuilder> ret = new ArrayList<FragmentBuilder>();
        ret.add(new PushNotificationsListFragment.PushNotificationsListFragmentBuilder());
        return ret;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The refresh item is added only while no refresh runs; invalidateOptionsMenu elsewhere
        // rebuilds the menu when that state changes.
        if (!mIsRefreshing) {
            menu.add(0, R.id.menu_refresh, 0, R.string.refresh)
                    .setIcon(((GEBaseActivity)getActivity()).getThemedDrawable(R.drawable.ic_action_refresh_holo_dark, R.drawable.ic_action_refresh_holo_light))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                startRefreshing(true);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * A forced refresh marks the state at once, so the indicator shows and the refresh item
     * disappears before any event from the service; both kinds pass the forced flag on to the
     * service.
     */
    private void startRefreshing(boolean forced) {
        if (forced) {
            mIsRefreshing = true;
            ((ActionBarActivity)getActivity()).setSupportProgressBarIndeterminateVisibility(true);
            ((ActionBarActivity)getActivity()).invalidateOptionsMenu();
        }
        RefreshNotificationsService.launchService(getActivity(), getEventID(), forced);
    }

    /**
     * Events for another event ID are ignored; event.started sets both mIsRefreshing and the
     * indicator, and invalidating the menu re-runs onCreateOptionsMenu to add or drop the refresh
     * item.
     */
    public void onEventMainThread(RefreshNotificationsService.OnNotificationsRefreshStateChanged event) {
        if (event.eventID == getEventID()) {
            mIsRefreshing = event.started;
            ((ActionBarActivity)getActivity()).setSupportProgressBarIndeterminateVisibility(event.started);
            ((ActionBarActivity) getActivity()).invalidateOptionsMenu();
        }
    }

    /**
     * Builds each page fresh from its builder in getItem, with pages held by the child fragment
     * manager so they stay nested in this fragment; POSITION_UNCHANGED keeps existing pages in
     * place when the data set changes.
     */
    private class NotificationsAdapter extends FragmentStatePagerAdapter {
        private List<FragmentBuilder> mFragmentBuilderList;

        public NotificationsAdapter(List<FragmentBuilder> fragmentBuilderList) {
            super(getChildFragmentManager());
            mFragmentBuilderList = fragmentBuilderList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(mFragmentBuilderList.get(position).getTitleRes());
        }

        @Override
        public int getCount() {
            // A null builder list counts as zero pages.
            return mFragmentBuilderList == null ? 0 : mFragmentBuilderList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentBuilderList.get(position).buildFragment();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_UNCHANGED;
        }
    }
}
