/*
 * Unzips an archive into a root folder and reports the outcome through a StringCallback. extract
 * reads entries in order from a ZipInputStream, checks each name with resolveEntry so nothing is
 * written outside the root, creates folders as needed, and streams file bodies through one
 * 4096-byte buffer. The archive is deleted only after a full, successful pass.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    private static String TAG = ZipExtractor.class.getSimpleName();
    StringCallback callback;

    public ZipExtractor(StringCallback callback) {
        this.callback = callback;
    }

    /**
     * Canonical paths resolve ".." segments, so an entry such as "../x" resolves outside the base
     * and throws, aborting the whole extraction; the appended separator stops a sibling folder
     * like "/data/rootX" from passing as inside "/data/root".
     */
    private static File resolveEntry(File baseDir, String entryName) throws IOException {
        File target = new File(baseDir, entryName);
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new ZipException("Entry outside target folder: " + entryName);
        }
        return target;
    }

    /**
     * Extracts every entry of the archive under the given root, then deletes the archive. The
     * callback always runs once, from the finally block, even when extraction fails; a failed
     * extraction reports an empty path.
     */
    public void extract(File p_macmap_path, File d_root_loctation) {
        String resultPath = "";
        long completionTime = 0;
        long starttime = System.currentTimeMillis();
        String v_macmap_path = d_root_loctation.getAbsolutePath() + "/";
        // Example: root /a and archive map.zip give "/a//map"; the path comes from the archive
        // name, not from the entries written.
        resultPath = v_macmap_path + "/" + p_macmap_path.getName().replace(".zip", "");

        ZipInputStream zip = null;
        try {
            zip = new ZipInputStream(new FileInputStream(p_macmap_path));
            ZipEntry entry = null;
            byte[] buffer = new byte[4096];

            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    File dir_toCreate = resolveEntry(new File(v_macmap_path), entry.getName());
                    // mkdirs creates any missing parent folders as well.
                    if (!dir_toCreate.exists())
                        dir_toCreate.mkdirs();

                    Log.d(TAG, "PIS (intern) [DIR] " + entry.getName());
                } else {
                    File file_toCreate = resolveEntry(new File(v_macmap_path), entry.getName());
                    File parent_dir = file_toCreate.getParentFile();
                    if (parent_dir != null && !parent_dir.exists())
                        parent_dir.mkdirs();
                    // An existing file with the same name is overwritten.
                    FileOutputStream fos = new FileOutputStream(file_toCreate);

                    try {
                        int len = 0;
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive.
                        while ((len = zip.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    } finally {
                        fos.close();
                    }
                    Log.d(TAG, "PIS (intern) [FILE] " + entry.getName());
                }
            }

            // The stream is closed again in finally; closing an already closed ZipInputStream does
            // nothing.
            zip.close();
            long endtime = System.currentTimeMillis();
            // Stays 0 on failure; the log divides by 1000 with integer division, so 1999 ms
            // reports 1 second.
            completionTime = (endtime - starttime);
            p_macmap_path.delete();
        } catch (ZipException e1) {
            Log.e(TAG, "FAILED1:" + e1.getMessage());
            resultPath = "";
        } catch (Exception e2) {
            Log.e(TAG, "FAILED2:" + e2.getMessage());
            resultPath = "";
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e3) {
                    Log.e(TAG, "FAILED3:" + e3.getMessage());
                }
            }
            Log.i(TAG, "COMPLETED in " + (completionTime / 1000) + " seconds.");
            callback.callback(resultPath);
        }
    }
}
