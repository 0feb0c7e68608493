/*
 * Full-screen activity hosting a ZXing scanner fragment that turns scanned vCard QR codes into
 * leads. internalOnCreate reads the expected code type from the intent extras. Each onResume
 * attaches a decode callback to the scanner fragment. When the type is vcard and the text holds
 * both vCard markers, the result goes to LeadsQRCodeDispatcher. Any other text is shown in a toast
 * and scanning restarts. System bars are hidden after creation and again whenever the window
 * regains focus.
 */
package com.alsadex.modules.leads;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.Result;
import com.alsadex.R;
import com.alsadex.dispatchers.LeadsQRCodeDispatcher;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.utils.InformationsContent;

import timber.log.Timber;

import zxing.library.DecodeCallback;
import zxing.library.ZXingFragment;

public class LeadsScanActivity extends GEBaseActivity
{
    public static final String KEY_LAUNCHED_FROM_LEADS = "key_launch_from_leads";
    public static final String RESULT_LEAD_ID = "key_result_lead_id";

    private View mDecorView;
    private String qrCodeType;

    @Override
    protected void internalOnCreate(final Bundle savedInstanceState)
    {
        super.internalOnCreate(savedInstanceState);
        setContentView(R.layout.leads_activity_scan);
        mDecorView = getWindow().getDecorView();
        // Get qrCodeType from the intent extras
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null when there are no extras, and then the decode callback ignores every
            // scan.
            qrCodeType = bundle.getString("qrCodeType");
        }
    }

    @Override
    protected int getReadyThemeId()
    {
        return R.style.Theme_AppCompat_Light_NoActionBar;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Looked up on every resume, so the callback is set again and captures the current
        // qrCodeType. The layout has to contain a ZXingFragment with id scanner.
        final ZXingFragment fragment = (ZXingFragment) getSupportFragmentManager().findFragmentById(R.id.scanner);
        fragment.setDecodeCallback(new DecodeCallback()
        {
            @Override
            public void handleBarcode(final Result result, final Bitmap barcode, final float scaleFactor)
            {
                Timber.d("Scanned %s", result);

                if ("vcard".equals(qrCodeType)) {
                    // Both the start and the end marker must be present. This rejects partial or
                    // non-vCard codes before the dispatcher sees them.
                    if (result.toString().contains("BEGIN:VCARD") && result.toString().contains("END:VCARD")) {
                        LeadsQRCodeDispatcher qrCodeDispatcher = new LeadsQRCodeDispatcher(LeadsScanActivity.this, getEventID());
                        if (qrCodeDispatcher.dispatch(result)) {

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), result.toString(), Toast.LENGTH_LONG).show();
                        // Waits 500 ms before scanning again, so the same code is not decoded at
                        // once while the toast is showing.
                        fragment.restartScanningIn(500);
                    }
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied when focus returns, because the hidden bars can reappear after a dialog or a
        // system interaction.
        if (hasFocus)
            hideSystemUI();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        hideSystemUI();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideSystemUI()
    {
        // The layout-stable, hide-navigation and fullscreen flags are set only when
        // InformationsContent.isICS() is true. Otherwise the bars stay visible.
        if (InformationsContent.isICS())
        {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
