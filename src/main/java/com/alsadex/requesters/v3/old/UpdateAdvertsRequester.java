/*
 * Fetches adverts for an event from "/api/data/advert" and returns the response stream, or null
 * when checkNetwork fails. Unlike the other requesters, it overrides getDefaultParams to build the
 * whole form list itself, without calling super. The list carries the device's language, the
 * locally stored adverts version for the event, and device details read from InformationsContent.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.InformationsContent;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

import timber.log.Timber;

public class UpdateAdvertsRequester extends AbstractRequester {
    private static final String TAG = "Update Adverts";
    private final static String URL = "/api/data/advert";

    @Override
    public InputStream request(long evtId, Object... params) throws RequesterException, NetworkException {

        try {
            InputStream stream = null;
            if (checkNetwork()) {
                HttpClient httpClient = initHttpClient();
                HttpPost request = new HttpPost(Application.getApiV3Host() + URL);
                settDefaultHeaderOptions(request);

                // The form body comes from the override below, so the base class's defaults are
                // not included.
                UrlEncodedFormEntity e = new UrlEncodedFormEntity(getDefaultParams(evtId), HTTP.UTF_8);
                request.setEntity(e);

                stream = execute(httpClient, request, TAG);
            }
            return stream;
        } catch (UnsupportedEncodingException e) {
            throw new RequesterException("UnsupportedEncodingException", e);
        }
    }

    @Override
    protected List<NameValuePair> getDefaultParams(long evtId) {
        Timber.d("Adverts getDefaultParams with evtID=%d", evtId);
        // The version is looked up per event. For event 42 with a stored version of 3, the form
        // gets version=3 and idEvent=42.
        int version = Application.getInstance().getAdvertsVersion(evtId);
        Timber.d("Adverts getDefaultParams with evtID=%d, version=%d", evtId, version);
        List<NameValuePair> result = new ArrayList<NameValuePair>();
        // The language code comes from the default locale at call time, for example "fr" on a
        // French-language device.
        result.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
        result.add(new BasicNameValuePair("version", String.valueOf(version)));
        result.add(new BasicNameValuePair("idEvent", String.valueOf(evtId)));
        // The pairs appVersion, idPhone, OSVersion, marque, model and screen describe the device.
        // Their values come from InformationsContent as strings.
        result.add(new BasicNameValuePair("appVersion",
                InformationsContent.getApplicationVersion()));
        result.add(new BasicNameValuePair("idPhone", InformationsContent
                .getPhoneId()));
        result.add(new BasicNameValuePair("OSVersion", InformationsContent
                .getAndroidVersion()));
        result.add(new BasicNameValuePair("marque", InformationsContent
                .getPhoneManufacturer()));
        result.add(new BasicNameValuePair("model", InformationsContent
                .getPhoneModel()));
        result.add(new BasicNameValuePair("screen", InformationsContent
                .getScreenSize()));
        return result;
    }
}
