package com.alsadex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alsadex.beacon.GEBeaconFactory;
import com.alsadex.beacon.GEBeaconManager;
import com.alsadex.common.busevents.VisitChangedEvent;
import com.alsadex.common.tasks.SendMyVisitTask;
import com.alsadex.common.tasks.TasksManager;
import com.alsadex.dao.DaoMaster;
import com.alsadex.dao.DaoSession;
import com.alsadex.exceptions.GoomeoExceptionHandler;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.attendeedirectory.AttendeeDirectorySocket;
import com.alsadex.modules.basic.ActivatedFragmentManager;
import com.alsadex.providers.EventsListProvider;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.SplashProvider;
import com.alsadex.providers.UpdateProvider;
import com.alsadex.providers.designproviders.DesignProvider;
import com.alsadex.providers.designproviders.EventsListDesignProvider;
import com.alsadex.providers.designproviders.SplashDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.*;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.providers.moduleproviders.SearchModuleProvider;
import com.alsadex.providers.moduleproviders.WebLinkBisModuleProvider;
import com.alsadex.requesters.RestAdapterFactory;
import com.alsadex.requesters.v4.V4ServiceWrapper;
import com.alsadex.utils.BugsenseReportingTree;
import com.alsadex.utils.MultiDexSupport;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * The application: per-event greenDAO sessions (one database "alsadex&lt;id&gt;.db" per event), per-event
 * versions, tokens and flags kept in SharedPreferences, the server hosts and the event stack.
 */
public class Application extends android.app.Application {

    private static final boolean LOG = true;
    private static final String PREFS_NAME = "alsadex_prefs";
    private static final String UPDATE_DB_PREFIX = "update_";

    private static Application instance;
    private static final Bundle sBundleMap = new Bundle();

    /** Event id (as a string) to the language chosen for it. */
    public static Map<String, String> mLangsMap = new HashMap<>();
    public static boolean mAppLangSet = false;

    private final Map<Long, DaoSession> mDaoSessions = new HashMap<>();
    private final Map<Long, DaoSession> mUpdateDaoSessions = new HashMap<>();
    private final Deque<Long> mEventStack = new ArrayDeque<>();
    private ActivatedFragmentManager mActivatedFragmentManager;
    private GEBeaconManager mGEBeaconManager;
    private AttendeeDirectorySocket mAttendeeDirectorySocket;
    private boolean mRefreshBackground;
    private float mScale = 1f;
    private float mLandscapeRatio = 16f / 9f;
    private float mPortraitRatio = 9f / 16f;

    public static class OnCachedEventsChanged {
    }

    public static class OnDatabaseRestoreStarted {
    }

    public static class OnDatabaseRestored {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDexSupport.installMultiDex(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Timber.plant(isLog() ? new Timber.DebugTree() : new BugsenseReportingTree());
        Thread.setDefaultUncaughtExceptionHandler(new GoomeoExceptionHandler());
        mActivatedFragmentManager = new ActivatedFragmentManager();
    }

    public static Application getInstance() {
        return instance;
    }

    public static boolean isLog() {
        return LOG;
    }

    public static Bundle getBundleMap() {
        return sBundleMap;
    }

    // ---- server hosts: a setting ("server_host") that points at this machine

    private static String getServerHost() {
        String host = getInstance().getGlobalPreferences().getString("server_host", null);
        return TextUtils.isEmpty(host) ? getInstance().getString(R.string.server_host) : host;
    }

    public static String getApiV3Host() {
        return getServerHost();
    }

    public String getApiV4Host() {
        return getServerHost() + "/v4";
    }

    public String getApiAuthHost() {
        return getServerHost();
    }

    public V4ServiceWrapper getJacksonV4Service(long eventId) {
        return RestAdapterFactory.buildV4RestService(eventId);
    }

    // ---- preferences

