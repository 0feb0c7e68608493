/*
 * Shows search results as one tab per matching LNS module, loaded in the background. The query
 * comes from the "query" argument in onAttach. The background load builds the ModuleType list, and
 * postLoadData wraps it in ModulesAdapter, binds the pager and tabs, fades them in and records the
 * search for statistics. The adapter is kept across view rebuilds, so a rebuilt view reattaches it
 * and no new load starts.
 */
package com.alsadex.modules.search;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.modules.stats.xiti.XitiParams;
import com.alsadex.providers.designproviders.moduledesignproviders.SearchModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.SearchModuleProvider;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends GEBasicFragment<SearchModuleProvider, SearchModuleDesignProvider> {

	public static SearchFragment newInstance(String search) {
		SearchFragment ret = new SearchFragment();
		Bundle args = new Bundle();
		args.putString("query", search);
		ret.setArguments(args);
		return ret;
	}

	/**
	 * The bundle must hold the query under "query", the key onAttach reads.
	 */
	public static SearchFragment newInstance(Bundle search) {
		SearchFragment ret = new SearchFragment();
		ret.setArguments(search);
		return ret;
	}

	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private ViewPager mViewPager;

	private ModulesAdapter mAdapter;
	private String mSearch;

	@Override
	protected int getActionBarElevation() {
		return 0;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mSearch = getArguments().getString("query");
	}

	@Override
	protected void bindViews(View v) {
		super.bindViews(v);

		mViewPager = v.findViewById(R.id.viewPager_search_module);
		mPagerSlidingTabStrip = v.findViewById(R.id.PagerSlidingTabStrip);
	}

	@Override
	protected void initViews() {
		super.initViews();

		mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
		mViewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);

		// With no adapter yet, the pager and tabs start transparent and stay that way until
		// postLoadData fades them in.
		if (mAdapter != null) {
			mViewPager.setAdapter(mAdapter);
			mPagerSlidingTabStrip.setViewPager(mViewPager);
		} else {
			mPagerSlidingTabStrip.setAlpha(0);
			mViewPager.setAlpha(0);
		}
	}

	@Override
	protected boolean shouldLaunchBgTask() {
		// Loads only once per fragment instance; a rebuilt view reuses the adapter set in
		// postLoadData.
		return mAdapter == null;
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_search_fragment;
	}

	@Override
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();
		List<ModulesAdapter.ModuleType> ret = new ArrayList<ModulesAdapter.ModuleType>();

		List<LnsModule> modules = new LnsModuleProvider().getAllModulesWithSearch(mSearch);
		// Each matching module becomes one TYPE_LNS entry, in the order the provider returns them;
		// no match gives an empty list and so a pager with no pages.
		if (!modules.isEmpty()) {
			for (LnsModule module : modules) {
				ret.add(new ModulesAdapter.ModuleType(ModulesAdapter.TYPE_LNS, module.getId()));
			}
		}
		return ret;
	}

	@Override
	protected void postLoadData(Object result) {
		super.postLoadData(result);

		mAdapter = new ModulesAdapter(getChildFragmentManager(), (List<ModulesAdapter.ModuleType>) result, mSearch);
		// Sends 1 when at least one module matched and 0 otherwise.
		XitiManager.getInstance(getActivity()).sendSearch(mSearch, (mAdapter.getCount() > 0) ? 1 : 0);
		mViewPager.setAdapter(mAdapter);
		// The tab strip is bound only when there is at least one page.
		if (mAdapter.getCount() > 0) {
			mPagerSlidingTabStrip.setViewPager(mViewPager);
		}

		// Both views fade from the transparency set in initViews to fully opaque over 110 ms.
		ObjectAnimator.ofFloat(mPagerSlidingTabStrip, "alpha", 1).setDuration(110).start();
		ObjectAnimator.ofFloat(mViewPager, "alpha", 1).setDuration(110).start();

		StatsManager.getInstance().saveSearch(getEventID(), mSearch);
	}

	@Override
	public SearchModuleDesignProvider initDesignProvider() {
		return SearchModuleDesignProvider.getInstance();
	}

	@Override
	public SearchModuleProvider initProvider() {
		return SearchModuleProvider.getInstance();
	}

	@Override
	protected String getActionBarTitle() {
		// The search text fills the placeholder of the search_name string.
		return String.format(Application.getInstance().getString(R.string.search_name), mSearch);
	}

	@Override
	protected boolean moduleCanShowAdverts() {
		return false;
	}

	@Override
	protected boolean moduleCanHaveBackground() {
		return true;
	}

	@Override
	protected void statsAction() {
		super.statsAction();
		XitiManager.getInstance(getActivity()).sendPage(XitiParams.SubSite.Recherche, mSearch);
	}

}
