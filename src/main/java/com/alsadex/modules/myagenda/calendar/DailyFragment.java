/*
 * Shows a single day of an agenda group in a DailyCalendarLayout. newInstance stores the date in
 * epoch milliseconds, the group id and the day's events in the arguments bundle. bindViews finds
 * the calendar layout, and initViews restores the date in the application's time zone and hands
 * the events to it. Tapping an event passes it to a MyAgendaModuleDispatcher built for this
 * fragment's activity and event id. The module and design providers are shared singletons.
 */
package com.alsadex.modules.myagenda.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.ui.views.calendar.DailyCalendarLayout;
import com.alsadex.dispatchers.modules.MyAgendaModuleDispatcher;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyFragment extends GEBasicFragment<MyAgendaModuleProvider, MyAgendaModuleDesignProvider> {

    private static final String KEY_DATE = "key_date";
    private static final String KEY_GROUPID = "key_groupid";
    private static final String KEY_LIST_EVENTS = "key_list_events";

    private DailyCalendarLayout mCalendar;

    /**
     * groupid must not be null, because putLong unboxes it; the date is stored as epoch
     * milliseconds.
     */
    public static Fragment newInstance(Long groupid, Date date, ArrayList<MyAgendaEvent> data) {
        Fragment fragment = new DailyFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_DATE, date.getTime());
        bundle.putLong(KEY_GROUPID, groupid);
        bundle.putParcelableArrayList(KEY_LIST_EVENTS, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        Calendar calendar = Calendar.getInstance(Application.getInstance().getCurrentTimeZone());
        // The Calendar is built in the application's time zone, so the stored instant maps to the
        // same day the pager adapter used for this page.
        calendar.setTime(new Date(getArguments().getLong(KEY_DATE)));
        mCalendar.setCurrentTabDate(calendar);
        // The list is read from the arguments, so the events come from the bundle rather than a
        // new provider query.
        final List<MyAgendaEvent> events = getArguments().getParcelableArrayList(KEY_LIST_EVENTS);
        mCalendar.setEvents(events);
        mCalendar.setOnEventClickListener(new DailyCalendarLayout.OnEventClickListener() {
            @Override
            public void onEventClick(MyAgendaEvent event) {
                // A new dispatcher is created on each tap, tied to the current activity and this
                // fragment's event id.
                MyAgendaModuleDispatcher myAgendaModuleDispatcher = new MyAgendaModuleDispatcher(DailyFragment.this.getActivity(), getEventID());
                if (!myAgendaModuleDispatcher.dispatch(event)) {

                }
            }
        });
    }

    @Override
    protected boolean isAMainFragment() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected void bindViews(View v) {
        this.mCalendar = v.findViewById(R.id.dailyCalendarLayout);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_myagenda_daily_fragment;
    }

    @Override
    public MyAgendaModuleDesignProvider initDesignProvider() {
        return MyAgendaModuleDesignProvider.getInstance();
    }

    @Override
    public MyAgendaModuleProvider initProvider() {
        return MyAgendaModuleProvider.getInstance();
    }

    /**
     * mCalendar is only set once bindViews has run, so a call made before the view exists does
     * nothing.
     */
    public void smartScroll(boolean animate) {
        if (mCalendar != null) {
            mCalendar.smartScroll(animate);
        }
    }
}