    public SharedPreferences getPreferences() {
        return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getGlobalPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    // ---- events

    public long getEventId() {
        Long current = mEventStack.peek();
        if (current != null) {
            return current;
        }
        String id = getGlobalPreferences().getString("default_event_id", null);
        return Long.parseLong(TextUtils.isEmpty(id) ? getString(R.string.default_event_id) : id);
    }

    public void pushEvent(long eventId) {
        Long current = mEventStack.peek();
        if (current == null || current != eventId) {
            mEventStack.push(eventId);
        }
    }

    /** Leaves the current event; returns the one before it, or 0 when there is none. */
    public long popEventId() {
        mEventStack.poll();
        Long previous = mEventStack.peek();
        return previous == null ? 0L : previous;
    }

    public List<InfoEvent> getCachedEvents() {
        List<InfoEvent> events = new ArrayList<>();
        for (String name : databaseList()) {
            if (name.startsWith("alsadex") && name.endsWith(".db")) {
                try {
                    long eventId = Long.parseLong(name.substring("alsadex".length(), name.length() - 3));
                    if (getEventV4Version(eventId) > 0) {
                        events.addAll(getDaoSession(eventId).getInfoEventDao().loadAll());
                    }
                } catch (NumberFormatException e) {
                    Timber.w("Not an event database: %s", name);
                }
            }
        }
        return events;
    }

    public TimeZone getCurrentTimeZone() {
        try {
            List<InfoEvent> infos = getCurrentDaoSession().getInfoEventDao().loadAll();
            if (!infos.isEmpty() && !TextUtils.isEmpty(infos.get(0).getTimezone())) {
                return TimeZone.getTimeZone(infos.get(0).getTimezone());
            }
        } catch (RuntimeException e) {
            Timber.w(e, "No time zone for the current event");
        }
        return TimeZone.getDefault();
    }

    // ---- databases

    public String getDbPath(long eventId) {
        return getDatabasePath("alsadex" + eventId + ".db").getPath();
    }

    private String getUpdateDbPath(long eventId) {
        return getDatabasePath(UPDATE_DB_PREFIX + "alsadex" + eventId + ".db").getPath();
    }

    private static DaoSession openSession(Context context, String path) {
        new File(path).getParentFile().mkdirs();
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, path, null).getWritableDatabase();
        return new DaoMaster(db).newSession();
    }

    public synchronized DaoMaster getDaoMaster(long eventId) {
        return new DaoMaster(getDaoSession(eventId).getDatabase());
    }

    public synchronized DaoSession getDaoSession(long eventId) {
        DaoSession session = mDaoSessions.get(eventId);
        if (session == null) {
            session = openSession(this, getDbPath(eventId));
            mDaoSessions.put(eventId, session);
        }
        return session;
    }

    public DaoSession getCurrentDaoSession() {
        return getDaoSession(getEventId());
    }

    public synchronized DaoSession getUpdateDaoSession(long eventId) {
        DaoSession session = mUpdateDaoSessions.get(eventId);
        if (session == null) {
            session = openSession(this, getUpdateDbPath(eventId));
            mUpdateDaoSessions.put(eventId, session);
        }
        return session;
    }

    private synchronized void closeSessions(long eventId) {
        DaoSession session = mDaoSessions.remove(eventId);
        if (session != null) {
            session.getDatabase().close();
        }
        session = mUpdateDaoSessions.remove(eventId);
        if (session != null) {
            session.getDatabase().close();
        }
    }

    /** Reopens the event's database (it may just have been copied in) and tells whether it holds an event. */
    public boolean testDatabase(long eventId) {
        closeSessions(eventId);
        try {
            return getDaoSession(eventId).getInfoEventDao().count() > 0;
        } catch (RuntimeException e) {
            Timber.e(e, "Database of event %d is not valid", eventId);
            return false;
        }
    }

    /** An update is parsed into a copy of the event's database, so the event stays usable meanwhile. */
    public synchronized void copyDatabaseForUpdateIfNeeded(long eventId) {
        if (isUpdateReady(eventId)) {
            return;
        }
        DaoSession session = mUpdateDaoSessions.remove(eventId);
        if (session != null) {
            session.getDatabase().close();
        }
        String path = getUpdateDbPath(eventId);
        deleteDatabase(new File(path).getName());
        getDaoSession(eventId).getDatabase().execSQL("VACUUM INTO ?", new Object[]{path});
    }

