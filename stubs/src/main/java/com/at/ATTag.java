// Stand-in for the AT Internet tag library (not served): hits are kept in an offline queue, none is sent.
package com.at;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ATTag {

    public enum OfflineMode {
        OfflineModeRequired
    }

    static final List<String> sHitsOffline = new ArrayList<String>();

    public static ATTag init(Context context, String subdomain, String siteId) {
        return new ATTag();
    }

    public static ATTag init(Context context, String subdomain, String siteId, String subSite) {
        return new ATTag();
    }

    public void setOfflineMode(OfflineMode mode) {
    }

    public static void sendNow() {
        Timber.d("AT Internet: %d hits waiting, no collector to send them to", sHitsOffline.size());
    }

    public int getNbHitsOffline() {
        return sHitsOffline.size();
    }

    public void deleteHitsOffline(int count) {
        sHitsOffline.subList(0, Math.min(count, sHitsOffline.size())).clear();
    }
}
