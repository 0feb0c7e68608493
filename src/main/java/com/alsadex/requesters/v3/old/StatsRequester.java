/*
 * Posts a "stats" value to "/api/send/stats" after the base class's default pairs, UTF-8 form
 * encoded, and returns the response stream. It returns null when checkNetwork is false.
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

public class StatsRequester extends AbstractRequester {

    private final static String URL = "/api/send/stats";

    /**
     * The tag is the fully qualified class name, passed to execute.
     */
    private static final String TAG = StatsRequester.class.getName();

    @Override
    public InputStream request(long evtId, Object... params) throws RequesterException, NetworkException {
        try {
            InputStream stream = null;

            if (checkNetwork()) {
                HttpClient httpClient = initHttpClient();
                HttpPost request = new HttpPost(Application.getApiV3Host() + URL);
                settDefaultHeaderOptions(request);

                List<NameValuePair> defaultParams = getDefaultParams(evtId);
                // params[0] must be a String, and it is sent unchanged as the "stats" value; a
                // missing entry throws ArrayIndexOutOfBoundsException.
                defaultParams.add(new BasicNameValuePair("stats", (String) params[0]));
                UrlEncodedFormEntity e = new UrlEncodedFormEntity(defaultParams, HTTP.UTF_8);
                request.setEntity(e);

                stream = execute(httpClient, request, TAG);
            }
            return stream;
        } catch (UnsupportedEncodingException e) {
            throw new RequesterException("UnsupportedEncodingException", e);
        } catch (NetworkException e) {
            throw e;
        }
    }
}
