/*
 * Reads the attendee directory module from JSON, stores it through the DAO, and keeps its download
 * address and id in static fields that the static methods then read. Those methods decide whether
 * the zip at that address must be fetched, download and extract it into a folder named by the
 * module id under the app cache directory, or remove that folder. A preference key built from the
 * event id and suffixed with the profile id holds the name of the last zip extracted for that
 * profile. parse has to run first to set that key; the download and delete methods reuse whatever
 * address, id and profile the latest call left behind.
 */
package com.alsadex.mappers.v4.modules;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.utils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.ByteArrayBuffer;

import timber.log.Timber;

/**
 * Parses the attendee directory module and manages its downloaded zip content under the app's private
 * cache folder, keyed per event and per profile.
 */
public class AttendeeDirectoryV4Parser extends V4Parser {

    public static final String KEY = "attendee-directory";
    /**
     * Preference key prefix set in parse from the event id, so event 42 gives
     * "attendee_zip_file_42"; readers and writers append "_" plus the profile id.
     */
    private static String SHARED_PREFERENCES_ATTENDEE_ZIP_FILE;

    /**
     * Zip download address; its last "/" segment becomes the file name that is remembered after a
     * successful extraction.
     */
    private static String WEBAPP; //url
    /**
     * Names the subfolder of the cache directory that holds the extracted content.
     */
    private static String MODULE_ID; //id
    /**
     * Profile id from the latest check or download; deleteAttendeeDirectoryFiles clears the
     * preference entry of this profile.
     */
    private static String PROFILE_ID;

    public AttendeeDirectoryV4Parser(V4Parser delegate) {
        super(delegate);
    }

    public AttendeeDirectoryV4Parser(long totalLength, DaoSession daoSession, long eventId, boolean isUpdate) {
        super(totalLength, daoSession, eventId, isUpdate);
    }

    @Override
    public Object parse(JsonParser jp) throws MapperException, V4ServerException {
        Timber.d("Parsing AttendeeDirectory...");

        // On update every stored attendee directory row is deleted, not only the one with the
        // incoming id.
        if (mUpdate) {

            mDaoSession.getAttendeeDirectoryModuleDao().queryBuilder()
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }

        // Reset on each parse so that a module absent from the JSON leaves the address empty, and
        // shouldDownloadAttendeeDirectory then returns false.
        SHARED_PREFERENCES_ATTENDEE_ZIP_FILE = "attendee_zip_file_" + mEventId;
        WEBAPP = "";
        MODULE_ID = "";

        try {

            // Creates a tree representation from the read json
            JsonNode node = jp.readValueAsTree();

            AttendeeDirectoryModule module = mObjectMapper.treeToValue(node, AttendeeDirectoryModule.class);

            if (module != null){
                WEBAPP = module.getWebapp();
                MODULE_ID = module.getId();
            }

            // On update a row with the same key is overwritten; a first load uses plain insert and
            // expects no such row.
            if (mUpdate) {
                mDaoSession.getAttendeeDirectoryModuleDao().insertOrReplace(module);
            } else {
                mDaoSession.getAttendeeDirectoryModuleDao().insert(module);
            }

            // The useful results are the stored row and the static fields; callers receive
            // nothing.
            return null;
        } catch (IOException e) {
            throw new MapperException("Impossible to parse myAgenda", e);
        }
    }

    private void parseSettings(AttendeeDirectoryModule attendeeDirectoryModule, JsonParser jp)  throws IOException  {
        Timber.d("Parsing AttendeeDirectory Settings...");
    }

    /**
     * Returns true only when the address is non-empty and either the remembered name for this
     * profile differs from the address's last segment, or the module folder is missing, is not a
     * directory, or is empty. For example, address "a/b/dir_v3.zip" gives "dir_v3.zip"; if the
     * preference holds "dir_v2.zip", the result is true.
     */
    public static boolean shouldDownloadAttendeeDirectory(String profileId)
    {
        // Stored even when nothing will be downloaded, so a later delete clears this profile's
        // entry.
        PROFILE_ID = profileId;

        boolean should = false;

        if(!TextUtils.isEmpty(WEBAPP)){
            // String.split drops trailing empty strings, so "a/b/" yields "b" rather than an empty
            // name.
            String zipFileName = WEBAPP.split("/")[WEBAPP.split("/").length - 1];

            SharedPreferences settings = Application.getInstance().getPreferences();
            // A profile that never downloaded reads the default "", which differs from any
            // non-empty name and so asks for a download.
            if(!zipFileName.equals(settings.getString(SHARED_PREFERENCES_ATTENDEE_ZIP_FILE + "_" + profileId, "")))
            {
                should = true;
            }else{
                // Same folder that downloadAttendeeDirectory extracts into.
                String rootSD = Application.getInstance().getCacheDir().getAbsolutePath() + "/" + MODULE_ID;
                File root = new File(rootSD);

                if(!(root.exists() && root.isDirectory())) //if the directory is missing
                {
                    should = true;
                }else{
                    File[] files = root.listFiles();
                    // A folder that exists but holds no files counts as missing content.
                    if(files.length == 0){
                        should = true;
                    }
                }


            }
        }

        return should;
    }

