/*
 * Runs the home screen of one event. It builds a HomeDesign lazily from the design provider's menu
 * template type and hands it layout, views, buttons and background. Three loaders (home buttons,
 * top buttons, unread notifications) feed their results into that design: initViews starts the
 * first two once the event id is valid, onResume starts the third, and onDestroy raises
 * preventLoadReset before destroying all three. On view creation it may start an update-check
 * service and a background profile fetch that stream-parses JSON and posts InitUpdateEndedEvent.
 * Bus events reload loaders, restore the database or show a session-expired dialog. Each finished
 * home-button load also starts a permission, then GPS, then listener chain, which permission and
 * activity results re-enter.
 */
package com.alsadex.modules.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.devspark.appmsg.AppMsg;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.beacon.GEBeaconManager;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.common.busevents.initupdate.UpdateSuccessEvent;
import com.alsadex.common.busevents.profile.onInvalidTokenEvent;
import com.alsadex.common.busevents.push.OnNotificationsChangedEvent;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.dispatchers.NFCDispatcher;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.InvalidTokenException;
import com.alsadex.exceptions.OptionNotAvailableException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.loaders.HomeButtonsLoader;
import com.alsadex.loaders.HomeTopButtonsLoader;
import com.alsadex.loaders.NotificationsUnreadLoader;
import com.alsadex.loaders.NotificationsUnreadUnseen;
import com.alsadex.mappers.v4.modules.LnsV4Parser;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.LeadsModule;
import com.alsadex.modules.attendeedirectory.AttendeeDirectorySocket;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.designs.HomeDesign;
import com.alsadex.modules.home.designs.HomeDesignFactory;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.HomeDesignProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.CheckUpdateService;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.StreamUtils;

import hugo.weaving.DebugLog;

import java.util.List;

import retrofit.client.Response;

import timber.log.Timber;

/**
 * Acts as list item listener, as the design's button callbacks and as the beacon manager's
 * callback for askBluetooth.
 */
public class HomeFragment extends GEBasicFragment<HomeProvider, HomeDesignProvider> implements AdapterView.OnItemClickListener, HomeDesign.Callbacks, GEBeaconManager.Callbacks {

    /**
     * Set to true only in onDestroy; the reset callbacks read it so that destroying the loaders
     * neither reloads top buttons nor clears the home buttons.
     */
    private boolean preventLoadReset;
    /**
     * Built on first use by getHomeDesign; initDesignProvider sets it back to null when a
     * background refresh is pending, so the next call rebuilds it against the fresh provider.
     */
    private HomeDesign mHomeDesign;
    /**
     * The running profile fetch, kept so that onBackPressed can cancel it.
     */
    private AsyncTask<Void, Void, Boolean> mTask;
    /**
     * Set only when an invalid-token event reports an expired session; copied into the activity
     * intent as "key_is_session_expired".
     */
    private boolean isSessionExpired;
    /**
     * Set in onAttach and set again from getActivity() in the invalid-token handler before it is
     * used.
     */
    private Activity mActivity;


    /**
     * The event id drives every loader, provider and bus filter below; initViews finishes the
     * activity when it is below 1 (newInstance(0, false) does that). isPrelaunch true skips the
     * update check in onCreateView.
     */
    public static HomeFragment newInstance(long event, boolean isPrelaunch) {
        HomeFragment ret = new HomeFragment();

        Bundle args = new Bundle();
        args.putLong("key_event_id", event);
        args.putBoolean("isPrelaunch", isPrelaunch);

        ret.setArguments(args);

        return ret;
    }

