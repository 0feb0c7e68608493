package unnamed;

import android.content.Context;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK settings read from planet-intus-sdk-settings.json, kept as one JSON string in a private
 * SharedPreferences file. Event dates are "yyyy-MM-dd"; a missing or bad date reads as the epoch.
 */
public class PisSettings {

    protected static String preferencesKey = "pisSettingsPreferencesKey";
    protected static String settingsKey = "pisSettingsKey";

    private int defaultMapLayer;
    private long mapSecret;
    private String mapName;
    private String mapVersion;
    private boolean locationServicesEnabled = true;
    private boolean rangingDataCollectionEnabled;
    private String rangingDataUploadUrl;
    private float rangingDataUploadInterval;
    private boolean userLocationDataCollectionEnabled;
    private String userLocationDataUploadUrl;
    private float userLocationDataUploadInterval;
    private String bundleUpdateUrl;
    private float beaconScanInterval = 4;
    private float beaconScanPause = 2;
    private float beaconScanPausePoorAccurate;
    private float beaconScanPauseSaveBattery;
    private boolean parkingModuleEnabled;
    private int mapZone;
    private int nbBeaconMax = 4;
    private boolean mapViewWatermarkDisplayed;
    private boolean myVisitUploadEnabled;
    private String exportVisitUrl;
    private boolean debugMode;
    private boolean gpsProviderEnabled = true;
    private boolean gpsNetworkProvider = true;
    private float gpsTimeRefresh = 3;
    private float gpsDistanceRefresh = 3;
    private boolean gpsBetterLocationCtrl;
    private int nbCycleTransUpDown = 1;
    private int nbCycleTransInOut;
    private boolean trackingEnabled;
    private String trackingDataUploadUrl;
    private int trackingDataUploadInterval;
    private boolean menuMonitorCloseBeaconEnabled;
    private boolean menuDisplayBeaconEnabled;
    private String eventStartDate;
    private String eventEndDate;
    private int notificationsUpdateInterval;

    /**
     * Null when no settings were ever saved.
     */
    public static PisSettings loadFromPreferences(Context context) {
        String json = context.getSharedPreferences(context.getApplicationInfo().packageName + "." + preferencesKey,
                Context.MODE_PRIVATE).getString(settingsKey, null);
        return json == null ? null : new Gson().fromJson(json, PisSettings.class);
    }

    public void saveToPreferences(Context context) {
        context.getSharedPreferences(context.getApplicationInfo().packageName + "." + preferencesKey,
                Context.MODE_PRIVATE).edit().putString(settingsKey, new Gson().toJson(this)).commit();
    }

