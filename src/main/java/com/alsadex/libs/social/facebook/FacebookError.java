package com.alsadex.libs.social.facebook;

public class FacebookError extends RuntimeException {

    public FacebookError(String message) {
        super(message);
    }
}
