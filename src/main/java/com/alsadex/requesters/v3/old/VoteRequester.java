/*
 * Submits a vote to "/api/send/vote" as a UTF-8 form POST: the base class's default pairs plus one
 * "gedata" value from the caller. It returns the response stream, or null when checkNetwork is
 * false.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.Application;
import com.alsadex.exceptions.GoomeoException;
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

public class VoteRequester extends AbstractRequester {

    private static final String fTag = "Vote Requester";
    private static final String fUrl = "/api/send/vote";

    private static final String fCodeData = "gedata";

    /**
     * The constructor only delegates to the base class and sets no fields.
     */
    public VoteRequester() {
        super();
    }

    @Override
    public InputStream request(long evtId, Object... params) throws RequesterException, NetworkException, GoomeoException {
        try {
            InputStream stream = null;

            if (checkNetwork()) {
                HttpClient httpClient = initHttpClient();
                HttpPost request = new HttpPost(Application.getApiV3Host() + fUrl);

                settDefaultHeaderOptions(request);

                // params[0] must be a String, and it is sent unchanged; an empty params array
                // throws ArrayIndexOutOfBoundsException.
                String codeData = (String) params[0];

                List<NameValuePair> nameValuePairs = getDefaultParams(evtId);
                // The vote value is appended last, after the defaults.
                nameValuePairs.add(new BasicNameValuePair(fCodeData, codeData));

                UrlEncodedFormEntity e = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                request.setEntity(e);

                stream = execute(httpClient, request, fTag);
            }
            return stream;
        } catch (UnsupportedEncodingException e) {
            throw new RequesterException("UnsupportedEncodingException", e);
        }
    }
}
