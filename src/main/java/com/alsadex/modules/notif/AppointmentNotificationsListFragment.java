/*
 * Supplies an empty fragment for an appointments tab, with a nested builder that creates it when a
 * pager asks and takes the tab title from the appointments string resource.
 */
package com.alsadex.modules.notif;

import android.support.v4.app.Fragment;

import com.alsadex.R;
import com.alsadex.common.FragmentBuilder;

public class AppointmentNotificationsListFragment extends Fragment {


    public static AppointmentNotificationsListFragment newInstance() {
        return new AppointmentNotificationsListFragment();
    }

    public static class AppointmentNotificationsListFragmentBuilder implements FragmentBuilder {

        @Override
        public AppointmentNotificationsListFragment buildFragment() {
            return AppointmentNotificationsListFragment.newInstance();
        }

        @Override
        public int getTitleRes() {
            return R.string.appointments;
        }
    }
}
