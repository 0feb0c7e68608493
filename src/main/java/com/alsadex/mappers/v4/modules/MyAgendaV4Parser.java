/*
 * Reads the my-agenda module from a JSON stream, saves it through the DAO, and keeps a per-profile
 * copy of the module's web app zip unpacked under the app cache directory. parse fills the static
 * fields with the event's preference key, the webapp URL and the module id, then calls
 * downloadMyAgenda for the current profile. The static helpers read those same fields, so they act
 * on whichever module was parsed last. shouldDownloadMyAgendaDirectory compares the zip name in
 * the URL with the name stored for the profile and checks the unpacked folder. downloadMyAgenda
 * fetches the zip, unzips it through Decompress and records its name.
 */
package com.alsadex.mappers.v4.modules;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.utils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.ByteArrayBuffer;

import timber.log.Timber;

public class MyAgendaV4Parser extends V4Parser {
  public static final String KEY = "my-agenda";
  /**
   * Preference key prefix, built per event in parse; the profile id is appended after an
   * underscore whenever the stored zip name is read or written.
   */
  private static String SHARED_PREFERENCES_MYAGENDA_ZIP_FILE;
  /**
   * Webapp URL of the last parsed module; its last path segment is the zip file name, and an empty
   * value means no download happens.
   */
  private static String WEBAPP;
  /**
   * Id of the last parsed module, used as the folder name under the cache directory.
   */
  private static String MODULE_ID;
  /**
   * Profile id from the latest check or download; deleteMyAgendaDirectoryFiles uses it to pick
   * which preference entry to clear.
   */
  private static String PROFILE_ID;

  public MyAgendaV4Parser(V4Parser parser) {
    super(parser);
  }

  public MyAgendaV4Parser(long totalLength, DaoSession session, long eventId, boolean update) {
    super(totalLength, session, eventId, update);
  }

  @Override
  public Object parse(JsonParser jsonParser) throws MapperException, V4ServerException {
    Timber.d("Parsing MyAgenda...");
    // On update every stored module row is removed first, so only the newly parsed module remains.
    if (mUpdate) {
      mDaoSession.getMyAgendaV4ModuleDao().queryBuilder().buildDelete()
        .executeDeleteWithoutDetachingEntities();
    }

    // Resetting the fields before mapping means a null module leaves an empty URL, so later checks
    // skip the download.
    SHARED_PREFERENCES_MYAGENDA_ZIP_FILE = "myagenda_zip_file_" + mEventId;
    WEBAPP = "";
    MODULE_ID = "";

    try {
      MyAgendaV4Module module =
        mObjectMapper.treeToValue(jsonParser.readValueAsTree(), MyAgendaV4Module.class);
      if (module != null) {
        WEBAPP = module.getWebapp();
        MODULE_ID = module.getId();

        // The zip is only fetched when the event has a profile, because the stored zip name is
        // keyed by that profile's id.
        if (ProfileModuleProvider.getInstance(mEventId).getProfile() != null) {
          downloadMyAgenda(ProfileModuleProvider.getInstance(mEventId).getProfile().getId());
        }
      }
      if (module == null) {
        return null;
      }
      // On update insertOrReplace overwrites a row with the same key; a first load uses a plain
      // insert.
      if (mUpdate) {
        mDaoSession.getMyAgendaV4ModuleDao().insertOrReplace(module);
      } else {
        mDaoSession.getMyAgendaV4ModuleDao().insert(module);
      }
      return null;
    } catch (IOException e) {
      throw new MapperException("Impossible to parse myAgenda", e);
    }
  }

  private void parseSettings(MyAgendaV4Module module, JsonParser jsonParser) throws IOException {
    System.out.println("parseSettings");
  }

