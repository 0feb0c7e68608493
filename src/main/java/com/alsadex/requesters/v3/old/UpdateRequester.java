/*
 * POSTs the base class's default form pairs for an event to a full URL given by the caller, and
 * returns the response. request returns a plain stream from execute, and requestStreamAndLength
 * returns a StreamAndLength from executeStreamAndLength. Both return null when checkNetwork is
 * false.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.requesters.StreamAndLength;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;

public class UpdateRequester extends AbstractRequester {

    @Override
    public InputStream request(long evtId, Object... params) throws RequesterException, NetworkException {
        try {
            InputStream stream = null;
            if (checkNetwork()) {
                HttpClient httpClient = initHttpClient();
                // params[0] must be the complete URL String; no API host is prefixed, so any
                // reachable endpoint can be targeted.
                HttpPost request = new HttpPost((String) params[0]);
                settDefaultHeaderOptions(request);

                // The body holds only the defaults for evtId; params beyond the URL are ignored.
                UrlEncodedFormEntity e = new UrlEncodedFormEntity(getDefaultParams(evtId), HTTP.UTF_8);
                request.setEntity(e);

                stream = execute(httpClient, request, this.getClass().getName());
            }
            return stream;
        } catch (UnsupportedEncodingException e) {
            throw new RequesterException("UnsupportedEncodingException", e);
        }
    }

    /**
     * This method repeats request except for the execute call, so a change to the URL or body must
     * be made in both.
     */
    public StreamAndLength requestStreamAndLength(long evtId, Object... params)
            throws RequesterException,
            NetworkException {
        try {
            StreamAndLength stream = null;
            if (checkNetwork()) {
                HttpClient httpClient = initHttpClient();
                HttpPost request = new HttpPost((String) params[0]);
                settDefaultHeaderOptions(request);

                UrlEncodedFormEntity e = new UrlEncodedFormEntity(getDefaultParams(evtId), HTTP.UTF_8);
                request.setEntity(e);

                stream = executeStreamAndLength(httpClient, request, this.getClass().getName());
            }
            return stream;
        } catch (UnsupportedEncodingException e) {
            throw new RequesterException("UnsupportedEncodingException", e);
        }
    }
}
