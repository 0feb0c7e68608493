/*
 * Supplies images either from drawables bundled in the app or from a local file cache that is
 * filled by downloading through ImageRequester. Every decode uses one shared BitmapFactory.Options
 * object. Besides single lookups, it keeps two URL queues, one to download and one to delete.
 * Callers fill them with addRessource and addDelRessource, then run them with
 * getRequiredRessources and deleteRessources, which report progress to a StepByStepListener. Links
 * holding "ratio=p" or "ratio=l" are treated as splash images and mapped to a file name with the
 * nearest screen-ratio suffix, matched to the screen orientation.
 */
package com.alsadex.providers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.ResourceNameBuilder;
import com.alsadex.common.asynctasks.OnCancelDownloadClickListener;
import com.alsadex.common.asynctasks.StepByStepListener;
import com.alsadex.requesters.v3.old.ImageRequester;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.StreamUtils;
import com.alsadex.utils.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * Ressource provider that should be used to download images.
 */

public class ImageRessourceProvider extends BasicProvider {

    /**
     * Decode settings copied into mOptions before every decode; ALPHA_8 is only a preferred
     * config, so BitmapFactory may still choose another one for images that need colour.
     */
    private static final boolean IN_DITHER = false;
    private static final boolean IN_INPUT_SHAREABLE = true;
    private static final boolean IN_PURGEABLE = true;
    private static final boolean IN_SCALED = true;
    private static final Bitmap.Config IN_PREFERED_CONFIG = Bitmap.Config.ALPHA_8;

    public enum ResType {
        Splash, Background, Icon, Map, Img, Adv
    }

    /**
     * Event id handed to ImageRequester on every download; 0 when the instance is built from a
     * ResType alone.
     */
    private long mEvtId;
    private Context mContext;
    /**
     * Null when built with only an event id, in which case getRessource never builds a
     * ratio-suffixed cache name.
     */
    private ResType mResType;

    /**
     * Shared by decodeFile and decodeRessource, so a field set during one decode, such as
     * inSampleSize, stays set for later decodes on this instance.
     */
    private BitmapFactory.Options mOptions = new BitmapFactory.Options();

    // Variables for the shared Resource (images) download
    private float mRatioCalc;
    /**
     * Screen width/height and height/width taken by initLoadRessources; only the delete paths read
     * them, while getRequiredRessources measures the screen again.
     */
    private float mInvertRatioCalc;
    /**
     * Download queue filled by addRessource and consumed in insertion order by
     * getRequiredRessources; initLoadRessources clears it rather than replacing it.
     */
    private ArrayList<String> mRessourceLoad;
    /**
     * Delete queue filled by addDelRessource and consumed by deleteRessources.
     */
    private ArrayList<String> mRessourceDelete;
    /**
     * Set by the cancel listener registered in getRequiredRessources and checked only at the start
     * of each loop pass, so a download already under way finishes first.
     */
    private boolean mIsListCanceled;

    /**
     * Requester of the most recent download, replaced on each call, so abortCurentRequest reaches
     * only the latest one.
     */
    private ImageRequester mRequester;

    public ImageRessourceProvider(Context pContext, ResType pResType) {
        this(pContext, pResType, 0);
    }

    public ImageRessourceProvider(Context pContext, long evtId) {
        this(pContext, null, evtId);
    }

    /**
     * Every constructor ends here, so both queues exist and the ratio snapshot is taken before any
     * other method runs.
     */
    public ImageRessourceProvider(Context pContext, ResType pResType, long eventId) {
        mContext = pContext;
        mResType = pResType;
        mEvtId = eventId;

        initLoadRessources();
    }

