/*
 * Sends one UTF-8 form POST to the v3 API path "/api/send/ddedoc" and returns the response stream.
 * Five caller values are appended after the base class's default form pairs. When checkNetwork
 * returns false, nothing is sent and null is returned.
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

public class DdeDocRequester extends AbstractRequester {

    private static final String fTag = "DdeDoc Requester";
    private static final String fUrl = "/api/send/ddedoc";

    private static final String fKeyID = "id";
    private static final String fKeyEmail = "email";
    private static final String fKeyTxt = "txt";
    private static final String fKeyMean = "mean";
    private static final String fKeyType = "type";

    @Override
    public InputStream request(long evtId, Object... params) throws RequesterException, NetworkException, GoomeoException {
        try {
            InputStream stream = null;

            if (checkNetwork()) {
                HttpClient httpClient = initHttpClient();
                HttpPost request = new HttpPost(Application.getApiV3Host() + fUrl);
                settDefaultHeaderOptions(request);

                // The values are read by position, so params needs at least five entries in the
                // order id, email, txt, mean, type. A non-Long first entry throws
                // ClassCastException, and a null id throws NullPointerException at toString below.
                Long id = (Long) params[0];
                String email = (String) params[1];
                String txt = (String) params[2];
                String mean = (String) params[3];
                String type = (String) params[4];

                List<NameValuePair> nameValuePairs = getDefaultParams(evtId);
                // Pairs are appended in the order id, email, mean, txt, type, which is not the
                // order they are read from params.
                nameValuePairs.add(new BasicNameValuePair(fKeyID, id.toString()));
                nameValuePairs.add(new BasicNameValuePair(fKeyEmail, email));
                nameValuePairs.add(new BasicNameValuePair(fKeyMean, mean));
                nameValuePairs.add(new BasicNameValuePair(fKeyTxt, txt));
                nameValuePairs.add(new BasicNameValuePair(fKeyType, type));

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
