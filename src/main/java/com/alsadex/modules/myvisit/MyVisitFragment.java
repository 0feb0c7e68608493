/*
 * Lists the user's visit for an event: one row per enabled LNS module, then a notes row, then a
 * locate row when a map module has an activated located LNS. The first build runs in
 * doInBackgroundLoadData, which also reads the call-to-action labels, and postLoadData then
 * attaches the adapter and shows the profile prompt. Later rebuilds run on a plain thread from
 * refreshList. They are triggered by any resume after the first, a visit-change event or a
 * specific activity result, and they reach the adapter only while the fragment is resumed. A badge
 * dialog starts a login service whose events show and hide the dialogs.
 */
package com.alsadex.modules.myvisit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.VisitChangedEvent;
import com.alsadex.common.tasks.SendMyVisitTask;
import com.alsadex.common.tasks.TasksManager;
import com.alsadex.common.ui.dialogs.BadgeDialog;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.models.AuthMyVisit;
import com.alsadex.models.LnsModule;
import com.alsadex.models.Visit;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myvisit.adapters.MyVisitAdapter;
import com.alsadex.modules.myvisit.adapters.MyVisitElement;
import com.alsadex.modules.myvisit.report.MyReportFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.UploadTaskService;
import com.alsadex.services.V3LoginService;
import com.alsadex.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;

