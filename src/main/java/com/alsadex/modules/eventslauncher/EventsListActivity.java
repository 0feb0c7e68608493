/*
 * Screen that lists events in two pager tabs and handles search, refresh and launching an event. A
 * refresh or a submitted search goes through restartLoader. restartLoader marks a load in
 * progress, posts OnRetrieveStateChanged, rebuilds the menu and starts the loader that matches the
 * search. onLoadFinished undoes that state. Typing in the SearchView only filters the local
 * suggestion adapter. Clicking a suggestion launches that event through LoadSplashTask, which ends
 * by opening SplashActivity. mCurrentSearch is shared by the title, the back key and refreshData.
 */
package com.alsadex.modules.eventslauncher;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.eventslist.OnSearchEventClickEvent;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.SplashProvider;
import com.alsadex.providers.designproviders.EventsListDesignProvider;
import com.alsadex.providers.designproviders.SplashDesignProvider;

import java.util.List;

import timber.log.Timber;

public class EventsListActivity extends GEBaseActivity implements SearchView.OnSuggestionListener, SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<List<InfoEvent>> {

	/**
	 * Posted on the default event bus: true when restartLoader starts a load, false when
	 * onLoadFinished runs.
	 */
	public static class OnRetrieveStateChanged {
		public boolean refreshing;
		public OnRetrieveStateChanged(boolean refreshing) {
			this.refreshing = refreshing;
		}
	}

	/**
	 * The full list and a search use separate loader ids. Each keeps its own loader in the loader
	 * manager, and initLoader can reuse the full-list loader after a search is cleared.
	 */
	private static final int LOADER_ID = 100;
	private static final int LOADER_SEARCH_ID = 101;

	private String mCurrentSearch;

	/**
	 * True from restartLoader until onLoadFinished. While it is set, onCreateOptionsMenu leaves
	 * out the refresh item.
	 */
	private boolean mIsRetrievingData;

	private SearchView mSearchView;
	private AutoCompleteEventsAdapter mAutoCompleteEventsAdapter;
	private MenuItem mSearchItem;
	
	private ViewPager mViewPager;
	private PagerAdapter mPagerAdapter;
	
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	
	private List<InfoEvent> mCachedEvents;

	@Override
	protected void internalOnCreate(Bundle savedInstance) {
		super.internalOnCreate(savedInstance);

		setContentView(R.layout.eventslist_layout);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.PagerSlidingTabStrip);

		mIsRetrievingData = false;

		// The suggestion adapter starts from the application's cached events. It is refreshed when
		// an OnCachedEventsChanged event arrives.
		mAutoCompleteEventsAdapter = AutoCompleteEventsAdapter.build(this, ((Application)getApplicationContext()).getCachedEvents());