    /**
     * Tries a bundled drawable first; failing that, Splash and Background build a cache name from
     * the file name, the nearest ratio suffix and the extension, while other types use the path as
     * given.
     */
    public Bitmap getRessource(String szPath) {
        Bitmap ret = null;
        int iBitmap = getInnerRessource(szPath, mResType);
        if (iBitmap > 0)
            ret = decodeRessource(iBitmap, mResType);
        else if (mResType == ResType.Splash || mResType == ResType.Background) {
            DisplayMetrics dm = InformationsContent.getMetrics();
            // Image Ratio
            float ratio = (float) dm.widthPixels / dm.heightPixels;
            ret = getBitmap(FileUtils.getFileName(szPath) + UIUtils.nearestRatioStr(ratio) + FileUtils.getFileExt(szPath), mResType);
        } else
            ret = getBitmap(szPath, mResType);

        return ret;
    }

    /**
     * Return the resourceId if image found
     */
    public int getInnerRessource(String szPath, ResType pResType) {

        if (szPath.startsWith("file://") && pResType == ResType.Splash)
            return getRatioInnerRessource("splash");

        if (szPath.startsWith("file://") && pResType == ResType.Icon)
            return R.drawable.icon;

        String szThisPath = "";
        int resource = -1;
        try {
            Uri u = Uri.parse(szPath);
            // The parsed URI is turned back into a string so File.getName can take its last path
            // segment; the name is lowercased because drawable names are lowercase.
            File image = new File("" + u);
            szThisPath = FileUtils.getFileName(image.getName()).toLowerCase();

            // matches needs the whole name to be digits, so "4711" (or an empty name) is never
            // looked up, while "a1" is.
            if (szThisPath.matches("^[0-9]*"))
                resource = -1;
            else {
                if (pResType == ResType.Splash || pResType == ResType.Background) {
                    // Only the part before the first underscore is kept, so "bg_p" becomes "bg",
                    // which then receives the ratio suffix.
                    szThisPath = szThisPath.split("_")[0];
                    resource = getRatioInnerRessource(szThisPath);
                } else
                    resource = mContext.getResources().getIdentifier(szThisPath, "drawable",
                                                                     Application.getInstance().getApplicationPackageName());
            }
        } catch (Exception e) {
            // Any parse or lookup failure is logged and leaves the result at -1.
            Timber.e(e, "Error while getting file %s", szPath);
        }
        return resource;
    }

    /**
     * Find the drawable matching the nearest ratio of the screen.
     */
    private int getRatioInnerRessource(String szThisPath) {
        // Same width/height ratio as getRessource; when nearestRatioStr gives null, the bare name
        // is tried instead.
        DisplayMetrics dm = InformationsContent.getMetrics();
        // Image Ratio
        float ratio = (float) dm.widthPixels / dm.heightPixels;

        String ratioStr = UIUtils.nearestRatioStr(ratio);
        int resource;
        if (ratioStr != null)
            resource = mContext.getResources().getIdentifier(szThisPath + ratioStr, "drawable",
                                                             Application.getInstance().getApplicationPackageName());
        else
            resource = mContext.getResources().getIdentifier(szThisPath, "drawable",
                                                             Application.getInstance().getApplicationPackageName());
        return resource;
    }

