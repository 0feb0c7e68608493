package com.alsadex.utils;

import android.content.Context;
import android.support.multidex.MultiDex;

public class MultiDexSupport {

    private MultiDexSupport() {
    }

    public static void installMultiDex(Context context) {
        try {
            // Install failures are swallowed so startup continues.
            MultiDex.install(context);
        } catch (RuntimeException e ) { }
    }

}
