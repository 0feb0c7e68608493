/*
 * Backs a pager with exactly two pages: page 0 is a new NetworkingConnectionOneFragment, and every
 * other position gets a NetworkingConnectionTwoFragment built from the SocialPerson passed to the
 * constructor. Each fragment created in getItem is kept by position until destroyItem removes it,
 * so getConnectionTwoFragment can hand callers the live second page.
 */
package com.alsadex.modules.networking.login;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.socialnetworks.SocialPerson;
import com.alsadex.modules.networking.login.fragments.NetworkingConnectionOneFragment;
import com.alsadex.modules.networking.login.fragments.NetworkingConnectionTwoFragment;

public class ConnectionAdapter extends FragmentStatePagerAdapter {

	private SocialPerson				mSocialPerson;
	/**
	 * Holds only the fragments that getItem has created and the pager has not yet destroyed, keyed
	 * by page position.
	 */
	private SparseArray<Fragment>		mFragmentSparseArray	= new SparseArray<Fragment>();

	/**
	 * constructeur
	 * 
	 * @param fm
	 *            {@link FragmentManager}
	 * @param context
	 *            le contexte de l'application
	 * @param viewPager
	 *            {@link ViewPager}
	 */
	public ConnectionAdapter(final FragmentManager fm, final Context context, final ViewPager viewPager,
            final SocialPerson card) {
		super(fm);
        mSocialPerson = card;
	}

	/**
	 * retourne le fragment à la position demandée dans l'adapter
	 * 
	 * @param position
	 *            position du fragment
	 * @return Fragment
	 */
	@Override
	public Fragment getItem(final int position) {
		Fragment ret = null;
		if (position == 0) {
			ret = new NetworkingConnectionOneFragment();
		} else {
			// The card comes from the constructor and is null when the host starts on step 0
			// without a stored card.
			ret = NetworkingConnectionTwoFragment.newInstance(mSocialPerson);
		}
		mFragmentSparseArray.put(position, ret);
		return ret;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Removing the entry stops getConnectionTwoFragment from returning a fragment the pager
		// has already torn down.
		mFragmentSparseArray.remove(position);
	}

	@Override
	public boolean isViewFromObject(final View view, final Object o) {
		if (view == null || o == null) {
			return false;
		}
		return super.isViewFromObject(view, o);
	}

	@Override
	public int getItemPosition(final Object object) {
		// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
		// keeping the existing ones.
		return POSITION_NONE;
	}

	@Override
	public void unregisterDataSetObserver(final DataSetObserver observer) {
		if (observer != null) {
			try {
				super.unregisterDataSetObserver(observer);
			} catch (final Exception e) {
			}
		}
	}

	public Fragment getConnectionTwoFragment() {
		// Returns null until page 1 has been created, and again after it is destroyed.
		return mFragmentSparseArray.get(1);
	}
}
