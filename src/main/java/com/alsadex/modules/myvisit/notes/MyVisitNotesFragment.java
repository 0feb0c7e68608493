/*
 * Screen that shows the visit notes as tabs, one page per module that has notes, or an empty view
 * when there are none. The base fragment drives the order: bindViews finds the views, and
 * initViews sets the page margins. doInBackgroundLoadData fills mListLnsModules, and postLoadData
 * then builds the adapter from that field and picks which views to show. getModule loads the Visit
 * once and reuses it for the action bar title and the statistics.
 */
package com.alsadex.modules.myvisit.notes;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.alsadex.R;
import com.alsadex.models.LnsModule;
import com.alsadex.models.Visit;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;

import java.util.List;

public class MyVisitNotesFragment extends GEBasicFragment<MyVisitModuleProvider, MyVisitModuleDesignProvider> {

    private View mEmptyView;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private List<LnsModule> mListLnsModules;
    private ModulesNotesAdapter mAdapter;
    private Visit mModule;

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mViewPager = (ViewPager) v.findViewById(R.id.viewPager_module_myvisit_notes);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) v.findViewById(R.id.PagerSlidingTabStrip);
        mEmptyView = v.findViewById(R.id.list_empty);
    }

    @Override
    protected void initViews() {
        // The page gap comes from a dimension resource, and the drawable is painted inside that
        // gap between pages.
        mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
        mViewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);
        super.initViews();
    }

    @Override
    protected String getActionBarTitle() {
        return getModule().getName();
    }

    @Override
    protected int getActionBarElevation() {
        return 0;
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
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        // The result goes into a field rather than being returned; postLoadData reads the field
        // after this method finishes.
        mListLnsModules = new LnsModuleProvider(getEventID(), null).getAllModulesWithNotes();
        return null;
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        // The pages are fragments nested in this one, so the child fragment manager owns them.
        mAdapter = new ModulesNotesAdapter(getChildFragmentManager(), mListLnsModules);
        mViewPager.setAdapter(mAdapter);
        // Zero pages, whether from a null or an empty list, shows the empty view and hides the
        // pager and tabs. Otherwise the tab strip is attached only after the pager has its
        // adapter, because the strip builds its tabs from that adapter.
        if (mAdapter.getCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mPagerSlidingTabStrip.setVisibility(View.GONE);
        } else {
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            mEmptyView.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            mPagerSlidingTabStrip.setVisibility(View.VISIBLE);
        }
    }

    public Visit getModule() {
        // The Visit is cached after the first successful lookup; a null result is looked up again
        // on the next call.
        if (mModule == null)
            mModule = getProvider().getVisit(getEventID());
        return mModule;
    }

    @Override
    public MyVisitModuleDesignProvider initDesignProvider() {
        return MyVisitModuleDesignProvider.getInstance();
    }

    @Override
    public MyVisitModuleProvider initProvider() {
        return MyVisitModuleProvider.getInstance();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_myvisit_notes_fragment;
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // STATS MANAGMENT
    // //////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void statsAction() {
        super.statsAction();
        Visit module = getModule();
        // A missing Visit records a null module id instead of failing.
        String moduleId = module == null ? null : module.getId();
        StatsManager.getInstance().saveMyVisitNotes(getEventID(), moduleId);
        // Also reports a page view named "Notes" to the Xiti statistics manager.
        XitiManager.getInstance(getActivity()).sendPage("2", "Notes");
    }
}
