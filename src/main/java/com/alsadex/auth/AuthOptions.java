package com.alsadex.auth;

/**
 * What the sign-in screen of an event needs: the event and the hints of its two fields.
 */
public class AuthOptions {

    private final long mEventId;
    private final String mHintLogin;
    private final String mHintPassword;

    public AuthOptions(long eventId, String hintLogin, String hintPassword) {
        mEventId = eventId;
        mHintLogin = hintLogin;
        mHintPassword = hintPassword;
    }

    public long getEventId() {
        return mEventId;
    }

    public String getHintLogin() {
        return mHintLogin;
    }

    public String getHintPassword() {
        return mHintPassword;
    }
}
