/*
 * Supplies one DailyFragment per date of an agenda group to a JazzyViewPager. The dates are loaded
 * once in the constructor. initNearestItem then picks the page to open first: the first date whose
 * difference from now is zero or positive, or the last date if every difference is negative. Each
 * page's events are fetched from the provider when its fragment is created, and page titles are
 * formatted in the application's time zone.
 */
package com.alsadex.modules.myagenda.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.Application;
import com.alsadex.common.adapters.CustomFragmentStatePagerAdapter;
import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.MyAgendaGroup;
import com.alsadex.modules.myagenda.calendar.DailyFragment;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;
import com.alsadex.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This Adapter defines the day fragments which are scrolled in the view pager.
 */
public class MyAgendaDaysAdapter extends CustomFragmentStatePagerAdapter {

    private MyAgendaGroup mGroup;
    /**
     * Dates of the group, in the order the provider returns them; page i shows mData.get(i).
     */
    private List<Date> mData;

    /**
     * Stays 0 when there are no dates.
     */
    private int mNearestItem;

    public MyAgendaDaysAdapter(FragmentManager fm, MyAgendaGroup group, JazzyViewPager jazzy) {
        super(fm, jazzy);
        this.mGroup = group;
        mData = MyAgendaModuleProvider.getInstance().getAllDates(group);
        initNearestItem();
    }

    private void initNearestItem() {
        boolean isfound = false;
        Date limitHour = Calendar.getInstance(Application.getInstance().getCurrentTimeZone()).getTime();
        // Once a match is found, the later iterations do nothing, so the first date with a
        // difference of 0 or more wins. Example: differences -2, -1, 0, 3 give index 2;
        // differences -3, -1 give index 1.
        for (int i = 0; i < mData.size(); i++) {
            if (!isfound) {
                //difference < 1j => we have the nearest item
                int difference = DateUtils.getDifference(mData.get(i), limitHour, Application.getInstance().getCurrentTimeZone());
                if (difference == 0) {
                    mNearestItem = i;
                    isfound = true;
                } else if (difference > 0) {
                    isfound = true;
                    mNearestItem = i;
                } else if (difference < 0) {
                    mNearestItem = i;
                }
            }
        }
    }

    @Override
    public Fragment getItem(int i) {
        // The cast is needed because DailyFragment.newInstance takes an ArrayList to store the
        // events as a parcelable list.
        ArrayList<MyAgendaEvent> list = (ArrayList<MyAgendaEvent>) MyAgendaModuleProvider.getInstance().getEvents(mGroup.getId(), mData.get(i));
        return DailyFragment.newInstance(mGroup.getId(), mData.get(i), list);
    }

    @Override
    public int getCount() {
        return mData == null? 0 : mData.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Existing pages are never reported as moved or removed, so the pager keeps its fragments
        // when the data set changes.
        return POSITION_UNCHANGED;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return DateUtils.getSchedulerDate(mData.get(position), Application.getInstance().getCurrentTimeZone());
    }

    public int getNearestItem() {
        return mNearestItem;
    }
}
