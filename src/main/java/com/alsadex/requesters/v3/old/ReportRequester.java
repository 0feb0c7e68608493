/*
 * Sends a report to "/api/send/report" as a multipart body that the caller builds, and returns the
 * response stream. It returns null when checkNetwork is false.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;

public class ReportRequester extends AbstractRequester {

    private static final String TAG = "ReportRequester";
    private final static String URL = "/api/send/report";

    @Override
    public InputStream request(long evtId, Object... params) throws RequesterException, NetworkException {
        InputStream stream = null;

        if (checkNetwork()) {
            HttpClient httpClient = initHttpClient();
            HttpPost request = new HttpPost(Application.getApiV3Host() + URL);

            settDefaultHeaderOptions(request);

            // params[0] must be a MultipartEntity, or the cast throws ClassCastException. No form
            // pairs are added, so the default params are not sent unless the caller put them in
            // the entity.
            request.setEntity((MultipartEntity) params[0]);
            stream = execute(httpClient, request, TAG);
        }
        return stream;
    }

}
