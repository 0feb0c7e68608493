package com.alsadex.libs.social.facebook;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the old Facebook SDK sign-in: the app has no Facebook application configured, so
 * every authorization reports that the service is not available.
 */
public class Facebook {

    static final String NOT_AVAILABLE = "Facebook sign-in is not available";

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    public Facebook(String appId) {
    }

    public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
        listener.onError(new DialogError(NOT_AVAILABLE));
    }
}
