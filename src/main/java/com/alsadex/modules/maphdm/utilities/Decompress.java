package com.alsadex.modules.maphdm.utilities;

import android.os.Environment;

import com.alsadex.Application;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {
    public static  String  FILE_ASSETS_PREFIX = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Android/data/"
            + Application.getInstance().getPackageName() + "/cache/";
    private String _zipFile;
    private String _location;

    public Decompress(String zipFile,String location) {
        _zipFile = zipFile;
        _location = location;

        // The trailing separator lets entry names be appended directly and keeps the prefix check
        // from matching sibling folders such as "dir2" for "dir".
        if(!_location.endsWith(File.separator)) {
            _location = _location + File.separator;
        }
        checkDir("");
    }

    public boolean unzip() {
        long time_start = System.currentTimeMillis();
        boolean result = false;
        ZipInputStream zin = null;
        try  {
            try {
                InputStream in = new BufferedInputStream(new FileInputStream(_zipFile));
                zin = new ZipInputStream(in);
                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    if (ze.isDirectory()) {
                        // Create a directory.
                        L.d("Decompress Creating directory during unzip....." + ze.getName());
                        // Directory entries are created without the containment check that file
                        // entries pass through.
                        checkDir(ze.getName());
                    } else {
                            File fout = new File(_location + ze.getName());
                            // entries that resolve outside the target folder are skipped
                            if (isInsideLocation(fout)) {
                                storageFile(zin, fout);
                            }
                            // Skipped entries are still closed, so the stream moves on to the next
                            // entry.
                            zin.closeEntry();
                    }
                }
                zin.close();
                result = true;
            }catch(Exception ex) {
                result = false;
                L.e("Decompress unzip");
            }
        }finally{
                try {
                    if(zin != null)
                        zin.close();
                } catch (IOException e) {
                    L.e("Decompress unzip");
                }
            }

        long time_finish = System.currentTimeMillis();
        L.i("Time unzip " + _zipFile + String.format(" in %.3f sec ", (time_finish - time_start) / 1000.0));

        return result;
    }

    private boolean isInsideLocation(File file) throws IOException {
        String base = new File(_location).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }


    private void storageFile(InputStream in, File file) throws IOException {
        L.d("Decompress file unzip....." + file.getAbsolutePath());

        FileOutputStream fout = null;

        try {
            File dir = new File(file.getParent());
            if(!dir.exists()) {
                dir.mkdirs();
            }
            fout = new FileOutputStream(file);

            byte[] buffer = new byte[4096];
            int c;
            // Reads only until the end of the current entry, since ZipInputStream returns -1
            // there.
            while ((c = in.read(buffer, 0, buffer.length)) != -1) {
                fout.write(buffer, 0, c);
            }

        } catch (FileNotFoundException e) {
            L.e("Decompress FileNotFoundException");
        } catch (IndexOutOfBoundsException e) {
            L.e("Decompress IndexOutOfBoundsException");
        } finally {
            try {
                if(fout != null) {
                    fout.close();
                }
            } catch (IOException e) {
                L.e("Decompress");
            }
        }
    }

    private void checkDir(String dir) {
        File d = new File(_location + dir);
        if(!d.isDirectory()) {
            d.mkdirs();
        }
    }
}
