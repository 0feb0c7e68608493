/*
 * Posts only the base class's default form pairs for an event to "/api/data/countntwg" and returns
 * the response stream. It returns null when checkNetwork is false, and an encoding failure
 * surfaces as RequesterException.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.Application;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;

public class NetworkItemsCountRequester extends AbstractRequester {

    private final static String TAG = "NetworkItemsCount Requester";
    private static final String AUTH_URL = "/api/data/countntwg";

    @Override
    public InputStream request(long evtId, Object... params)
            throws RequesterException, NetworkException, GoomeoException {
        try {
            InputStream stream = null;
            if (checkNetwork()) {
                HttpClient httpClient = initHttpClient();
                HttpPost request = new HttpPost(Application.getApiV3Host()
                        + AUTH_URL);

                settDefaultHeaderOptions(request);

                UrlEncodedFormEntity e = new UrlEncodedFormEntity(
                        getDefaultParams(evtId), HTTP.UTF_8);
                request.setEntity(e);

                // The response is returned unread; parsing it is left to the caller.
                stream = execute(httpClient, request, TAG);
            }

            return stream;
        } catch (UnsupportedEncodingException e) {
            throw new RequesterException("UnsupportedEncodingException", e);
        }
    }

}
