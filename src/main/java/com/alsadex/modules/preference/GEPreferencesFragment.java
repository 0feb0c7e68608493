/*
 * Shows the event's settings: update mode, global push, networking push and mail, and geolocation,
 * plus cache clearing, licenses, version info and sign-out. Each setting is read from
 * SharedPreferences, then overridden by the stored ProfileSettings row when a profile exists. Each
 * change writes SharedPreferences, updates the in-memory ProfileSettings and calls sendSettings,
 * which uploads the values in the background and records in a flag whether the upload succeeded;
 * onCreate retries when that flag is false. onSaveInstanceState copies the widgets' states back
 * into SharedPreferences. Cache clearing and sign-out run on worker threads, wrap cache removal in
 * STARTED and ENDED bus events, and restart the app.
 */
package com.alsadex.modules.preference;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.common.busevents.cache.CacheClearedEvent;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.common.ui.dialogs.LicensesDialog;
import com.alsadex.dao.ProfileSettingsDao;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.AccountSetting;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.ProfileSettings;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.moduleproviders.AttendeeDirectoryModuleProvider;
import com.alsadex.providers.moduleproviders.MyAgendaV4ModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.IntentUtils;

import retrofit.client.Response;

import timber.log.Timber;

public class GEPreferencesFragment extends PreferenceFragment {

