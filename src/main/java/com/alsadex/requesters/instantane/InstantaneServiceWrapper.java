package com.alsadex.requesters.instantane;

import com.alsadex.utils.InformationsContent;

import java.util.Locale;

import retrofit.client.Response;

public class InstantaneServiceWrapper {

    /**
     * Binds an event id to the service, although no shown method reads it.
     */
    public static InstantaneServiceWrapper wrap(final InstantaneService instantaneService, final long eventId) {
        return new InstantaneServiceWrapper(instantaneService, eventId);
    }

    private InstantaneService mInstantaneService;
    private long mEventId;

    private InstantaneServiceWrapper(final InstantaneService instantaneService, final long eventId) {
        mInstantaneService = instantaneService;
        mEventId = eventId;
    }

    public Response getGuideMeResponse(final String id, final String token, final String idPhone,
                                       final String os, final String lang) {
        // The idPhone, os and lang arguments are ignored; the phone id, "android" and the default
        // locale language are always sent instead, so callers cannot override them.
        return mInstantaneService.getGuideMeResponse(id, token, InformationsContent.getPhoneId(), "android",
                Locale.getDefault().getLanguage());
    }

}
