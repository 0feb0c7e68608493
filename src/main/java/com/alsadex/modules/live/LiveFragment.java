/*
 * Live module screen that pages through the provider's content types in a ViewPager with a sliding
 * tab strip. doInBackgroundLoadData builds a TypesAdapter from LiveModuleProvider's ordered types
 * and records whether any exist. postLoadData then wires the pager, the strip and the page
 * listener only when there are types, so the two must run in that order. Each page shown,
 * including the first, logs a news or Twitter stat, and the pager and the action bar tabs mirror
 * each other's selection. A refresh menu item makes the adapter rebuild its pages.
 */
package com.alsadex.modules.live;

import android.app.Activity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.alsadex.R;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.LiveModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;

import java.util.List;

public class LiveFragment extends GEBasicFragment<LiveModuleProvider, LiveModuleDesignProvider>  implements ViewPager.OnPageChangeListener,
ActionBar.TabListener {
	public static final String TYPE_NEWS = "news";
	public static final String TYPE_TWITTER = "twitter";
	public static final String TYPE_CONFI = "confi";
	public static final String TYPE_WALL = "wall";
	
	private ViewPager mViewPager;
	private PagerSlidingTabStrip mPagerSlidingTabStrip;

	private TypesAdapter mPageAdapter;
	/**
	 * Set by doInBackgroundLoadData and read by postLoadData; false when the provider returns an
	 * empty type list.
	 */
	private boolean hasTypes;

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_live_fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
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
		LiveModuleProvider p = getProvider();
		List<String> types = p.getOrderedTypes();	
		
		// The adapter is created even for an empty list, so mPageAdapter is set once loading has
		// run.
		mPageAdapter = new TypesAdapter(getChildFragmentManager(), types);
		if (types.size() > 0) {
			hasTypes = true;
		} else {
			hasTypes = false;
		}
		return null;
	}
	
	@Override
	protected void postLoadData(Object result) {
		super.postLoadData(result);
		if (hasTypes) {
			mViewPager.setOnPageChangeListener(this);
			mViewPager.setAdapter(mPageAdapter);
			// Must follow setAdapter, because the strip builds its tabs from the pager's adapter.
			mPagerSlidingTabStrip.setViewPager(mViewPager);
			mViewPager.setCurrentItem(0);
			// setCurrentItem(0) on a pager already at page 0 does not call onPageSelected, so the
			// first page's stat is saved here instead.
			if (mPageAdapter.getType(0) != null) {
				if (mPageAdapter.getType(0).equals(LiveFragment.TYPE_NEWS)) {
					StatsManager.getInstance().saveLiveModuleNews(getEventID());
				} else if (mPageAdapter.getType(0).equals(LiveFragment.TYPE_TWITTER)) {
					StatsManager.getInstance().saveLiveModuleTwitter(getEventID());
				}
			}
		}
	}

	@Override
	public LiveModuleDesignProvider initDesignProvider() {
		return LiveModuleDesignProvider.getInstance();
	}

	@Override
	public LiveModuleProvider initProvider() {
		return LiveModuleProvider.getInstance();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (getProvider().hasNews() || getProvider().hasTwitter()) {
			// Only news and Twitter pages reload, so the item is added only when one of them
			// exists. The icon is themed through the top parent fragment's activity.
			menu.add(0, R.id.menu_refresh, 0, R.string.refresh)
					.setIcon(((GEBaseActivity)getTopParentFragment().getActivity()).getThemedDrawable(R.drawable.ic_action_refresh_holo_dark, R.drawable.ic_action_refresh_holo_light))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// The adapter reports every page as changed, so all pages are destroyed and recreated.
			mPageAdapter.refresh();
			break;
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}
		return res;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		//NOOP
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		//NOOP
	}

	@Override
	public void onPageSelected(int pos) {
		// Keeps the adapter's current position in step with the pager.
		mPageAdapter.setCurrentPosition(pos);
		XitiManager.getInstance(getTopParentFragment().getActivity());
		// Types other than news and Twitter are shown without a per-page stat.
		if (mPageAdapter.getType(pos) != null) {
			if (mPageAdapter.getType(pos).equals(LiveFragment.TYPE_NEWS)) {
				StatsManager.getInstance().saveLiveModuleNews(getEventID());
			} else if (mPageAdapter.getType(pos).equals(LiveFragment.TYPE_TWITTER)) {
				StatsManager.getInstance().saveLiveModuleTwitter(getEventID());
			}
		}
		// Mirrors the page in the action bar tabs. If there is no such bar or tab, the exception
		// is dropped and paging carries on.
		try {
			((ActionBarActivity)getActivity()).getSupportActionBar().selectTab(((ActionBarActivity)getActivity()).getSupportActionBar().getTabAt(pos));
		} catch (Exception e) {

		}
		
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		try {
			// Smooth-scrolls the pager to the chosen tab, which in turn fires onPageSelected for
			// that position.
			mViewPager.setCurrentItem(tab.getPosition(), true);
		} catch (Exception e) {

		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		//NOOP
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		//NOOP
	}

	@Override
	protected void statsAction() {
		super.statsAction();
		// Saves the module-level visit stat, separate from the per-page stats.
		StatsManager.getInstance().saveLiveModule(getEventID());
	}		
}
