// Stand-in for play-services-gcm (not served): registration answers a plain token, the same for the same app and
// sender ids, and refuses no sender id as the library does; no message ever arrives.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        return UUID.nameUUIDFromBytes((mContext.getPackageName() + Arrays.toString(senderIds)).getBytes("UTF-8")).toString();
    }

    public void unregister() throws IOException {
    }
}
