/*
 * Static queries about the device, the installed app and the current location, reading Build
 * constants, the package manager, default display metrics, the location manager and Google Play
 * services. Methods that take no Context go through Application.getInstance(). The only shared
 * state is a device id kept in a volatile static; getPhoneId loads it once, under a class lock
 * with double-checked locking, and also persists it in the app preferences. Location methods turn
 * provider failures into null or false, except isFineGPSEnabled, which throws
 * OptionNotAvailableException.
 */
package com.alsadex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.exceptions.OptionNotAvailableException;

import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class InformationsContent {

  /**
   * Preferences key for the persisted device id, so the same id is returned after a process
   * restart.
   */
  private static final String PREFERENCES_DEVICE_ID = "preferences_device_id";

  /**
   * Volatile so that a thread passing the unsynchronized first null check in getPhoneId sees a
   * fully assigned value.
   */
  private static volatile String sDeviceId = null;

  public enum Orientation {
    Portrait, Landscape,
  }

  public static String getAndroidVersion() {
    return Build.VERSION.RELEASE;
  }

  public static String getPhoneModel() {
    return Build.MODEL;
  }

  public static String getPhoneManufacturer() {
    return Build.MANUFACTURER;
  }

  /**
   * The id is looked up in this order: the value stored in preferences, then Settings.Secure
   * ANDROID_ID, then a random UUID. A random UUID is stable across restarts only because it is
   * written to preferences.
   */
  public static String getPhoneId() {
    if (sDeviceId == null) {
      synchronized (InformationsContent.class) {
        // Checked again inside the lock because another thread may have filled the cache while
        // this one waited.
        if (sDeviceId == null) {
          String deviceId = Application.getInstance().getPreferences().getString(PREFERENCES_DEVICE_ID, null);

          boolean needsSave = false;
          if (TextUtils.isEmpty(deviceId)) {
            needsSave = true;
            deviceId = Settings.Secure.getString(Application.getInstance().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
          }

          if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
          }

          // needsSave is true only when preferences held nothing, so an already stored id is never
          // rewritten; apply() writes asynchronously.
          if (needsSave) {
            Application.getInstance().getPreferences().edit().putString(PREFERENCES_DEVICE_ID, deviceId).apply();
          }

          // Assigned last, so readers outside the lock never see a partly built value.
          sDeviceId = deviceId;
        }
      }
    }

    return sDeviceId;
  }

  public static String getApplicationVersion() {
    // Returns an empty string if the package lookup fails.
    String version = "";
    try {
      Context context = Application.getInstance();
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      version = pInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Timber.e(e, "Error while getting app version");
    }
    return version;
  }

  public static int getApplicationVersionCode() {
    // Returns 0 if the package lookup fails.
    int version = 0;
    try {
      Context context = Application.getInstance();
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      version = pInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      Timber.e(e, "Error while getting app version code");
    }
    return version;
  }

  @SuppressWarnings("deprecation")
  public static String getScreenSize() {
    Display display = ((WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);

    // Width first, then height, in pixels of the default display, e.g. "1080x1920".
    return Integer.toString(metrics.widthPixels) + "x" + Integer.toString(metrics.heightPixels);
  }

  public static String getScreenDensity() {
    Display display = ((WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);

    // Returns densityDpi as text, e.g. "480".
    return String.valueOf(metrics.densityDpi);
  }

  public static boolean hasCamera(Context context) {
    PackageManager pckMgr = context.getPackageManager();
    return pckMgr.hasSystemFeature(PackageManager.FEATURE_CAMERA);
  }

  /**
   * Reports only whether an NFC adapter exists, not whether it is turned on. Below Ice Cream
   * Sandwich it returns false without asking, and an exception from getDefaultAdapter is printed
   * and treated as no adapter.
   */
  @SuppressLint("NewApi")
  public static boolean hasNFC(Context context) {
    boolean result = false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      NfcAdapter adapter = null;

      try {
        adapter = NfcAdapter.getDefaultAdapter(context);
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (adapter != null) {
        result = true;
      }
    }

    return result;
  }

  public static boolean isTablet() {
    final Application app = Application.getInstance();

    // The answer comes from the istablet boolean resource, so it follows whichever resource
    // variant the system picks for this configuration.
    return app.getResources().getBoolean(R.bool.istablet);
  }

  /**
   * True when at least one activity can handle inserting a contact.
   */
  public static boolean hasContactApp(Context context) {
    Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);

    List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
    return resInfo.size() > 0;
  }

  /**
   * True when at least one activity can handle editing an item of the calendar event MIME type.
   */
  public static boolean hasCalendarApp(Context context) {
    Intent intent = new Intent(Intent.ACTION_EDIT);
    intent.setType("vnd.android.cursor.item/event");
    List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
    return resInfo.size() > 0;
  }

  public static boolean isICS() {
    return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
  }

  /**
   * Indicate if the the current device has Google Play services installed.
   * @return ConnectionResult.SUCCESS : the best version of Google Play services is installed
   * ConnectionResult.SERVICE_MISSING : Google Play services is missing on this device
   * ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED : The installed copy of Google Play services is out of date
   * ConnectionResult.SERVICE_DISABLED : The installed copy of Google Play services has been disabled on this device
   * ConnectionResult.SERVICE_INVALID : The version of the Google Play services installed on this device could not be authenticated
   */
  public static int hasGooglePlayServices(Context context) {
    return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
  }

  /**
   * SERVICE_VERSION_UPDATE_REQUIRED is accepted along with SUCCESS, so an out-of-date Play
   * services install still allows the map.
   */
  public static boolean canShowEmbedGoogleMap(Context context) {
    int error = InformationsContent.hasGooglePlayServices(context);
    return error == ConnectionResult.SUCCESS || error == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
  }

  public static boolean checkGooglePlayServices(Context context) {
    return checkGooglePlayServices(context, false);
  }

  /**
   * Any code other than SUCCESS is passed to IntentUtils.askForGooglePlayServices with the
   * forceask flag, and false is returned.
   */
  public static boolean checkGooglePlayServices(Context context, boolean forceask) {
    int hasGooglePlayServices = hasGooglePlayServices(context);
    if (hasGooglePlayServices != ConnectionResult.SUCCESS) {
      IntentUtils.askForGooglePlayServices(context, hasGooglePlayServices, forceask);
      return false;
    }

    return true;
  }

  /**
   * Below Jelly Bean MR2 this returns false without querying the feature.
   */
  public static boolean hasBluetoothLe(Context context) {
    boolean result = false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    return result;
  }

  public static boolean isKitkat() {
    return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
  }

  public static boolean isLollipop() {
    return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
  }

  @SuppressWarnings("deprecation")
  public static Orientation getScreenOrientation() {
    Display display  = ((WindowManager)Application.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);

    // Equal width and height count as Portrait, since only a strictly wider display is Landscape.
    return (metrics.widthPixels > metrics.heightPixels) ?
        Orientation.Landscape : Orientation.Portrait;
  }

  public static boolean isLandscapeOriented() {
    return Orientation.Landscape == InformationsContent.getScreenOrientation();
  }

  public static boolean isPortraitOriented() {
    return Orientation.Portrait == InformationsContent.getScreenOrientation();
  }

  public static DisplayMetrics getMetrics() {
    Display display  = ((WindowManager)Application.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    return metrics;
  }

  public static Display getDisplay() {
    Display display  = ((WindowManager)Application.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    return display;
  }


  /**
   * Each call fills a fresh DisplayMetrics from the default display, so the result follows the
   * current rotation.
   */
  public static int getScreenWidth() {
    Display display  = getDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    return metrics.widthPixels;
  }

  public static int getScreenHeight() {
    Display display  = getDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    return metrics.heightPixels;
  }

  /**
   * Get the display height minus a density-dependent offset (0 for unknown densities).
   */
  public static int getNotificationSize() {
    // Returns 0 for any density other than low, medium or high. For example, a medium-density
    // display 800 pixels tall gives 800 - 32 = 768.
    int result = 0;

    DisplayMetrics metrics = getMetrics();
    Display display = getDisplay();

    switch (metrics.densityDpi) {
      case DisplayMetrics.DENSITY_LOW:
        Log.i("display", "low");
        result = display.getHeight() - 24;
        break;
      case DisplayMetrics.DENSITY_MEDIUM:
        Log.i("display", "medium/default");
        result = display.getHeight() - 32;
        break;
      case DisplayMetrics.DENSITY_HIGH:
        Log.i("display", "high");
        result = display.getHeight() - 48;
        break;
      default :
        Log.i("display", "Unknown density");
        break;
    }

    return result;
  }
  /**
   * Checks the network provider, not the GPS provider.
   */
  public static boolean hasCoarseGPS() {
    boolean result;
    try {
      LocationManager locationManager = (LocationManager) Application.getInstance().getSystemService(Context.LOCATION_SERVICE);
      // A null provider or an exception yields false.
      result = locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null;
    } catch (Exception e) {
      result = false;
    }
    return result;
  }

  private static boolean hasFineGPS() {
    boolean result;
    try {
      LocationManager locationManager = (LocationManager) Application.getInstance().getSystemService(Context.LOCATION_SERVICE);
      locationManager.getProvider(LocationManager.GPS_PROVIDER);
      result = true;
    } catch (Exception e) {
      result = false;
    }
    return result;
  }

  /**
   * Return NULL if GPS requirements aren't satisfied
   */
  public static Location getLastCoarseLocationWithDelay(long delay) {
    Location result = null;

    try {
      LocationManager locationManager = (LocationManager) Application.getInstance().getSystemService(Context.LOCATION_SERVICE);
      LocationProvider lp = locationManager.getProvider(LocationManager.NETWORK_PROVIDER);

      if (null != lp) {
        result = locationManager.getLastKnownLocation(lp.getName());
        if (null != result) {
          // The comparison is strict, so a fix exactly delay milliseconds old is rejected.
          if (result.getTime() > (System.currentTimeMillis() - delay)) {
            return result;
          } else {
            result = null;
          }
        }
      }
    } catch (Exception e) {
      result = null;
    }

    return result;
  }

  /**
   * Same age filter as getLastCoarseLocationWithDelay, applied to the GPS provider; an exception
   * gives null.
   */
  public static Location getLastFineLocationWithDelay(long delay) {
    Location result = null;

    try {
      LocationManager locationManager = (LocationManager) Application.getInstance().getSystemService(Context.LOCATION_SERVICE);
      LocationProvider lp = locationManager.getProvider(LocationManager.GPS_PROVIDER);
      if (null != lp) {
        result = locationManager.getLastKnownLocation(lp.getName());
        if (null != result) {
          if (result.getTime() > (System.currentTimeMillis() - delay)) {
            return result;
          } else {
            result = null;
          }
        }
      }
    } catch (Exception e) {
      result = null;
    }

    return result;
  }

  /**
   * Any exception while looking up or querying the GPS provider becomes
   * OptionNotAvailableException; otherwise returns whether that provider is enabled.
   */
  public static boolean isFineGPSEnabled() throws OptionNotAvailableException {
    try {
      LocationManager locationManager = (LocationManager) Application.getInstance().getSystemService(Context.LOCATION_SERVICE);
      locationManager.getProvider(LocationManager.GPS_PROVIDER);
      return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    } catch (Exception e) {
      throw new OptionNotAvailableException();
    }
  }

  /**
   * Converts the default display's Surface rotation constant to degrees, e.g. ROTATION_90 gives
   * 90; an unrecognized value stays 0.
   */
  public static int getFrameRotation(Activity act) {
    Display display = act.getWindowManager().getDefaultDisplay();
    int rotation = display.getRotation();
    int degrees = 0;

    switch (rotation) {
      case Surface.ROTATION_0: degrees = 0; break;
      case Surface.ROTATION_90: degrees = 90; break;
      case Surface.ROTATION_180: degrees = 180; break;
      case Surface.ROTATION_270: degrees = 270; break;
    }

    return degrees;
  }

  public static boolean hasGoogleMaps(Context context)
  {
    boolean isExist;

    try {
      // Only the thrown NameNotFoundException matters here; the returned ApplicationInfo is
      // ignored.
      context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0 );
      isExist = true;
    } catch( PackageManager.NameNotFoundException e ){
      isExist = false;
    }

    return isExist;
  }

  public static boolean hasOpenGL2(Context context) {
    ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
    // reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower 16,
    // so 0x20000 means OpenGL ES 2.0.
    return configurationInfo.reqGlEsVersion >= 0x20000;
  }

  public static boolean hasOpenGL1(Context context) {
    ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
    // 0x10000 is OpenGL ES 1.0 in the same encoding.
    return configurationInfo.reqGlEsVersion >= 0x10000;
  }

  /**
   * Tries the GPS provider first and falls back to the network provider, with no age check. It
   * returns null if the service is missing, both lookups give nothing, or both throw.
   */
  public static Location getLastKnownLocation(Context context) {
    LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    Location result = null;

    if (locationManager != null) {
      // try to fetch gps location
      try {
        // Exceptions are swallowed, so a failing GPS lookup still falls through to the network
        // attempt.
        result = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
      } catch (Exception e) {}

      if (result == null) {
        // try to fetch network location
        try {
          result = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {}
      }
    }

    return result;
  }
}
