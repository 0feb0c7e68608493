/*
 * Reports connectivity by reading the active network from the system ConnectivityManager, which is
 * obtained through the application singleton. hasNetwork accepts a connected or connecting Wi-Fi
 * network, or a non-Wi-Fi network whose subtype is neither GPRS nor unknown. hasWiFi accepts only
 * a connected or connecting Wi-Fi network. Each method repeats the lookup on every call, and the
 * two share no state.
 */
package com.alsadex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alsadex.Application;

/**
 * Utilitaire de test réseau
 * 
 */
@SuppressWarnings("deprecation")
public class NetworkUtils {
    /**
     * Indique si l'appareil est connecté à internet (wifi ou 3G).
     * 
     * @return "True" si la connection 3G ou WiFi est active
     */
    public static boolean hasNetwork() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) Application.getInstance()
            .getSystemService(Context.CONNECTIVITY_SERVICE);

        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // The active network is null when there is no default network, and isConnectedOrConnecting
        // also counts a link that is still being set up.
        final boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        // Récupération du type de réseau (wifi, 3g...)
        int typeNetwork = 0;
        boolean hasGoodSubtype = false;

        if (isConnected) {
            final int t = activeNetwork.getType();
            if (t == ConnectivityManager.TYPE_WIFI) {
                typeNetwork = ConnectivityManager.TYPE_WIFI;
            }
            else {
                final int st = activeNetwork.getSubtype();
                // Any non-Wi-Fi network passes only with a subtype other than GPRS or unknown. For
                // example, a GPRS link leaves typeNetwork at 0, so the method returns false.
                if (st != TelephonyManager.NETWORK_TYPE_GPRS && st != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    typeNetwork = ConnectivityManager.TYPE_MOBILE;
                    hasGoodSubtype = true;
                }
            }
        }

        // An LTE mobile link gives TYPE_MOBILE with hasGoodSubtype true, so the method returns
        // true. Any connected Wi-Fi network returns true whatever its subtype.
        return isConnected && typeNetwork == ConnectivityManager.TYPE_WIFI
                || isConnected && typeNetwork == ConnectivityManager.TYPE_MOBILE && hasGoodSubtype;
    }

    // ---------------------------------------------------------------------
    // Public service
    // ---------------------------------------------------------------------
    public static boolean hasWiFi() {
        boolean res = false;
        final ConnectivityManager connectivityManager = (ConnectivityManager) Application.getInstance()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        final boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        // Récupération du type de réseau (wifi, 3g...)
        if (isConnected) {
            final int t = activeNetwork.getType();
            // Only the network type is checked here; unlike hasNetwork, the subtype is ignored.
            if (t == ConnectivityManager.TYPE_WIFI) {
                res = true;
            }
        }
        return res;
    }
}
