package com.alsadex.libs.social.facebook;

/**
 * Stand-in: graph requests answer with a "not available" error (see Facebook).
 */
public class AsyncFacebookRunner {

    public interface RequestListener {
        void onComplete(String response, Object state);

        void onFacebookError(FacebookError e, Object state);
    }

    public AsyncFacebookRunner(Facebook facebook) {
    }

    public void request(String graphPath, RequestListener listener) {
        listener.onFacebookError(new FacebookError(Facebook.NOT_AVAILABLE), null);
    }
}
