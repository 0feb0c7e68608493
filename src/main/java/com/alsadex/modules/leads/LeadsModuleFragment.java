/*
 * Builds a leads home screen of up to four coloured tiles (scan, leads, qualifier, export) and
 * routes taps on them to the QR scanner, child screens or an export dialog. Each tile appears only
 * when the provider's matching settings are enabled. bindViews measures the display and inflates
 * the tile layouts. initViews then styles each enabled tile and places it through setFrameLayout,
 * which packs tiles two to a row using the shared itemCount. Several views sit in static fields so
 * the static updateLeadsListSize can refresh the lead counter from the DAO, and onDestroyView
 * clears them.
 */
package com.alsadex.modules.leads;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.ui.views.layouts.LeadsHomeButton;
import com.alsadex.dao.DaoSession;
import com.alsadex.dispatchers.QrCodeDispatcher;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsSettingsExport;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsQualifier;
import com.alsadex.models.LeadsSettingsScan;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;

import java.util.List;

public class LeadsModuleFragment extends LeadsBaseFragment {

    private static final String ARGS_MODULE_ID = "ARGS_MODULE_ID";

    private LeadsModule mModule;
    private String mModuleId;

    /**
     * Public and static so they can be reached without an instance, as updateLeadsListSize does
     * with the counter; onDestroyView sets them back to null.
     */
    public static TextView mTextViewLeads;
    public static TextView mTextViewQualifier;
    public static TextView mTextViewExport;
    public static TextView mTextViewLeadsCounter;
    private TextView mTextViewScan;

    private static FrameLayout mFrameLayoutLeads;
    private FrameLayout mFrameLayoutQualifier;
    private FrameLayout mFrameLayoutExport;
    private FrameLayout mFrameLayoutScan;

    private LinearLayout mLLVertical;

    public static LayoutInflater inflater;

    /**
     * Display size in pixels, filled in bindViews and read by setFrameLayout to size every tile.
     */
    private Point size;
    /**
     * Four density-independent pixels converted to pixels in initViews; at density 2 it is 8 px.
     */
    int MARGIN;
    /**
     * Number of tiles placed so far; setFrameLayout uses its parity to decide whether a tile
     * starts a new row.
     */
    int itemCount = 0;


    /**
     * The module id goes into the fragment arguments through buildBundle rather than a field, so
     * it is restored with the fragment.
     */
    public static LeadsModuleFragment newInstance(String moduleId) {

        LeadsModuleFragment ret = new LeadsModuleFragment();
        Bundle args = buildBundle(moduleId);

        ret.setArguments(args);

        return ret;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.leads_fragment_home;
    }


    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        // getSize reports the display size in pixels, which later gives each tile roughly half the
        // screen width.
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        size = new Point();
        display.getSize(size);

        mLLVertical = (LinearLayout) v.findViewById(R.id.linearLayoutVertical);

        inflater = getActivity().getLayoutInflater();
        // Inflated with no parent, so the tiles get their layout params only later in
        // setFrameLayout.
        mFrameLayoutScan = (FrameLayout) inflater.inflate(R.layout.leads_framelayout_home_scan, null);
        mFrameLayoutLeads = (FrameLayout) inflater.inflate(R.layout.leads_framelayout_home_leads, null);
        // The counter is a child of the leads tile, and the static updateLeadsListSize writes to
        // it.
        mTextViewLeadsCounter = (TextView) mFrameLayoutLeads.findViewById(R.id.textview_leads_counter);

        mFrameLayoutQualifier = (FrameLayout) inflater.inflate(R.layout.leads_framelayout_home_qualifier, null);
        mFrameLayoutExport = (FrameLayout) inflater.inflate(R.layout.leads_framelayout_home_export, null);

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Reset so the row parity in setFrameLayout starts from an empty grid each time initViews
        // runs.
        itemCount = 0;

        // Example: at density 3, MARGIN is 12 px and the padding below is 36 px on every side.
        MARGIN = (int) (getActivity().getResources().getDisplayMetrics().density * 4);

        mLLVertical.setPadding(MARGIN * 3, MARGIN * 3, MARGIN * 3, MARGIN * 3);

        // The order of these four blocks fixes the tile order, filling each row left to right:
        // scan, leads, qualifier, export.
        if (getProvider().getLeadsSettingsScan().getEnabled()) {
            LeadsSettingsScan lsScan = getProvider().getLeadsSettingsScan();
            setFrameLayout(mFrameLayoutScan, lsScan.getBackground());
            mTextViewScan = setTextview(mFrameLayoutScan, lsScan.getName(), lsScan.getColor(), false, mOnScanClickListener);
            itemCount++;
        }