		setupViewPager();
	}

	@Override
	protected void onResume() {
		initActionBar();
		super.onResume();
		refreshPagerTabStripColor();
	}
	
	/**
	 * Shows a non-cancelable loading dialog, then builds the splash image provider for the event
	 * off the main thread. Afterwards it opens SplashActivity with the event and its splash link.
	 * execute must get the InfoEvent as its first parameter, because doInBackground casts it.
	 */
	class LoadSplashTask extends AsyncTask<AbstractPojo, Void, String>{
		InfoEvent event;
		LoadingDialog mDialog;
		
		@Override
		protected void onPreExecute() {
			FragmentManager fm = getSupportFragmentManager();
			mDialog = LoadingDialog.newInstance(null, getResources().getString(R.string.loading), false) ;
			mDialog.setCancelable(false);
			mDialog.show(fm, "loading_dialog");
		}

		@Override
		protected String doInBackground(AbstractPojo... params) {
			
			event = (InfoEvent)params[0];
			
			// The provider instance is not kept. This step only constructs it for the Splash
			// resource type and this event id.
			new ImageRessourceProvider(EventsListActivity.this, ImageRessourceProvider.ResType.Splash,
					event.getId());

			String link = event.getSplash();
			
			return link;
		}
		
		protected void onPostExecute(String result) {
			Intent intent = new Intent(EventsListActivity.this, SplashActivity.class);
			intent.putExtra("key_first", false);
			intent.putExtra("key_event", event);
			intent.putExtra("key_img_splash", result);
			intent.putExtra("key_event_id", event.getId());
			// NFC extras received by this activity are passed on unchanged to the splash screen.
			intent.putExtra("key_nfc_data", getIntent().getStringExtra("key_nfc_data"));
			intent.putExtra("key_nfc_type", getIntent().getSerializableExtra("key_nfc_type"));
			// Both splash singletons are reset before the activity starts, so it does not reuse an
			// instance built earlier.
			SplashDesignProvider.resetSingleton();
			SplashProvider.resetSingleton();
			startActivity(intent);
			mDialog.dismiss();
		}
	}

	private void setupViewPager() {
		if (mViewPager != null) {
			mPagerAdapter = new EventsTypesAdapter();
			mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
			mViewPager.setAdapter(mPagerAdapter);
			mViewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);

			refreshPagerTabStripColor();
			
			mPagerSlidingTabStrip.setViewPager(mViewPager);
			
			mCachedEvents = ((Application)getApplicationContext()).getCachedEvents(); 
			
			
			// With no cached events, the pager opens on the second page (all events) instead of
			// the first (my events).
			if(null == mCachedEvents || mCachedEvents.isEmpty()) {
				mViewPager.setCurrentItem(1);
			}
		}
	}

	private void refreshPagerTabStripColor() {
		if (mPagerSlidingTabStrip != null) {
		}

	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// invalidateOptionsMenu rebuilds this menu whenever a load starts or ends. So the refresh
		// item disappears during a load and comes back after it.
		if (!mIsRetrievingData) {
			menu.add(0, R.id.menu_refresh, 0, R.string.refresh).setIcon(
					getThemedDrawable(R.drawable.ic_action_refresh_holo_dark, R.drawable.ic_action_refresh_holo_light)
					).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		
		Context context = getSupportActionBar().getThemedContext();
		// A new SearchView is created on every menu rebuild. It is wired to the shared suggestion
		// adapter and to this activity's listeners.
		mSearchView = new SearchView(context);
	    mSearchView.setSuggestionsAdapter(mAutoCompleteEventsAdapter);

		mSearchView.setOnQueryTextListener(this);
		mSearchView.setOnSuggestionListener(this);
		
		mSearchItem = menu.add(Menu.NONE, R.id.menu_search, Menu.NONE, R.string.search).setIcon(R.drawable.ic_action_search_holo_dark);
		mSearchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		mSearchItem.setActionView(mSearchView);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// Refresh drops any current search and forces a reload of the full list.
			restartLoader(null, true);
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	public void launchEvent(InfoEvent infoEvent) {
		new LoadSplashTask().execute(infoEvent);
	}

	@Override
	public void onBackPressed() {
		// Back first clears an active search, which reloads the full list and restores the default
		// title. It leaves the activity only when no search is active.
		if (!TextUtils.isEmpty(mCurrentSearch)) {
			restartLoader(null, false);
			initActionBar();
		} else {
			super.onBackPressed();
		}
	}

	private void initActionBar() {
		updateActionBarTitle();
	}

	private void updateActionBarTitle() {
		getSupportActionBar().setTitle(getActionBarTitle());
	}

	protected String getActionBarTitle() {
		// Uses the design provider's title normally, or R.string.search formatted with the search
		// string while a search is active.
		return TextUtils.isEmpty(mCurrentSearch) ? EventsListDesignProvider.getInstance().getActionBarTitle() :  getString(R.string.search, mCurrentSearch);
	}

	public void refreshData() {
		// Reloads with the current search but without force. An existing loader for that id is
		// reused, not restarted.
		restartLoader(mCurrentSearch, false);
	}

	/**
	 * Marks loading, shows the progress indicator and rebuilds the menu, then stores the search
	 * and updates the title before starting the loader. An empty or null search uses LOADER_ID;
	 * any other search uses LOADER_SEARCH_ID. With force, the loader is recreated and forceLoad
	 * starts it at once. Without force, initLoader keeps an existing loader with that id along
	 * with its earlier args.
	 */
	private void restartLoader(String search, boolean force) {
		mIsRetrievingData = true;
		EventBus.getDefault().post(new OnRetrieveStateChanged(true));

		setSupportProgressBarIndeterminateVisibility(true);
		invalidateOptionsMenu();

		mCurrentSearch = search;
		Bundle args = new Bundle();
		args.putString("key_event", mCurrentSearch);

		updateActionBarTitle();

		if (force)
			getSupportLoaderManager().restartLoader(!TextUtils.isEmpty(mCurrentSearch) ? LOADER_SEARCH_ID : LOADER_ID , args, this).forceLoad();
		else
			getSupportLoaderManager().initLoader(!TextUtils.isEmpty(mCurrentSearch) ? LOADER_SEARCH_ID : LOADER_ID, args, this);
	}

	@Override
	public Loader<List<InfoEvent>> onCreateLoader(int id, Bundle args) {
		EventsListLoader ret = new EventsListLoader(this);
		// The search string arrives in the loader args under "key_event"; null means the full
		// list.
		ret.setSearch(args.getString("key_event"));
		return ret;
	}

	@Override
	public void onLoadFinished(Loader<List<InfoEvent>> loader, List<InfoEvent> data) {
		// Only the loading state is reset here. The list is used only for the logged count.
		int count = 0;
		if (data != null)
			count = data.size();

		Timber.d("EventsListActivity onLoadFinished data.size=%d", count);

		mIsRetrievingData = false;
		EventBus.getDefault().post(new OnRetrieveStateChanged(false));

		setSupportProgressBarIndeterminateVisibility(false);
		invalidateOptionsMenu();
	}

	@Override
	public void onLoaderReset(Loader<List<InfoEvent>> loader) {
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		// Do nothing
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		InfoEvent item = mAutoCompleteEventsAdapter.findItem(position);
		if (item != null) {
			mSearchItem.collapseActionView();
			mSearchView.setQuery("", false);
			launchEvent(item);
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		restartLoader(query, true);
		mSearchItem.collapseActionView();
		mSearchView.setQuery("", false);
		if (mViewPager != null)
			mViewPager.setCurrentItem(1, true);
		return true;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		if (mAutoCompleteEventsAdapter != null)
			mAutoCompleteEventsAdapter.setNewSearch(query);
		return true;
	}

	/**
	 * Keeps suggestions in step with the application's cached events, still filtered by the
	 * adapter's last search.
	 */
	public void onEventMainThread(Application.OnCachedEventsChanged event) {
		if (mAutoCompleteEventsAdapter != null)
			mAutoCompleteEventsAdapter.setNewData(((Application)getApplicationContext()).getCachedEvents()); 
	}
	
	/**
	 * Expands the search action view when a search click event is posted.
	 */
	public void onEventMainThread(OnSearchEventClickEvent event) {
		if (mSearchItem != null)
			mSearchItem.expandActionView();
	}

	/**
	 * Two fixed pages: position 0 is the my-events list and position 1 the full events list. Any
	 * other position gives a null fragment and an empty title.
	 */
	private class EventsTypesAdapter extends FragmentPagerAdapter {

		public EventsTypesAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			GEBasicFragment fragment = null;
			switch (position) {
			case 0:
				fragment = MyEventsListFragment.newInstance();
				break;
			case 1:
				fragment = EventsListFragment.newInstance("lol");
				break;
			}
			return fragment;
		}
		
		@Override
		public int getItemPosition(Object object) {
		    // Reporting every page as unchanged keeps the existing fragments when the adapter is
		    // notified of changes.
		    return POSITION_UNCHANGED;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = "";
			switch (position) {
			case 0:
				title = getString(R.string.myevents).toUpperCase();
				break;
			case 1:
				title = getString(R.string.all).toUpperCase();
				break;
			}
			return title;
		}
	}
}
