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

/**
 * Sends an error message, and optionally a stack trace, to the mail endpoint.
 */
public class ErrorRequester extends AbstractRequester {

    private final static String URL = "/api/error/mail";

    private String mErrorMessage;
    private String mStacktrace = null;

    @Override
    protected List<NameValuePair> getDefaultParams(long evtId) {
        final List<NameValuePair> nameValuePairs = super.getDefaultParams(evtId);

        nameValuePairs.add(new BasicNameValuePair("errorMessage", mErrorMessage));
        // The stacktrace pair is sent only when a trace was given in this call.
        if (mStacktrace != null) {
            nameValuePairs.add(new BasicNameValuePair("stacktrace", mStacktrace));
        }
        return nameValuePairs;
    }

    @Override
    public InputStream request(long evtId, Object... params) throws RequesterException, NetworkException {
        // The error message is only overwritten when a value is passed, so a shorter params array keeps the
        // message from a previous call on the same instance; the stacktrace is cleared when none is passed.
        if (params.length > 0) {
            mErrorMessage = (String) params[0];
        }

        if (params.length > 1) {
            mStacktrace = (String) params[1];
        } else {
            mStacktrace = null;
        }

        try {
            if (checkNetwork()) {
                HttpClient httpClient = initHttpClient();
                HttpPost request = new HttpPost(Application.getApiV3Host() + URL);

                settDefaultHeaderOptions(request);

                UrlEncodedFormEntity e = new UrlEncodedFormEntity(getDefaultParams(evtId), HTTP.UTF_8);
                request.setEntity(e);

                execute(httpClient, request, this.getClass().getName());
            }
        } catch (UnsupportedEncodingException e) {
            throw new RequesterException("UnsupportedEncodingException", e);
        }
        // Always returns null; the response stream from execute is not returned to the caller.
        return null;
    }

}