        if (getProvider().getLeadsSettingsLeads().getEnabled()) {
            LeadsSettingsLeads lsLeads = getProvider().getLeadsSettingsLeads();
            setFrameLayout(mFrameLayoutLeads, lsLeads.getBackground());
            mTextViewLeads = setTextview(mFrameLayoutLeads, lsLeads.getName(), lsLeads.getColor(), true, mOnLeadsClickListener);
            itemCount++;
            // Fills the counter from the database as soon as the leads tile exists.
            updateLeadsListSize();
        }

        if (getProvider().getLeadsSettingsQualifier().getEnabled()) {
            LeadsSettingsQualifier lsQualifier = getProvider().getLeadsSettingsQualifier();
            setFrameLayout(mFrameLayoutQualifier, lsQualifier.getBackground());
            mTextViewQualifier = setTextview(mFrameLayoutQualifier, lsQualifier.getName(), lsQualifier.getColor(), true, mOnQualifierClickListener);
            itemCount++;
        }

        if (getProvider().getLeadsSettingsExport().getEnabled()) {
            LeadsSettingsExport lsExport = getProvider().getLeadsSettingsExport();
            setFrameLayout(mFrameLayoutExport, lsExport.getBackground());
            mTextViewExport = setTextview(mFrameLayoutExport, lsExport.getName(), lsExport.getColor(), true, mOnExportClickListener);
            itemCount++;
        }

