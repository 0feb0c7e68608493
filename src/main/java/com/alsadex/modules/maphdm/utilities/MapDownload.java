/*
 * Places one module's map zip in storage and decides whether it still has to be downloaded.
 * initFileToDownload stores the event, module id and URL in static fields and derives the zip
 * name, the module folder and a per-module preference key. It then calls moveFileIfNeeded, which
 * copies a zip bundled in the assets or flags a download. downloadMap writes the zip into the
 * module folder, unzipDeepMap extracts it into hdmmap, and removeOldFiles deletes folders of
 * modules that no longer exist. All state is static, so initFileToDownload must run first, and a
 * later call replaces the state of the previous module.
 */
package com.alsadex.modules.maphdm.utilities;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.dao.MapHDMobilModuleDao;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.utils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.ByteArrayBuffer;

public class MapDownload {
	private static long mEventId;
	private static String mapUrl;
	private static String moduleId;
	private static boolean readyToDL;
	/**
	 * Root of the app's external data; mapcore_data/<moduleId> below it holds each module's zip
	 * and its hdmmap folder.
	 */
	private static String APP_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+Application.getInstance().getPackageName();
	private static String MAPCORE_DATA_FOLDER = "mapcore_data";
	/**
	 * Empty until initFileToDownload sets it to the current module's folder.
	 */
	private static String CACHE_SUBFOLDER_PATH = "";
	private static AssetManager assetManager;
	/**
	 * Preference key holding the zip name last placed for the current module; when it equals
	 * DEEPMAP_NAME, the zip counts as already in place.
	 */
	private static String SHARED_PREFERENCES_HDMMAP_ZIP_FILE;
	private static String DEEPMAP_NAME = "DeepMap.zip";
	
	/**
	 * Any readyToDL passed in is overwritten: moveFileIfNeeded sets the flag on every path through
	 * it, including its I/O failure path.
	 */
	public static void initFileToDownload(long eventId, String moduleId, String url, boolean readyToDL){
		MapDownload.mEventId = eventId;
		MapDownload.moduleId = moduleId;
		MapDownload.mapUrl = url;
		MapDownload.readyToDL = readyToDL;

		MapDownload.SHARED_PREFERENCES_HDMMAP_ZIP_FILE = "maphdmobil_zip_file_" + moduleId;
		MapDownload.CACHE_SUBFOLDER_PATH = APP_FOLDER_PATH+"/"+MAPCORE_DATA_FOLDER+"/"+moduleId;
		// Must follow the mapUrl assignment; a URL whose path ends in maps/Venue.zip gives
		// Venue.zip.
		MapDownload.DEEPMAP_NAME = mapUrlToFileName(mapUrl);
		assetManager = Application.getInstance().getAssets();
		
		moveFileIfNeeded();
	}

	/**
	 * Decides between copying a bundled zip and flagging a download, then records the outcome in
	 * readyToDL.
	 */
	private static void moveFileIfNeeded(){
		String originalZipFileName = DEEPMAP_NAME+".txt";
		InputStream inputStream;
		File zipFile;
		String zipFilePath;
		try {
			SharedPreferences prefs = Application.getInstance().getPreferences();
			// Lists the root of the assets; an asset named after the zip plus .txt marks the zip
			// itself as bundled.
			if(Arrays.asList(assetManager.list("")).contains(originalZipFileName)){
				// Skips the copy once the preference records this zip name, so a bundled map is
				// copied only once for each module and zip name.
				if(!DEEPMAP_NAME.equals(prefs.getString(SHARED_PREFERENCES_HDMMAP_ZIP_FILE, ""))){
					zipFile = new File(CACHE_SUBFOLDER_PATH, DEEPMAP_NAME);
					if(!zipFile.exists()){
						zipFilePath = CACHE_SUBFOLDER_PATH+"/hdmmap";
						File dataFolder = new File(zipFilePath);
						if(!dataFolder.exists()){
							dataFolder.mkdirs();
						}
						// The hdmmap asset tree is copied into the module's hdmmap folder before
						// the zip is written.
						copyFolderToStorage("hdmmap", zipFilePath);
						inputStream = assetManager.open(DEEPMAP_NAME);
						FileOutputStream zipOut = null;
						try {
							zipOut = new FileOutputStream(new File(CACHE_SUBFOLDER_PATH, DEEPMAP_NAME));
							copyFileToStorage(inputStream, zipOut);
						} finally {
							// The nested finally still closes the output stream if closing the
							// input throws.
							try {
								inputStream.close();
							} finally {
								if (zipOut != null) {
									zipOut.close();
								}
							}
						}
					}
					SharedPreferences.Editor edit = prefs.edit();
					edit.putString(SHARED_PREFERENCES_HDMMAP_ZIP_FILE, DEEPMAP_NAME);
					edit.apply();
				}
				// A bundled map never needs a download, whether it was copied just now or earlier.
				setReadyToDL(false);
			}else{
				// Without a bundled zip, the hdmmap assets are still copied while the zip file is
				// absent, and a download is flagged only while the preference lacks this zip name.
				if(!DEEPMAP_NAME.equals(prefs.getString(SHARED_PREFERENCES_HDMMAP_ZIP_FILE, ""))){
					zipFile = new File(CACHE_SUBFOLDER_PATH, DEEPMAP_NAME);
					if(!zipFile.exists()){
						zipFilePath = CACHE_SUBFOLDER_PATH+"/hdmmap";
						File dataFolder = new File(zipFilePath);
						if(!dataFolder.exists()){
							dataFolder.mkdirs();
						}
						copyFolderToStorage("hdmmap", zipFilePath);
					}
					setReadyToDL(true);
				}else{
					setReadyToDL(false);
				}
			}
		} catch (IOException e) {
			// Any I/O failure, such as listing or opening an asset, leaves no download flagged.
			setReadyToDL(false);
		}
	}
	
