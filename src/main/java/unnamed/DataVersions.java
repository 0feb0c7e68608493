package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Versions of the installed data packages (version.json "dataVersion"), kept in a private
 * SharedPreferences file; loadFromPreferences gives null until they are saved.
 */
public class DataVersions {

    protected static String preferencesKey = "pisDataVersionsPreferencesKey";
    protected static String savedKey = "pisDataVersionsSavedKey";

    private float coreEngineVersion;
    private float exhibitVersion;
    private float mapVersion;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getApplicationInfo().packageName + "." + preferencesKey, Context.MODE_PRIVATE);
    }

    public static DataVersions loadFromPreferences(Context context) {
        SharedPreferences preferences = preferences(context);
        DataVersions versions = null;
        if (preferences.getBoolean(savedKey, false)) {
            versions = new DataVersions();
            versions.setCoreEngineVersion(preferences.getFloat("coreEngineVersion", 0));
            versions.setExhibitVersion(preferences.getFloat("exhibitVersion", 0));
            versions.setMapVersion(preferences.getFloat("mapVersion", 0));
        }
        return versions;
    }

    public void saveToPreferences(Context context) {
        preferences(context).edit().putBoolean(savedKey, true)
                .putFloat("coreEngineVersion", coreEngineVersion)
                .putFloat("exhibitVersion", exhibitVersion)
                .putFloat("mapVersion", mapVersion)
                .commit();
    }

    public static void resetPreferences(Context context) {
        preferences(context).edit().clear().commit();
    }

    public float getCoreEngineVersion() { return coreEngineVersion; }
    public void setCoreEngineVersion(float version) { this.coreEngineVersion = version; }
    public float getExhibitVersion() { return exhibitVersion; }
    public void setExhibitVersion(float version) { this.exhibitVersion = version; }
    public float getMapVersion() { return mapVersion; }
    public void setMapVersion(float version) { this.mapVersion = version; }
}