    /**
     * Loads the unread/unseen notification state for this event and passes it straight to the
     * design; a reset needs no cleanup.
     */
    private LoaderManager.LoaderCallbacks<NotificationsUnreadUnseen> mNotificationsUnreadLoaderCallbacks = new LoaderManager.LoaderCallbacks<NotificationsUnreadUnseen>() {

        @Override
        public Loader onCreateLoader(int i, Bundle bundle) {
            return new NotificationsUnreadLoader(getActivity(), getEventID());
        }

        @Override
        public void onLoadFinished(Loader<NotificationsUnreadUnseen> loader, NotificationsUnreadUnseen data) {
            Timber.d("NotificationsUnreadLoader loadFinished");
            getHomeDesign().setNotificationsUnreadunseen(data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // Nothing to do
        }
    };
    /**
     * Loads the top-bar buttons for this event into the design. On reset, unless the fragment is
     * being destroyed, the same loader id is started and force-loaded again.
     */
    private LoaderManager.LoaderCallbacks<List<HomeTopButton>> mHomeTopButtonsLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<HomeTopButton>>() {
        @Override
        public Loader onCreateLoader(int loaderId, Bundle args) {
            return new HomeTopButtonsLoader(getActivity(), getEventID());
        }

        @Override
        public void onLoadFinished(Loader<List<HomeTopButton>> v, List<HomeTopButton> result) {
            Timber.d("HomeTopButtonsLoader loadFinished");
            getHomeDesign().setHomeTopButtons(result);
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // preventLoadReset is a primitive, so the boxed value is never null and this test is
            // simply !preventLoadReset.
            if (!BooleanUtils.falseIfNull(preventLoadReset)) {
                getLoaderManager().initLoader(R.id.loader_home_top_buttons, null, mHomeTopButtonsLoaderCallbacks).forceLoad();
            }
        }
    };
    /**
     * Loads the main home buttons; the design receives them with this fragment as its button
     * callback. A reset clears the buttons unless the fragment is being destroyed.
     */
    private LoaderManager.LoaderCallbacks<List<HomeButton>> mHomeButtonsLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<HomeButton>>() {
        @Override
        public Loader onCreateLoader(int loaderId, Bundle args) {
            return new HomeButtonsLoader(getActivity(), getEventID());
        }

        @Override
        public void onLoadFinished(Loader<List<HomeButton>> v, List<HomeButton> result) {
            getHomeDesign().setHomeButtons(result, HomeFragment.this);

            // Runs the permission chain after every finished button load, so it repeats whenever
            // the buttons reload.
            checkPermissionRenvoTia();

        }

        @Override
        public void onLoaderReset(Loader loader) {
            if (!BooleanUtils.falseIfNull(preventLoadReset)) {
                getHomeDesign().setHomeButtons(null, HomeFragment.this);
            }
        }
    };

    /**
     * Side effects come before the superclass builds the view: the update check, the profile fetch
     * and the attendee socket start.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!getArguments().getBoolean("isPrelaunch", false)) {
            checkUpdate();
        }

        // The profile fetch starts only with a non-empty access token for this event; the task
        // checks the token again in the background.
        if (!TextUtils.isEmpty(Application.getInstance().getAccessToken(getEventID()))) {
            launchGetProfile();
        }

        AttendeeDirectorySocket socket = Application.getInstance().getAttendeeDirectorySocket();

        // The attendee socket is launched only when the module is available and the existing
        // socket is already connected.
        if (HomeProvider.getInstance().hasAttendeeDirectoryModuleAvailable() && socket != null && socket.isConnected()) {
            Application.getInstance().launchAttendeeSocket(getActivity());
        }

        return super.onCreateView(inflater, container, savedInstanceState);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public void checkUpdate() {
        CheckUpdateService.launchService(getActivity(), getEventID());

    }

    /**
     * Fetches the user profile in the background and stores it through LnsV4Parser. The result is
     * true only when a non-empty body parsed without error. Token exceptions leave it false.
     */
    private void launchGetProfile() {
        mTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean result = false;
                try {
                    if (TextUtils.isEmpty(Application.getInstance().getAccessToken(getEventID()))) {
                        return false;
                    }

                    Response ret = AuthServiceFactory.getInstance().getProfile(getEventID());

                    // A null response or an empty body skips parsing, and result stays false.
                    if (ret != null && ret.getBody().length() > 0) {
                        // The parser is given the body length, the current DAO session and the
                        // event id.
                        LnsV4Parser lnsParser = new LnsV4Parser(ret.getBody().length(), Application.getInstance().getCurrentDaoSession(), getEventID(), true);

                        JsonParser jp = null;
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            JsonFactory f = mapper.getFactory();
                            jp = f.createParser(ret.getBody().in());

                            // Walks the top-level fields until the closing brace. "structure" and
                            // "user" go to the parser. Any other field is skipped with
                            // skipChildren, so a nested object's END_OBJECT is never mistaken for
                            // the end of the top level.
                            while (jp.nextValue() != JsonToken.END_OBJECT) {
                                String token = jp.getCurrentName();

                                if (!TextUtils.isEmpty(token)) {
                                    if (token.equals("structure")) {
                                        lnsParser.parseStructure(jp, null);

                                    } else if (token.equals("user")) {
                                        lnsParser.parseElement(jp, null);
                                    } else {
                                        jp.skipChildren();
                                    }
                                }
                            }
                            result = true;
                        } catch (Exception e) {
                            result = false;
                            Timber.e(e, "Error while parsing GetProfile response");
                        } finally {
                            // Closes the parser on success and on failure alike.
                            StreamUtils.closeQuietly(jp);
                        }
                    }

                } catch (ExpiredTokenException e) {
                } catch (InvalidTokenException e) {
                    // An invalid token only logs; result stays false.
                    Timber.d("Database is deleted !");
                } catch (Exception e) {
                    // Any other failure posts an InitUpdateEndedEvent whose second argument is
                    // false; onPostExecute then posts its own event as well.
                    Timber.w("Refresh profile task has ben cancelled", e);
                    EventBus.getDefault().post(new InitUpdateEndedEvent(getEventID(), false, null, true));
                }

                return result;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // The refresh-background flag is set only on success while the fragment is still
                // added; initDesignProvider later consumes it.
                if (success && isAdded()) {
                    Application.getInstance().setRefreshBackground(true);
                }

                // Posted whatever the outcome, with the second argument true.
                EventBus.getDefault().post(new InitUpdateEndedEvent(getEventID(), true, null, true));
            }
        };

        // Runs on the AsyncTask default executor; mTask keeps the handle for cancellation.
        mTask.execute();
    }

    @Override
    public int getFragmentLayoutResource() {
        // Asking for the layout builds the design if it does not exist yet.
        return getHomeDesign().getLayoutResourceId();
    }

    /**
     * Double-checked creation on this fragment's monitor; the template type from the design
     * provider picks the HomeDesign implementation, and the design reports button clicks back to
     * this fragment.
     */
    public HomeDesign getHomeDesign() {
        if (mHomeDesign == null) {
            synchronized (this) {
                if (mHomeDesign == null) {
                    mHomeDesign = HomeDesignFactory.buildHomeDesign(getActivity(), getDesignProvider().getMenuTemplateType());
                    mHomeDesign.setCallbacks(this);
                }
            }
        }

        return mHomeDesign;
    }

    @Override
    protected void initViews() {
        // A missing id reads as 0, so a fragment without arguments finishes its activity and skips
        // both loaders and super.initViews.
        if (getArguments().getLong("key_event_id", 0) < 1) {
            //noinspection ConstantConditions
            getActivity().finish();
        } else {
            // initLoader returns an existing loader if one has this id, so forceLoad makes sure
            // fresh data is fetched each time.
            getLoaderManager().initLoader(R.id.loader_home_buttons, null, mHomeButtonsLoaderCallbacks).forceLoad();

            getLoaderManager().initLoader(R.id.loader_home_top_buttons, null, mHomeTopButtonsLoaderCallbacks).forceLoad();

            super.initViews();
        }
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return true;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return true;
    }

    @Override
    protected void preLoadData() {
        super.preLoadData();
    }

    @Override
    protected Object doInBackgroundLoadData() {
        return super.doInBackgroundLoadData();
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);

        // After the base data load, the beacon manager may ask for Bluetooth using the top parent
        // fragment's activity; it answers through askBluetooth below.
        Application.getInstance().getGEBeaconManager().askForBluetoothIfNeeded(getTopParentFragment().getActivity(), this);
    }

    /**
     * Restores the database on a new thread, but only when an update is ready for this event;
     * called on resume and on UpdateSuccessEvent.
     */
    @DebugLog
    public void launchUpdateIfNeeded() {
        if (Application.getInstance().isUpdateReady(getEventID())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Application.getInstance().restoreDatabaseIfNeeded(getEventID());
                }
            }).start();
        }
    }

    @Override
    public HomeDesignProvider initDesignProvider() {
        // Consumes the refresh flag once: the design is dropped and the provider singleton reset,
        // so the next getHomeDesign builds from a new provider. Clearing the flag stops this from
        // repeating on later calls.
        if (Application.getInstance().shouldRefreshBackground()) {
            mHomeDesign = null;
            HomeDesignProvider.resetSingleton();

            Application.getInstance().setRefreshBackground(false);
        }

        return HomeDesignProvider.getInstance();
    }

    @Override
    public HomeProvider initProvider() {
        return HomeProvider.getInstance();
    }

    @Override
    protected AdapterView getCurrentListView() {
        // Returns null until the design exists; unlike getHomeDesign it never builds one.
        return mHomeDesign != null ? mHomeDesign.getCurrentListView() : null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Lifts any orientation lock on the hosting activity.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        launchUpdateIfNeeded();

        // NFC data and type come from the activity's intent, filled by whoever launched it.
        String nfcData = getActivity().getIntent().getStringExtra("key_nfc_data");

        NFCDispatcher.TypeDispatch type = (NFCDispatcher.TypeDispatch) getActivity().getIntent().getSerializableExtra("key_nfc_type");

        if (!TextUtils.isEmpty(nfcData) && type != null) {
            // Clearing the data before dispatch makes the isEmpty test fail on later resumes, so
            // one NFC intent is handled once.
            getActivity().getIntent().putExtra("key_nfc_data", "");
            NFCDispatcher dispatcher = new NFCDispatcher(getActivity());
            dispatcher.dispatch(nfcData, type);
        }

        // The unread count is reloaded on every resume.
        getLoaderManager().initLoader(R.id.loader_notifications_unread, null, mNotificationsUnreadLoaderCallbacks).forceLoad();
    }

    @Override
    public void onDestroy() {
        // Must come before destroyLoader: destroying fires onLoaderReset, which would otherwise
        // restart the top-buttons loader or clear the buttons.
        preventLoadReset = true;

        getLoaderManager().destroyLoader(R.id.loader_home_buttons);
        getLoaderManager().destroyLoader(R.id.loader_home_top_buttons);
        getLoaderManager().destroyLoader(R.id.loader_notifications_unread);

        super.onDestroy();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        // The background is refreshed only while the activity is not switching modules.
        if (!((GEMainActivity) getActivity()).isChangingModule()) {
            refreshDesignBackground();
        }
    }

    private void refreshDesignBackground() {
        getHomeDesign().refreshBackground();
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        getHomeDesign().setupViews(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The design adapts to the new configuration before its background is redrawn.
        getHomeDesign().onConfigurationChanged(newConfig);

        refreshDesignBackground();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Maps the clicked position to its HomeButton through the adapter and dispatches that
        // button's module, id and extras.
        HomeButton b = (HomeButton) adapterView.getAdapter().getItem(i);
        ((GEMainActivity) getActivity()).tryDispatchModule(b.getModule(), b.getModuleId(), b.getExtras(), true);
    }

    @Override
    public void refreshBackground() {
        getHomeDesign().refreshBackground();

        // The design refreshes first; then the provider applies the background drawable to the
        // content view.
        getDesignProvider().setBackgroundDrawable(mContentView, getActivity(), this);
    }

    @Override
    public void refreshFragment() {
        // Replaces this fragment with a new instance built from the same arguments bundle,
        // registered under the tag "home".
        Fragment newFragment = new HomeFragment();
        newFragment.setArguments(getArguments());
        ((GEMainActivity) getActivity()).setHomeFragment(newFragment, "home");
    }

    @Override
    public void onHomeButtonClick(HomeButton homeButton) {
        // Three cases: display "lock" opens the profile screen; module "leads" opens it too when
        // leads are tied to the profile and the profile is not connected; every other button
        // dispatches its module. A "leads" button with a connected profile therefore dispatches
        // normally.
        if (!TextUtils.isEmpty(homeButton.getDisplay()) && homeButton.getDisplay().equals("lock")) {
            ((GEMainActivity) getActivity()).launchProfileFragment(homeButton.getModule(), false, true);

        } else if (homeButton.getModule().equals("leads") && LeadsModule.isConnectedToProfile() && !ProfileModuleProvider.getInstance(getEventID()).isConnected()) {
            ((GEMainActivity) getActivity()).launchProfileFragment(homeButton.getModule(), false, true);

        } else {
            ((GEMainActivity) getActivity()).tryDispatchModule(homeButton.getModule(), homeButton.getModuleId(), homeButton.getExtras(), true);
        }
    }

    /**
     * Top buttons dispatch without extras.
     */
    @Override
    public void onHomeTopButtonClick(HomeTopButton homeButton) {
        ((GEMainActivity) getActivity()).tryDispatchModule(homeButton.getModule(), homeButton.getModuleId(), null, true);
    }

    /**
     * Only notifications for this event reload the unread count.
     */
    public void onEventMainThread(OnNotificationsChangedEvent event) {
        if (event.eventID == getEventID()) {
            getLoaderManager().initLoader(R.id.loader_notifications_unread, null, mNotificationsUnreadLoaderCallbacks).forceLoad();
        }
    }

    /**
     * An update that succeeded for this event may trigger the database restore.
     */
    public void onEventMainThread(UpdateSuccessEvent event) {
        if (event.getEventId() == getEventID()) {
            launchUpdateIfNeeded();
        }
    }

    /**
     * Any posted NotificationsUnreadUnseen reloads both top buttons and unread count, with no
     * event id check.
     */
    public void onEventMainThread(NotificationsUnreadUnseen notificationsUnread) {
        getLoaderManager().initLoader(R.id.loader_home_top_buttons, null, mHomeTopButtonsLoaderCallbacks).forceLoad();
        getLoaderManager().initLoader(R.id.loader_notifications_unread, null, mNotificationsUnreadLoaderCallbacks).forceLoad();
    }

    /**
     * For an expired session, records the flag in the activity intent and shows the
     * session-expired message in a progress dialog, stored in the inherited mProgressDialog.
     */
    public void onEventMainThread(onInvalidTokenEvent event) {
        if (event.isSessionExpired()) {
            isSessionExpired = true;

            mActivity = getActivity();

            mActivity.getIntent().putExtra("key_is_session_expired", isSessionExpired);
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(mActivity.getResources().getString(R.string.session_expired));
            // The dialog cannot be dismissed with back or outside touches.
            mProgressDialog.setCancelable(false);

            mProgressDialog.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Cancels a running profile fetch and posts a failure-flagged InitUpdateEndedEvent;
        // exceptions here are swallowed. Returning false leaves back handling to the caller.
        super.onBackPressed();
        try {
            if (mTask != null) {
                mTask.cancel(true);
                EventBus.getDefault().post(new InitUpdateEndedEvent(getEventID(), false, null, true));
            }
        } catch (Exception e) {
            // Nothing to do...
        }

        return false;
    }

    @Override
    public void askBluetooth(AppMsg appMsg) {
        // The message is shown only while resumed, attached to the design's message container.
        if (isResumed()) {
            appMsg.setParent(getHomeDesign().getAppMsgContainer());
            // Builds the message view before showing it
            appMsg.getView();
            appMsg.show();
        }
    }

    /**
     * Runs only when the map's geolocType is "PLANET_INTUS". If all five permissions are granted
     * it moves on to the GPS check; otherwise it requests all five together.
     */
    public void checkPermissionRenvoTia() {
        if (MapViewerFragment.geolocType.equals("PLANET_INTUS")) {

            final String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };

            boolean permissionsOK = true;

            for (String permission : PERMISSIONS_STORAGE) {
                // Stops at the first permission not granted; one is enough to request them all.
                if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsOK = false;
                    break;
                }
            }

            if (permissionsOK) {
                checkGPSEnabled();
            } else {
                // The request code must match the case handled in onRequestPermissionsResult.
                requestPermissions(PERMISSIONS_STORAGE, GEMainActivity.MY_PERMISSIONS_REQUEST_PLANET_INTUS);
            }
        }
    }

    private void checkGPSEnabled() {
        // From Android M on, location must be on before the listeners are added; older versions
        // add them at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // OptionNotAvailableException from this check shows the gps_unavailable error
                // instead.
                if (!InformationsContent.isFineGPSEnabled()) {
                    CustomDialog dialog = CustomDialog.newInstance(null, getString(R.string.gps_request));
                    dialog.setCancelable(true);
                    dialog.setNegativeButton(getString(R.string.cancel), new CustomDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog d) {
                            d.dismiss();
                        }
                    });
                    dialog.setPositiveButton(getString(R.string.ok), new CustomDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog d) {
                            Intent settingsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            d.dismiss();
                            // The settings screen returns under requestcode_gps, and
                            // onActivityResult restarts the chain; if GPS is still off, the dialog
                            // shows again.
                            startActivityForResult(settingsIntent, getResources().getInteger(R.integer.requestcode_gps));
                        }
                    });
                    dialog.show(getFragmentManager(), "requestgpsdialog");
                } else {
                    ((GEMainActivity) getActivity()).addPISListeners();
                }

            } catch (OptionNotAvailableException ex) {
                showError(null, getString(R.string.gps_unavailable));
            }
        } else {
            ((GEMainActivity) getActivity()).addPISListeners();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from location settings re-runs the whole chain from the permission check.
        if (requestCode == getResources().getInteger(R.integer.requestcode_gps)) {
            checkPermissionRenvoTia();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case GEMainActivity.MY_PERMISSIONS_REQUEST_PLANET_INTUS:
                // All grants must succeed; an empty result array, as when the request is
                // interrupted, counts as a refusal.
                boolean permissionsOK = grantResults.length > 0;
                // One denied grant makes the whole request fail.
                for (int grantR : grantResults) {
                    if (grantR != PackageManager.PERMISSION_GRANTED) {
                        permissionsOK = false;
                        break;
                    }
                }

                if (permissionsOK) {
                    // Re-enters the chain rather than calling checkGPSEnabled directly, so the
                    // permissions are verified again before the GPS step. A refusal does nothing
                    // until the next button load.
                    checkPermissionRenvoTia();
                }
                break;
        }
    }
}
