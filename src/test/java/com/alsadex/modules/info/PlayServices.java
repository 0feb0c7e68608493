package com.alsadex.modules.info;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host has Google Play services, so the app embeds its maps (the maps stand-in). */
@Implements(GooglePlayServicesUtil.class)
public class PlayServices {

    @Implementation
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
