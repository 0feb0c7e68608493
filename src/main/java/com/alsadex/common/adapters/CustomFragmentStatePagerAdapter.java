package com.alsadex.common.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;

/**
 * Tells the JazzyViewPager which fragment stands at each position, and hands it back.
 */
public abstract class CustomFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private final JazzyViewPager mViewPager;

    public CustomFragmentStatePagerAdapter(FragmentManager fm, JazzyViewPager viewPager) {
        super(fm);
        mViewPager = viewPager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object ret = super.instantiateItem(container, position);
        mViewPager.setObjectForPosition(ret, position);
        return ret;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mViewPager.setObjectForPosition(null, position);
        super.destroyItem(container, position, object);
    }

    /**
     * The fragment currently made for the position, or null.
     */
    public Fragment getFragmentAtPosition(int position) {
        return (Fragment) mViewPager.getObjectForPosition(position);
    }
}