    /** Puts an update that is ready in place of the event's database, keeping the user's own rows. */
    public void restoreDatabaseIfNeeded(long eventId) {
        if (!isUpdateReady(eventId)) {
            return;
        }
        EventBus.getDefault().post(new OnDatabaseRestoreStarted());
        synchronized (this) {
            UpdateProvider.mergeDatabases(eventId);
            closeSessions(eventId);
            File update = new File(getUpdateDbPath(eventId));
            deleteDatabase(new File(getDbPath(eventId)).getName());
            if (!update.renameTo(new File(getDbPath(eventId)))) {
                Timber.e("Cannot put the update of event %d in place", eventId);
            }
            setUpdateReady(eventId, false);
        }
        resetAllProviders();
        EventBus.getDefault().post(new OnDatabaseRestored());
    }

    public static void resetAllProviders() {
        SplashProvider.resetSingleton();
        HomeProvider.resetSingleton();
        EventsListProvider.resetSingleton();
        NetworkingModuleProvider.resetSingleton();
        WebLinkBisModuleProvider.resetSingleton();
        SearchModuleProvider.resetSingleton();
        InfoModuleProvider.resetSingleton();
        MyVisitModuleProvider.resetSingleton();
        BadgeModuleProvider.resetSingleton();
        DesignProvider.resetSingleton();
        SplashDesignProvider.resetSingleton();
        EventsListDesignProvider.resetSingleton();
        HomeDesignProvider.resetSingleton();
        ModuleDesignProvider.resetSingleton();
        BadgeModuleDesignProvider.resetSingleton();
        MapHDMobilModuleDesignProvider.resetSingleton();
        LeadsModuleDesignProvider.resetSingleton();
        LeadsLeadsDesignProvider.resetSingleton();
        InfoModuleDesignProvider.resetSingleton();
        SearchModuleDesignProvider.resetSingleton();
        MyAgendaModuleDesignProvider.resetSingleton();
        MyAgendaV4ModuleDesignProvider.resetSingleton();
        WebLinkBisModuleDesignProvider.resetSingleton();
        AttendeeDirectoryModuleDesignProvider.resetSingleton();
        MyVisitModuleDesignProvider.resetSingleton();
        LiveModuleDesignProvider.resetSingleton();
        ConfiModuleDesignProvider.resetSingleton();
        AllMapsModuleDesignProvider.resetSingleton();
        QrCodeModuleDesignProvider.resetSingleton();
        NetworkingModuleDesignProvider.resetSingleton();
    }

    // ---- versions and update state, per event

    public int getEventVersion() {
        return getEventVersion(getEventId());
    }

    public int getEventVersion(long eventId) {
        return getPreferences().getInt("version_" + eventId, 0);
    }

    public void setEventVersion(long eventId, int version) {
        getPreferences().edit().putInt("version_" + eventId, version).apply();
    }

    public int getEventV4Version() {
        return getEventV4Version(getEventId());
    }

    public int getEventV4Version(long eventId) {
        return getPreferences().getInt("versionv4_" + eventId, 0);
    }

    public void setEventV4Version(long eventId, int version) {
        getPreferences().edit().putInt("versionv4_" + eventId, version).apply();
    }

    public void removeVersions(long eventId) {
        getPreferences().edit().remove("version_" + eventId).remove("versionv4_" + eventId)
                .remove("advertsversion_" + eventId).remove("updateready_" + eventId).apply();
    }

    public boolean isUpdateReady(long eventId) {
        return getPreferences().getBoolean("updateready_" + eventId, false);
    }

    public void setUpdateReady(long eventId, boolean ready) {
        getPreferences().edit().putBoolean("updateready_" + eventId, ready).apply();
    }

    public void setAskedUpdate(boolean asked) {
        getPreferences().edit().putBoolean("asked_update", asked).apply();
    }

    public int getAdvertsVersion(long eventId) {
        return getPreferences().getInt("advertsversion_" + eventId, 0);
    }

    public void setAdvertsVersion(long eventId, int version) {
        getPreferences().edit().putInt("advertsversion_" + eventId, version).apply();
    }

    // ---- tokens, per event

    public String getAccessToken(long eventId) {
        return getPreferences().getString("access_token_" + eventId, null);
    }

    public void setAccessToken(long eventId, String token) {
        getPreferences().edit().putString("access_token_" + eventId, token).apply();
    }

    public String getRefreshToken(long eventId) {
        return getPreferences().getString("refresh_token_" + eventId, null);
    }

    public void setRefreshToken(long eventId, String token) {
        getPreferences().edit().putString("refresh_token_" + eventId, token).apply();
    }

    // ---- stored flags

