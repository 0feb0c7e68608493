package com.alsadex.requesters;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.auth.AuthService;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.exceptions.GEErrorFactory;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.requesters.instantane.InstantaneService;
import com.alsadex.requesters.instantane.InstantaneServiceWrapper;
import com.alsadex.requesters.v4.V4Service;
import com.alsadex.requesters.v4.V4ServiceWrapper;
import com.alsadex.utils.JacksonUtils;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.JacksonConverter;

import timber.log.Timber;

/**
 * Builds the Retrofit services. Requests carry the event id in the evt-id header and, when asked,
 * the event's access token; server errors {"error":{code, devMsge, userMsge, params}} come back
 * as the exception GEErrorFactory names for devMsge, else as a V4ServerException.
 */
public class RestAdapterFactory {

    private static final ErrorHandler ERROR_HANDLER = new ErrorHandler() {
        @Override
        public Throwable handleError(RetrofitError cause) {
            Response response = cause.getResponse();
            if (response != null && response.getBody() != null) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    JsonNode error = mapper.readTree(response.getBody().in()).get(V4ServerException.JSON_NAME);
                    if (error != null) {
                        String code = error.isObject() ? error.path("devMsge").asText(null) : error.asText();
                        Throwable e = GEErrorFactory.build(response.getStatus(), code, error.path("userMsge").asText(null), error.get("params"));
                        if (e != null) {
                            return e;
                        }
                        if (error.isObject()) {
                            return mapper.treeToValue(error, V4ServerException.class);
                        }
                    }
                } catch (Exception e) {
                    Timber.w(e, "Unreadable error body from %s", cause.getUrl());
                }
            }
            return cause;
        }
    };

    public static V4ServiceWrapper buildV4RestService(long eventId) {
        return V4ServiceWrapper.wrap(build(Application.getInstance().getApiV4Host(), eventId, true, true).create(V4Service.class), eventId);
    }

    /**
     * In licence mode the account logs in by itself, so no access token is sent.
     */
    public static AuthService buildAuthRestService(long eventId, boolean licence) {
        return build(Application.getInstance().getApiAuthHost(), eventId, !licence, false).create(AuthService.class);
    }

    public static InstantaneServiceWrapper buildInstantaneRestService(String url, long eventId) {
        return InstantaneServiceWrapper.wrap(build(url, eventId, false, false).create(InstantaneService.class), eventId);
    }

    /**
     * askAccount: once the app's token is cleared (sign-out, an expired token), the account is asked for one (its
     * authenticator refreshes it, or the account is dropped); not for the accounts API, which the authenticator calls.
     */
    private static RestAdapter build(String endpoint, final long eventId, final boolean withToken, final boolean askAccount) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setConverter(new JacksonConverter(JacksonUtils.buildObjectMapper()))
                .setErrorHandler(ERROR_HANDLER)
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("evt-id", String.valueOf(eventId));
                        String token = Application.getInstance().getAccessToken(eventId);
                        if (askAccount && TextUtils.isEmpty(token)) {
                            token = ProfileAuthHelper.getAuthTokenOrNull(Application.getInstance(), eventId);
                        }
                        if (withToken && !TextUtils.isEmpty(token)) {
                            request.addHeader("Authorization", "Bearer " + token);
                        }
                    }
                })
                .build();
    }
}
