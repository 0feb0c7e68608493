/*
 * Shows an event's info module as swipeable tabs with up to three pages (description, access and
 * partners), added in that order and only when the provider reports that content. initViews
 * attaches the page adapter and binds the tab strip, or hides the strip when there are no pages.
 * The options menu gets "go there" and "recenter" actions only while the access page is current,
 * and it is rebuilt on resume and on each page change. Map shown and hidden events change a flag
 * that decides whether the pager may be swiped while the access page is showing.
 */
package com.alsadex.modules.info;

import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.alsadex.R;
import com.alsadex.common.adapters.TaggedFragmentStatePagerAdapter;
import com.alsadex.common.ui.views.ViewPagerWithMap;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.info.access.AccessFragment;
import com.alsadex.modules.info.description.DescFragment;
import com.alsadex.modules.info.partners.PartnersListFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;

import java.util.ArrayList;
import java.util.List;

public class InfoModuleFragment extends GEBasicFragment<InfoModuleProvider, InfoModuleDesignProvider> implements ViewPager.OnPageChangeListener{

	private ViewPagerWithMap mViewPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
	/**
	 * Created once in initViews and reused if the views are rebuilt, so its page list reflects the
	 * provider as it was at that time.
	 */
	private InfoModuleAdapter mAdapter;
    /**
     * Starts true, so swiping is allowed until an OnMapShown event arrives.
     */
    private boolean mMapHidden = true;

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mViewPager = v.findViewById(R.id.viewPager_info_module);
        mPagerSlidingTabStrip = v.findViewById(R.id.PagerSlidingTabStrip);
    }



	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_info_fragment;
	}

	@Override
	protected void initViews() {
        super.initViews();
		if ( mAdapter == null ) {
            mAdapter = new InfoModuleAdapter();
        }

        mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
        mViewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);

		mViewPager.setAdapter(mAdapter);
        // The listener is set on the strip rather than the pager; the strip then forwards page
        // changes, which is how onPageSelected is reached.
        if ( mAdapter.getCount() > 0 ) {
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            mPagerSlidingTabStrip.setOnPageChangeListener(this);
        } else {
            mPagerSlidingTabStrip.setVisibility(View.GONE);
        }
	}

    @Override
    public void onResume() {
        ((ActionBarActivity)getActivity()).invalidateOptionsMenu();
        super.onResume();
    }

	@Override
	protected boolean getGERetainInstance() {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		// The current page's fragment gets the back press first, and only if it declines does the
		// default handling run.
		if ( mAdapter != null && mViewPager != null && mAdapter.getCount() != 0 ) {
			return mAdapter.onBackPressed() || super.onBackPressed();
		} else {
			return super.onBackPressed();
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Without a pager, a valid page or any pages there is nothing page-specific to add, so
        // only the default menu is built.
        if ( mViewPager == null || mViewPager.getCurrentItem() < 0 || mAdapter == null || mAdapter.getCount() <= 0 ) {
            super.onCreateOptionsMenu(menu, inflater);
            return;
        }

        // Both map actions exist only on the access page; onPageSelected invalidates the menu so
        // they appear or vanish as the user swipes.
        if ( mAdapter.getTypeAt(mViewPager.getCurrentItem()) == InfoModuleAdapter.ACCESS ) {
            menu.add(0, R.id.menu_launchgmaps, 0, R.string.go_there).setIcon(
                        ((GEBaseActivity)getActivity()).getThemedDrawable(R.drawable.ic_action_directions_holo_dark, R.drawable.ic_action_directions_holo_light)
                        ).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            menu.add(0, R.id.menu_centermap, 0, R.string.recenter).setIcon(
                    ((GEBaseActivity)getActivity()).getThemedDrawable(R.drawable.ic_action_place_holo_dark, R.drawable.ic_action_place_holo_light)
                    ).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true because both map actions handle the item here; only unknown ids are passed
        // to the superclass.
        boolean processed = true;

        switch(item.getItemId()) {
            case R.id.menu_launchgmaps:
                String adresse = getProvider().getCompleteAdress();
                // The address is percent-encoded into the daddr parameter, so for example "1 Main
                // St" becomes "1%20Main%20St" and cannot break the URL.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr="+Uri.encode(adresse)));
                startActivity(intent);
                break;
            case R.id.menu_centermap:
                // Posts an empty marker event on the default bus; the view holding the map is
                // expected to recenter when it receives it.
                EventBus.getDefault().post(new OnCenterMapEvent());
                break;
            default:
                processed = super.onOptionsItemSelected(item);
                break;
        }

        return processed;
    }

    public static class OnCenterMapEvent{}

    @Override
    public InfoModuleDesignProvider initDesignProvider() {
        return InfoModuleDesignProvider.getInstance();
    }

    @Override
    public InfoModuleProvider initProvider() {
        return InfoModuleProvider.getInstance();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example: landing on the access page while the map is shown disables swiping, so map
        // gestures are not taken as page swipes; any other page or a hidden map enables it again.
        int type = mAdapter.getTypeAt(position);
        if ( type == InfoModuleAdapter.ACCESS && !mMapHidden ) {
            mViewPager.setScrollIfMap(false);
        } else {
            mViewPager.setScrollIfMap(true);
        }

        ((ActionBarActivity)getActivity()).invalidateOptionsMenu();
    }

    /**
     * Applies the same swipe rule as onPageSelected to the page currently shown, and does nothing
     * if the pager or adapter does not exist yet.
     */
    private void refreshViewPagerState() {
        if(mViewPager != null && mAdapter != null) {
            int type = mAdapter.getTypeAt(mViewPager.getCurrentItem());
            if(type == InfoModuleAdapter.ACCESS && !mMapHidden) {
                mViewPager.setScrollIfMap(false);
            } else {
                mViewPager.setScrollIfMap(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public static class OnMapHidden{}
    /**
     * Event handlers named in the bus's main-thread style; each records whether the map is visible
     * and then updates swiping for the current page.
     */
    public void onEventMainThread(OnMapHidden onMapHidden) {
        mMapHidden = true;
        refreshViewPagerState();
    }

    public static class OnMapShown{}
    public void onEventMainThread(OnMapShown onMapShown) {
        mMapHidden = false;
        refreshViewPagerState();
    }

    @Override
    protected void statsAction() {
        super.statsAction();
        // Records a visit to the info module for this event on top of the base statistics.
        StatsManager.getInstance().saveInfoModule(getEventID());
    }

    /**
     * Keeps two parallel lists, page types and tab titles, filled in the same order, so index i
     * gives both the kind and the label of page i.
     */
    private class InfoModuleAdapter extends TaggedFragmentStatePagerAdapter{

        public static final int DESC = 0;
        public static final int ACCESS = 1;
        public static final int PARTNERS = 2;

		private List<CharSequence> mTitles;
		private List<Integer> mData;

        public int getTypeAt(int position) {
            return mData.get(position);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if ( observer != null ) {
                try {
                    super.unregisterDataSetObserver(observer);
                } catch ( Exception e ) {

                }
            }
        }

        public InfoModuleAdapter() {
			// Uses the child fragment manager, so the page fragments are nested inside this
			// fragment.
			super(getChildFragmentManager());
            init();
		}

		@Override
		public Fragment getItem(int pos) {
			// init only ever adds the three known type values, so each position maps to one of the
			// three fragment kinds.
			final int type = mData.get(pos);
        	Fragment ret = null;

        	switch(type) {
        	case DESC:
                ret = new DescFragment();
        		break;
        	case ACCESS:
                ret = new AccessFragment();
        		break;
            case PARTNERS:
                ret = new PartnersListFragment();
                break;
        	}
        	return ret;
		}

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Also accepts a direct match between the view and the object before falling back to
            // the base adapter's own test.
            return view == object || super.isViewFromObject(view, object);
        }

        /**
         * Example: with no description but with access and partners, mData becomes [ACCESS,
         * PARTNERS], so position 0 is the access tab and its title is the access name.
         */
        private void init(){
            if ( mData == null ) {
                mData = new ArrayList<Integer>();
            } else {
                mData.clear();
            }

            if ( mTitles == null ) {
                mTitles = new ArrayList<CharSequence>();
            } else {
                mTitles.clear();
            }

            InfoModuleProvider p = InfoModuleProvider.getInstance();
            if ( p.hasDescription() ) {
                mData.add(DESC);
                mTitles.add(p.getDescNameText());
            }

            if ( p.hasAccess() ) {
                mData.add(ACCESS);
                mTitles.add(p.getAccessNameText());
            }

            if ( p.hasPartners() ) {
                mData.add(PARTNERS);
                mTitles.add(p.getPartnersNameText());
            }
        }

        @Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}
		
		@Override
	    public CharSequence getPageTitle(int position) {
	        // Trims surrounding whitespace from the stored title before it is shown in the tab
	        // strip.
	        return (""+String.valueOf(mTitles.get(position))).trim();
	    }

		@Override
		public int getItemPosition(Object object) {
			// Pages are never moved or removed once created, so existing fragments keep their
			// positions after a data change.
			return PagerAdapter.POSITION_UNCHANGED;
		}

		public boolean onBackPressed()  {
			// Looks up the fragment shown at the current page by the tag the tagged adapter gives
			// that position, and passes back handling to it only if it is a GEBasicFragment.
			Fragment f = getFragmentManager().findFragmentByTag(getTag(mViewPager.getCurrentItem()));
			if ( f != null && f instanceof GEBasicFragment ) {
                return ((GEBasicFragment)f).onBackPressed();
            } else {
                return false;
            }
		}
	}
}
