/*
 * Loads an event's info row from its DAO session and picks which splash screen to show next. The
 * constructor loads the first InfoEvent, so isInit and getEvent reflect the database at
 * construction time or at the last loadEvent call. getNextSplash sorts the event's splashes and,
 * depending on the event's sponsor order setting, either picks one at random or moves on from the
 * id that setCurrentSplash saved in preferences for this event.
 */
package com.alsadex.providers;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Splash;
import com.alsadex.utils.CollectionsUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class SplashProvider extends  BasicProvider {

    /**
     * This is formatted with the event id; for example, event 4 gives key_entered_password_4.
     */
    public static final String fKEY_ENTERED_PASSWORD = "key_entered_password_%d";
    private static final String PREFERENCES_LAST_SPLASH = "preferences_last_splash_%d";

    private InfoEvent mEvent;
    private long mEventId;

    public SplashProvider(long evtID) {
        this.mEventId = evtID;
        this.loadEvent();
    }

    /**
     * When the table is empty, mEvent keeps its earlier value, which is null on first load.
     */
    public void loadEvent() {
        DaoSession daoSession = Application.getInstance().getDaoSession(mEventId);
        InfoEventDao infoDAO = daoSession.getInfoEventDao();
        List<InfoEvent> events = infoDAO.loadAll();

        if (events != null && !events.isEmpty()) {
            mEvent = events.get(0);
        }
    }

    public boolean isInit() {
        return mEvent != null;
    }

    public InfoEvent getEvent() {
        return mEvent;
    }

    /**
     * Callers must check isInit first, because mEvent is null when no event row was loaded.
     */
    public String getPassword() {
        return mEvent.getPassword();
    }

    /**
     * Does nothing; this class keeps no static instance.
     */
    public static void resetSingleton() {
    }

    private String getLastSplashId() {
        return Application.getInstance().getPreferences().getString(String.format(PREFERENCES_LAST_SPLASH, mEventId), null);
    }

    /**
     * Saving null removes the key, so the next getNextSplash behaves as if no splash had been
     * shown.
     */
    public void setCurrentSplash(Splash splash) {
        Application.getInstance().getPreferences().edit()
                .putString(String.format(PREFERENCES_LAST_SPLASH, mEventId), splash == null ? null : splash.getId())
                .apply();

    }

    /**
     * Requires a loaded event. getNextSplash only reads the saved id, so callers must pass its
     * result to setCurrentSplash for the rotation to advance.
     */
    public Splash getNextSplash() {
        List<Splash> splashs = mEvent.getSplashs();
        if (CollectionsUtils.isEmpty(splashs)) {
            return null;
        } else {
            // Sorts the event's own list in place, with null sort values first; for example, sorts
            // 3, null, 1 become null, 1, 3.
            Collections.sort(splashs, new Comparator<Splash>() {
                @Override
                public int compare(Splash lhs, Splash rhs) {
                    return lhs.getSort() == null && rhs.getSort() == null ? 0 : lhs.getSort() == null ? -1 : rhs.getSort() == null ? 1 : lhs.getSort() - rhs.getSort();
                }
            });

            // Random mode ignores the saved id and may show the same splash twice in a row.
            if ("random".equals(mEvent.getSplashSponsorOrder())) {
                return splashs.get(new Random().nextInt(splashs.size()));
            }

            int lastSplashPosition = 0;
            String lastSplashId = getLastSplashId();

            // A remembered id that is no longer present sets the position to -1, so the +1 below
            // starts at the first splash.
            if (!TextUtils.isEmpty(lastSplashId)) {
                for (Splash splash : splashs) {
                    if (lastSplashId.equals(splash.getId())) {
                        break;
                    } else {
                        lastSplashPosition++;
                    }
                }
                if (lastSplashPosition == splashs.size()) { lastSplashPosition = -1; }
            } else if ("order".equals(mEvent.getSplashSponsorOrder())) {
                lastSplashPosition = -1;
            } else if ("randomOrder".equals(mEvent.getSplashSponsorOrder())) {
                lastSplashPosition = new Random().nextInt(splashs.size());
            }

            // Wraps around the list; for example, with a last position of 2 out of 3, (2 + 1) % 3
            // gives 0.
            lastSplashPosition = (lastSplashPosition + 1) % splashs.size();

            return splashs.get(lastSplashPosition);
        }
    }
}
