/*
 * Copies files bundled in the app's assets to fixed paths under the external files directory or
 * the database folder, and reads two of the copied JSON files back. Every copy method builds its
 * target path and delegates to copyAsset, which streams the bytes through copyStream and turns any
 * failure into false. The read methods parse only after copyAssetVersionFile or
 * copySdkSettingsFile has written its file.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {
    private static final String TAG = AssetCopier.class.getSimpleName();
    private Context context;

    public AssetCopier(Context context) {
        this.context = context;
    }

    /**
     * Moves data in 1024-byte chunks until read returns -1, writing only the count actually read
     * so the last short chunk is not padded; neither stream is closed here, because the caller
     * owns both.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Any failure returns false and may leave a partial file behind.
     */
    private static boolean copyAsset(AssetManager assetManager,
                                     String fromAssetPath, String toPath) {
        boolean done = false;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(fromAssetPath);
            out = new FileOutputStream(toPath);
            copyStream(in, out);
            // Closing and flushing inside the try makes a failed flush or close count as a failed
            // copy; the finally block repeats the closes only for paths that left the try early.
            in.close();
            out.flush();
            out.close();
            done = true;
        } catch (Exception e) {
            done = false;
        } finally {
            try { if (in != null) in.close(); } catch (IOException ignored) { }
            try { if (out != null) out.close(); } catch (IOException ignored) { }
        }
        return done;
    }

    public boolean copyExhibitArchive() {
        File toFile = new File(context.getExternalFilesDir(null) + "/renvotia/box/exhibit.zip");

        // Deleting before copying means a failed copy leaves no earlier version of the file in
        // place.
        if (toFile.exists()) toFile.delete();

        return copyAsset(context.getAssets(), "renvotia/exhibit.zip", context.getExternalFilesDir(null) + "/renvotia/box/exhibit.zip");
    }

    public boolean copyCoreEngineArchive() {
        File toFile = new File(context.getExternalFilesDir(null) + "/renvotia/box/coreengine.zip");

        if (toFile.exists()) toFile.delete();

        return copyAsset(context.getAssets(), "renvotia/coreengine.zip", context.getExternalFilesDir(null) + "/renvotia/box/coreengine.zip");
    }

    public boolean copyVersionFile() {
        File toFile = new File(context.getExternalFilesDir(null) + "/renvotia/box/version.json");

        if (toFile.exists()) toFile.delete();

        return copyAsset(context.getAssets(), "renvotia/version.json", context.getExternalFilesDir(null) + "/renvotia/box/version.json");
    }

    /**
     * Unlike the archives, this file goes one folder above the box folder.
     */
    public boolean copyNotificationsFile() {
        File toFile = new File(context.getExternalFilesDir(null) + "/renvotia/notifications.json");

        if (toFile.exists()) toFile.delete();

        return copyAsset(context.getAssets(), "renvotia/notifications.json", toFile.getAbsolutePath());
    }

    public boolean copyMapArchive() {
        File toFile = new File(context.getExternalFilesDir(null) + "/renvotia/box/map.zip");

        if (toFile.exists()) toFile.delete();

        return copyAsset(context.getAssets(), "renvotia/map.zip", context.getExternalFilesDir(null) + "/renvotia/box/map.zip");
    }

    /**
     * getDir creates a private folder inside the app data directory, so its parent is that
     * directory and the path lands in its databases subfolder; an existing file is kept and
     * reported as success.
     */
    public boolean copyUserDbIfMissing() {
        boolean result = false;
        File toFile = new File(context.getDir("databases", 0).getParent() + "/databases/PISUserDB.sqlite");

        if (toFile.exists()) {
            result = true;
        } else {
            // Copy db from assets
            result = copyAsset(context.getAssets(), "renvotia/PISUserDB.sqlite", context.getDir("databases", 0).getParent() + "/databases/PISUserDB.sqlite");
        }

        return result;
    }

    /**
     * Always replaces the database with the bundled copy, so anything written to the existing file
     * is lost.
     */
    public boolean copyUserDb() {
        boolean result = false;
        File toFile = new File(context.getDir("databases", 0).getParent() + "/databases/PISUserDB.sqlite");

        if (toFile.exists()) toFile.delete();

        // Copy db from assets
        result = copyAsset(context.getAssets(), "renvotia/PISUserDB.sqlite", context.getDir("databases", 0).getParent() + "/databases/PISUserDB.sqlite");

        return result;
    }

    /**
     * Copies the same bundled file as copyVersionFile, but to the path readAssetVersion reads.
     */
    public boolean copyAssetVersionFile() {
        File toFile = new File(context.getExternalFilesDir(null) + "/renvotia/assetversion.json");

        if (toFile.exists()) toFile.delete();

        return copyAsset(context.getAssets(), "renvotia/version.json", toFile.getAbsolutePath());
    }

    public boolean copySdkSettingsFile() {
        File toFile = new File(context.getExternalFilesDir(null) + "/renvotia/assetplanet-intus-sdk-settings.json");

        if (toFile.exists()) toFile.delete();

        return copyAsset(context.getAssets(), "renvotia/planet-intus-sdk-settings.json", toFile.getAbsolutePath());
    }

    public DataVersions readAssetVersion() throws IOException {
        MapConfigReader reader = new MapConfigReader();
        File assetfile = new File(context.getExternalFilesDir(null) + "/renvotia/assetversion.json");
        // IOException from opening or parsing is caught and logged here, so the method returns
        // reader.getDataVersions() whether or not a parse happened.
        try {
            if (assetfile.exists()) {
                reader.parseDataVersions(new FileInputStream(assetfile));
            } else {
                // file versions not found
                Log.e(TAG, "PIS (intern) error get asset data version");
            }
        } catch (IOException e) {
            Log.e(TAG, "PIS (intern) error get asset data version:" + e.getMessage());
        }

        return reader.getDataVersions();
    }

    public PisSettings readAssetSettings() throws IOException {
        MapConfigReader reader = new MapConfigReader();
        File assetfile = new File(context.getExternalFilesDir(null) + "/renvotia/assetplanet-intus-sdk-settings.json");
        // Same flow as readAssetVersion: a missing file or an IOException is only logged.
        try {
            if (assetfile.exists()) {
                reader.parseMapSettings(new FileInputStream(assetfile));
            } else {
                // settings file not found
                Log.e(TAG, "PIS (intern) error get asset settings");
            }
        } catch (IOException e) {
            Log.e(TAG, "PIS (intern) error get asset settings" + e.getMessage());
        }

        return reader.getMapSettings();
    }
}
