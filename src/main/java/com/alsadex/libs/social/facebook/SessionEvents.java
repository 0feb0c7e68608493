package com.alsadex.libs.social.facebook;

import timber.log.Timber;

/**
 * Reports the outcome of a Facebook sign-in to the log.
 */
public class SessionEvents {

    public static void onLoginSuccess() {
        Timber.i("Facebook login succeeded");
    }

    public static void onLoginError(String error) {
        Timber.w("Facebook login failed: %s", error);
    }
}
