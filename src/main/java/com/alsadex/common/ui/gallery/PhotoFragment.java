/*
 * Shows one picture with an optional caption and offers share and save actions for it in the
 * action bar, with photobooth statistics and uploads tied to those actions. newInstance copies an
 * Options builder into the fragment arguments, which later steps read and also use as mutable
 * state (the save flag and the already-sent flag). Share and save both go through showCgu, which
 * may first require the user to accept a terms dialog, then record a stat and possibly queue an
 * upload. Saving copies the file on a background thread and posts an OnPictureSavedEvent on the
 * EventBus; onEventMainThread hands the resulting URI to showFileSaved. The Picasso load callback
 * rebuilds the menu so the share item can appear once a bitmap is displayed.
 */
package com.alsadex.common.ui.gallery;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ShareActionProvider;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.alsadex.R;
import com.alsadex.common.html.Html;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.tasks.PhotoboothPictureUploadTask;
import com.alsadex.common.tasks.TasksManager;
import com.alsadex.common.ui.dialogs.WrapperDialogFragment;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.photobooth.CguOptions;
import com.alsadex.modules.photobooth.PhotoboothUtils;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.utils.AppMsgUtils;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.MediaUtils;
import com.squareup.picasso.Callback;

public class PhotoFragment extends GEBasicFragment<ModuleProvider, ModuleDesignProvider> implements
        ShareActionProvider.OnShareTargetSelectedListener {

    /**
     * Argument keys. KEY_SAVE_BUTTON is also cleared in saveFile, so the save item is left out on
     * every later menu rebuild.
     */
    public static final String KEY_SAVE_BUTTON = "key_delete_button";
    public static final String KEY_SHARE_BUTTON = "key_share_button";
    public static final String KEY_SHARE_TEXT = "key_share_text";
    public static final String KEY_SEND_PICTURE_PHOTOBOOTH = "key_send_picture_photobooth";
    public static final String KEY_NAME = "key_name";
    public static final String KEY_CGU_PHOTOBOOTH = "key_cgu_photobooth";
    public static final String KEY_ACTIONBAR_TITLE = "key_actionbar_title";
    public static final String KEY_IMAGE = "key_image";
    public static final String KEY_ALREADY_SENT_PHOTOBOOTH = "key_already_sent_photobooth";
    /**
     * These keys are only written by newInstance and read for stats and uploads.
     */
    private static final String KEY_PHOTOBOOTH = "key_photobooth";
    private static final String KEY_PHOTOBOOTH_LAYER = "key_photobooth_layer";
    private static final String KEY_FRONT = "key_front";
    private static final String KEY_MODULE_ID = "key_module_id";

    private ImageView mImageView;
    private TextView mTextView;

    private String mImage;
    private String mName;
    private CguOptions mCguPhotobooth;

    /**
     * Both outcomes rebuild the menu, because onCreateOptionsMenu shows the share item only once
     * the view holds a BitmapDrawable. The null check covers a load that finishes after the
     * fragment has lost its activity.
     */
    private Callback mCallback = new Callback() {
        @Override
        public void onSuccess() {
            if (getActivity() != null) {
                getActivity().supportInvalidateOptionsMenu();
            }
        }

        @Override
        public void onError() {
            if (getActivity() != null) {
                getActivity().supportInvalidateOptionsMenu();
            }
        }
    };

    /**
     * Copies every Options field into the arguments. KEY_ALREADY_SENT_PHOTOBOOTH is not written,
     * so it reads as false until an upload is queued. options must not be null.
     */
    public static PhotoFragment newInstance(PhotoFragment.Options options) {

        final PhotoFragment ret = new PhotoFragment();
        final Bundle args = new Bundle();
        args.putString(KEY_NAME, options.name);
        args.putString(KEY_IMAGE, options.image);
        args.putBoolean(KEY_SHARE_BUTTON, options.shareButton);
        args.putString(KEY_SHARE_TEXT, options.shareText);
        args.putBoolean(KEY_SAVE_BUTTON, options.saveButton);
        args.putString(KEY_ACTIONBAR_TITLE, options.actionBarTitle);
        args.putInt(KEY_SEND_PICTURE_PHOTOBOOTH, options.sendPicturePhotobooth);
        args.putParcelable(KEY_CGU_PHOTOBOOTH, options.photoboothCGU);
        args.putBoolean(KEY_PHOTOBOOTH, options.photobooth);
        args.putBoolean(KEY_FRONT, options.photoboothFront);
        args.putString(KEY_PHOTOBOOTH_LAYER, options.photoboothLayer);
        args.putString(KEY_MODULE_ID, options.moduleId);
        ret.setArguments(args);
        return ret;
    }



    @Override
    protected String getActionBarTitle() {
        // Returns null when no title was set in Options.
        return getArguments().getString(KEY_ACTIONBAR_TITLE);
    }

    @Override
    public ModuleDesignProvider initDesignProvider() {
        return ModuleDesignProvider.getInstance();
    }

    @Override
    public ModuleProvider initProvider() {
        // No module provider is used by this fragment, so none is created.
        return null;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.photo_fragment;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }


    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected int getDefaultBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mImage starts as the argument value but is replaced by the saved URI in showFileSaved;
        // the upload still reads KEY_IMAGE directly.
        mImage = getArguments().getString(KEY_IMAGE);
        mName = getArguments().getString(KEY_NAME);
        mCguPhotobooth = getArguments().getParcelable(KEY_CGU_PHOTOBOOTH);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean hasShareButton = getArguments().getBoolean(KEY_SHARE_BUTTON, false);
        boolean hasSaveButton = getArguments().getBoolean(KEY_SAVE_BUTTON, false);
        // Reads mImageView, so bindViews must have run before the menu is created.
        Drawable drawable = mImageView.getDrawable();
        // Sharing needs a Bitmap, so while anything other than a BitmapDrawable is shown the item
        // is omitted; the Picasso callback triggers a rebuild once loading ends.
        if (hasShareButton && drawable != null && drawable instanceof BitmapDrawable) {
            menu.add(Menu.NONE, R.id.menu_share, Menu.NONE, R.string.share)
                    .setIcon(((GEBaseActivity) getTopParentFragment().getActivity()).getThemedDrawable(R.drawable.ic_action_share_holo_dark, R.drawable.ic_action_share_holo_light))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        try {
            if (hasSaveButton && "file".equals(Uri.parse(mImage).getScheme())) {
                menu.add(Menu.NONE, R.id.menu_save, Menu.NONE, R.string.save)
                        .setIcon(((GEBaseActivity) getTopParentFragment().getActivity()).getThemedDrawable(R.drawable.ic_action_save_holo_dark, R.drawable.ic_action_save_holo_light))
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        } catch (Exception e) {
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void saveStat() {
        // The camera side is recorded as "front" or "back" from the KEY_FRONT flag.
        StatsManager.getInstance().savePhotoboothSave(getEventID()
                , getArguments().getString(KEY_MODULE_ID)
                , getArguments().getBoolean(KEY_FRONT) ? "front" : "back"
                , getArguments().getString(KEY_PHOTOBOOTH_LAYER));
    }

    private void shareStat() {
        StatsManager.getInstance().savePhotoboothShare(getEventID()
                , getArguments().getString(KEY_MODULE_ID)
                , getArguments().getBoolean(KEY_FRONT) ? "front" : "back"
                , getArguments().getString(KEY_PHOTOBOOTH_LAYER));

    }

    /**
     * Save and share are handled here; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.menu_save:
                saveFile(mImage);
                result = true;
                break;
            case R.id.menu_share:
                shareImage();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void shareImage() {
        // The share work runs only once the terms dialog has been accepted, or immediately when no
        // dialog is needed.
        showCgu(new CguCallback() {
            @Override
            public void callback() {
                Drawable drawable = mImageView.getDrawable();
                // The drawable is checked again because it may have changed since the menu was
                // built.
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null) {
                        shareStat();
                        // The upload is queued before the chooser opens, so it happens even if the
                        // user then cancels the chooser.
                        uploadImageIfNeeded(R.id.menu_share);
                        Intent intent = IntentUtils.makeShareImageIntent(getTopParentFragment().getActivity(), bitmap);
                        // EXTRA_TEXT is null when no share text was given in Options.
                        intent.putExtra(Intent.EXTRA_TEXT, getArguments().getString(KEY_SHARE_TEXT));
                        startActivity(Intent.createChooser(intent, null));
                    }
                }
            }
        });
    }

    private void saveFile(final String image) {
        showCgu(new CguCallback() {
            @Override
            public void callback() {
                saveStat();
                // Clearing the flag in the arguments keeps the save item out of every later menu
                // build, so the picture is saved at most once per fragment.
                getArguments().putBoolean(KEY_SAVE_BUTTON, false);
                uploadImageIfNeeded(R.id.menu_save);
                // The copy to public storage is file I/O, so it runs off the main thread; its
                // result comes back through the EventBus.
                new Thread() {
                    private ContentResolver mResolver;

                    {
                        // The initializer runs when the thread is built on the main thread, while
                        // getActivity() is still valid; run() may execute after the fragment has
                        // detached.
                        mResolver = getActivity().getContentResolver();
                    }

                    @Override
                    public void run() {
                        Uri uri = Uri.parse(image);
                        // Content URIs are posted unchanged. Other schemes are copied through
                        // MediaUtils, and a null result is shown as a failure by showFileSaved.
                        if (!"content".equals(uri.getScheme())) {
                            uri = MediaUtils.savePictureInPublic(mResolver, uri);
                        }
                        EventBus.getDefault().post(new OnPictureSavedEvent(uri));
                    }
                }.start();
            }
        });
    }

    /**
     * Queues at most one photobooth upload per argument bundle, depending on the action and the
     * configured send mode.
     */
    private void uploadImageIfNeeded(int action) {
        boolean alreadySentPhotobooth = getArguments().getBoolean(KEY_ALREADY_SENT_PHOTOBOOTH, false);
        if (!alreadySentPhotobooth) {
            // 8: never upload, 4: upload on save or share, 1: upload on share only
            int sendPicturePhotobooth = getArguments().getInt(KEY_SEND_PICTURE_PHOTOBOOTH, 0);
            // Worked cases: mode 1 uploads on share but not on save, mode 4 uploads on either
            // action, and mode 8 never uploads. The default 0 never uploads either, because it
            // matches no branch.
            if (sendPicturePhotobooth != 8) {
                boolean sendNow = false;
                switch (action) {
                    case R.id.menu_save:
                        if (sendPicturePhotobooth == 4) {
                            sendNow = true;
                        }
                        break;
                    case R.id.menu_share:
                        if (sendPicturePhotobooth == 4
                                || sendPicturePhotobooth == 1) {
                            sendNow = true;
                        }
                        break;
                }

                if (sendNow) {
                    // The flag is set before queuing, so a later share or save skips this block.
                    getArguments().putBoolean(KEY_ALREADY_SENT_PHOTOBOOTH, true);
                    // The image comes from KEY_IMAGE, not mImage, so a save that replaced mImage
                    // does not change what is uploaded.
                    TasksManager.getInstance().addIfNotExists(
                            new PhotoboothPictureUploadTask(getEventID(),
                                    getArguments().getString(KEY_MODULE_ID),
                                    getArguments().getString(KEY_IMAGE),
                                    getArguments().getString(KEY_PHOTOBOOTH_LAYER),
                                    System.currentTimeMillis()
                            )
                    );
                }
            }
        }
    }


    /**
     * Receives the saved URI, or null when the copy failed.
     */
    private void showFileSaved(Uri newUri) {
        AppMsg appMsg;
        if (newUri != null) {
            // Pointing mImage at the saved copy and rebuilding the menu re-checks the save item
            // against the new URI.
            mImage = newUri.toString();
            getActivity().invalidateOptionsMenu();
            appMsg = AppMsgUtils.makeShowPictureAppMsg(getActivity(), (ViewGroup) mFragmentContainer, newUri);
        } else {
            appMsg = AppMsg.makeText(getActivity(), R.string.picture_saved_failed, AppMsg.STYLE_ALERT);
            appMsg.setParent((ViewGroup) mFragmentContainer);
        }
        // The helper's result is checked before showing it.
        if (appMsg != null)
            appMsg.show();
    }

    /**
     * Runs callback either at once or after the user accepts the dialog; cancelling drops the
     * action entirely.
     */
    private void showCgu(final CguCallback callback) {
        // The dialog is needed only when terms options exist, are enabled, have non-empty text,
        // and PhotoboothUtils has not marked them shown for this event ID.
        if (mCguPhotobooth != null && mCguPhotobooth.isCgu() && !TextUtils.isEmpty(mCguPhotobooth.getCguText())
                && !PhotoboothUtils.isCguAlreadyShown(getEventID())) {
            final WrapperDialogFragment dialogFragment = new WrapperDialogFragment();
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(Html.fromHtml(mCguPhotobooth.getCguText()))
                    .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Marks the terms as shown before running the action, so later actions
                            // for the same event skip the dialog.
                            PhotoboothUtils.setCguShown(getEventID());
                            StatsManager.getInstance().savePhotoboothCgu(getEventID(), getArguments().getString(KEY_MODULE_ID), true);
                            callback.callback();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Records a refusal; callback is never called, so nothing is shared or
                            // saved.
                            StatsManager.getInstance().savePhotoboothCgu(getEventID(), getArguments().getString(KEY_MODULE_ID), false);
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialogFragment.setDialog(alertDialog);
            // The wrapper fragment is shown under the "cgu_dialog" tag through this fragment's
            // manager.
            dialogFragment.show(getFragmentManager(), "cgu_dialog");
        } else {
            callback.callback();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // A null or empty name hides the caption view.
        if (TextUtils.isEmpty(mName)) {
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setText(mName);
            mTextView.setVisibility(View.VISIBLE);
        }

        // With an empty image nothing loads, the callback never fires, and the share item never
        // appears.
        if (!TextUtils.isEmpty(mImage)) {
            // fit() scales the picture to the view bounds and centerInside() keeps its aspect
            // ratio without cropping.
            GEPicasso.with(getActivity())
                    .load(mImage)
                    .fit()
                    .centerInside()
                    .into(mImageView, mCallback);
        }

    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mImageView = (ImageView) v.findViewById(R.id.imageview_photo);
        mTextView = (TextView) v.findViewById(R.id.textview);
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
        return false;
    }

    /**
     * EventBus calls this on the main thread, so the UI work in showFileSaved is done there even
     * though the event was posted from the save thread.
     */
    public void onEventMainThread(OnPictureSavedEvent event) {
        showFileSaved(event.uri);
    }

    /**
     * Carries the saved URI from the save thread; null means the copy failed.
     */
    private class OnPictureSavedEvent {
        Uri uri;

        private OnPictureSavedEvent(Uri uri) {
            this.uri = uri;
        }
    }

    /**
     * Holds the action that showCgu runs once the terms check passes.
     */
    private interface CguCallback {
        void callback();


    }

    /**
     * Builder passed to newInstance. Unset fields stay null, false or 0, and a
     * sendPicturePhotobooth of 0 means no upload.
     */
    public static class Options {
        private String name;
        private String image;
        private boolean shareButton;
        private String shareText;
        private boolean saveButton;
        private String actionBarTitle;
        private int sendPicturePhotobooth;
        private CguOptions photoboothCGU;
        private boolean photobooth;
        private boolean photoboothFront;
        private String photoboothLayer;
        private String moduleId;

        /**
         * Only 1 and 4 lead to an upload in uploadImageIfNeeded, and 8 means none.
         */
        public Options setSendPicturePhotobooth(int sendPicturePhotobooth) {
            this.sendPicturePhotobooth = sendPicturePhotobooth;
            return this;
        }

        public Options photoboothCGU(CguOptions cgu) {
            this.photoboothCGU = cgu;
            return this;
        }

        public Options image(String image) {
            if (image != null) {
                // an optional name may follow the image after a group separator character
                String[] s = image.split(String.valueOf((char)29));
                this.image = s[0];
                if (s.length > 1) {
                    // This overrides an earlier name() call, and a later name() call overrides it
                    // in turn.
                    name(s[1]);
                }
            }
            return this;
        }


        public Options name(String name) {
            this.name = name;
            return this;
        }

        public Options shareButton(boolean shareButton) {
            this.shareButton = shareButton;
            return this;
        }

        public Options shareText(String shareText) {
            this.shareText = shareText;
            return this;
        }

        public Options saveButton(boolean saveButton) {
            this.saveButton = saveButton;
            return this;
        }

        public Options actionBarTitle(String actionBarTitle) {
            this.actionBarTitle = actionBarTitle;
            return this;
        }

        public Options photobooth(boolean photobooth) {
            this.photobooth = photobooth;
            return this;
        }

        public Options photoboothFront(boolean front) {
            this.photoboothFront = front;
            return this;
        }

        public Options photoboothLayer(String layerCode) {
            this.photoboothLayer = layerCode;
            return this;
        }

        public Options moduleId(String moduleId) {
            this.moduleId = moduleId;
            return this;
        }
    }


}