    /**
     * An existing cache file that fails to decode is downloaded again over itself; if the download
     * throws, the file is deleted so a partial copy is not reused, and null is returned.
     */
    private Bitmap getBitmap(String url, ResType resType) {
        Timber.d("getBitmap %s", url);
        Bitmap bitmap;
        File fileForRessources = FileUtils.getImageFile(mContext, url);
        // Is the bitmap in our cache?
        if (fileForRessources.exists()) {
            bitmap = decodeFile(fileForRessources, resType);
            if (null != bitmap) {
                return bitmap;
            }
        }

        // Nope, have to download it

        try {
            Timber.d("getting bitmap from the web: %s", url);
            download(url, fileForRessources);
            // now you have the file written locally and you can again call the decodeFile() to get your bitmap
            bitmap = decodeFile(fileForRessources, resType);
        } catch (Exception ex) {
            ex.printStackTrace();
            fileForRessources.delete();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Returns null when the file cannot be opened or read; the options are rewritten before each
     * decode because mOptions is shared.
     */
    private Bitmap decodeFile(File f, ResType resType) {
        try {
            FileInputStream stream = new FileInputStream(f);
            mOptions.inPurgeable = IN_PURGEABLE;
            mOptions.inDither = IN_DITHER;
            mOptions.inInputShareable = IN_INPUT_SHAREABLE;
            mOptions.inScaled = IN_SCALED;
            mOptions.inPreferredConfig = IN_PREFERED_CONFIG;
            if (!(resType == ResType.Map)) {
                long heapSize = Runtime.getRuntime().maxMemory();

                // Below 25,000,000 bytes of maximum heap, non-Map images decode with inSampleSize
                // 2, halving each side: 1000x800 becomes 500x400, a quarter of the pixels.
                if (heapSize < 25000000L)
                    mOptions.inSampleSize = 2;
            }
            // Load resized bitmap
            mOptions.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, mOptions);
            stream.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same decode settings as decodeFile, applied to the raw stream of a resource id found by
     * getInnerRessource.
     */
    private Bitmap decodeRessource(int res, ResType resType) {
        try {
            InputStream stream = Application.getInstance().getResources().openRawResource(res);
            mOptions.inPurgeable = IN_PURGEABLE;
            mOptions.inDither = IN_DITHER;
            mOptions.inInputShareable = IN_INPUT_SHAREABLE;
            mOptions.inScaled = IN_SCALED;
            mOptions.inPreferredConfig = IN_PREFERED_CONFIG;
            if (!(resType == ResType.Map)) {
                long heapSize = Runtime.getRuntime().maxMemory();

                if (heapSize < 25000000L)
                    mOptions.inSampleSize = 2;
            }
            // Load resized bitmap
            mOptions.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, mOptions);
            stream.close();
            return bitmap;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Public so callers can reset both queues between batches; the ratio snapshot is refreshed at
     * the same time, e.g. 1080x1920 gives 0.5625 and about 1.778.
     */
    public void initLoadRessources() {
        DisplayMetrics dm = InformationsContent.getMetrics();
        mRatioCalc = (float) dm.widthPixels / dm.heightPixels;
        mInvertRatioCalc = (float) dm.heightPixels / dm.widthPixels;

        if (mRessourceLoad != null)
            mRessourceLoad.clear();
        else
            mRessourceLoad = new ArrayList<>();

        if (mRessourceDelete != null)
            mRessourceDelete.clear();
        else
            mRessourceDelete = new ArrayList<>();
    }

    public void addRessource(String pUrl) {
        int index = pUrl.indexOf('?');

        if (index > 0) {
            pUrl.substring(0, pUrl.indexOf('?'));
            pUrl.substring(index);
        }

        // The URL is queued as passed; a duplicate is processed twice, though the second pass
        // finds the file already on disk.
        mRessourceLoad.add(pUrl);
    }

    public void addDelRessource(String pUrl) {
        mRessourceDelete.add(pUrl);
    }

    /**
     * Ratio-tagged links are rewritten by ResourceNameBuilder first; with resType null the bundled
     * check is a plain drawable-name lookup, and false comes back only when a download fails.
     */
    public boolean downloadResource(String link) {
        ResType resType = null;
        if (link.contains("ratio=p") || link.contains("ratio=l"))
            link = ResourceNameBuilder.makeSplashBackgroundUrl(link);

        boolean find = (getInnerRessource(link, resType) > 0);
        return !find ? saveWebImage(link) : true;
    }

    /**
     * Runs the download queue in order, reporting progress after every link, including links
     * skipped because a drawable is bundled. saveWebImage results are ignored, so one failed
     * download does not stop the rest, and notifyDownloads(false) is sent even after cancellation.
     */
    public void getRequiredRessources(StepByStepListener stepListener) {
        mIsListCanceled = false;
        if (stepListener != null) {
            stepListener.notifyDownloads(true, new OnCancelDownloadClickListener() {
                @Override
                public void onCancelDownloadsClick() {
                    mIsListCanceled = true;
                }
            });

        }

        int iCount = 0;
        // Splash/background ratio
        DisplayMetrics dm = InformationsContent.getMetrics();
        // Image Ratio
        float ratioCalc = (float) dm.widthPixels / dm.heightPixels;
        // inverted Image Ratio
        float invertRatioCalc = (float) dm.heightPixels / dm.widthPixels;
        float imgRatio;
        String ratioStr;
        InformationsContent.Orientation orientation;
        for (String link : mRessourceLoad) {
            if (mIsListCanceled)
                break;
            // Find the orientation of the image.
            orientation = null;
            ResType resType = null;
            // The tag sets both the type and the orientation the image was made for; "ratio=p" is
            // tested first, so a link holding both tags counts as portrait.
            if (link.contains("ratio=p")) {
                resType = ResType.Splash;
                orientation = InformationsContent.Orientation.Portrait;
            } else if (link.contains("ratio=l")) {
                resType = ResType.Splash;
                orientation = InformationsContent.Orientation.Landscape;
            }

            boolean find = (getInnerRessource(link, resType) > 0);
            if (!find) {
                String fileName = FileUtils.getFileName(link);
                String ext = FileUtils.getFileExt(link);

                // Splash need download by the ratio of the device,
                // depending on whether device and image have the same orientation.
                // All other image need to be download without change.
                if (resType == ResType.Splash
                        && orientation == InformationsContent.Orientation.Portrait) {
                    // The ratio is always expressed in the image's orientation: a portrait image
                    // on a 1920x1080 landscape screen uses height/width, 1080/1920 = 0.5625, the
                    // same value as on a 1080x1920 portrait screen.
                    if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait)
                        imgRatio = ratioCalc;
                    else
                        imgRatio = invertRatioCalc;
                    ratioStr = UIUtils.nearestRatioStr(imgRatio);
                    // When no nearest ratio exists, the splash is not downloaded at all.
                    if (null != ratioStr) {
                        saveWebImage(fileName + ratioStr + ext);
                    }
                } else if (resType == ResType.Splash
                        && orientation == InformationsContent.Orientation.Landscape) {
                    if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Landscape)
                        imgRatio = ratioCalc;
                    else
                        imgRatio = invertRatioCalc;
                    ratioStr = UIUtils.nearestRatioStr(imgRatio);
                    if (null != ratioStr) {
                        saveWebImage(fileName + ratioStr + ext);
                    }
                } else {
                    saveWebImage(link);
                }
            }

            iCount++;

            if (stepListener != null) {
                stepListener.doProgress((long) iCount);
            }
        }

        if (stepListener != null) {
            stepListener.notifyDownloads(false, null);
        }

    }

    /**
     * Size of the download queue, matching the number of doProgress steps; -1 only when the queue
     * is null.
     */
    public int countRequiredRessources() {
        return (mRessourceLoad != null) ? mRessourceLoad.size() : -1;
    }

    /** Writes the image at url into file, closing both streams. */
    private void download(String url, File file) throws Exception {
        // Stored before the request so abortCurentRequest can reach it while the stream is copied;
        // the output closes in the inner finally before the input closes in the outer one, and the
        // input is closed even if the file cannot be opened.
        mRequester = new ImageRequester();
        InputStream is = mRequester.request(mEvtId, url);
        try {
            OutputStream os = new FileOutputStream(file);
            try {
                StreamUtils.copyStream(is, os);
            } finally {
                os.close();
            }
        } finally {
            if (is != null)
                is.close();
        }
    }

    public int countDeletedRessources() {
        return (mRessourceDelete != null) ? mRessourceDelete.size() : -1;
    }

    /**
     * Returns true without downloading when the file exists, whatever its content; on failure the
     * partial file is deleted and false is returned.
     */
    private boolean saveWebImage(String url) {
        // Download only if not already on the disk
        boolean saved = true;
        File f = FileUtils.getImageFile(mContext, url);

        if (!f.exists()) {
            try {
                download(url, f);
            } catch (Exception ex) {
                ex.printStackTrace();
                f.delete();
                saved = false;
            }
        }

        return saved;
    }

    /**
     * Removes the local copy of the given resource. Splash links are handled
     * by the ratio of the device instead.
     */
    public void deleteResource(String link) {
        // Same classification as getRequiredRessources, but the ratios come from the
        // initLoadRessources snapshot rather than a new measurement; links backed by a bundled
        // drawable leave the disk untouched.
        ResType resType = null;
        InformationsContent.Orientation orientation = null;
        float imgRatio;
        String ratioStr;
        if (link.contains("ratio=p")) {
            resType = ResType.Splash;
            orientation = InformationsContent.Orientation.Portrait;
        } else if (link.contains("ratio=l")) {
            resType = ResType.Splash;
            orientation = InformationsContent.Orientation.Landscape;
        }
        boolean find = (getInnerRessource(link, resType) > 0);
        if (!find) {
            String fileName = FileUtils.getFileName(link);
            String ext = FileUtils.getFileExt(link);

            if (resType == ResType.Splash
                    && orientation == InformationsContent.Orientation.Portrait) {
                if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait)
                    imgRatio = mRatioCalc;
                else
                    imgRatio = mInvertRatioCalc;
                ratioStr = UIUtils.nearestRatioStr(imgRatio);
                if (null != ratioStr) {
                    removeRessource(fileName + ratioStr + ext);
                }
            } else if (resType == ResType.Splash
                    && orientation == InformationsContent.Orientation.Landscape) {
                if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Landscape)
                    imgRatio = mRatioCalc;
                else
                    imgRatio = mInvertRatioCalc;
                ratioStr = UIUtils.nearestRatioStr(imgRatio);
                if (null != ratioStr) {
                    removeRessource(fileName + ratioStr + ext);
                }
            } else {
                removeRessource(link);
            }
        }
    }

