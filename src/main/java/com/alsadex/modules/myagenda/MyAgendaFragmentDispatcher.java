package com.alsadex.modules.myagenda;

import android.support.v4.app.Fragment;

import com.alsadex.modules.myagenda.calendar.MyAgendaCalendarFragment;
import com.alsadex.modules.myagenda.login.MyAgendaLoginFragment;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;

public class MyAgendaFragmentDispatcher {

    /**
     * The calendar once a login has stored groups, the login form otherwise.
     */
    public static Fragment getFragment() {
        if (MyAgendaModuleProvider.getInstance().canConnect()) {
            return new MyAgendaCalendarFragment();
        }
        return new MyAgendaLoginFragment();
    }
}