    /**
     * Takes the address and id from the module argument, checks whether a download is needed, then
     * replaces the module folder with freshly extracted content. Any IOException is logged and not
     * thrown, and in that case the preference keeps its old value.
     */
    public static void downloadAttendeeDirectory(String profileId, AttendeeDirectoryModule module)
    {
        PROFILE_ID = profileId;
        // Overwrites the values left by parse, so the module argument alone decides the paths used
        // below.
        WEBAPP = module.getWebapp();
        MODULE_ID = module.getId();


        if(shouldDownloadAttendeeDirectory(profileId))
        {
            try {


                // Getting filename
                String zipFileName = WEBAPP.split("/")[WEBAPP.split("/").length - 1];

                // Getting shared preference
                SharedPreferences settings = Application.getInstance().getPreferences();

                // Declaring path
                String rootSD = Application.getInstance().getCacheDir().getAbsolutePath() + "/" + MODULE_ID;
                File root = new File(rootSD);
                File zipFile = new File(rootSD + "/" + zipFileName);

                File cacheDir = Application.getInstance().getCacheDir();
                // Canonical paths require the module folder to lie in the cache directory and the
                // zip to lie in that folder without being the folder itself. An empty file name
                // makes the zip path resolve to the folder and is rejected; a module id such as
                // "../x" resolves outside the cache and nothing is downloaded.
                if (!isInsideFolder(cacheDir, root) || !isInsideFolder(root, zipFile)
                        || zipFile.getCanonicalPath().equals(root.getCanonicalPath())) {
                    Timber.w("Attendee directory path is outside the cache folder");
                    return;
                }


                // Deleting older attendee directory, with the files it still holds, so that no
                // stale file of an older archive stays beside the new content.
                if (root.exists() && root.isDirectory()
                        && !root.getCanonicalPath().equals(cacheDir.getCanonicalPath())) {
                    deleteRecursive(root);
                }

                // Creating folder
                if(!root.exists())
                    root.mkdirs();

                URL url = new URL(WEBAPP);
                File file = new File(root, zipFileName);


                // The whole response is held in memory before any file is written, so a read that
                // fails leaves no partial zip on disk.
                URLConnection urlConnection = url.openConnection();
                InputStream is = urlConnection.getInputStream();
                BufferedInputStream bufferinstream;
                bufferinstream = new BufferedInputStream(is);



                ByteArrayBuffer baf;
                // Starts with room for 5000 bytes and grows as bytes are appended.
                baf = new ByteArrayBuffer(5000);
                int current = 0;

                try {
                    // Reads one byte at a time from the buffered stream until read returns -1 at
                    // end of stream.
                    while((current = bufferinstream.read()) != -1){
                        baf.append((byte)current);
                    }
                } finally {
                    // Runs even when reading fails, so the stream is closed and an HTTP connection
                    // is disconnected.
                    bufferinstream.close();
                    if (urlConnection instanceof HttpURLConnection) {
                        ((HttpURLConnection) urlConnection).disconnect();
                    }
                }

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(baf.toByteArray());
                    fos.flush();
                } finally {
                    fos.close();
                }


                // Unzipping
                String zipFilePath = rootSD + "/" + zipFileName;
                String unzipLocation = rootSD + "/";
                // The constructor creates the extraction folder; the location ends with "/"
                // because entry names are appended to it directly.
                Decompress d = new Decompress(zipFilePath, unzipLocation);
                d.unzip();
                // Decompress catches its own errors and only sets mFailed. Raising it here skips
                // the zip deletion and the preference write, so the stored name stays different
                // and the next check asks for a download again.
                if (d.mFailed) {
                    throw new IOException("Unzip failed");
                }


                // Deleting ZIP file
                if (zipFile.exists() && !zipFile.isDirectory()) {
                    // Removes the archive so that only the extracted content stays in the folder.
                    zipFile.delete();
                }


                // Saving in shared preferences

                SharedPreferences.Editor edit = settings.edit();
                // Written only after a download and extraction that threw no IOException; errors
                // inside Decompress are reported through mFailed and stop before this point.
                edit.putString(SHARED_PREFERENCES_ATTENDEE_ZIP_FILE + "_" + profileId, zipFileName);
                edit.apply();

            } catch (IOException e) { Timber.e("Error : ", e); }

        }
    }

    /**
     * Deletes the folder of the last known module id, but only if it resolves inside the cache
     * directory and is not the cache directory itself. It then sets this profile's preference to
     * "", so the next check for that profile returns true whenever an address is set.
     */
    public static void deleteAttendeeDirectoryFiles() {
        // Declaring path
        String rootSD = Application.getInstance().getCacheDir().getAbsolutePath() + "/" + MODULE_ID;
        File root = new File(rootSD);
        File cacheDir = Application.getInstance().getCacheDir();

        boolean inCache;
        try {
            // If a canonical path cannot be resolved, the folder is treated as outside the cache
            // and kept; the preference is still cleared.
            inCache = isInsideFolder(cacheDir, root)
                    && !root.getCanonicalPath().equals(cacheDir.getCanonicalPath());
        } catch (IOException e) {
            Timber.e("Error : ", e);
            inCache = false;
        }

        // Deleting older attendee directory
        if (inCache && root.exists() && root.isDirectory()) {
                deleteRecursive(root);
        }

        // Getting shared preference
        SharedPreferences settings = Application.getInstance().getPreferences();
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(SHARED_PREFERENCES_ATTENDEE_ZIP_FILE + "_" + PROFILE_ID, "");
        edit.apply();
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Requiring the separator
     * after the base means "/cache/ab" is not counted as inside "/cache/a", while the base itself
     * counts as inside.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Children are deleted before their parent because File.delete removes only empty directories;
     * failures are ignored.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Extracts the entries of a zip file on disk into a folder. Errors are recorded in mFailed and
     * not thrown.
     */
    private static class Decompress {


        private String mZipFile;
        private String mUnzipLocation;
        /**
         * Set when any exception stops extraction; entries written before the failure stay on
         * disk.
         */
        private boolean mFailed;


        public Decompress(String zipFile, String unzipLocation) {

            mZipFile = zipFile;
            mUnzipLocation = unzipLocation;

            // An empty name makes the extraction folder itself exist before any entry is written.
            _dirChecker("");
        }

        public void unzip() {
            ZipInputStream zin = null;
            try  {
                FileInputStream fin = new FileInputStream(mZipFile);
                zin = new ZipInputStream(fin);
                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    // Skip entries that would resolve outside the unzip location
                    if (!isInsideUnzipLocation(ze.getName())) {
                        continue;
                    }
                    if(ze.isDirectory()) {
                        _dirChecker(ze.getName());
                    } else {
                        // Parent folders are created first, since a file entry may sit inside
                        // a folder that has no directory entry of its own.
                        new File(mUnzipLocation + ze.getName()).getParentFile().mkdirs();
                        FileOutputStream fout = new FileOutputStream(mUnzipLocation + ze.getName());
                        BufferedOutputStream bufout = new BufferedOutputStream(fout);
                        try {
                            // ZipInputStream reports end of stream at the end of each entry, so
                            // the copy stops at the current entry.
                            StreamUtils.copyStream(zin, bufout);
                            // Moves the stream past the current entry before getNextEntry reads
                            // the next one.
                            zin.closeEntry();
                        } finally {
                            bufout.close();
                            fout.close();
                        }
                    }
                }

                zin.close();
            } catch(Exception e) {
                mFailed = true;
                Timber.e("Error : ", e);
            } finally {
                if (zin != null) {
                    try {
                        zin.close();
                    } catch (IOException e) {
                        Timber.e("Error : ", e);
                    }
                }
            }
        }

        private boolean isInsideUnzipLocation(String entryName) throws IOException {
            // The base ends with a separator, so a directory entry "img/" resolves to "root/img"
            // and passes, while "a/../../b" resolves above the base and fails.
            String base = new File(mUnzipLocation).getCanonicalPath() + File.separator;
            return new File(mUnzipLocation + entryName).getCanonicalPath().startsWith(base);
        }

        /**
         * Creates the named folder, and any parents, when it is not already a directory.
         */
        private void _dirChecker(String dir) {
            File f = new File(mUnzipLocation + dir);

            if(!f.isDirectory()) {
                f.mkdirs();
            }
        }
    }
}