    /**
     * Applies the deleteResource rules to each queued link; unlike the download loop, it has no
     * cancel check and sends no notifyDownloads.
     */
    public void deleteRessources(StepByStepListener stepListener) {
        int iCount = 0;
        float imgRatio;
        String ratioStr;
        InformationsContent.Orientation orientation;
        for (String link : mRessourceDelete) {
            // Find the orientation of the image.
            orientation = null;
            ResType resType = null;
            if (link.contains("ratio=p")) {
                resType = ResType.Splash;
                orientation = InformationsContent.Orientation.Portrait;
            } else if (link.contains("ratio=l")) {
                resType = ResType.Splash;
                orientation = InformationsContent.Orientation.Landscape;
            }

            boolean find = (getInnerRessource(link, resType) > 0);
            if (!find) {
                String fileName = FileUtils.getFileName(link);
                String ext = FileUtils.getFileExt(link);

                // Splash need removal by the ratio of the device,
                // depending on whether device and image have the same orientation.
                // All other images are removed.
                if (resType == ResType.Splash
                        && orientation == InformationsContent.Orientation.Portrait) {
                    if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait)
                        imgRatio = mRatioCalc;
                    else
                        imgRatio = mInvertRatioCalc;
                    ratioStr = UIUtils.nearestRatioStr(imgRatio);
                    if (null != ratioStr) {
                        removeRessource(fileName + ratioStr + ext);
                    }
                } else if (resType == ResType.Splash
                        && orientation == InformationsContent.Orientation.Landscape) {
                    if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Landscape)
                        imgRatio = mRatioCalc;
                    else
                        imgRatio = mInvertRatioCalc;
                    ratioStr = UIUtils.nearestRatioStr(imgRatio);
                    if (null != ratioStr) {
                        removeRessource(fileName + ratioStr + ext);
                    }
                } else {
                    removeRessource(link);
                }
            }

            // Counted whether or not a file was removed.
            iCount++;

            if (stepListener != null) {
                stepListener.doProgress((long) iCount);
            }
        }
    }

    private void removeRessource(String link) {
        // Missing files are skipped, and a failed delete is not reported to the caller, so a batch
        // always continues.
        File f = FileUtils.getImageFile(mContext, link);
        Timber.d("deleting image %s", link);
        try {
            if (f.exists())
                f.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Aborts only the most recent requester; before any download mRequester is null and nothing
     * happens.
     */
    public void abortCurentRequest() {
        if (mRequester != null) {
            mRequester.abort();
        }
    }

}
