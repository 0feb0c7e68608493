package com.alsadex.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alsadex.Application;

import java.io.File;

/**
 * Lets the user take a photo or pick an image; a photo is written to one file in the cache.
 */
public class PhotoUtils {

    private Uri getCaptureImageOutputUri() {
        File dir = Application.getInstance().getExternalCacheDir();
        return Uri.fromFile(new File(dir != null ? dir : Application.getInstance().getCacheDir(), "pickImageResult.jpeg"));
    }

    public Intent getPickImageChooserIntent() {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureImageOutputUri());
        Intent chooser = Intent.createChooser(gallery, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        return chooser;
    }

    /**
     * The picked image, or the photo file when the result comes from the camera.
     */
    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = data == null || data.getData() == null
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(data.getAction());
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }
}
