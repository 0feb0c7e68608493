/*
 * Resolves where the map module reads its data files: on the device's external storage while
 * EXTERNAL_STORAGE_FILES is true, and otherwise by handing each call to MapUtil, which looks in
 * the packaged assets. Two shared static paths drive the lookups: BASE_PROJECT_PATH, the per-event
 * folder under the app's external files dir, and SDPath, the mapcore_data/moduleId folder.
 * initBaseProjectPath(Context) fills both, and getStoragePath calls it lazily. Map files are
 * looked up in SDPath first and then in its hdmmap subfolder. moduleId should be set before that
 * first init, because SDPath keeps the value read at that moment.
 */
package com.alsadex.modules.maphdm.map;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alsadex.Application;
import com.hdm_i.dm.android.mapcore.MapView.Vec3;
import com.hdm_i.dm.android.routing.Router;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExternalStorageMapUtil {
    public static final String DEFAULT_PATH = "hdmmap";
    private static final String TAG = "ExternalStorageMapUtil";
    /**
     * Chooses between each method's external-storage branch and delegation to MapUtil; it starts
     * true and this class never assigns it.
     */
    private static boolean EXTERNAL_STORAGE_FILES = true;
    /**
     * Empty until an initBaseProjectPath overload finds an external files dir; each overload
     * overwrites it, so the last call wins.
     */
    private volatile static String BASE_PROJECT_PATH = "";
    /**
     * Root of the unzipped map data, written only by initBaseProjectPath(Context); it holds
     * moduleId as read at that call, so later changes to moduleId don't reach it.
     */
    public static String SDPath = "";
    private static String MAPCORE_DATA_FOLDER = "mapcore_data";
    public static String moduleId = "";

    /**
     * These logging helpers write under this class's tag; getStoragePath uses ld to report whether
     * a resolved file exists.
     */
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
        return MapUtil.toRouterPoint(point);
    }

    /**
     * format  router point to vec3
     *
     * @param point router point of your poi
     *
     * @return vec3 for the mapcore
     */
    public static Vec3 toVec3(Router.Point point) {
        // MapUtil sets z to floor times 10 plus 1, so floor 2 gives z 21, and toRouterPoint maps
        // that back to floor 2.
        return MapUtil.toVec3(point);
    }

    /**
     * Works like toVec3, with the offset in place of 1: floor 2 and offset 5 give z 25, but an
     * offset of 10 gives z 30, which toRouterPoint reads as floor 3.
     */
    public static Vec3 toVec3(Router.Point point, float z_offset) {
        return MapUtil.toVec3(point, z_offset);
    }

    /**
     * return the event's directory inside the app's external files dir
     *
     * @param context Context
     *
     * @return string path
     */
    public static String initBaseProjectPath(Context context) {
        if (EXTERNAL_STORAGE_FILES) {
            // getExternalFilesDir returns null when shared storage is unavailable; then neither
            // path changes and the previous value, possibly empty, is returned.
            File dir = context.getExternalFilesDir(null);
            if (dir != null) {
                // Built from the storage root and package name, not from dir: for package p and
                // module m it is root/Android/data/p/mapcore_data/m.
                SDPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/" + MAPCORE_DATA_FOLDER + "/" + moduleId;
                // For example, files dir /x and event id 7 give /x/7.
                BASE_PROJECT_PATH = dir.getAbsolutePath() + File.separator +
                        String.valueOf(Application.getInstance().getEventId());
            }
            return BASE_PROJECT_PATH;
        } else {
            return MapUtil.initBaseProjectPath(context);
        }
    }

    /**
     * Points BASE_PROJECT_PATH at a caller-chosen subfolder instead of the event id; SDPath is
     * left untouched, so SDPath lookups still need the one-argument overload to have run.
     */
    public static String initBaseProjectPath(Context context, String path) {
        if (EXTERNAL_STORAGE_FILES) {
            File dir = context.getExternalFilesDir(null);
            if (dir != null) {
                BASE_PROJECT_PATH = dir.getAbsolutePath() + File.separator + path;
            }
            return BASE_PROJECT_PATH;
        } else {
            return MapUtil.initBaseProjectPath(context, path);
        }
    }

    /**
     * return the path where the component can have some data's
     *
     * @param context context
     *
     * @return path of config directory
     */
    public static String getStoragePath(Context context) {
        if (EXTERNAL_STORAGE_FILES) {
            // The first call fills both BASE_PROJECT_PATH and SDPath.
            if (TextUtils.isEmpty(BASE_PROJECT_PATH)) {
                initBaseProjectPath(context);
            }
            // Without an external files dir this falls back to the bare event id from
            // getAssetPath, which is a relative name rather than an absolute path.
            if (!TextUtils.isEmpty(BASE_PROJECT_PATH)) {
                return BASE_PROJECT_PATH;
            }
            return getAssetPath(context);
        } else {
            return MapUtil.getStoragePath(context);
        }
    }

    public static String getStoragePath(Context context, String fileName) {
        if (EXTERNAL_STORAGE_FILES) {
            if (TextUtils.isEmpty(BASE_PROJECT_PATH)) {
                initBaseProjectPath(context);
            }
            String path;
            File f = new File(BASE_PROJECT_PATH);
            // Only the folder is checked, not the file: if the folder exists, the path under it is
            // returned even when the file is missing, and the log line shows that.
            if (f.exists()) {
                path = BASE_PROJECT_PATH + File.separator + fileName;
                ld("File1 " + path + " exist: " + new File(path).exists());
            } else {
                // Without the event folder, getAssetPath's SDPath lookup chooses the location.
                path = getAssetPath(context, fileName);
            }
            return path;
        } else {
            return MapUtil.getStoragePath(context, fileName);
        }
    }

    /**
     * Return the path where mapcore can find map
     *
     * @param context context
     *
     * @return path of config directory
     */
    public static String getAssetPath(Context context) {
        if (EXTERNAL_STORAGE_FILES) {
            // Returns only the event id as text, for example "7", not a full path.
            return String.valueOf(Application.getInstance().getEventId());
        } else {
            return MapUtil.getAssetPath(context);
        }

    }


    public static String getAssetPath(Context context, String fileName) {
        if (EXTERNAL_STORAGE_FILES) {
            // The existence check looks under SDPath and the returned path points to the same
            // file there.
            if (checkFileInAsset(context, fileName)) {
                return new File(SDPath, fileName).getPath();
            } else {
                // The hdmmap path is returned without checking that the file exists there.
                return SDPath + "/" + DEFAULT_PATH + File.separator + fileName;
            }
        } else {
            return MapUtil.getAssetPath(context, fileName);
        }
    }


    /**
     * Despite its name, this checks the file system under SDPath, not packaged assets; filePath
     * may include subfolders, and any exception is logged and reported as false.
     */
    public static boolean checkFileInAsset(Context context, String filePath) {
        if (EXTERNAL_STORAGE_FILES) {
            boolean fileExist = false;
            try {
                File file = new File(SDPath, filePath);
                fileExist = file.exists();
            } catch (Exception e) {
                Log.e(TAG, "Error - checkFileInAsset", e);
            }
            return fileExist;
        } else {
            return MapUtil.checkFileInAsset(context, filePath);
        }
    }

    /**
     * The unzipped map file: in SDPath, else in SDPath/hdmmap.
     */
    public static File getMapFile(String fileName) {
        // Runs the same way whatever the flag's value, and returns the hdmmap fallback without
        // checking that it exists.
        File file = new File(SDPath, fileName);
        return file.exists() ? file : new File(SDPath + "/" + DEFAULT_PATH, fileName);
    }

    /**
     * Uses the same two-step search as getMapFile but reports whether the file exists in either
     * place; an exception is logged and yields false.
     */
    public static boolean checkFileInAssetSubFolder(Context context, String filePath) {
        if (EXTERNAL_STORAGE_FILES) {
            boolean fileExist = false;
            try {
                File file = new File(SDPath, filePath);
                if (file.exists()) {
                    return true;
                }
                File subFile = new File(SDPath + "/" + DEFAULT_PATH, filePath);
                fileExist = subFile.exists();
            } catch (Exception e) {
                Log.e(TAG, "Error - checkFileInAsset", e);
            }
            return fileExist;
        } else {
            return MapUtil.checkFileInAssetSubFolder(context, filePath);
        }
    }

    /**
     * path of the map configuration file
     *
     * @param context context
     *
     * @return file path
     */
    public static String getMapConfigFile(Context context) {
        if (EXTERNAL_STORAGE_FILES) {
            // Built independently of SDPath, so it works before initBaseProjectPath runs; it
            // matches SDPath plus /hdmmap/map_resources.plist only while moduleId is unchanged.
            return Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/" + MAPCORE_DATA_FOLDER + "/" + moduleId + "/hdmmap" + "/map_resources.plist";
        } else {
            return MapUtil.getMapConfigFile(context);
        }
    }

    /**
     * opens the map configuration file
     *
     * @param context context
     *
     * @return stream of the configuration file
     */
    public static InputStream getMapConfigIO(Context context) throws IOException {
        if (EXTERNAL_STORAGE_FILES) {
            String path = getMapConfigFile(context);
            ld("PATH for config file:" + path);
            File file = new File(path);
            if (file.exists()) {
                // The caller owns the returned stream and must close it.
                return new FileInputStream(file);
            } else {
                // getAssetPath first tries the file directly under SDPath; if it is not there, it
                // returns the same hdmmap path that just failed, and FileInputStream throws
                // FileNotFoundException, an IOException.
                return new FileInputStream(new File(getAssetPath(context, "map_resources.plist")));
            }
        } else {
            return MapUtil.getMapConfigIO(context);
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
        if (EXTERNAL_STORAGE_FILES) {
            // Resolves to BASE_PROJECT_PATH/map_visibility.json when the event folder exists, and
            // otherwise to the SDPath location that getAssetPath picks.
            return getStoragePath(context, "map_visibility.json");
        } else {
            return MapUtil.getMapVisibilityConfigFile(context);
        }
    }

    /**
     * opens the map visibility configuration file
     *
     * @param context context
     *
     * @return stream of the visibility configuration file
     */
    public static InputStream getMapVisibilityConfigIO(Context context) throws IOException {
        if (EXTERNAL_STORAGE_FILES) {
            String path = getMapVisibilityConfigFile(context);
            ld("PATH for visibility config file:" + path);
            File file = new File(path);
            if (file.exists()) {
                return new FileInputStream(file);
            } else {
                // This is reached when the event folder exists but lacks the file, or when
                // getAssetPath's pick is absent; getAssetPath checks SDPath and then hdmmap, and
                // if neither holds the file FileInputStream throws FileNotFoundException.
                return new FileInputStream(new File(getAssetPath(context, "map_visibility.json")));
            }
        } else {
            return MapUtil.getMapVisibilityConfigIO(context);
        }
    }
}
