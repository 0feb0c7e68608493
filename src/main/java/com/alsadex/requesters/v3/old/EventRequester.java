/*
 * Fetches event data from "/api/data/event" with a UTF-8 form POST that carries only the base
 * class's default pairs for the event id. The two public methods build the same request and differ
 * only in how the response is returned. request returns the stream from execute, and
 * requestStreamAndLength returns the StreamAndLength from executeStreamAndLength. Both return null
 * without sending when checkNetwork is false.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.Application;
import com.alsadex.requesters.StreamAndLength;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;

public class EventRequester extends AbstractRequester {
    private static final String TAG = "InfoEventRequester";
    private final static String URL = "/api/data/event";

    /**
     * The extra params are ignored; only evtId shapes the form body.
     */
    @Override
    public InputStream request(long evtId, Object... params) throws RequesterException, NetworkException {
        try {
            InputStream stream = null;

            if (checkNetwork()) {
                HttpClient httpClient = initHttpClient();
                HttpPost request = new HttpPost(Application.getApiV3Host() + URL);

                settDefaultHeaderOptions(request);

                UrlEncodedFormEntity e = new UrlEncodedFormEntity(getDefaultParams(evtId), HTTP.UTF_8);
                request.setEntity(e);

                stream = execute(httpClient, request, TAG);
            }
            return stream;
        } catch (UnsupportedEncodingException e) {
            throw new RequesterException("UnsupportedEncodingException", e);
        }
    }

    /**
     * This method repeats request step for step so that the response can go through
     * executeStreamAndLength. Any change to the request body must be made in both methods.
     */
    public StreamAndLength requestStreamAndLength(long evtId) throws RequesterException, NetworkException {
        try {
            StreamAndLength stream = null;
            if (checkNetwork()) {
                HttpClient httpClient = initHttpClient();
                HttpPost request = new HttpPost(Application.getApiV3Host() + URL);

                settDefaultHeaderOptions(request);

                UrlEncodedFormEntity e = new UrlEncodedFormEntity(getDefaultParams(evtId), HTTP.UTF_8);
                request.setEntity(e);

                stream = executeStreamAndLength(httpClient, request, TAG);
            }
            return stream;
        } catch (UnsupportedEncodingException e) {
            throw new RequesterException("UnsupportedEncodingException", e);
        }
    }

}
