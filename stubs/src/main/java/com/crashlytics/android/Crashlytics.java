// Stand-in for the Crashlytics SDK (not served): user and key values go to the log through Timber.
package com.crashlytics.android;

import timber.log.Timber;

public class Crashlytics {

    public static void setUserIdentifier(String identifier) {
        Timber.d("Crashlytics user id: %s", identifier);
    }

    public static void setUserName(String name) {
        Timber.d("Crashlytics user name: %s", name);
    }

    public static void setString(String key, String value) {
        Timber.d("Crashlytics %s = %s", key, value);
    }

    public static void setLong(String key, long value) {
        setString(key, String.valueOf(value));
    }

    public static void setBool(String key, boolean value) {
        setString(key, String.valueOf(value));
    }
}
