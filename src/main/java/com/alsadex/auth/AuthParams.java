package com.alsadex.auth;

import android.text.TextUtils;

import com.alsadex.Application;

public class AuthParams {

    /**
     * The Authorization header of the current event's user, or null (no header) when signed out.
     */
    public static String getAuthorizationParam() {
        String token = Application.getInstance().getAccessToken(Application.getInstance().getEventId());
        return TextUtils.isEmpty(token) ? null : "Bearer " + token;
    }
}
