/*
 * Pager adapter that gives one search tab per ModuleType, each a SearchTabFragment built from the
 * entry's type, its id and the shared search text. Tabs the fragment manager already holds under
 * their tag are reused, and only TYPE_LNS entries get a page title.
 */
package com.alsadex.modules.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.common.adapters.TaggedFragmentStatePagerAdapter;
import com.alsadex.modules.search.tabs.SearchTabFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import java.util.List;

public class ModulesAdapter extends TaggedFragmentStatePagerAdapter {

	public static final int TYPE_LNS = 4;

	private List<ModuleType> mData;
	private String mSearch;

	public ModulesAdapter(FragmentManager fm, List<ModuleType> data, String search) {
		super(fm);
		mData = data;
		mSearch = search;
	}

	@Override
	public int getCount() {
		// A null list counts as no pages.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment ret = getFragmentManager().findFragmentByTag(getTag(position));
		if (ret == null) {
			ret = SearchTabFragment.newInstance(mData.get(position).type, mData.get(position).id, mSearch);
		}
		return ret;
	}

	public void setNewList(List<ModuleType> result) {
		mData = result;
		notifyDataSetChanged();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = null;
		ModuleDesignProvider dp = null;
		// Any type other than TYPE_LNS leaves the title null.
		switch (mData.get(position).type) {
		case ModulesAdapter.TYPE_LNS:
			dp = new LnsModuleDesignProvider(mData.get(position).id);
			break;
		}
		if (dp != null) {
			title = dp.getModuleTitle();
		}
		return title;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Pages keep their positions after setNewList, so the pager does not recreate fragments it
		// already shows.
		return POSITION_UNCHANGED;
	}

	public static class ModuleType {

		public int type;

		public String id;

		/**
		 * With this constructor the id stays null.
		 */
		public ModuleType(int type) {
			this(type, null);
		}

		public ModuleType(int type, String id) {
			this.type = type;
			this.id = id;
		}
	}
}