public class MyVisitFragment extends GEBasicFragment<MyVisitModuleProvider, MyVisitModuleDesignProvider>
        implements AdapterView.OnItemClickListener {

    /**
     * Labels for the profile prompt, read in the background load and shown in postLoadData; the
     * value may be null.
     */
    private AuthMyVisit mAuthMyVisit;
    private ListView mListView;
    private View mEmptyView;
    /**
     * Built once in the background load; refreshList only swaps its data.
     */
    private MyVisitAdapter mAdapter;
    private RelativeLayout mRelativeLayoutMyProfile;
    private TextView mProfileCTAText;
    private Button mProfileCTAButton;
    /**
     * Visit record cached by getModule.
     */
    private Visit mModule;
    /**
     * True from attach until the first resume, so that resume does not rebuild a list the initial
     * load is already building.
     */
    private boolean mFirst;
    /**
     * True between onResume and onPause; refreshList drops its result when this is false.
     */
    private boolean mResumed;

    public static MyVisitFragment newInstance() {
        return new MyVisitFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        // Set before super, so it is already true when the first onResume runs.
        mFirst = true;
        super.onAttach(activity);
        // A visit send task is queued and the upload service started on every attach.
        syncMyVisit(activity);
    }

    private void syncMyVisit(Context context) {
        TasksManager.getInstance().addFirstAndRemoveSame(new SendMyVisitTask(getEventID()));
        UploadTaskService.startService(context);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return true;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return true;
    }

    public Visit getModule() {
        if (mModule == null) {
            // The visit is fetched from the provider once; a null result is fetched again on the
            // next call.
            mModule = getProvider().getVisit(getEventID());
        }
        return mModule;
    }

    @Override
    protected String getActionBarTitle() {
        // An empty title is shown when no visit is found.
        return getModule() == null ? "" : getModule().getName();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        // profile cta
        mRelativeLayoutMyProfile = (RelativeLayout) v.findViewById(R.id.profile_myvisit_connect);
        mProfileCTAText = (TextView) v.findViewById(R.id.profile_calltoaction_signin_textview);
        mProfileCTAButton = (Button) v.findViewById(R.id.profile_calltoaction_signin_button);

        // list
        mListView = (ListView) v.findViewById(R.id.listView_list);
        mEmptyView = v.findViewById(android.R.id.empty);

        // ui
        mProfileCTAText.setTextColor(getResources().getColor(R.color.ge_profile_text_myvisit_color_reference));
        mProfileCTAButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_button_myvisit_background_color_reference));
        mProfileCTAButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_myvisit_text_color_reference));

        mProfileCTAButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchProfile();
            }
        });
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        List<MyVisitElement> elementsList = new ArrayList<>();
        MyVisitModuleDesignProvider dp = MyVisitModuleDesignProvider.getInstance();

        // Row order is LNS modules first, then notes, then the optional locate row; refreshList
        // repeats the same order.
        collectLnsModules(elementsList);

        // add notes
        elementsList.add(new MyVisitElement.NoteElement(getActivity(), getDesignProvider()));

        // check if there is one LNS module with location
        if (MapModuleProvider.hasActivatedLocatedLns(getEventID())) {
            elementsList.add(new MyVisitElement.VisitLocateElement(getActivity(), getFragmentManager(), getDesignProvider()));
        }


        // get label
        mAuthMyVisit = ProfileModuleProvider.getInstance(getEventID()).getMyVisitCTALabels();

        mAdapter = new MyVisitAdapter(getActivity(), elementsList, dp);
        // The return value is unused; postLoadData reads mAdapter and mAuthMyVisit instead.
        return null;
    }

    private void collectLnsModules(List<MyVisitElement> list) {
        // A null or empty module list adds nothing, and null entries are skipped.
        List<LnsModule> modules = new LnsModuleProvider(getEventID(), null).getAllModulesEnabled();

        if (!CollectionsUtils.isEmpty(modules)) {
            for (LnsModule module : modules) {
                if (module != null) {
                    list.add(new MyVisitElement.LnsModuleElement(getEventID(), module));
                }
            }
        }
    }

    // rebuilds the elements in background and updates the adapter while resumed
    private void refreshList() {
        // The activity and fragment manager are read on the calling thread before the worker
        // starts, so the worker never calls getActivity itself.
        final Activity activity = getActivity();
        final FragmentManager fragmentManager = getFragmentManager();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final List<MyVisitElement> elementsList = new ArrayList<>();
                collectLnsModules(elementsList);

                // add notes
                elementsList.add(new MyVisitElement.NoteElement(activity, getDesignProvider()));

                // check if there is one LNS module with location
                if (MapModuleProvider.hasActivatedLocatedLns(getEventID())) {
                    elementsList.add(new MyVisitElement.VisitLocateElement(activity, fragmentManager, getDesignProvider()));
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When paused, or before the first load has built the adapter, the new
                        // list is dropped; a later resume calls refreshList again.
                        if (mResumed && mAdapter != null) {
                            mAdapter.setNewData(elementsList);
                        }
                    }
                });
            }
        }).start();
    }


    private void launchProfile() {
        ((GEMainActivity) getActivity()).launchProfileFragment(LnsModuleProvider.menuId(), false, false);
    }


    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);

        // The prompt is only made visible here, never hidden, so when the label is off its
        // visibility comes from the layout.
        if (ProfileModuleProvider.getInstance(getEventID()).displayMyVisitLabel()) {
            mRelativeLayoutMyProfile.setVisibility(View.VISIBLE);
            mProfileCTAText.setText(mAuthMyVisit != null ? mAuthMyVisit.getText() : "");
            mProfileCTAButton.setText(mAuthMyVisit != null ? mAuthMyVisit.getButton() : "");
        }
        mListView.setAdapter(mAdapter);
        // The ListView shows the empty view whenever the adapter has no rows.
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The report item is added only when the provider has a report; its icon is picked for the
        // dark or light theme.
        if (getProvider().hasRepport()) {
            menu.add(Menu.NONE, R.id.menu_repport, Menu.NONE, R.string.send_report)
                    .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_send_holo_dark, R.drawable.ic_action_send_holo_light))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            case R.id.menu_repport:
                // Opens the report screen, added to the activity under the tag "repport".
                sendRepport();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

    private void sendRepport() {

        Fragment fr = new MyReportFragment();

        ((GEMainActivity) getActivity()).addFragment(fr, "repport");
    }

    @Override
    public MyVisitModuleDesignProvider initDesignProvider() {
        return MyVisitModuleDesignProvider.getInstance();
    }

    @Override
    public MyVisitModuleProvider initProvider() {
        return MyVisitModuleProvider.getInstance();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.list_layout;
    }

    @Override
    public void onResume() {
        // Set first so the guard in refreshList sees the fragment as resumed.
        mResumed = true;
        super.onResume();

        // The first resume after attach skips the rebuild because the initial load builds the
        // list; every later resume rebuilds it.
        if (mFirst) {
            mFirst = false;
        } else {
            refreshList();
        }

    }

    @Override
    public void onPause() {
        // Cleared before super, so refresh results that arrive while paused are dropped.
        mResumed = false;
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyVisitElement item = mAdapter.getItem(position);
        // A locked LNS module opens the profile screen with both flags true instead of running the
        // row's own action.
        if (isLnsModuleLocked(item)) {
            ((GEMainActivity) getActivity()).launchProfileFragment(LnsModuleProvider.menuId(), true, true);
        } else {

            item.performClick();
        }
    }

    public boolean isLnsModuleLocked(MyVisitElement item) {
        // A module is locked only when its display value is exactly "lock"; a null or empty
        // display is never locked.
        return item.getLnsModule() != null
                && !TextUtils.isEmpty(item.getLnsModule().getDisplay())
                && item.getLnsModule().getDisplay().equals("lock");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // Only request code 0 with result code 2 triggers a rebuild; all results still go
                // to the base class.
                if (resultCode == 2) {
                    refreshList();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void statsAction() {
        super.statsAction();
        // Stats are saved only for a visit with a non-empty id, so nothing is recorded when no
        // visit is found.
        if (getModule() != null && !TextUtils.isEmpty(getModule().getId())) {
            StatsManager.getInstance().saveMyVisit(getEventID(), getModule().getId());
            XitiManager.getInstance(getActivity()).sendPage("2", "Accueil_Myvisit");
        }
    }

    /**
     * Asks for a badge text and, on submit, starts the login service with that text and the given
     * driver value.
     */
    private void loginBadge(final String driver) {
        final BadgeDialog dialog = BadgeDialog.newInstance(getString(R.string.badge), null);

        dialog.setNegativeButton(Application.getInstance().getString(R.string.cancel), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog d) {
                d.dismiss();
            }
        });

        dialog.setPositiveButton(Application.getInstance().getString(R.string.submit), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog d) {
                // An empty or missing text keeps the dialog open and starts nothing.
                if (dialog.getText() != null && dialog.getText().length() > 0) {
                    d.dismiss();

                    // The top parent fragment's activity is used as the context for starting the
                    // service.
                    V3LoginService.startIntent(
                            getTopParentFragment().getActivity(),
                            getEventID(),
                            dialog.getText().toString(),
                            driver
                    );
                }
            }
        });

        // Shown in the child fragment manager under the tag that hideBadgeDialog looks up.
        dialog.show(getChildFragmentManager(), "dialog_badge");
    }

    public void hideBadgeDialog() {
        // Does nothing when no badge dialog is showing.
        DialogFragment dialogFragment = (DialogFragment) getChildFragmentManager().findFragmentByTag("dialog_badge");
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    public void hideLoadingDialog() {
        DialogFragment dialogFragment = (DialogFragment) getChildFragmentManager().findFragmentByTag("dialog_loading");
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    public void showLoadingDialog() {
        LoadingDialog loadingDialog = LoadingDialog.newInstance(null, getString(R.string.loading));
        // The tag matches the lookup in hideLoadingDialog.
        loadingDialog.show(getChildFragmentManager(), "dialog_loading");
    }

    // Events

    public void onEventMainThread(V3LoginService.OnV3LoginError event) {
        // Each login handler acts only on events for this fragment's event, so logins for other
        // events leave the dialogs alone.
        if (getEventID() == event.getEventID()) {
            hideBadgeDialog();
            hideLoadingDialog();
        }
    }

    public void onEventMainThread(V3LoginService.OnV3LoginSuccess event) {
        if (getEventID() == event.getEventID()) {
            hideLoadingDialog();
            hideBadgeDialog();
        }
    }

    public void onEventMainThread(V3LoginService.OnV3LoginStarted event) {
        // While the login runs, the badge dialog is replaced by the loading dialog.
        if (getEventID() == event.getEventID()) {
            hideBadgeDialog();
            showLoadingDialog();
        }
    }

    public void onEventMainThread(VisitChangedEvent event) {
        // A visit change for this event rebuilds the list, subject to the resumed check in
        // refreshList.
        if (getEventID() == event.getEventId()) {
            refreshList();
        }
    }
}
