/*
 * Shows the user's badge for the current event as a scannable image with a caption, and lets the
 * user enter a badge id to replace it. refreshUI runs refreshUITask, which rebuilds mGenericBadge
 * from event-scoped preferences and picks QR or Code 39 from the provider's badge config.
 * onPostExecute then puts the bitmap and caption into the views. The edit menu item opens a dialog
 * whose submitted id goes through sendBadgeId. The send task's refresh callback reruns refreshUI,
 * so the screen is rebuilt from preferences.
 */
package com.alsadex.modules.badge;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.ContactEncoder;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code39Writer;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.ui.dialogs.BadgeDialog;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.models.Badge;
import com.alsadex.modules.badge.tasks.SendBadgeIdTask;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.BadgeModuleDesignProvider;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;
import com.alsadex.utils.StringUtils;

import timber.log.Timber;

public class BadgeModuleFragment extends GEBasicFragment<BadgeModuleProvider, BadgeModuleDesignProvider> {

    private ImageView mImageView;

    private TextView mTextView;

    /**
     * Replaced on every refreshUITask run and read by both encoders and by onPostExecute; it is
     * null until the first run starts.
     */
    private GenericBadge mGenericBadge;

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mImageView = (ImageView) v.findViewById(R.id.imageView_badge_QR);
        mTextView = (TextView) v.findViewById(R.id.textView_badge_QR);
    }

    @Override
    protected void initViews() {
        refreshUI();
        super.initViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.menu_edit, Menu.NONE, getSpannableStringWithActionBarDesign(getString(R.string.edit)))
                .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_edit_holo_dark, R.drawable.ic_action_edit_holo_light));

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so the edit item counts as consumed; any other item takes the base class
        // result.
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.menu_edit:
                showBadgeDialog();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected String getActionBarTitle() {
        return HomeProvider.getInstance().getHomeTopButtonModule("badge").getTitle();
    }

    private void showBadgeDialog() {
        final SharedPreferences pref = Application.getInstance().getPreferences();
        // Pre-fills the dialog with the id stored for this event, or an empty string when none has
        // been saved.
        String badgeId = pref.getString(String.format(GenericBadge.ID, Application.getInstance().getEventId()), "");
        final BadgeDialog dialog = BadgeDialog.newInstance("Badge", badgeId);
        dialog.setKeyboardVisible(true);
        dialog.setNegativeButton(Application.getInstance().getString(R.string.cancel),
                (new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog customDialog) {
                        customDialog.dismiss();
                    }
                }));

        dialog.setPositiveButton(Application.getInstance().getString(R.string.submit),
                (new CustomDialog.OnClickListener() {

                    @Override
                    public void onClick(Dialog customDialog) {
                        // An empty or null entry neither sends nor dismisses, so the dialog stays
                        // open until text is typed or cancel is pressed.
                        if (dialog.getText() != null && dialog.getText().length() > 0) {
                            sendBadgeId(getActivity(), dialog.getText().toString());
                            customDialog.dismiss();
                        }
                    }
                }));
        dialog.show(getFragmentManager(), "badge_dialog");
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_badge_fragment;
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        return null;
    }

    @Override
    public BadgeModuleDesignProvider initDesignProvider() {
        return BadgeModuleDesignProvider.getInstance();
    }

    @Override
    public BadgeModuleProvider initProvider() {
        return BadgeModuleProvider.getInstance();
    }

    /**
     * Each call starts a new task and nothing cancels an earlier one, so overlapping runs each
     * overwrite mGenericBadge.
     */
    public void refreshUI() {
        refreshUITask task = new refreshUITask();
        task.goomeoExecute();
    }

    @Override
    protected void statsAction() {
        super.statsAction();
        StatsManager.getInstance().saveBadgeModule(getEventID());
    }

    /**
     * Returns a square QR bitmap sized from the display, or null if encoding throws, in which case
     * onPostExecute leaves the views as they were.
     */
    private Bitmap generateQRCode(SharedPreferences pref) {
        WindowManager manager = (WindowManager) getActivity().getSystemService(Activity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int height, width, smallerDimension;
        height = display.getHeight();
        width = display.getWidth();
        if (width < height) {
            smallerDimension = width;
        } else {
            smallerDimension = height;
        }
        // Multiplying before dividing keeps the scale, since 7 / 8 alone is 0 in integer
        // arithmetic; a 1080 x 1920 display gives 1080 * 7 / 8 = 945 pixels per side.
        smallerDimension = smallerDimension * 7 / 8;

        // The stats entry uses the code read from preferences and is saved before encoding, so it
        // is logged even when encoding then fails.
        StatsManager.getInstance().saveBadge(getEventID(), pref.getString(
                String.format(GenericBadge.CODE, Application.getInstance().getEventId()), null));
        try {
            return ContactEncoder.encodeAsBitmap(mGenericBadge.getCode(),
                    BarcodeFormat.QR_CODE, smallerDimension, smallerDimension
            );
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException iae) {
            Timber.e(iae, "Could not encode barcode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a Code 39 bitmap three times wider than tall, scaled from the display width only;
     * returns null if any step throws.
     */
    private Bitmap generateCode39(SharedPreferences pref) {
        WindowManager manager = (WindowManager) getActivity().getSystemService(Activity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int widthScreen, height, width;
        widthScreen = display.getWidth();
        widthScreen = widthScreen * 7 / 8;
        width = widthScreen;
        // For a 1080-pixel-wide display: widthScreen = 945 and height = 945 / 3 = 315.
        height = widthScreen / 3;

        StatsManager.getInstance().saveBadge(getEventID(), pref.getString(
                String.format(GenericBadge.CODE, Application.getInstance().getEventId()), null));

        Code39Writer writer = new Code39Writer();
        Bitmap bitmap = null;
        try {
            BitMatrix bm = writer.encode(mGenericBadge.getCode(), BarcodeFormat.CODE_39, width, height);
            // The buffer and bitmap are sized from the matrix itself rather than from the
            // requested width and height, so they match what was encoded.
            int w = bm.getWidth();
            int h = bm.getHeight();
            int[] pix = new int[w * h];
            for (int y = 0; y < h; y++) {
                // Row-major layout: pixel (x, y) sits at y * w + x, which is what setPixels reads
                // with stride w.
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pix[offset + x] = bm.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        } catch (Exception e) {
            Timber.e(e, "Could not encode barcode");
        }
        return bitmap;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    /**
     * Loads the badge from preferences and renders the image in doInBackground, then fills the
     * views in onPostExecute.
     */
    class refreshUITask extends GoomeoAsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;
            // A new object on every run, so no field from an earlier badge carries over.
            mGenericBadge = new GenericBadge();

            final SharedPreferences pref = Application.getInstance().getPreferences();
            // Every key is formatted with the current event id, so each event keeps its own badge;
            // missing keys read as null.
            mGenericBadge.setCode(pref.getString(String.format(GenericBadge.CODE, Application.getInstance().getEventId()), null));
            mGenericBadge.setFirstName(pref.getString(String.format(GenericBadge.FIRSTNAME, Application.getInstance().getEventId()), null));
            mGenericBadge.setMail(pref.getString(String.format(GenericBadge.MAIL, Application.getInstance().getEventId()), null));
            mGenericBadge.setName(pref.getString(String.format(GenericBadge.NAME, Application.getInstance().getEventId()), null));
            mGenericBadge.setTel(pref.getString(String.format(GenericBadge.TEL, Application.getInstance().getEventId()), null));
            mGenericBadge.setType(pref.getString(String.format(GenericBadge.TYPE, Application.getInstance().getEventId()), null));

            // An image is built only when StringUtils.isNullOrEmpty returns false for the six
            // fields; otherwise null is returned.
            if (!StringUtils.isNullOrEmpty(mGenericBadge.getCode(), mGenericBadge.getFirstName(), mGenericBadge.getMail(),
                    mGenericBadge.getName(), mGenericBadge.getTel(), mGenericBadge.getType()))
            {
                Badge badgeCfg = getProvider().getBadge();
                // Only an exact, case-sensitive codetype of CODE39 selects Code 39; a missing
                // config, a null codetype or any other value falls back to QR.
                if (badgeCfg != null && badgeCfg.getCodetype() != null && badgeCfg.getCodetype().equals("CODE39")) {
                    bitmap = generateCode39(pref);
                }
                else {
                    bitmap = generateQRCode(pref);
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // A null bitmap, from missing data or an encoding failure, leaves both image and
            // caption unchanged.
            if (bitmap != null) {
                mImageView.setImageBitmap(bitmap);
                // With code A1, first name Ann and name Lee the caption reads A1, newline, Ann
                // Lee, newline; mail, phone and type are not shown.
                String labelCode = "";

                if (mGenericBadge.getCode() != null) {
                    labelCode += mGenericBadge.getCode() + "\n";
                }

                if (mGenericBadge.getFirstName() != null) {
                    labelCode += mGenericBadge.getFirstName() + " ";
                }
                if (mGenericBadge.getName() != null) {
                    labelCode += mGenericBadge.getName() + "\n";
                }

                mTextView.setText(labelCode);
            }
        }
    }

    /**
     * Errors appear through showError with the exception's title and message; the refresh callback
     * reruns refreshUI so the screen is rebuilt from preferences.
     */
    public void sendBadgeId(FragmentActivity activity,
                            String message) {
        final SendBadgeIdTask task = new SendBadgeIdTask(activity, true);
        task.setErrorListener(new SendBadgeIdTask.Listener<GoomeoException>() {

            @Override
            public void execute(GoomeoException arg) {
                BadgeModuleFragment.this.showError(arg.getTitle(), arg.getMessage());
            }
        });
        task.setRefreshListener(new SendBadgeIdTask.Listener<Void>() {

            @Override
            public void execute(Void arg) {
                BadgeModuleFragment.this.refreshUI();
            }
        });

        task.goomeoExecute(message);
    }
}