    public static final int NO_CHANGES = 0;
    /**
     * Result code set on the host activity after the cache is cleared or the profile signs out.
     */
    public static final int CACHE_CLEARED = 1;
    /**
     * Key of a flag that is false while the last settings upload has failed; it is read with a
     * default of true, so a missing key means nothing is pending.
     */
    public static final String KEY_PREFERENCES_PREFS_SEND = "preferences_send";
    PreferenceCategory networkingCategory;
    Preference prefCache;
    Preference disconnectProfile;
    Preference prefLicenses;
    Preference prefAppVersion;
    PreferenceCategory disconnectCategory;
    /**
     * The two networking checkboxes stay null when the networking category is removed from the
     * screen, so code that uses them checks for null or for that same condition.
     */
    CheckBoxPreference prefPush, prefNetworkingPush, prefNetworkingMail, prefGeoloc;
    /**
     * Null when no profile is signed in; otherwise a row loaded from the database, or a new
     * unsaved one.
     */
    private ProfileSettings profileSettings;
    private SharedPreferences prefs;
    private ProgressDialog mDialog;
    private ListPreference automaticUpdates;
    private PreferenceScreen preferenceScreen;
    /**
     * Captured once in onCreate and used for the DAO session, the settings upload and GCM
     * registration.
     */
    private long eventId;
    private boolean isConnected;
    private LnsEntity mProfile;
    /**
     * Update-mode strings stored in prefs and sent to the server. The list index 0, 1 or 2 maps to
     * UPDATE_MODE_NEVER, UPDATE_MODE_WIFI or UPDATE_MODE_ALWAYS.
     */
    public static final String UPDATE_MODE_NEVER = "never";
    public static final String UPDATE_MODE_WIFI = "wifi";
    public static final String UPDATE_MODE_ALWAYS = "always";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // eventId and prefs must be set before initProfileSettings and initViews, which both read
        // them.
        eventId = Application.getInstance().getEventId();
        prefs = Application.getInstance().getPreferences();
        initProfileSettings();
        isConnected =
            ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).isConnected();
        initViews();
        // A pending upload is only retried when a profile exists, matching sendSettings, which
        // does nothing without one.
        if (mProfile != null) {
            boolean prefsSend = prefs
                .getBoolean(KEY_PREFERENCES_PREFS_SEND, true);
            // If we have stored local changes. Send it to server
            if (!prefsSend)
                sendSettings();
        }
        // Listeners are attached after initViews because they use the preference fields it looks
        // up.
        initListener();
    }

    /**
     * Loads the settings row whose entity id matches the profile, expecting at most one. If there
     * is none, it creates a new row with that id, which is first saved by a successful upload.
     * Without a profile, both mProfile and profileSettings stay null.
     */
    private void initProfileSettings() {
        mProfile = ProfileModuleProvider.getInstance(eventId).getProfile();
        if (mProfile != null) {
            // Get settings from db
            profileSettings = getProfileSettings().queryBuilder()
                .where(ProfileSettingsDao.Properties.IdLnsEntity.eq(mProfile.getId())).unique();
            if (profileSettings == null) {
                profileSettings = new ProfileSettings();
                profileSettings.setIdLnsEntity(mProfile.getId());
            }
        }
    }

    private void initViews() {
        preferenceScreen = (PreferenceScreen) findPreference("preferenceScreen");
        automaticUpdates = (ListPreference) findPreference("prefs_sync");
        automaticUpdates.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The new value is the entry-value string, used as an index into the entries. For
                // example, "1" shows entries[1] as the summary and maps to "wifi". An index
                // outside 0 to 2 leaves the mode empty.
                int value = Integer.valueOf(newValue.toString());
                preference.setSummary(((ListPreference) preference).getEntries()[value].toString());
                String mode = "";
                switch (value) {
                    case 0:
                        mode = UPDATE_MODE_NEVER;
                        break;
                    case 1:
                        mode = UPDATE_MODE_WIFI;
                        break;
                    case 2:
                        mode = UPDATE_MODE_ALWAYS;
                        break;
                }
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("key_preferences_settings_update_mode", mode);
                edit.apply();

                // Without a profile the change is kept only in SharedPreferences, since
                // sendSettings returns early too.
                if (mProfile != null)
                    profileSettings.setUpdateMode(mode);

                sendSettings();
                return true;
            }
        });

        // The database value wins over SharedPreferences when it is non-empty. If the resulting
        // string is none of the three modes, the list's current value is kept. For example, prefs
        // "" and database "always" give index 2.
        String updateMode = prefs.getString("key_preferences_settings_update_mode", "");
        if (isProfileSettingsAvailable() && !TextUtils.isEmpty(profileSettings.getUpdateMode()))
            updateMode = profileSettings.getUpdateMode();
        int value = 0;
        switch (updateMode) {
            case UPDATE_MODE_NEVER:
                value = 0;
                break;
            case UPDATE_MODE_WIFI:
                value = 1;
                break;
            case UPDATE_MODE_ALWAYS:
                value = 2;
                break;
            default:
                value = Integer.valueOf(automaticUpdates.getValue());
                break;
        }
        // Setting the value in code does not fire the change listener, so the summary is set here
        // as well.
        automaticUpdates.setValue(String.valueOf(value));
        automaticUpdates.setSummary(automaticUpdates.getEntries()[value]);

        prefPush = (CheckBoxPreference) findPreference("notif_activate");
        prefPush.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                // Without Google Play Services nothing is stored or sent, yet the listener still
                // returns true, so the checkbox toggles anyway.
                if (InformationsContent.checkGooglePlayServices(getActivity())) {
                    IntentUtils.launchGCMRegisterService(getActivity(), eventId);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("notif_status", (boolean) o);
                    edit.apply();

                    // change receiver status
                    if (GEMainActivity.myPISLocatorServicesManager != null)
                        GEMainActivity.myPISLocatorServicesManager
                            .set_LocalNotificationEnabled((boolean) o);

                    if (mProfile != null)
                        profileSettings.setSendPushGlobal((boolean) o);

                    sendSettings();
                }
                return true;
            }
        });
        // The current checked state is the default, so a missing key leaves the checkbox
        // unchanged.
        boolean sendPushGlobal =
            prefs.getBoolean("notif_status", prefPush.isChecked());
        if (isProfileSettingsAvailable() && profileSettings.getSendPushGlobal() != null)
            sendPushGlobal = profileSettings.getSendPushGlobal();
        prefPush.setChecked(sendPushGlobal);

        // Networking settings
        networkingCategory =
            (PreferenceCategory) findPreference("networkingCategory");
        // The networking options are shown only when profile settings exist, the profile is
        // connected and the attendee directory module is available. When any of these is missing,
        // the category is removed and its two checkboxes are never looked up.
        if (!isProfileSettingsAvailable() || !isConnected
            || !HomeProvider.getInstance().hasAttendeeDirectoryModuleAvailable())
            preferenceScreen.removePreference(networkingCategory);
        else {
            prefNetworkingPush =
                (CheckBoxPreference) findPreference("networking_notif_activate");
            prefNetworkingPush
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean("key_preferences_settings_networking_push",
                            (boolean) newValue);
                        edit.apply();

                        if (mProfile != null)
                            profileSettings.setSendPush((boolean) newValue);

                        sendSettings();
                        return true;
                    }
                });
            boolean sendNetworkingPush = prefs
                .getBoolean("key_preferences_settings_networking_push", prefNetworkingPush.isChecked());
            // No availability check is needed here because this branch only runs when profile
            // settings exist.
            if (profileSettings.getSendPush() != null)
                sendNetworkingPush = profileSettings.getSendPush();
            prefNetworkingPush.setChecked(sendNetworkingPush);

            // mail
            prefNetworkingMail =
                (CheckBoxPreference) findPreference("networking_mail_activate");
            prefNetworkingMail
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean("key_preferences_settings_networking_mail",
                            (boolean) newValue);
                        edit.apply();

                        if (mProfile != null)
                            profileSettings.setSendMail((boolean) newValue);

                        sendSettings();
                        return true;
                    }
                });
            boolean sendNetworkingMail = prefs
                .getBoolean("key_preferences_settings_networking_mail", prefNetworkingMail.isChecked());
            if (profileSettings.getSendMail() != null)
                sendNetworkingMail = profileSettings.getSendMail();
            prefNetworkingMail.setChecked(sendNetworkingMail);
        }

        prefGeoloc = (CheckBoxPreference) findPreference("geoloc_activate");
        prefGeoloc.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("key_preferences_settings_geoloc", (boolean) newValue);
                edit.apply();

                if (mProfile != null)
                    profileSettings.setHasGeoLoc((boolean) newValue);

                sendSettings();
                return true;
            }
        });
        boolean sendGeoloc = prefs.getBoolean("key_preferences_settings_geoloc", prefGeoloc.isChecked());
        if (isProfileSettingsAvailable() && profileSettings.getHasGeoLoc() != null)
            sendGeoloc = profileSettings.getHasGeoLoc();
        prefGeoloc.setChecked(sendGeoloc);

        prefCache = (Preference) findPreference("clear_cache");
        prefLicenses = (Preference) findPreference("licenses");
        prefAppVersion = (Preference) findPreference("version");
        disconnectProfile = (Preference) findPreference("disconnect");
        disconnectCategory = (PreferenceCategory) findPreference("disconnectCategory");

        // The disconnect listener is only attached under the same condition in initListener, so a
        // removed category never gets one.
        if (!isConnected)
            preferenceScreen.removePreference(disconnectCategory);
    }

    private void initListener() {

        // Asks for confirmation, then shows a non-cancelable progress dialog and clears the cache
        // on a worker thread.
        prefCache.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.settings_clear_cache_confirm);
                builder.setNegativeButton(Application.getInstance().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                builder.setPositiveButton(Application.getInstance().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mDialog = new CompatProgressDialog(getActivity())
                                .newInstance();
                            mDialog.setMessage(Application.getInstance().getString(
                                R.string.loading));
                            mDialog.setCancelable(false);
                            mDialog.show();

                            // The activity reference is taken here on the UI thread and used by
                            // the worker below.
                            final Activity activity = getActivity();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // Subscribers get STARTED before and ENDED after the event's
                                    // cache is removed.
                                    EventBus.getDefault().post(new CacheClearedEvent(
                                        Application.getInstance().getEventId(),
                                        CacheClearedEvent.State.STARTED));
                                    InitProvider.getInstance()
                                        .removeCache(Application.getInstance().getEventId());
                                    EventBus.getDefault().post(new CacheClearedEvent(
                                        Application.getInstance().getEventId(),
                                        CacheClearedEvent.State.ENDED));

                                    // The activity captured on the UI thread is used from the
                                    // worker thread.
                                    activity.setResult(GEPreferencesFragment.CACHE_CLEARED);
                                    activity.finish();

                                    // Restart the App
                                    Intent mStartActivity =
                                        new Intent(activity, SplashActivity.class);
                                    int mPendingIntentId = 123456;
                                    // FLAG_CANCEL_CURRENT replaces any pending intent with the
                                    // same request code, so only the newest restart is delivered.
                                    PendingIntent mPendingIntent = PendingIntent.getActivity(
                                        activity, mPendingIntentId, mStartActivity,
                                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                    AlarmManager mgr =
                                        (AlarmManager) activity
                                            .getSystemService(Context.ALARM_SERVICE);
                                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
                                        mPendingIntent);
                                    System.exit(0);
                                }
                            }).start();
                        }
                    });

                builder.create().show();

                return true;
            }
        });

        // The licenses entry is null-checked, unlike the other preferences, so the screen still
        // works when it is not in the XML.
        if (prefLicenses != null)
            prefLicenses.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    LicensesDialog.newInstance().getDialog(getActivity()).show();
                    return true;
                }
            });

        // The summary shows the app version; a click shows a toast with the device id and both
        // event version numbers.
        prefAppVersion.setSummary(InformationsContent.getApplicationVersion());
        prefAppVersion
            .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {

                    Toast.makeText(
                        getActivity(),
                        String.format("Device id: %s\n"
                            + "Version v3: %d\n"
                            + "Version v4: %d", InformationsContent.getPhoneId(),
                            Application.getInstance().getEventVersion(),
                            Application.getInstance().getEventV4Version()), Toast.LENGTH_SHORT)
                        .show();

                    // Returning false reports the click as not handled.
                    return false;
                }
            });

        // Sign-out asks for confirmation, then runs the teardown on a worker thread behind a
        // non-cancelable progress dialog.
        if (isConnected)
            disconnectProfile
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        AlertDialog.Builder builder =
                            new AlertDialog.Builder(getActivity());
                        builder.setMessage(getString(R.string.sign_out_confirmation));
                        builder.setNegativeButton(
                            Application.getInstance().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                        builder.setPositiveButton(
                            Application.getInstance().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    mDialog = new CompatProgressDialog(getActivity()).newInstance();
                                    mDialog.setMessage(Application.getInstance().getString(
                                        R.string.loading));
                                    mDialog.setCancelable(false);
                                    mDialog.show();

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Teardown order: server sign-out, token invalidation,
                                            // attendee directory socket and files, my-agenda
                                            // files, cache removal between STARTED and ENDED
                                            // events, then a splash restart with restart extras,
                                            // the result code, finish and process exit. The first
                                            // exception skips all remaining steps.
                                            try {
                                                AuthServiceFactory.getInstance().signoutProfile();
                                                // The token is read after the server sign-out, so a
                                                // failing sign-out leaves it valid.
                                                String accessToken = Application.getInstance()
                                                    .getAccessToken(Application.getInstance()
                                                        .getEventId());
                                                //invalidate token
                                                ProfileAuthHelper.invalidateToken(
                                                    Application.getInstance()
                                                        .getApplicationContext(), accessToken);

                                                // remove AD socket and files
                                                AttendeeDirectoryModuleProvider.getInstance()
                                                    .disconnectSocketAndRemoveFiles();
                                                //delete my agenda files
                                                MyAgendaV4ModuleProvider.getInstance()
                                                    .deleteMyAgendaDirectoryFiles();

                                                EventBus.getDefault().post(new CacheClearedEvent(
                                                    Application.getInstance().getEventId(),
                                                    CacheClearedEvent.State.STARTED));
                                                InitProvider.getInstance().removeCache(
                                                    Application.getInstance().getEventId());
                                                EventBus.getDefault().post(new CacheClearedEvent(
                                                    Application.getInstance().getEventId(),
                                                    CacheClearedEvent.State.ENDED));

                                                // The extras mark the splash launch as a restart
                                                // rather than a first start, for the same event id.
                                                Intent intent = new Intent(getActivity(), SplashActivity.class);
                                                intent.setAction(Intent.ACTION_MAIN);
                                                intent.putExtra("key_restart_splash", true);
                                                intent.putExtra("key_first", false);
                                                intent.putExtra("key_event_id",
                                                    Application.getInstance().getEventId());
                                                startActivity(intent);

                                                getActivity().setResult(
                                                    GEPreferencesFragment.CACHE_CLEARED);
                                                getActivity().finish();
                                                System.exit(0);
                                            } catch (Exception exception) {
                                                Timber.e(
                                                    "Error while trying to send signout confirmation to the server",
                                                    exception);
                                                // Dialogs must be touched on the main thread, so the
                                                // dismissal is posted to the main looper from this
                                                // worker thread; the user then stays on the screen,
                                                // still signed in locally.
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mDialog.dismiss();
                                                    }
                                                });
                                            }
                                        }
                                    }).start();
                                }
                            });
                        builder.create().show();
                        return true;
                    }
                });
    }

    /**
     * True only when a profile exists and its settings row was loaded or created.
     */
    private boolean isProfileSettingsAvailable() {
        return mProfile != null && profileSettings != null;
    }

    /**
     * Builds the upload from SharedPreferences rather than from profileSettings, each value
     * falling back to the widget's current state when its key is missing. Without a profile it
     * does nothing, not even update the sent flag.
     */
    private void sendSettings() {
        if (mProfile != null) {
            AccountSetting accSettings = new AccountSetting();

            String updateMode = prefs.getString("key_preferences_settings_update_mode", "");
            // An empty stored mode is derived from the list index, for example "0" gives "never".
            // An index outside 0 to 2 leaves it empty.
            if (TextUtils.isEmpty(updateMode)) {
                switch (Integer.valueOf(automaticUpdates.getValue())) {
                    case 0:
                        updateMode = UPDATE_MODE_NEVER;
                        break;
                    case 1:
                        updateMode = UPDATE_MODE_WIFI;
                        break;
                    case 2:
                        updateMode = UPDATE_MODE_ALWAYS;
                        break;
                }
            }
            accSettings.getSettings().setUpdateMode(updateMode);

            boolean sendPushGlobal =
                prefs.getBoolean("notif_status", prefPush.isChecked());
            accSettings.getSettings().setSendPushGlobal(sendPushGlobal);

            // Networking values are included only when their checkboxes exist, that is, when the
            // networking category was kept.
            if (prefNetworkingPush != null) {
                boolean sendNetworkingPush = prefs.getBoolean("key_preferences_settings_networking_push", prefNetworkingPush.isChecked());
                accSettings.getSettings().setSendPush(sendNetworkingPush);
            }

            if (prefNetworkingMail != null) {
                boolean sendNetworkingMail = prefs.getBoolean("key_preferences_settings_networking_mail", prefNetworkingMail.isChecked());
                accSettings.getSettings().setSendMail(sendNetworkingMail);
            }

            boolean sendGeoloc = prefs.getBoolean("key_preferences_settings_geoloc", prefGeoloc.isChecked());
            accSettings.getSettings().setHasGeoLoc(sendGeoloc);

            // The upload runs off the main thread. result becomes true only when both the server
            // call and the local insertOrReplace of profileSettings complete without an exception.
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                boolean result = false;
                Response res;

                @Override
                protected Boolean doInBackground(Void... params) {
                    try {
                        Gson gson = new Gson();
                        // The settings are serialized with Gson and sent together with the event
                        // id as a string.
                        res =
                            Application.getInstance().getJacksonV4Service(eventId)
                                .updateSettings(String.valueOf(eventId),
                                    gson.toJson(accSettings.getSettings()));
                        // The row is saved after the server call, so a failed upload also skips
                        // the local save.
                        Application.getInstance().getDaoSession(eventId).getProfileSettingsDao()
                            .insertOrReplace(profileSettings);
                        result = true;
                    } catch (Exception exception) {
                        Timber.e("Error while trying to update Settings", exception);
                    }
                    return result;
                }

                // Runs on the main thread. The flag is true after success and false after failure,
                // which makes the next onCreate resend.
                @Override
                protected void onPostExecute(Boolean success) {
                    super.onPostExecute(success);
                    SharedPreferences.Editor edit = prefs.edit();
                    // If success, putting back the flag to true
                    if (success)
                        edit.putBoolean(KEY_PREFERENCES_PREFS_SEND, true);
                    else
                        edit.putBoolean(KEY_PREFERENCES_PREFS_SEND, false);
                    edit.apply();
                }
            };
            task.execute();
        }
    }

    /**
     * Returns the ProfileSettings DAO from the database session of the current event.
     */
    private ProfileSettingsDao getProfileSettings() {
        return Application.getInstance().getDaoSession(eventId).getProfileSettingsDao();
    }

    /**
     * Copies each widget's current state into SharedPreferences so later reads and uploads match
     * what is on screen. The update mode is stored as its string, derived from the list index.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        SharedPreferences.Editor edit = prefs.edit();
        String mode = "";
        switch (Integer.valueOf(automaticUpdates.getValue())) {
            case 0:
                mode = UPDATE_MODE_NEVER;
                break;
            case 1:
                mode = UPDATE_MODE_WIFI;
                break;
            case 2:
                mode = UPDATE_MODE_ALWAYS;
                break;
        }
        edit.putString("key_preferences_settings_update_mode", mode);
        edit.putBoolean("notif_status", prefPush.isChecked());

        // Same condition under which the networking category is kept, so both checkboxes are
        // non-null here.
        if (isProfileSettingsAvailable() && isConnected
            && HomeProvider.getInstance().hasAttendeeDirectoryModuleAvailable()) {
            edit.putBoolean("key_preferences_settings_networking_push", prefNetworkingPush.isChecked());
            edit.putBoolean("key_preferences_settings_networking_mail", prefNetworkingMail.isChecked());
        }

        edit.putBoolean("key_preferences_settings_geoloc", prefGeoloc.isChecked());
        edit.apply();
        super.onSaveInstanceState(outState);
    }
}
