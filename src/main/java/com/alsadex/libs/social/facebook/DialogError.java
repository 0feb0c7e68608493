package com.alsadex.libs.social.facebook;

public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}
