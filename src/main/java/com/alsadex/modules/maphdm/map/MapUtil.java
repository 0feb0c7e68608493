package com.alsadex.modules.maphdm.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alsadex.Application;
import com.hdm_i.dm.android.mapcore.MapView.Vec3;
import com.hdm_i.dm.android.routing.Router;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Asset-based counterpart of ExternalStorageMapUtil: a downloaded copy under the external files
 * dir takes precedence, and bundled assets are the fallback.
 */
public class MapUtil {
    private static final String TAG = "MapDemo";
    private volatile static String BASE_PROJECT_PATH = "";
    private static final String DEFAULT_PATH = "hdmmap";

    public static void ld(String log) {
        Log.d(TAG, log);
    }

    public static void li(String log) {
        Log.i(TAG, log);
    }

    public static void lw(String log) {
        Log.w(TAG, log);
    }

    public static void le(String log) {
        Log.e(TAG, log);
    }

    /**
     * format vec3 to router point
     *
     * @param point vec3 of your poi
     *
     * @return point for the router
     */
    public static Router.Point toRouterPoint(Vec3 point) {
        // Floors are z divided by 10 rounded down, so z 23.7 gives floor 2 and z -9 gives
        // floor -1; toVec3 encodes them the same way.
        return new Router.Point(point.getX(), point.getY(), ((int) Math.floor(point.getZ() / 10)));
    }

    /**
     * format  router point to vec3
     *
     * @param point router point of your poi
     *
     * @return vec3 for the mapcore
     */
    public static Vec3 toVec3(Router.Point point) {
        // Adding 1 lifts the point just above the floor plane while staying inside floor*10 to
        // floor*10+9, so the floor survives a round trip.
        return new Vec3((float) point.getX(), (float) point.getY(), (point.getFloor() * 10) + 1);
    }

    public static Vec3 toVec3(Router.Point point, float z_offset) {
        // Keep z_offset in [0, 10) for the result to convert back to the same floor through
        // toRouterPoint.
        return new Vec3((float) point.getX(), (float) point.getY(), (point.getFloor() * 10) + z_offset);
    }

    /**
     * return the event's directory inside the app's external files dir
     *
     * @param context Context
     *
     * @return string path
     */
    public static String initBaseProjectPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir != null) {
            BASE_PROJECT_PATH = dir.getAbsolutePath() + File.separator +
                    String.valueOf(Application.getInstance().getEventId());
        }
        // Returns the previous value, empty on first call, when no external files dir is
        // available.
        return BASE_PROJECT_PATH;
    }

    public static String initBaseProjectPath(Context context, String path) {
        File dir = context.getExternalFilesDir(null);
        if (dir != null) {
            BASE_PROJECT_PATH = dir.getAbsolutePath() + File.separator + path;
        }
        return BASE_PROJECT_PATH;
    }

    /**
     * return the path where the component can have some data's
     *
     * @param context context
     *
     * @return path of config directory
     */
    public static String getStoragePath(Context context) {
        if (TextUtils.isEmpty(BASE_PROJECT_PATH)) {
            initBaseProjectPath(context);
        }
        if (!TextUtils.isEmpty(BASE_PROJECT_PATH)) {
            return BASE_PROJECT_PATH;
        }
        // Relative event-id path, meant for AssetManager rather than File.
        return getAssetPath(context);
    }

    public static String getStoragePath(Context context, String fileName) {
        if (TextUtils.isEmpty(BASE_PROJECT_PATH)) {
            initBaseProjectPath(context);
        }
        String path;
        File f = new File(BASE_PROJECT_PATH);
        // Only the directory's existence is checked; once it exists the file path is returned even
        // when the file is missing.
        if (f.exists()) {
            path = BASE_PROJECT_PATH + File.separator + fileName;
            ld("File1 " + path + " exist: " + new File(path).exists());
        } else {
            // The result is an asset path, so a File.exists check on it in the IO methods fails
            // and leads to the asset branch.
            path = getAssetPath(context, fileName);
        }
        return path;
    }

    /**
     * Return the path where mapcore can find map
     *
     * @param context context
     *
     * @return path of config directory
     */
    public static String getAssetPath(Context context) {
        return String.valueOf(Application.getInstance().getEventId());
    }

    public static String getAssetPath(Context context, String fileName) {
        if (checkFileInAsset(context, fileName)) {
            return getAssetPath(context) + File.separator + fileName;
        } else {
            // The generic hdmmap asset folder is the fallback when the event folder lacks the
            // file; its existence there is not verified.
            return DEFAULT_PATH + File.separator + fileName;
        }
    }


    public static boolean checkFileInAsset(Context context, String filePath) {
        boolean fileExist = false;
        try {
            // AssetManager.list returns entry names in one folder only, so filePath must be a
            // plain file name, not a nested path.
            String[] list = context.getResources().getAssets().list(getAssetPath(context));
            fileExist = Arrays.asList(list).contains(filePath);
        } catch (Exception e) {
            Log.e(TAG, "Error - checkFileInAsset", e);
        }
        return fileExist;
    }

    /**
     * Looks in the event's asset folder first, then in hdmmap.
     */
    public static boolean checkFileInAssetSubFolder(Context context, String filePath) {
        boolean fileExist = false;
        try {
            String[] list = context.getResources().getAssets().list(getAssetPath(context));
            fileExist = Arrays.asList(list).contains(filePath);
            if (fileExist) {
                return true;
            }
            list = context.getResources().getAssets().list(DEFAULT_PATH);
            fileExist = Arrays.asList(list).contains(filePath);
        } catch (Exception e) {
            Log.e(TAG, "Error - checkFileInAsset", e);
        }
        return fileExist;
    }

    /**
     * path of the map configuration file
     *
     * @param context context
     *
     * @return file path
     */
    public static String getMapConfigFile(Context context) {
        return getStoragePath(context, "map_resources.plist");
    }

    /**
     * opens the map configuration file, falling back to the assets
     *
     * @param context context
     *
     * @return stream of the configuration file
     */
    public static InputStream getMapConfigIO(Context context) throws IOException {
        String path = getMapConfigFile(context);
        ld("PATH for config file:" + path);
        File file = new File(path);
        if (file.exists()) {
            return new FileInputStream(file);
        } else {
            // Reached when the storage path is missing or is the asset-relative fallback; throws
            // IOException if the asset doesn't exist.
            return context.getAssets().open(getAssetPath(context, "map_resources.plist"));
        }
    }

    /**
     * configuration file with maps visibilities
     *
     * @param context context
     *
     * @return file path
     */
    public static String getMapVisibilityConfigFile(Context context) {
        return getStoragePath(context, "map_visibility.json");
    }

    /**
     * opens the map visibility configuration file, falling back to the assets
     *
     * @param context context
     *
     * @return stream of the visibility configuration file
     */
    public static InputStream getMapVisibilityConfigIO(Context context) throws IOException {
        String path = getMapVisibilityConfigFile(context);
        ld("PATH for visibility config file:" + path);
        File file = new File(path);
        if (file.exists()) {
            return new FileInputStream(file);
        } else {
            return context.getAssets().open(getAssetPath(context, "map_visibility.json"));
        }
    }
}