	/**
	 * Reads the modules of the event in mEventId and deletes every entry of mapcore_data, file or
	 * folder, whose name matches no module id. A module with an empty id leaves a null slot, which
	 * matches no name.
	 */
	public static void removeOldFiles(){
		MapHDMobilModuleDao dao = Application.getInstance().getDaoSession(mEventId).getMapHDMobilModuleDao();
		List<MapHDMobilModule> listMapHDMobilModule = dao.queryBuilder().build().list();
		String idList[] = new String[listMapHDMobilModule.size()];
		for(int i = 0; i < listMapHDMobilModule.size() ; i++){
			if(!TextUtils.isEmpty(listMapHDMobilModule.get(i).getId())){
				idList[i] = listMapHDMobilModule.get(i).getId(); 
			}
		}
		
		String mapcorePath = APP_FOLDER_PATH+"/"+MAPCORE_DATA_FOLDER;
		File mapcoreFolder = new File(mapcorePath);
		if (mapcoreFolder.exists()) {
			if(mapcoreFolder.isDirectory()) {
				String[] children = mapcoreFolder.list();
				for (String file : children) {
					boolean toDelete = true;
					for (String id : idList) {
						if(file.equals(id)){
							toDelete = false;
							break;
						}
					}
					if(toDelete){
						deleteRecursive(new File(mapcorePath, file));
					}
				}
			}
		}
	}

	/**
	 * Children go first, because File.delete removes a directory only when it is empty.
	 */
	private static void deleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            deleteRecursive(child);
	    
