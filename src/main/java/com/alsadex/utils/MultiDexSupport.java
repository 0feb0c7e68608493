package com.alsadex.utils;

import android.content.Context;
import android.support.multidex.MultiDex;

public class MultiDexSupport {

    private MultiDexSupport() {
    }

    public static void installMultiDex(Context context) {
        try {
            // Install failures are rethrown so startup stops at the cause.
            MultiDex.install(context);
        } catch (RuntimeException e ) {
            throw new RuntimeException("MultiDex installation failed", e);
        }
    }

}
