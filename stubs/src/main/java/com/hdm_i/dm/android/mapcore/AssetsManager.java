// Stand-in for the com.hdm_i.dm indoor map SDK (not served): resource names mapped to the files holding them,
// either files on storage or app assets (copied to the cache when their path is asked for).
package com.hdm_i.dm.android.mapcore;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class AssetsManager {

    private final Context mContext;
    private final Map<String, String> mResources = new HashMap<String, String>();

    public AssetsManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public synchronized void uploadResource(String resourceUri, String path) {
        mResources.put(resourceUri, path);
    }

    /** The file path of a resource, or null when it was not uploaded or cannot be read. */
    public synchronized String getResourcePath(String resourceUri) {
        String path = mResources.get(resourceUri);
        if (path == null || new File(path).isFile()) {
            return path;
        }
        File copy = new File(mContext.getCacheDir(), "mapcore" + File.separator + path);
        if (!copy.isFile()) {
            try {
                InputStream in = mContext.getAssets().open(path);
                try {
                    copy.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(copy);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                copy.delete();
                return null;
            }
        }
        return copy.getAbsolutePath();
    }
}
