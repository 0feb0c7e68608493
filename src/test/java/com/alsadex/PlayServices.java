package com.alsadex;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A host with Google Play services: the app embeds its maps and registers for push (their stand-ins). */
@Implements(GooglePlayServicesUtil.class)
public class PlayServices {

    @Implementation
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
