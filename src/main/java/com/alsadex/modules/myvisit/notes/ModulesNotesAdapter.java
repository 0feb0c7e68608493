/*
 * Pager adapter that supplies one LnsNotesListFragment per module, with each tab titled by the
 * module's name. A null list gives zero pages. Each getItem call builds a new fragment from the
 * module id at that position.
 */
package com.alsadex.modules.myvisit.notes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alsadex.models.LnsModule;
import com.alsadex.modules.lns.notes.list.LnsNotesListFragment;

import java.util.List;

public class ModulesNotesAdapter extends FragmentStatePagerAdapter {

    public static final int TYPE_EXHIBITOR = 0;
    public static final int TYPE_SPEAKER = 1;
    public static final int TYPE_SCHEDULE = 2;
    public static final int TYPE_PRODUCT = 3;
    private List<LnsModule> mLnsData;

    public ModulesNotesAdapter(FragmentManager fm, List<LnsModule> lnsData) {
        super(fm);
        mLnsData = lnsData;
    }

    @Override
    public int getCount() {
        // Counting from zero means a null list reports no pages, so getItem and getPageTitle are
        // never called.
        int length = 0;
        if (mLnsData != null) {
            length = length + mLnsData.size();
        }
        return length;
    }

    @Override
    public Fragment getItem(int position) {
        return LnsNotesListFragment.newInstance(mLnsData.get(position).getId());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mLnsData.get(position).getName();
    }
}
