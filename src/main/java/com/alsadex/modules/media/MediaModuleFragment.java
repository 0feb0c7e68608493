/*
 * Top-level media screen that shows one tab per media type. The type names are loaded off the main
 * thread through the provider. postLoadData then wraps them in a TypesAdapter on the child
 * fragment manager and links the pager and tab strip to it. The adapter is kept in a field, so a
 * recreated view reattaches it instead of loading again. Back presses and page changes are
 * forwarded to the adapter so each tab can unwind its own nested screens.
 */
package com.alsadex.modules.media;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.alsadex.R;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;

import java.util.List;

public class MediaModuleFragment extends MediaBaseFragment implements ViewPager.OnPageChangeListener {

    public static final String KEY_MEDIA_TYPE = "key_media_type";

    private ViewPager mViewPager;

    private PagerSlidingTabStrip mPagerSlidingTabStrip;

    private TypesAdapter mPageAdapter;

    public static MediaModuleFragment newInstance(String moduleId) {
        MediaModuleFragment ret = new MediaModuleFragment();
        Bundle args = MediaBaseFragment.buildBundle(moduleId);
        ret.setArguments(args);
        return ret;
    }

    @Override
    protected int getActionBarElevation() {
        return 0;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mViewPager = v.findViewById(R.id.viewPager_media_module);
        mPagerSlidingTabStrip = v.findViewById(R.id.PagerSlidingTabStrip);
    }

    @Override
    protected void initViews() {
        super.initViews();

        mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
        mViewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);
        // When an adapter survives from an earlier load the pager is reattached at once; on first
        // display both views start transparent and postLoadData fades them in.
        if (mPageAdapter != null) {
            mViewPager.setAdapter(mPageAdapter);
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            mPagerSlidingTabStrip.setOnPageChangeListener(this);
        } else {
            mPagerSlidingTabStrip.setAlpha(0f);
            mViewPager.setAlpha(0f);
        }
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return true;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return true;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_media_fragment;
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        return getProvider().getTypes();
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        // The result is the list of type names from getTypes(); pages go on the child manager
        // because they live inside this fragment.
        mPageAdapter = new TypesAdapter(getChildFragmentManager(), (List<String>) result, getProvider(), getModule());
        mViewPager.setAdapter(mPageAdapter);
        // With zero types the tab strip and pager stay at alpha 0, so no empty tab bar is shown.
        if (mPageAdapter != null && mPageAdapter.getCount() != 0) {
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            mPagerSlidingTabStrip.setOnPageChangeListener(this);
            ObjectAnimator.ofFloat(mPagerSlidingTabStrip, "alpha", 1f).setDuration(110).start();
            ObjectAnimator.ofFloat(mViewPager, "alpha", 1f).setDuration(110).start();
        }
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        // Loading runs only while no adapter exists, which is the first time the view is built.
        return mPageAdapter == null;
    }

    @Override
    public boolean onBackPressed() {
        // Gives the current tab a chance to pop its nested back stack and returns true only when
        // it did; the super handler is used only when there are no pages.
        if (mPageAdapter != null && mViewPager != null && mPageAdapter.getCount() != 0) {
            return mPageAdapter.backPressed();
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the adapter's position in step with the visible tab, since backPressed looks up
        // the page by that position.
        if (mPageAdapter != null) {
            mPageAdapter.setCurrentPosition(position);
        }
    }

    @Override
    protected void statsAction() {
        super.statsAction();
        StatsManager.getInstance().saveMediaModule(getEventID(), getModuleId());
    }
}
