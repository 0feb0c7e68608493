/*
 * A single-method contract for connecting a TwitterApp from an Activity.
 */
package com.alsadex.libs.social.twitter;

import android.app.Activity;

public interface TwitterManager {
    public void connect(TwitterApp app, Activity activity);
}
