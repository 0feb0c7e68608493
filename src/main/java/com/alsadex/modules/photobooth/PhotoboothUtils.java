/*
 * Records, per id, whether the CGU screen and the intro have been shown, as boolean flags in the
 * application's shared preferences. Keys are made by formatting the id into a pattern; for
 * example, id 42 gives "preferences_cgu_42". A key that was never written reads as false.
 */
package com.alsadex.modules.photobooth;

import com.alsadex.Application;

public class PhotoboothUtils {

    private static final String PREFERENCES_CGU = "preferences_cgu_%d";
    private static final String PREFERENCES_INTRO = "preferences_intro_%d";

    public static boolean isCguAlreadyShown(long id) {
        return Application
                .getInstance()
                .getPreferences()
                .getBoolean(String.format(PREFERENCES_CGU, id), false);
    }

    public static void setCguShown(long id) {
        // apply commits to disk asynchronously, but the in-memory value is visible at once, so an
        // immediate isCguAlreadyShown returns true.
        Application.getInstance().getPreferences()
                .edit()
                .putBoolean(String.format(PREFERENCES_CGU, id), true)
                .apply();
    }

    public static boolean isIntroAlreadyShown(long id) {
        return Application
                .getInstance()
                .getPreferences()
                .getBoolean(String.format(PREFERENCES_INTRO, id), false);
    }

    public static void setIntroShown(long id) {
        // Uses a separate key pattern from the CGU flag, so marking the intro shown never affects
        // the CGU check.
        Application.getInstance().getPreferences()
                .edit()
                .putBoolean(String.format(PREFERENCES_INTRO, id), true)
                .apply();
    }
}
