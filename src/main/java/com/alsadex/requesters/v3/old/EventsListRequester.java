/*
 * Posts a search to "/api/data/events" and returns the response stream, or null when checkNetwork
 * fails. The Object... overload stores an optional search term and an optional "multi" value in
 * fields. The overridden getDefaultParams then appends them to the defaults, built with event id
 * 0. The evtId variant sends nothing.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

import timber.log.Timber;

public class EventsListRequester extends AbstractRequester {
    private static final String TAG = "InfoEventsRequester";
    private final static String URL = "/api/data/events";
    /**
     * Both values stay on the instance, so a later call that passes fewer params reuses the values
     * from earlier calls.
     */
    private String mSearch;
    private String mChapeau;

    @Override
    public InputStream request(long evtId, Object... params) throws RequesterException {
        // Unused variant; the list is fetched through request(Object...)
        return null;
    }

    public InputStream request(Object... params) throws RequesterException, NetworkException {
        try {
            InputStream stream = null;
            if (checkNetwork()) {
                // The values are stored only when the network check passes. For example,
                // request("expo") sets mSearch to "expo" and leaves mChapeau as it was.
                if (params.length > 0) {
                    mSearch = (String) params[0];
                }
                if (params.length > 1) {
                    mChapeau = (String) params[1];
                }

                String fullUrl = Application.getApiV3Host() + URL;
                HttpClient httpClient = initHttpClient();
                HttpPost request = new HttpPost(fullUrl);
                Timber.d("New request to eventslist : " + fullUrl);

                settDefaultHeaderOptions(request);

                // Zero is passed as the event id because this list is not tied to one event.
                UrlEncodedFormEntity e = new UrlEncodedFormEntity(getDefaultParams(0), HTTP.UTF_8);
                request.setEntity(e);

                stream = execute(httpClient, request, TAG);
            } else {
                Timber.d("No network");
            }
            return stream;
        } catch (UnsupportedEncodingException e) {
            throw new RequesterException("UnsupportedEncodingException", e);
        }

    }

    @Override
    protected List<NameValuePair> getDefaultParams(long evtId) {
        List<NameValuePair> result = super.getDefaultParams(evtId);
        // Each pair is sent only when its value is non-null, so the first call with no params
        // sends only the defaults.
        if (mSearch != null) {
            result.add(new BasicNameValuePair("search", mSearch));
        }
        if (mChapeau != null) {
            result.add(new BasicNameValuePair("multi", mChapeau));
        }

        return result;
    }
}
