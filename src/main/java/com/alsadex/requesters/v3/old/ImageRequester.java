/*
 * Downloads a resource by POSTing to a full URL passed by the caller, with default headers and no
 * body, and returns the response stream. It does not use the inherited checkNetwork. Instead it
 * uses its own check, which accepts Wi-Fi or a non-Wi-Fi network whose subtype is known, and it
 * returns null otherwise.
 */
package com.alsadex.requesters.v3.old;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

import timber.log.Timber;

public class ImageRequester extends AbstractRequester {

    @Override
    public InputStream request(long evtId, Object... params) throws RequesterException, NetworkException {

        HttpClient httpClient;
        HttpPost request;
        InputStream stream = null;

        if (checkNetworkWithG()) {
            httpClient = initHttpClient();

            // params[0] must be the complete URL String; the API host is not prefixed here.
            request = new HttpPost((String) params[0]);
            settDefaultHeaderOptions(request);

            stream = execute(httpClient, request, this.getClass().getName());
        } else {
            Timber.d("No network");
        }
        return stream;
    }

    /**
     * The check returns false when there is no active network or it is not connected or
     * connecting. A connected Wi-Fi network returns true. Any other connected network returns true
     * only if its subtype is not NETWORK_TYPE_UNKNOWN, so a mobile link with an unknown subtype
     * returns false.
     */
    protected boolean checkNetworkWithG() throws NetworkException {
        final ConnectivityManager connectivityManager = (ConnectivityManager) Application
                .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connectivityManager
                .getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
        boolean isWifi = false;
        boolean isGPRS = false;
        if (isConnected) {
            final int connectionType = activeNetwork.getType();
            if (connectionType == ConnectivityManager.TYPE_WIFI) {
                isWifi = true;
            } else {
                int subType = activeNetwork.getSubtype();
                if (subType != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    isGPRS = true;
                }
            }
        }
        // This is equivalent to isConnected && (isWifi || isGPRS).
        return isConnected && isWifi || isConnected && isGPRS;
    }

}
