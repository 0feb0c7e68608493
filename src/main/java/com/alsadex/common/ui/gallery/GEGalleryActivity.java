/*
 * Starts a gallery screen from an image array and display options, which buildIntent packs into
 * intent extras. When the screen builds its fragment, exactly one image gives a single
 * PhotoFragment. Anything else passes all the extras to GEGalleryFragment, which pages through the
 * images.
 */
package com.alsadex.common.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEBasicFragmentActivity;
import com.alsadex.utils.CollectionsUtils;

public class GEGalleryActivity
             extends GEBasicFragmentActivity{


    public static final String KEY_TITLE = "key_title";
    public static final String KEY_IMAGES = "key_images";
    public static final String KEY_START_POSITION = "key_start_position";
    public static final String KEY_SHARE_BUTTON = "key_share_button";
    public static final String KEY_SAVE_BUTTON = "key_delete_button";
    public static final String KEY_ACTIONBAR_TITLE = "key_actionbar_title";
    public enum MediaType{
        NORMAL, PHOTO, VIDEO, AUDIO
    }
    
    /**
     * nameRessource becomes the title extra. withDeleteButton is stored under KEY_SAVE_BUTTON,
     * whose value is "key_delete_button", and is read back as the photo's saveButton option.
     */
    public static Intent buildIntent(Context context, String nameRessource, String[] images, int startPosition, boolean withShareButton, boolean withDeleteButton, String actionBarTitle){
	Intent intent = new Intent(context, GEGalleryActivity.class);
	intent.putExtra(KEY_TITLE, nameRessource);
	intent.putExtra(KEY_IMAGES, images);
	intent.putExtra(KEY_START_POSITION, startPosition);
	intent.putExtra(KEY_SHARE_BUTTON, withShareButton);
	intent.putExtra(KEY_SAVE_BUTTON, withDeleteButton);
	intent.putExtra(KEY_ACTIONBAR_TITLE, actionBarTitle);
	return intent;
    }
    
    @Override
    protected GEBasicFragment getFragment() {
        GEBasicFragment fragment;

        String[] images = getIntent().getStringArrayExtra(GEGalleryActivity.KEY_IMAGES);

        // An images array of length 1 takes the single-photo path. An array of length 3, or a
        // value CollectionsUtils reports as empty, goes to the gallery fragment instead.
        if (!CollectionsUtils.isEmpty(images) && images.length == 1) {
            Bundle b = getIntent().getExtras();
            fragment = PhotoFragment.newInstance(new PhotoFragment.Options()
                    .name(b.getString(GEGalleryActivity.KEY_TITLE))
                    .image(images[0])
                    .actionBarTitle(b.getString(GEGalleryActivity.KEY_ACTIONBAR_TITLE))
                    .shareButton(b.getBoolean(GEGalleryActivity.KEY_SHARE_BUTTON))
                    .saveButton(b.getBoolean(GEGalleryActivity.KEY_SAVE_BUTTON)));
        } else {
            // The gallery reads its title, images and start position from these same extras.
            fragment = GEGalleryFragment.newInstance(getIntent().getExtras());
        }

        return fragment;
    }

    @Override
    protected String getFragmentTag() {
        return "ge_gallery_fragment";
    }
}
