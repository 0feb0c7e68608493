/*
 * Pager adapter that creates one MooFragment per Moo in a fixed array. It hands the JazzyViewPager
 * to its base class, which the activity queries through getFragmentAtPosition.
 */
package com.alsadex.extras.moobox;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.common.adapters.CustomFragmentStatePagerAdapter;
import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;

public class MooboxAdapter extends CustomFragmentStatePagerAdapter {

    private Moo[] mData;
    private Context mContext;

    public MooboxAdapter(FragmentManager fm, Context context, Moo[] data, JazzyViewPager viewPager) {
        super(fm, viewPager);
        mData = data;
        mContext = context;
    }

    @Override
    public Fragment getItem(int i) {
        // A fresh fragment is created whenever the base class asks for a position.
        return MooFragment.newInstance(mData[i]);
    }

    @Override
    public int getCount() {
        // A null array counts as zero pages.
        return mData == null ? 0 : mData.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are never removed or reordered, because the data array is fixed for the adapter's
        // lifetime.
        return POSITION_UNCHANGED;
    }

}