    public boolean shouldRegisterPush() {
        return getPreferences().getBoolean("notif_status", true) && !getPreferences().getBoolean("push_registered", false);
    }

    public boolean shouldUnregisterPush() {
        return !getPreferences().getBoolean("notif_status", true) && getPreferences().getBoolean("push_registered", false);
    }

    public boolean isGooglePlayAlreadyAsked() {
        return getPreferences().getBoolean("google_play_asked", false);
    }

    public void setGooglePlayAsked(boolean asked) {
        getPreferences().edit().putBoolean("google_play_asked", asked).apply();
    }

    public boolean getTutorialGuideMeFirstLaunch() {
        return getPreferences().getBoolean("tutorial_guideme", true);
    }

    public void setTutorialGuideMeFirstLaunch(boolean first) {
        getPreferences().edit().putBoolean("tutorial_guideme", first).apply();
    }

    public boolean getTutorialTrafficLightsFirstLaunch() {
        return getPreferences().getBoolean("tutorial_trafficlights", true);
    }

    public void setTutorialTrafficLightsFirstLaunch(boolean first) {
        getPreferences().edit().putBoolean("tutorial_trafficlights", first).apply();
    }

    public long getLastMyVisitUpdateTimestamp(long eventId) {
        return getPreferences().getLong("myvisit_timestamp_" + eventId, 0L);
    }

    public void setLastMyVisitUpdateTimestamp(long eventId, long timestamp) {
        getPreferences().edit().putLong("myvisit_timestamp_" + eventId, timestamp).apply();
    }

    public boolean getKeyPreferencesLeadsProfileLicenceConfirmed() {
        return getPreferences().getBoolean("leads_profile_licence_confirmed_" + getEventId(), false);
    }

    public void setKeyPreferencesLeadsProfileLicenceConfirmed(boolean confirmed) {
        getPreferences().edit().putBoolean("leads_profile_licence_confirmed_" + getEventId(), confirmed).apply();
    }

    public long getLastCrashTime() {
        return getPreferences().getLong("last_crash_time", 0L);
    }

    public void setLastCrashTime() {
        getPreferences().edit().putLong("last_crash_time", System.currentTimeMillis()).commit();
    }

    public void notifyVisitChanged(long eventId) {
        notifyVisitChanged(eventId, true);
    }

    /** Tells the screens that the visit changed and, when asked, queues sending it. */
    public void notifyVisitChanged(long eventId, boolean send) {
        if (send) {
            TasksManager.getInstance().addIfNotExists(new SendMyVisitTask(eventId));
        }
        EventBus.getDefault().post(new VisitChangedEvent(eventId));
    }

    // ---- helpers

    public String getApplicationPackageName() {
        return getPackageName();
    }

    public ActivatedFragmentManager getActivatedFragmentManager() {
        return mActivatedFragmentManager;
    }

    public GEBeaconManager getGEBeaconManager() {
        if (mGEBeaconManager == null) {
            mGEBeaconManager = GEBeaconFactory.build(this);
        }
        return mGEBeaconManager;
    }

    /** The indoor SDKs that shared a location manager (INSITEO, POLESTAR) are not in this build: nothing to set up. */
    public void initLocationManager() {
    }

    public void resetLocationManager() {
    }

    public AttendeeDirectorySocket getAttendeeDirectorySocket() {
        return mAttendeeDirectorySocket;
    }

    public void launchAttendeeSocket(Activity activity) {
        disconnectAttendeeSocket();
        mAttendeeDirectorySocket = new AttendeeDirectorySocket(activity, getEventId());
    }

    public void disconnectAttendeeSocket() {
        if (mAttendeeDirectorySocket != null) {
            mAttendeeDirectorySocket.disconnect();
            mAttendeeDirectorySocket = null;
        }
    }

    // ---- UI

    public boolean shouldRefreshBackground() {
        return mRefreshBackground;
    }

    public void setRefreshBackground(boolean refresh) {
        mRefreshBackground = refresh;
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setLandscapeRatio(float ratio) {
        mLandscapeRatio = ratio;
    }

    public void setPortraitRatio(float ratio) {
        mPortraitRatio = ratio;
    }

    public float getRatio() {
        boolean landscape = getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        return landscape ? mLandscapeRatio : mPortraitRatio;
    }
}