	    fileOrDirectory.delete();
	}
	
	/**
	 * Returns the text after the last slash, or the whole string when there is none; split drops
	 * trailing empty parts, so a/b/ gives b.
	 */
	private static String mapUrlToFileName(String mapUrl){
		return mapUrl.split("/")[mapUrl.split("/").length-1];
	}
	
	public static void setReadyToDL(boolean rtdl){
		readyToDL = rtdl;
	}
	
	public static boolean getReadyToDL(){
		return readyToDL;
	}
	
	/**
	 * Copies in 1 KB chunks until end of stream and closes the input but not the output, which
	 * callers close.
	 */
	private static void copyFileToStorage(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	    	out.write(buffer, 0, read);
	    }
	    in.close();
	}

    /**
     * Mirrors an asset folder into targetPath. An entry with a non-empty listing is recursed into
     * as a folder, and any other entry is copied as a file. A failure is logged for that entry and
     * the rest are still copied.
     */
    private static void copyFolderToStorage(String path, String targetPath) {
         
         String assets[] = null;
         File file = new File(targetPath);
         if (!file.exists()) {
             file.mkdirs();
         }
         try {
             assets = assetManager.list(path);
         } catch (IOException e) {
             Log.e("tag", "Failed to get asset file list.", e);
         }
 
         if (assets != null) {
             for (String filename : assets) {
            	 InputStream in = null;
                 OutputStream out = null;
                 try {
                     String subassets[] = assetManager.list(path + "/" + filename);
                     if (subassets.length > 0) {
                         copyFolderToStorage(path + "/" + filename,
                        		 targetPath + "/" + filename);
                     } else {
                    	
                         in = assetManager.open(path + "/" + filename);
                         File outFile = new File(file, filename);
                         out = new FileOutputStream(outFile);
                         copyFileToStorage(in, out);
                     }
                 } catch (IOException e) {
                     Log.e("tag", "Failed to copy asset file: "+ filename, e);
                 } finally {
                     if (in != null) {
                         try {
                             in.close();
                         } catch (IOException e) {
                         }
                     }

                     if (out != null) {
                         try {
                             out.close();
                         } catch (IOException e) {
                         }
                     }
                 } 
             }
         }
    }
	
	/**
	 * Uses the moduleId argument, not the static one, to pick the folder. The whole response is
	 * read into memory one byte at a time into a buffer that starts at 5000 bytes, and the file is
	 * written only after reading ends. On an I/O failure the preference write is skipped.
	 */
	public static void downloadMap(String moduleId) {
		 String downloadPath = APP_FOLDER_PATH+"/"+MAPCORE_DATA_FOLDER+"/"+moduleId;
		 SharedPreferences prefs = Application.getInstance().getPreferences();
		 File zipFile = new File(DEEPMAP_NAME);
		 if(zipFile.exists() && zipFile.isDirectory()){
			 zipFile.delete();
		 }
		 try {
		      URL url = new URL(mapUrl);
		      File file = new File(downloadPath, DEEPMAP_NAME);
		      URLConnection ucon = url.openConnection();
		      InputStream is = ucon.getInputStream();
		      BufferedInputStream bis = new BufferedInputStream(is);
		      ByteArrayBuffer baf = new ByteArrayBuffer(5000);
		      int current = 0;
		      try {
		      while ((current = bis.read()) != -1) {
		         baf.append((byte) current);
		      }
		      } finally {
		         bis.close();
		      }

		      FileOutputStream fos = new FileOutputStream(file);
		      fos.write(baf.toByteArray());
		      fos.flush();
		      fos.close();
		      SharedPreferences.Editor edit = prefs.edit();
			  edit.putString(MapDownload.SHARED_PREFERENCES_HDMMAP_ZIP_FILE, DEEPMAP_NAME);
			  edit.apply();
			  // Cleared only once the map is in place, so a failed download is tried again at the
			  // next opening of the map.
			  setReadyToDL(false);
		    } catch (MalformedURLException e) {
		      e.printStackTrace();
		    } catch (IOException e) {
		     
		    }
	 }

	/**
	 * Extracts into the module's hdmmap folder, then, once extraction completes, deletes the zip so
	 * it is not extracted again.
	 */
	public static void unzipDeepMap(String moduleId){
		String rootPath = APP_FOLDER_PATH+"/"+MAPCORE_DATA_FOLDER+"/"+moduleId;
		String zipfile = rootPath+"/"+DEEPMAP_NAME;
		String unzipLocation = rootPath+"/hdmmap";
		Decompress d = new Decompress(zipfile, unzipLocation);
		d.unzip();
		
		File file = new File(rootPath, DEEPMAP_NAME);
        // mComplete is set only after every entry has been read, so a failed extraction keeps the
        // zip for another attempt.
        if (d.mComplete && file.exists()) {
            if (!file.isDirectory()) {
            	file.delete();
            }
        }
	}
	
	/**
	 * Extracts one zip into a folder. The paths sit in static fields set by the constructor, and
	 * mComplete records that the whole archive was read without an exception.
	 */
	private static class Decompress {

		private static String mZipFile;
		private static String mUnzipLocation;
		private boolean mComplete;
		 
		public Decompress(String zipFile, String location) {
		    mZipFile = zipFile;
		    mUnzipLocation = location;
		     
		    // Creates the target folder itself before any entry is read.
		    _dirChecker("");
		}
		 
		public void unzip() {
		    ZipInputStream zin = null;
		    try  {
		        FileInputStream fin = new FileInputStream(mZipFile);
		        zin = new ZipInputStream(fin);
		        ZipEntry ze = null;
		        while ((ze = zin.getNextEntry()) != null) {
		        	// Each entry resolves against the target folder; a name whose .. segments lead
		        	// outside it is skipped by isInsideUnzipLocation.
		        	File target = new File(mUnzipLocation, ze.getName());
		        	if(!isInsideUnzipLocation(target)) {
		        		continue;
		        	}
		        	if(ze.isDirectory()) {
		                _dirChecker(ze.getName());
		            } else {
		            	// Parent folders are created because a file entry may arrive without its
		            	// directory entries.
		            	target.getParentFile().mkdirs();
		            	FileOutputStream fout = new FileOutputStream(target);
		            	BufferedOutputStream bufout = new BufferedOutputStream(fout);
		            	try {
		                byte[] buffer = new byte[1024];
		                int read = 0;
		                while ((read = zin.read(buffer)) != -1)
		                    bufout.write(buffer, 0, read);
		                 
		                zin.closeEntry();
		            	} finally {
		                bufout.close();
		                fout.close();
		            	}
		            }
		        }
		        zin.close();
		        // Reached only when no entry threw; any exception is swallowed and leaves
		        // mComplete false.
		        mComplete = true;
		    } catch(Exception e) {	 
		    } finally {
		        StreamUtils.closeQuietly(zin);
		    }
		}
		 
		/**
		 * Compares canonical paths, so .. segments and symlinks are resolved first; the appended
		 * separator keeps a sibling such as hdmmap2 from passing as inside hdmmap.
		 */
		private static boolean isInsideUnzipLocation(File f) throws IOException {
			String base = new File(mUnzipLocation).getCanonicalPath();
			String target = f.getCanonicalPath();
			return target.equals(base) || target.startsWith(base + File.separator);
		}

		private static void _dirChecker(String dir) {
			File f = new File(mUnzipLocation, dir);
		    if(!f.isDirectory()) {
		        f.mkdirs();
		    }
		}
	}
}