    private static Date parseDate(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        } catch (ParseException | NullPointerException e) {
            return new Date(0);
        }
    }

    public void parseEventStartDate(String text) { this.eventStartDate = text; }
    public void parseEventEndDate(String text) { this.eventEndDate = text; }
    public Date getEventStartDate() { return parseDate(eventStartDate); }
    public Date getEventEndDatePlusOneDay() { return new Date(parseDate(eventEndDate).getTime() + 24L * 3600 * 1000); }
    public String getEventStartDateText() { return eventStartDate; }
    public String getEventEndDateText() { return eventEndDate; }

    public void setDefaultMapLayer(int defaultMapLayer) { this.defaultMapLayer = defaultMapLayer; }
    public void setMapSecret(long mapSecret) { this.mapSecret = mapSecret; }
    public void setMapName(String mapName) { this.mapName = mapName; }
    public void setMapVersion(String mapVersion) { this.mapVersion = mapVersion; }
    public String getMapVersion() { return mapVersion; }
    public void setLocationServicesEnabled(boolean enabled) { this.locationServicesEnabled = enabled; }
    public boolean getLocationServicesEnabled() { return locationServicesEnabled; }
    public void setRangingDataCollectionEnabled(boolean enabled) { this.rangingDataCollectionEnabled = enabled; }
    public boolean getRangingDataCollectionEnabled() { return rangingDataCollectionEnabled; }
    public void setRangingDataUploadUrl(String url) { this.rangingDataUploadUrl = url; }
    public String getRangingDataUploadUrl() { return rangingDataUploadUrl; }
    public void setRangingDataUploadInterval(float seconds) { this.rangingDataUploadInterval = seconds; }
    public float getRangingDataUploadInterval() { return rangingDataUploadInterval; }
    public void setUserLocationDataCollectionEnabled(boolean enabled) { this.userLocationDataCollectionEnabled = enabled; }
    public boolean getUserLocationDataCollectionEnabled() { return userLocationDataCollectionEnabled; }
    public void setUserLocationDataUploadUrl(String url) { this.userLocationDataUploadUrl = url; }
    public String getUserLocationDataUploadUrl() { return userLocationDataUploadUrl; }
    public void setUserLocationDataUploadInterval(float seconds) { this.userLocationDataUploadInterval = seconds; }
    public float getUserLocationDataUploadInterval() { return userLocationDataUploadInterval; }
    public void setBundleUpdateUrl(String url) { this.bundleUpdateUrl = url; }
    public String getBundleUpdateUrl() { return bundleUpdateUrl; }
    public void setBeaconScanInterval(float seconds) { this.beaconScanInterval = seconds; }
    public float getBeaconScanInterval() { return beaconScanInterval; }
    public void setBeaconScanPause(float seconds) { this.beaconScanPause = seconds; }
    public float getBeaconScanPause() { return beaconScanPause; }
    public void setBeaconScanPausePoorAccurate(float seconds) { this.beaconScanPausePoorAccurate = seconds; }
    public void setBeaconScanPauseSaveBattery(float seconds) { this.beaconScanPauseSaveBattery = seconds; }
    public void setParkingModuleEnabled(boolean enabled) { this.parkingModuleEnabled = enabled; }
    public void setMapZone(int mapZone) { this.mapZone = mapZone; }
    public int getMapZone() { return mapZone; }
    public void setNbBeaconMax(int nbBeaconMax) { this.nbBeaconMax = nbBeaconMax; }
    public int getTrustedAnchorCount() { return nbBeaconMax; }
    public void setMapViewWatermarkDisplayed(boolean displayed) { this.mapViewWatermarkDisplayed = displayed; }
    public void setMyVisitUploadEnabled(boolean enabled) { this.myVisitUploadEnabled = enabled; }
    public boolean getMyVisitUploadEnabled() { return myVisitUploadEnabled; }
    public void setExportVisitUrl(String url) { this.exportVisitUrl = url; }
    public String getExportVisitUrl() { return exportVisitUrl; }
    public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }
    public void setGpsProviderEnabled(boolean enabled) { this.gpsProviderEnabled = enabled; }
    public boolean getGpsProviderEnabled() { return gpsProviderEnabled; }
    public void setGpsNetworkProvider(boolean enabled) { this.gpsNetworkProvider = enabled; }
    public boolean getGpsNetworkProvider() { return gpsNetworkProvider; }
    public void setGpsTimeRefresh(float seconds) { this.gpsTimeRefresh = seconds; }
    public float getGpsTimeRefresh() { return gpsTimeRefresh; }
    public void setGpsDistanceRefresh(float meters) { this.gpsDistanceRefresh = meters; }
    public float getGpsDistanceRefresh() { return gpsDistanceRefresh; }
    public void setGpsBetterLocationCtrl(boolean enabled) { this.gpsBetterLocationCtrl = enabled; }
    public boolean getGpsBetterLocationCtrl() { return gpsBetterLocationCtrl; }
    public void setNbCycleTransUpDown(int cycles) { this.nbCycleTransUpDown = cycles; }
    public int getNbCycleTransUpDown() { return nbCycleTransUpDown; }
    public void setNbCycleTransInOut(int cycles) { this.nbCycleTransInOut = cycles; }
    public int getNbCycleTransInOut() { return nbCycleTransInOut; }
    public void setTrackingEnabled(boolean enabled) { this.trackingEnabled = enabled; }
    public boolean getTrackingEnabled() { return trackingEnabled; }
    public void setTrackingDataUploadUrl(String url) { this.trackingDataUploadUrl = url; }
    public String getTrackingDataUploadUrl() { return trackingDataUploadUrl; }
    public void setTrackingDataUploadInterval(int seconds) { this.trackingDataUploadInterval = seconds; }
    public int getTrackingDataInterval() { return trackingDataUploadInterval; }
    public void setMenuMonitorCloseBeaconEnabled(boolean enabled) { this.menuMonitorCloseBeaconEnabled = enabled; }
    public void setMenuDisplayBeaconEnabled(boolean enabled) { this.menuDisplayBeaconEnabled = enabled; }
    public void setNotificationsUpdateInterval(int seconds) { this.notificationsUpdateInterval = seconds; }
    public int getNotificationsUpdateInterval() { return notificationsUpdateInterval; }
}
