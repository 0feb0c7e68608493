/*
 * Holds the app's user-facing switches (location service, iBeacon scanning, routing for
 * handicapped users, data collection, local notifications, system location display) and the last
 * app version string, and persists them in a private SharedPreferences file. The constructor fills
 * in defaults, `load` reads the stored values over them only once a save has happened, and `save`
 * writes every field back together with a marker that a save took place. `load` and `save` build
 * the same preferences file name, so values written by one are the values seen by the other.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {

    /**
     * Joined to the package name with a dot to form the preferences file name, so the file differs
     * per installed package.
     */
    protected static String preferencesKey = "pisAppSettingsPreferencesKey";
    protected static String locationServiceEnabledKey = "pisAppLocationServiceEnabledKey";
    protected static String scanIBeaconEnabledKey = "pisAppScanIBeaconEnabledKey";
    protected static String routingForHandicappedEnabledKey = "pisAppRoutingForHandicappedEnabledKey";

    protected static String rangingDataCollectionEnabledKey = "pisAppRangingDataCollectionEnabledKey";
    protected static String userLocationDataCollectionEnabledKey = "pisAppUserLocationDataCollectionEnabledKey";
    protected static String localNotificationEnabledKey = "pisAppLocalNotificationEnabledKey";
    /**
     * Each key string is the stored name of one value; changing a string leaves the old value
     * unread and `load` falls back to that key's default.
     */
    protected static String displaySystemLocationEnabledKey = "pisAppDisplaSystemLocationEnabledKey";

    protected static String lastVersionAppKey = "pisAppLastVersionAppKey";
    /**
     * Written as true by every `save` and never written false here, so once any save has happened,
     * `load` always takes the stored-values branch.
     */
    protected static String settingsSavedKey = "pisAppSettingsSavedKey";

    private boolean locationServiceEnabled;
    private boolean scanIBeaconEnabled;
    private boolean routingForHandicappedEnabled;
    private boolean rangingDataCollectionEnabled;
    private boolean userLocationDataCollectionEnabled;
    private String lastVersionApp;
    private boolean displaySystemLocationEnabled;
    private boolean localNotificationEnabled;

    /**
     * Package-private, so instances outside the package come from `load`.
     */
    AppSettings() {
        this.setDefaults();
    }

    public static AppSettings load(Context context) {
        SharedPreferences settings;
        AppSettings appSettings;
        boolean settingsSaved;
        settings = context.getSharedPreferences(context.getApplicationInfo().packageName + "." + preferencesKey,
                Context.MODE_PRIVATE);

        // On a fresh install this reads false, and the user gets exactly the defaults from
        // `setDefaults`.
        settingsSaved = settings.getBoolean(settingsSavedKey, false);
        // if settings were saved, use them, otherwise use defaults
        if (settingsSaved) {
            appSettings = new AppSettings();

            // The fallbacks passed to each get call repeat the values in `setDefaults`, so a key
            // missing from a saved file gives the same result as never having saved. Keep both
            // places in step when a default changes.
            appSettings.setLocationServiceEnabled(settings.getBoolean(locationServiceEnabledKey, true));
            appSettings.setRangingDataCollectionEnabled(settings.getBoolean(rangingDataCollectionEnabledKey, true));
            appSettings.setUserLocationDataCollectionEnabled(settings.getBoolean(userLocationDataCollectionEnabledKey, true));
            appSettings.setScanIBeaconEnabled(settings.getBoolean(scanIBeaconEnabledKey, true));
            appSettings.setRoutingForHandicappedEnabled(settings.getBoolean(routingForHandicappedEnabledKey, false));
            appSettings.setLocalNotificationEnabled(settings.getBoolean(localNotificationEnabledKey,true));
            appSettings.setDisplaySystemLocationEnabled(settings.getBoolean(displaySystemLocationEnabledKey, false));
            appSettings.setLastVersionApp(settings.getString(lastVersionAppKey, "NOT DEFINED"));
        } else {
            // Nothing was saved yet, so the constructor's defaults are returned as they are.
            appSettings = new AppSettings();
        }

        return appSettings;
    }

    /**
     * Called from the constructor, so every instance starts fully set. `lastVersionApp` starts as
     * the text "NOT DEFINED" rather than null.
     */
    private void setDefaults() {
        this.setRoutingForHandicappedEnabled(false);
        this.setScanIBeaconEnabled(true);
        this.setLocationServiceEnabled(true);

        this.setRangingDataCollectionEnabled(true);
        this.setUserLocationDataCollectionEnabled(true);
        this.setLocalNotificationEnabled(true);

        this.setDisplaySystemLocationEnabled(false);
        this.setLastVersionApp("NOT DEFINED");
    }

    /**
     * Writes every field in one editor batch, so the stored values are replaced together.
     */
    public void save(Context context) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(context.getApplicationInfo().packageName + "." + preferencesKey,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        // `apply()` updates the in-memory preferences at once and writes to disk in the background
        // without reporting errors, so a `load` straight after a `save` already sees the new
        // values.
        editor.putBoolean(locationServiceEnabledKey, this.getLocationServiceEnabled())
                .putBoolean(rangingDataCollectionEnabledKey, this.getRangingDataCollectionEnabled())
                .putBoolean(userLocationDataCollectionEnabledKey, this.getUserLocationDataCollectionEnabled())
                .putBoolean(scanIBeaconEnabledKey, this.getScanIBeaconEnabled())
                .putBoolean(routingForHandicappedEnabledKey, this.getRoutingForHandicappedEnabled())
                .putBoolean(settingsSavedKey, true)
                .putBoolean(localNotificationEnabledKey, this.localNotificationEnabled)
                .putBoolean(displaySystemLocationEnabledKey, this.getDisplaySystemLocationEnabled())
                .putString(lastVersionAppKey, this.getLastVersionApp())
                .apply();
    }

    public void setLastVersionApp(String lastVersionApp) {
        this.lastVersionApp = lastVersionApp;
    }

    public void setLocationServiceEnabled(boolean state) {
        this.locationServiceEnabled = state;
    }

    public boolean getLocationServiceEnabled() {
        return this.locationServiceEnabled;
    }

    public void setRangingDataCollectionEnabled(boolean state) {
        this.rangingDataCollectionEnabled = state;
    }

    public boolean getRangingDataCollectionEnabled() {
        return this.rangingDataCollectionEnabled;
    }

    public void setUserLocationDataCollectionEnabled(boolean state) {
        this.userLocationDataCollectionEnabled = state;
    }

    public boolean getUserLocationDataCollectionEnabled() {
        return this.userLocationDataCollectionEnabled;
    }

    public void setRoutingForHandicappedEnabled(boolean state) {
        this.routingForHandicappedEnabled = state;
    }

    public boolean getRoutingForHandicappedEnabled() {
        return this.routingForHandicappedEnabled;
    }

    public void setScanIBeaconEnabled(boolean state) {
        this.scanIBeaconEnabled = state;
    }

    public boolean getScanIBeaconEnabled() {
        return this.scanIBeaconEnabled;
    }

    public void setLocalNotificationEnabled(boolean state) {
        this.localNotificationEnabled = state;
    }

    public boolean getLocalNotificationEnabled() {
        return this.localNotificationEnabled;
    }
    public void setDisplaySystemLocationEnabled(boolean state) {
        this.displaySystemLocationEnabled = state;
    }

    public boolean getDisplaySystemLocationEnabled() {
        return this.displaySystemLocationEnabled;
    }

    public String getLastVersionApp() {
        return lastVersionApp;
    }
}
