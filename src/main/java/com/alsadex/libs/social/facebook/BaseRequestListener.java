package com.alsadex.libs.social.facebook;

import timber.log.Timber;

/**
 * A request listener that only logs errors.
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {

    @Override
    public void onFacebookError(FacebookError e, Object state) {
        Timber.e(e, "Facebook request failed");
    }
}
