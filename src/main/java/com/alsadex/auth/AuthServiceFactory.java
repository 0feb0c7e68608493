package com.alsadex.auth;

import android.accounts.NetworkErrorException;

import com.alsadex.Application;
import com.alsadex.requesters.RestAdapterFactory;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Calls of the accounts API for an event. Server errors arrive as the exceptions of
 * GEErrorFactory (wrong credentials, expired token...); an unreachable server, as a
 * NetworkErrorException.
 */
public class AuthServiceFactory {

    private static AuthServiceFactory sInstance;

    public static synchronized AuthServiceFactory getInstance() {
        if (sInstance == null) {
            sInstance = new AuthServiceFactory();
        }
        return sInstance;
    }

    private static AuthService service(long eventId) {
        return RestAdapterFactory.buildAuthRestService(eventId, false);
    }

    private static NetworkErrorException networkError(RetrofitError e) {
        if (e.getKind() == RetrofitError.Kind.NETWORK) {
            return new NetworkErrorException(e);
        }
        throw e;
    }

    public Map<String, Object> login(long eventId, String login, String password) throws NetworkErrorException {
        try {
            return service(eventId).login(login, password);
        } catch (RetrofitError e) {
            throw networkError(e);
        }
    }

    public Map<String, Object> loginProfile(long eventId, String login, String password, String connector, String jsonParams)
            throws NetworkErrorException {
        try {
            return service(eventId).loginProfile(login, password, connector, jsonParams);
        } catch (RetrofitError e) {
            throw networkError(e);
        }
    }

    public Map<String, Object> signUp(long eventId, String login, String password, String firstName, String lastName)
            throws NetworkErrorException {
        try {
            return service(eventId).signUp(login, password, firstName, lastName);
        } catch (RetrofitError e) {
            throw networkError(e);
        }
    }

    public void signUpProfile(long eventId, String structureId, Map<String, String> structure) throws NetworkErrorException {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("structureId", structureId);
        body.put("fields", structure);
        try {
            service(eventId).signUpProfile(body);
        } catch (RetrofitError e) {
            throw networkError(e);
        }
    }

    public void confirmationCode(long eventId, String login, String password, String code) throws NetworkErrorException {
        try {
            service(eventId).confirmationCode(login, password, code);
        } catch (RetrofitError e) {
            throw networkError(e);
        }
    }

    public JsonNode refreshToken(String refreshToken) throws NetworkErrorException {
        try {
            return service(Application.getInstance().getEventId()).refreshToken(refreshToken);
        } catch (RetrofitError e) {
            throw networkError(e);
        }
    }

    /**
     * The profile of the event's signed-in user, sent with its access token.
     */
    public Response getProfile(long eventId) {
        return service(eventId).getProfile();
    }

    public void signoutProfile() {
        service(Application.getInstance().getEventId()).signout(new HashMap<String, Object>());
    }
}