        // Fill the last row when it holds a single tile
        if (itemCount % 2 == 1) {
            // Example: with three tiles enabled, the first row holds two and the second holds one,
            // so a weighted Space takes the empty right half.
            int count = mLLVertical.getChildCount();
            LinearLayout llHorizontal;
            llHorizontal = (LinearLayout) mLLVertical.getChildAt(count - 1);
            Space space = new Space(getActivity());
            space.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            llHorizontal.addView(space);
        }

    }

    /**
     * Sizes one tile, colours it and appends it to the grid; needs size and MARGIN set first, and
     * Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
     */
    public void setFrameLayout(FrameLayout frameLayout, String color) {
        int count = mLLVertical.getChildCount();
        LinearLayout.LayoutParams paramFrame = new LinearLayout.LayoutParams(0, 0);
        // Example: size.x 1080 and MARGIN 8 give a width of 540 - 40 = 500 px; in portrait the
        // height is 400 px.
        paramFrame.width = size.x / 2 - MARGIN * 5;
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            paramFrame.height = (int) (paramFrame.width * 0.8);
        } else {
            // In landscape the height comes from half the display height less the action bar, so
            // two rows fit. Example: size.y 1080 with a 112 px bar gives 968 / 2 - 40 = 444 px.
            int actionBarHeight = 0;
            TypedValue tv = new TypedValue();
            if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
            paramFrame.height = ((size.y - actionBarHeight) / 2) - MARGIN * 5;
        }
        paramFrame.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);
        frameLayout.setLayoutParams(paramFrame);
        frameLayout.setBackgroundColor(Color.parseColor(color));
        LinearLayout llHorizontal;
        // An even count means there is no row yet or the last row already has two tiles. Callers
        // raise itemCount only after this call, which keeps the parity right.
        if (itemCount % 2 == 0) {
            llHorizontal = new LinearLayout(getActivity());
            llHorizontal.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams paramLLH = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llHorizontal.setLayoutParams(paramLLH);
            mLLVertical.addView(llHorizontal);
        } else {
            // An odd count puts this tile beside the single tile in the last row.
            llHorizontal = (LinearLayout) mLLVertical.getChildAt(count - 1);
        }
        llHorizontal.addView(frameLayout);

    }

    /**
     * Assumes the tile's first child is a LeadsHomeButton. When counter is true, the leads counter
     * is shown and tinted with the leads tile background, which must already be a ColorDrawable
     * set by setFrameLayout.
     */
    public TextView setTextview(FrameLayout frameLayout, String name, String textColor, boolean counter, View.OnClickListener listener) {
        LeadsHomeButton textView = (LeadsHomeButton) frameLayout.getChildAt(0);
        textView.setText(name);
        textView.setTextColor(Color.parseColor(textColor));
        if (counter) {
            mTextViewLeadsCounter.setVisibility(View.VISIBLE);
            mTextViewLeadsCounter.setTextColor(((ColorDrawable) mFrameLayoutLeads.getBackground()).getColor());
        }
        textView.setOnClickListener(listener);
        return textView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the host to ask this fragment for options menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        // Clears the static views and inflater so they do not outlive this view; after that,
        // updateLeadsListSize skips the counter update.
        super.onDestroyView();
        mTextViewLeads = null;
        mTextViewQualifier = null;
        mTextViewExport = null;
        mTextViewLeadsCounter = null;
        mFrameLayoutLeads = null;
        inflater = null;
    }

    private View.OnClickListener mOnScanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the scanner only once the camera permission is held.
            checkPermissionToLaunchCamera();
        }
    };

    private View.OnClickListener mOnLeadsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DaoSession daoSession = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
            daoSession.getLeadsEncounterDao().queryBuilder().build().list();
            // Asks the activity to rebuild its options menu before the leads list is shown.
            getActivity().invalidateOptionsMenu();
            new LeadsLeadsFragment();
            Fragment fragment = LeadsLeadsFragment.newInstance(getModuleId());
            closeKeyboard();
            // The list opens in the child fragment manager and is added to the back stack, so Back
            // returns to the tiles.
            FragmentTransaction trans = getChildFragmentManager().beginTransaction().addToBackStack("fragment_lead_list");
            trans.replace(R.id.moduleContainer, fragment, "fragment_lead_list");
            trans.commit();
        }
    };

    private View.OnClickListener mOnQualifierClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            closeKeyboard();
            Fragment fragment = new LeadsQualifierFragment().newInstance(getModuleId());
            // Unlike the leads list, this uses the fragment's own manager rather than the child
            // manager, also with a back stack entry.
            FragmentTransaction trans = getFragmentManager().beginTransaction().addToBackStack("fragment_qualifiers_list");
            trans.replace(R.id.moduleContainer, fragment, "fragment_qualifiers_list");
            trans.commit();
        }
    };

    private View.OnClickListener mOnExportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag lookup keeps repeated taps from showing a second export dialog.
            if (getFragmentManager().findFragmentByTag("leads_export_dialog") == null) {
                LeadsExportDialogFragment.newInstance().show(getFragmentManager(), "leads_export_dialog");
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // QrCodeActivity sets this flag; the details of the encounter id held by QrCodeDispatcher
        // are then opened, and the flag is cleared so this runs only once per scan.
        if (QrCodeActivity.getFromQRCodeActivity()) {
            new LeadsLeadsDetailsFragment();
            Fragment fragment = LeadsLeadsDetailsFragment.newInstance(getModuleId());
            String encounterId = QrCodeDispatcher.getLeadsEncId();
            Bundle bundle = new Bundle();
            bundle.putString("encounterId", encounterId);
            // Merges the encounter id into the arguments created by newInstance, which must be
            // non-null.
            fragment.getArguments().putAll(bundle);
            FragmentTransaction trans = getChildFragmentManager().beginTransaction().addToBackStack("fragment_lead_details");
            trans.replace(R.id.moduleContainer, fragment, "fragment_lead_details");
            trans.commit();
            QrCodeActivity.setFromQRCodeActivity(false);
        }
    }

    /**
     * Loads every encounter in the current event's DAO session and shows how many there are; if
     * the view is gone, only the query runs.
     */
    public static void updateLeadsListSize() {
        DaoSession daoSession = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
        List<LeadsEncounter> list = daoSession.getLeadsEncounterDao().queryBuilder().build().list();
        if (mTextViewLeadsCounter != null) {
            mTextViewLeadsCounter.setText(String.valueOf(list.size()));
        }
    }

    /**
     * Event payload carrying a lead count.
     */
    public static class LeadsCount {

        private int leadsCount;

        public LeadsCount(int count) {
            leadsCount = count;
        }

        public int getLeadsCount() {
            return leadsCount;
        }
    }

    /**
     * On a LeadsCount event, detaching and reattaching this fragment rebuilds its view, so tiles
     * and counter are laid out again; the carried count is not read.
     */
    public void onEventMainThread (LeadsCount count) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(this).attach(this).commit();
    }

    /**
     * If permission is missing, it is requested with the leads camera code. Otherwise
     * QrCodeActivity starts with the configured code type, the fromLeads flag and request code 0.
     */
    private void checkPermissionToLaunchCamera() {
        int permissionToCameraCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (permissionToCameraCheck != PackageManager.PERMISSION_GRANTED) {
            // The request goes through this fragment, so the result comes
            // back to its onRequestPermissionsResult.
            requestPermissions(new String[] { Manifest.permission.CAMERA}, GEMainActivity.MY_PERMISSIONS_REQUEST_LEADS_CAMERA);
        } else {
            Intent qrIntent = new Intent(getActivity(), QrCodeActivity.class);
            qrIntent.putExtra("qrCodeType", (getProvider().getLeadsQRCode().getType()));
            qrIntent.putExtra("fromLeads", true);
            startActivityForResult(qrIntent, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a grant this calls checkPermissionToLaunchCamera again, which now finds the
        // permission and opens the scanner; a denial or an empty result does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkPermissionToLaunchCamera();
        }
    }
}
