/*
 * Posts a driver login to "/api/auth/login" and returns the response stream, or null when
 * checkNetwork fails. The typed overload packs login, password and badge into key/value rows and
 * forwards them to the varargs request. That method stores the driver and rows in fields, and the
 * overridden getDefaultParams reads those fields to append them to the defaults. The fields must
 * therefore be set before the form entity is built.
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

public class DriverConnectRequester extends AbstractRequester {

    private static final String TAG = "MyAgenda Requester";
    private static final String AUTH_URL = "/api/auth/login";
    /**
     * These keys are public so callers can build their own rows for the varargs request.
     */
    public static final String DEFAULT_DRIVER_KEY = "driver";
    public static final String DEFAULT_LOGIN_KEY = "login";
    public static final String DEFAULT_PASSWORD_KEY = "password";
    public static final String DEFAULT_BADGE_KEY = "badge";

    /**
     * Each row is a {key, value} pair, and only indexes 0 and 1 are read. The array stays on the
     * instance after the call.
     */
    private String[][] mFields;
    private String mDriver;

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

                // These are assigned here because getDefaultParams, called just below, reads them.
                // params[0] must be the driver String and params[1] a String[][].
                mFields = (String[][]) params[1];
                mDriver = (String) params[0];

                UrlEncodedFormEntity e = new UrlEncodedFormEntity(
                        getDefaultParams(evtId), HTTP.UTF_8);
                request.setEntity(e);

                stream = execute(httpClient, request, TAG);
            }

            return stream;
        } catch (UnsupportedEncodingException e) {
            throw new RequesterException("UnsupportedEncodingException", e);
        }
    }

    public InputStream request(long evtId, String driver, String login,
                               String passwd, String badge) throws GoomeoException, NetworkException,
            RequesterException {

        String[][] fields = {{DEFAULT_LOGIN_KEY, login},
                {DEFAULT_PASSWORD_KEY, passwd},
                {DEFAULT_BADGE_KEY, badge}};
        // This call resolves to request(long, Object...) with params[0] set to driver and
        // params[1] set to fields. For example, driver "d1", login "bob", password "pw" and badge
        // "B12" give driver=d1, login=bob, password=pw, badge=B12 after the defaults.
        return request(evtId, driver, fields);
    }

    @Override
    protected List<NameValuePair> getDefaultParams(long evtId) {
        List<NameValuePair> result = super.getDefaultParams(evtId);

        result.add(new BasicNameValuePair(DEFAULT_DRIVER_KEY, mDriver));

        //Add custom fields
        for (String[] fieldEntry : mFields) {
            // If mFields is still null, as before any varargs request, this loop throws
            // NullPointerException.
            result.add(new BasicNameValuePair(fieldEntry[0], fieldEntry[1]));
        }

        return result;
    }

}
