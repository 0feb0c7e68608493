package com.alsadex.auth;

import com.alsadex.utils.StreamUtils;

import java.io.IOException;
import java.util.HashMap;

import retrofit.client.Response;

public class AuthServiceWrapper {

    private final AuthService mService;

    public AuthServiceWrapper(AuthService service) {
        mService = service;
    }

    /**
     * Asks a leads licence for the event's signed-in profile; returns the server's answer.
     */
    public String loginLeadsWithProfile(long eventId) throws IOException {
        Response response = mService.loginLeadsWithProfile(new HashMap<String, Object>());
        return StreamUtils.getInflatedString(response.getBody().in());
    }
}
