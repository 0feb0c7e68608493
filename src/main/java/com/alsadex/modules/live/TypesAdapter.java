/*
 * Pager adapter that turns the live module's ordered type list into pages, one per type. News and
 * Twitter entries become WebViewFragment pages titled with names from LiveModuleProvider. Any
 * other type gets no fragment and uses its raw string as the title.
 */
package com.alsadex.modules.live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alsadex.providers.moduleproviders.LiveModuleProvider;

import java.util.List;

public class TypesAdapter extends FragmentStatePagerAdapter {

	private List<String> mTypes;
	
	private int mCurrentPosition;
	
	public TypesAdapter(FragmentManager fm, List<String> types) {
		super(fm);
		mTypes = types;
		mCurrentPosition = 0;
	}

	@Override
	public Fragment getItem(int pos) {
		
		String type = null;
	
		if (mTypes.size() > pos)
		    type = mTypes.get(pos);
		    
		if (type != null) {
			if (type.equals(LiveFragment.TYPE_NEWS)) {
				return WebViewFragment.newInstance(type);
			} else if (type.equals(LiveFragment.TYPE_TWITTER)) {
				return WebViewFragment.newInstance(type);
			}
		}
		
		return null;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged, and so refresh, destroy and recreate every
		// page instead of keeping the old fragments.
		return POSITION_NONE;
	}
	
	public void setCurrentPosition(int pos) {
		mCurrentPosition = pos;
	}
	
	public int getCurrentPosition() {
		return mCurrentPosition;
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTypes == null ? 0 : mTypes.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Example: the types [news, wall] give the provider's news name for position 0 and "wall"
		// for position 1.
		return getCount() == 0 ? "" : 
										 mTypes.get(position).equals(LiveFragment.TYPE_NEWS) ? LiveModuleProvider.getInstance().getNewsName() : 
										 												mTypes.get(position).equals(LiveFragment.TYPE_TWITTER) ? LiveModuleProvider.getInstance().getTwitterName() : 
										 													mTypes.get(position);
	}
	
	public String getType(int pos) {
		return mTypes.get(pos);
	}
}