  /**
   * Returns true when a webapp URL is set and either the stored zip name for this profile differs
   * from the URL's file name, or the module folder is missing or empty. For example, a URL ending
   * in /files/agenda-2.zip with agenda-1.zip stored returns true; with agenda-2.zip stored and a
   * non-empty folder it returns false. An empty URL returns false.
   */
  public static boolean shouldDownloadMyAgendaDirectory(final String profileId) {
    PROFILE_ID = profileId;

    if (!TextUtils.isEmpty(WEBAPP)) {
      String zipFile = WEBAPP.split("/")[WEBAPP.split("/").length - 1];
      SharedPreferences prefs = Application.getInstance().getPreferences();

      if (zipFile.equals(prefs
        .getString(SHARED_PREFERENCES_MYAGENDA_ZIP_FILE + "_" + profileId, ""))) {
        String myagenda_folder =
          Application.getInstance().getCacheDir().getAbsolutePath() + "/" + MODULE_ID;
        File file = new File(myagenda_folder);

        if (file.exists() && file.isDirectory() && file.listFiles().length > 0) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Downloads and unpacks only when shouldDownloadMyAgendaDirectory says so; an IOException
   * anywhere is swallowed before the zip name is stored, so a later call tries again.
   */
  public static void downloadMyAgenda(final String profileId) {
    PROFILE_ID = profileId;
    boolean shouldDownloadMyAgendaDirectory = shouldDownloadMyAgendaDirectory(profileId);

    try {
      if (shouldDownloadMyAgendaDirectory) {
        String zipFile = WEBAPP.split("/")[WEBAPP.split("/").length - 1];
        SharedPreferences prefs = Application.getInstance().getPreferences();
        String myagenda_folder =
          Application.getInstance().getCacheDir().getAbsolutePath() + "/" + MODULE_ID;
        File directory = new File(myagenda_folder);
        File file = new File(myagenda_folder + "/" + zipFile);
        File cacheDirectory = Application.getInstance().getCacheDir();
        // Stops when there is no module id, when the module folder resolves outside the cache
        // directory, or when the zip name would resolve outside that folder, such as a name of
        // "..".
        if (TextUtils.isEmpty(MODULE_ID) || !isWithin(cacheDirectory, directory) || !new File(directory, zipFile).getCanonicalFile()
          .getParentFile().equals(directory.getCanonicalFile())) {
          return;
        }
        // Earlier unpacked content is wiped so files from an old zip do not linger beside the new
        // ones.
        if (directory.exists() && directory.isDirectory()) {
          deleteRecursive(directory);
        }
        if (!directory.exists()) {
          directory.mkdirs();
        }
        URL url = new URL(WEBAPP);
        file = new File(directory, zipFile);
        URLConnection urlconnection = url.openConnection();
        InputStream is = urlconnection.getInputStream();
        BufferedInputStream bufferinstream = new BufferedInputStream(is);
        // The whole response is read byte by byte into memory, in a buffer that starts at 5000
        // bytes and grows, before anything is written to disk.
        ByteArrayBuffer baf = new ByteArrayBuffer(5000);
        int current;
        try {
          while ((current = bufferinstream.read()) != -1) {
            baf.append((byte) current);
          }
        } finally {
          bufferinstream.close();
        }
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(baf.toByteArray());
        fos.flush();
        fos.close();
        String zipname = myagenda_folder + "/" + zipFile;
        String unzip_location = myagenda_folder + "/";
        // Constructing Decompress also creates the folder; the zip is unpacked beside itself and
        // then deleted.
        Decompress d = new Decompress(zipname, unzip_location);
        d.unzip();
        if (file.exists() && !file.isDirectory()) {
          file.delete();
        }
        // The name is stored only after unzip returns; if extraction failed it removed the folder,
        // so the next check still asks for a download.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(SHARED_PREFERENCES_MYAGENDA_ZIP_FILE + "_" + profileId, zipFile);
        edit.apply();
      }
    } catch (IOException e) {
      // Nothing
    }
  }

  /**
   * Removes the unpacked folder of the last parsed module when it lies inside the cache directory,
   * then clears the stored zip name for the last seen profile so the next check downloads again.
   */
  public static void deleteMyAgendaDirectoryFiles() {
    String myagenda_folder =
      Application.getInstance().getCacheDir().getAbsolutePath() + "/" + MODULE_ID;
    File file = new File(myagenda_folder);
    File cacheDirectory = Application.getInstance().getCacheDir();

    if (!TextUtils.isEmpty(MODULE_ID) && file.exists() && file.isDirectory() && isWithin(cacheDirectory, file)) {
      deleteRecursive(file);
    }
    SharedPreferences prefs = Application.getInstance().getPreferences();

    SharedPreferences.Editor edit = prefs.edit();
    edit.putString(SHARED_PREFERENCES_MYAGENDA_ZIP_FILE + "_" + PROFILE_ID, "");
    edit.apply();
  }

  /**
   * Compares canonical paths so ".." segments are resolved; the separator suffix keeps a sibling
   * such as cache2 from counting as inside cache. An IOException counts as outside.
   */
  private static boolean isWithin(File base, File child) {
    try {
      String basePath = base.getCanonicalPath();
      String childPath = child.getCanonicalPath();
      return childPath.equals(basePath) || childPath.startsWith(basePath + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Deletes children depth first, since a directory must be empty before it can be removed.
   */
  private static void deleteRecursive(File fileOrDirectory) {
    if (fileOrDirectory.isDirectory()) {
      for (File child : fileOrDirectory.listFiles()) {
        deleteRecursive(child);
      }
    }
    fileOrDirectory.delete();
  }

  /**
   * Extracts the zip at one path into a target folder path; entry names are appended directly, so
   * the folder path must end with a separator.
   */
  private static class Decompress {
    private String _zipFile;
    private String _unzipLocation;

    public Decompress(String zipFile, String unzipLocation) {
      _zipFile = zipFile;
      _unzipLocation = unzipLocation;
      // An empty name makes _dirChecker create the target folder itself.
      _dirChecker("");
    }

    public void unzip() {
      ZipInputStream zin = null;
      try {
        FileInputStream fin = new FileInputStream(_zipFile);
        zin = new ZipInputStream(fin);
        ZipEntry ze = null;
        while ((ze = zin.getNextEntry()) != null) {
          if (ze.isDirectory()) {
            // Directory entries that resolve outside the target are ignored instead of created.
            if (isWithin(new File(_unzipLocation), new File(_unzipLocation + ze.getName()))) {
              _dirChecker(ze.getName());
            }
          } else {
            File outFile = new File(_unzipLocation + ze.getName());
            // Skip entries that would be written outside the unzip location
            if (!outFile.getCanonicalPath()
              .startsWith(new File(_unzipLocation).getCanonicalPath() + File.separator)) {
              continue;
            }
            // Parents are created here because a file entry can come before, or without, its
            // directory entry.
            if (outFile.getParentFile() != null) {
              outFile.getParentFile().mkdirs();
            }
            FileOutputStream fout = new FileOutputStream(outFile);
            BufferedOutputStream bufout = new BufferedOutputStream(fout);
            // The streams are closed in finally so a failed copy still releases the file; closing
            // bufout also flushes its buffered bytes.
            try {
              StreamUtils.copyStream(zin, bufout);
              zin.closeEntry();
            } finally {
              bufout.close();
              fout.close();
            }
          }
        }
      } catch (Exception e) {
        // Remove the partial content so the next check downloads it again
        deleteRecursive(new File(_unzipLocation));
      } finally {
        StreamUtils.closeQuietly(zin);
      }
    }

    /**
     * Creates the folder for an entry name under the target, doing nothing when it already exists.
     */
    private void _dirChecker(String dir) {
      File f = new File(_unzipLocation + dir);
      if (!f.isDirectory()) {
        f.mkdirs();
      }
    }
  }
}
