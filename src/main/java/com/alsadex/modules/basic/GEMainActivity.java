/*
 * Main screen of an event app. It hosts one fragment container where module screens are pushed,
 * swapped and popped, and it routes each incoming intent to a fragment, another activity or a
 * module dispatcher. Incoming intents include actions, deep-link data and push-notification
 * extras. internalOnCreate either hands off to SplashActivity for an uninitialized event or arms
 * mShouldCallTryDispatch; onPostResume then runs tryDispatch once per intent, and onNewIntent
 * re-arms it. The activity also holds the map route state (start, destination, computed steps),
 * reacts to EventBus update, progress and report events, and holds camera- or storage-dependent
 * fragments in the static mFragmentToDispatch until permissions are granted. Indoor positions from
 * the PIS locator services are forwarded to the map's geolocation provider.
 */
package com.alsadex.modules.basic;

import android.Manifest;
import android.app.Dialog;
import android.app.SearchManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.GEAuthentDialog;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.busevents.application.ApplicationClosedEvent;
import com.alsadex.common.busevents.fragmentoperations.OnAddNewFragmentEvent;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.common.busevents.initupdate.NotifyInitUpdateProgressEvent;
import com.alsadex.common.busevents.initupdate.NotifyUpdateEvent;
import com.alsadex.common.busevents.initupdate.NotifyUpdateNetworkError;
import com.alsadex.common.busevents.initupdate.UpdateForceClearCacheEvent;
import com.alsadex.common.busevents.initupdate.UpdateSuccessEvent;
import com.alsadex.common.busevents.push.OnNotificationsChangedEvent;
import com.alsadex.common.busevents.social.OnNeedAuthEvent;
import com.alsadex.common.geoloc.maps.RenvoTiaGeolocProvider;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.common.ui.views.homebar.HomeBar;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.dispatchers.modules.AbstractModuleDispatcher;
import com.alsadex.dispatchers.modules.LnsModuleDispatcher;
import com.alsadex.dispatchers.modules.MapHDModuleDispatcher;
import com.alsadex.dispatchers.modules.MapModuleDispatcher;
import com.alsadex.dispatchers.modules.ModuleDispatcherFactory;
import com.alsadex.entities.ConfiVote;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.entities.ResultMessage;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.guri.GUri;
import com.alsadex.guri.GUriHandler;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.loaders.NotificationsUnreadLoader;
import com.alsadex.loaders.NotificationsUnreadUnseen;
import com.alsadex.models.BeaconTrigger;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.models.Plan;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.SuperDialog;
import com.alsadex.modules.attendeedirectory.AttendeeDirectoryModuleFragmentDispatcher;
import com.alsadex.modules.badge.BadgeModuleFragment;
import com.alsadex.modules.badge.tasks.SendBadgeIdTask;
import com.alsadex.modules.confi.ConfiFragment;
import com.alsadex.modules.credits.CreditsFragment;
import com.alsadex.modules.eventslauncher.EventsListFragment;
import com.alsadex.modules.genericweblink.GenericWebLinkFragment;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.info.InfoModuleFragment;
import com.alsadex.modules.leads.LeadsFragmentDispatcher;
import com.alsadex.modules.live.LiveFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.modules.lns.details.lnsactions.MapLocationActionView;
import com.alsadex.modules.lns.details.profiles.ProfileViewBadgeFragment;
import com.alsadex.modules.lns.details.profiles.ProfileViewDetailsFragment;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.list.MapModuleFragment;
import com.alsadex.modules.map.pathfinding.PFRunnable;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.modules.maphdm.viewer.MapHDMViewerFragment;
import com.alsadex.modules.media.MediaModuleFragment;
import com.alsadex.modules.myagenda.MyAgendaFragmentDispatcher;
import com.alsadex.modules.myagenda.details.MyAgendaEventDetailsFragment;
import com.alsadex.modules.myagendav4.MyAgendaV4ModuleFragmentDispatcher;
import com.alsadex.modules.myvisit.MyVisitFragmentDispatcher;
import com.alsadex.modules.myvisit.report.ReportCallbacks;
import com.alsadex.modules.networking.NetworkingFragment;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsFragment;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;
import com.alsadex.modules.notif.NotificationCenterDispatcher;
import com.alsadex.modules.notif.NotificationCenterFragment;
import com.alsadex.modules.photobooth.PhotoboothFragment;
import com.alsadex.modules.preference.GEPreferencesActivity;
import com.alsadex.modules.preference.GEPreferencesFragment;
import com.alsadex.modules.profile.ProfileFragment;
import com.alsadex.modules.profile.ProfileFragmentDispatcher;
import com.alsadex.modules.profile.ui.ProfileConnectionFragment;
import com.alsadex.modules.profile.ui.ProfileEditFragment;
import com.alsadex.modules.profile.ui.ProfileLostPasswordFragment;
import com.alsadex.modules.profile.ui.ProfilePhotoHomeFragment;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.search.SearchFragment;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.modules.stats.xiti.XitiParams;
import com.alsadex.modules.weblink.WebLinkDispatcher;
import com.alsadex.modules.weblink.WebLinkModuleFragment;
import com.alsadex.modules.weblinkbis.WebLinkBisModuleFragment;
import com.alsadex.providers.CreditsModuleProvider;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.moduleproviders.AttendeeDirectoryModuleProvider;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;
import com.alsadex.providers.moduleproviders.ConfiModuleProvider;
import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;
import com.alsadex.providers.moduleproviders.MyAgendaV4ModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;
import com.alsadex.providers.moduleproviders.PhotoboothModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.providers.moduleproviders.WebLinkBisModuleProvider;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;
import com.alsadex.services.DownloaderService;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.services.RefreshNotificationsService;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.utils.Utils;
import com.renvotia.MyPISServicesManager.Bo.PISIBeaconExt;
import com.renvotia.MyPISServicesManager.Bo.PISPositionExt;
import com.renvotia.MyPISServicesManager.Interfaces.PISServiceDataUpdateListener;
import com.renvotia.MyPISServicesManager.Interfaces.PISServiceLocationListener;
import com.renvotia.MyPISServicesManager.Interfaces.PISServicesListener;
import com.renvotia.MyPISServicesManager.MyPISLocatorServicesManager;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

/**
 * Besides the screen itself, the activity acts as the map viewer's listener, the path-finding
 * completion listener, the GUri handler's callback target and the PIS locator services listener.
 * Every dispatch* callback either returns false or refuses while the activity is not resumed.
 */
public class GEMainActivity extends GEBasicFragmentActivity implements MapViewerFragment.GEMapListener, PFRunnable.OnDijkstraEndListener, GUriHandler.HandlerCallbacks,
        PISServicesListener, PISServiceLocationListener, PISServiceDataUpdateListener
{
    /**
     * Boolean extra read only for module dispatch in tryDispatch; when it is absent the stack is
     * cleared, because the default passed there is true.
     */
    public static final String KEY_CLEAR_STACK = "key_clear_stack";
    /**
     * Bundle extra handed to tryDispatchModule as extraData; the LNS branch reads
     * "key_category_id" from it, and the events-launcher unique branch forwards it whole to
     * SplashActivity.
     */
    public static final String KEY_EXTRA_DATA = "key_extra_data";

    /**
     * Most fKEY_DISPATCH_* values are intent actions compared with equals in tryDispatch. Some
     * double as extra keys: fKEY_DISPATCH_MODULE carries a module menu id, and
     * fKEY_DISPATCH_GENERIC_WEBLINK and fKEY_DISPATCH_LOST_PASSWORD carry the fragment tag.
     */
    public static final String fKEY_DISPATCH_HOME = "key_dispatch_home";
    /**
     * Boolean extra: when module dispatch matches nothing and this is true, the notification
     * center is opened instead.
     */
    public static final String fKEY_DISPATCH_PUSH = "key_dispatch_push";
    public static final String fKEY_DISPATCH_SUBMODULE = "key_dispatch_submodule";
    public static final String fKEY_DISPATCH_PROFILE = "key_dispatch_profile";
    public static final String fKEY_DISPATCH_PROFILE_HOME = "key_dispatch_profile_home";
    public static final String fKEY_DISPATCH_PROFILE_PHOTO_HOME = "key_dispatch_profile_photo_home";
    public static final String fKEY_DISPATCH_PROFILE_EDIT = "key_dispatch_profile_edit";
    public static final String fKEY_DISPATCH_PROFILE_CONNECTION = "key_dispatch_profile_connection";
    public static final String fKEY_DISPATCH_PROFILE_MESSAGES = "key_dispatch_profile_messages";
    public static final String fKEY_DISPATCH_PROFILE_BADGE = "key_dispatch_profile_badge";
    public static final String fKEY_DISPATCH_LNS = "key_dispatch_lns";
    public static final String fKEY_DISPATCH_BADGE = "key_dispatch_badge";
    public static final String fKEY_DISPATCH_WEBVIEW = "key_dispatch_webview";
    public static final String fKEY_DISPATCH_MYAGENDA = "key_dispatch_myagenda";
    public static final String fKEY_DISPATCH_ENCOUNTER = "key_dispatch_encounter";
    /**
     * Matched with startsWith in tryDispatch, so any action beginning with this text, including
     * the value of fKEY_DISPATCH_MODULE_ID, takes the module route.
     */
    public static final String fKEY_DISPATCH_MODULE = "key_dispatch_module";
    public static final String fKEY_DISPATCH_MODULE_ID = "key_dispatch_module_id";
    public static final String fKEY_DISPATCH_LIVE = "key_dispatch_live";
    public static final String fKEY_DISPATCH_CATEGORY_ID = "key_dispatch_category_id";
    public static final String fKEY_DISPATCH_MAP = "key_dispatch_map";
    public static final String fKEY_DISPATCH_MAPHD = "key_dispatch_maphd";
    public static final String fKEY_DISPATCH_LEADS = "key_dispatch_leads";
    public static final String fKEY_DISPATCH_PHOTOBOOTH = "key_dispatch_photobooth";
    /**
     * Boolean extra for the profile action: true swaps the top entry through replaceFragment,
     * false stacks a new one.
     */
    public static final String fKEY_DISPATCH_AND_REPLACE = "key_dispatch_and_replace";
    public static final String fKEY_DISPATCH_MYVISIT = "key_dispatch_myvisit";
    public static final String fKEY_DISPATCH_MEDIA = "key_dispatch_media";
    public static final String fKEY_DISPATCH_GENERIC_WEBLINK = "key_dispatch_generic_weblink";
    public static final String fKEY_DISPATCH_LOST_PASSWORD = "key_dispatch_lost_password";
    /**
     * Extra holding an arbitrary object that tryDispatchElement passes to the module dispatcher
     * built for the module named in fKEY_DISPATCH_MODULE.
     */
    public static final String fKEY_DISPATCH_TARGET = "key_dispatch_target";

    /**
     * Also matched by prefix; any action starting with it triggers onUpdate.
     */
    public static final String fACTION_UPDATE = "key_action_update";

    /**
     * Vote action; the ConfiVote travels as a Serializable under fKEY_VOTE and is confirmed
     * through showVoteDialog before being sent.
     */
    public static final String fACTION_VOTE = "key_action_vote";
    public static final String fKEY_VOTE = "key_vote";

    private static final boolean IS_ICS = InformationsContent.isICS();

    /**
     * Pending fragment shared across instances. Permission-gated branches park a fragment here and
     * the permission checks add it once access is granted. getFragment also stores the home
     * fragment here. addFragment(Fragment, String) and changeModule clear it, and
     * onSaveInstanceState skips the locale refresh while it is non-null.
     */
    public static Fragment mFragmentToDispatch;
    /**
     * Created once by addPISListeners and then reused by the data-update callbacks; the callbacks
     * assume it has been created.
     */
    public static MyPISLocatorServicesManager myPISLocatorServicesManager;

    /**
     * Unread-notification loader keyed by R.id.loader_notifications_unread2. initLoader reuses an
     * existing loader under that id, so forceLoad is what makes each call in onResume and in the
     * notifications-changed handler reload the data.
     */
    private LoaderManager.LoaderCallbacks<NotificationsUnreadUnseen> mNotificationsUnreadLoaderCallbacks = new LoaderManager.LoaderCallbacks<NotificationsUnreadUnseen>()
    {
        @Override
        public Loader<NotificationsUnreadUnseen> onCreateLoader(int id, Bundle args)
        {
            // The event id is captured when the loader is first created; later initLoader calls
            // with the same id reuse this loader rather than building a new one.
            return new NotificationsUnreadLoader(GEMainActivity.this, getEventID());
        }

        @Override
        public void onLoadFinished(Loader<NotificationsUnreadUnseen> loader, NotificationsUnreadUnseen data)
        {
        }

        @Override
        public void onLoaderReset(Loader<NotificationsUnreadUnseen> loader)
        {

        }
    };

    /**
     * One-shot flag set by changeModule and replaceFragment, and read and reset by
     * isChangingModule.
     */
    private boolean mIsChangingModule;
    /**
     * True from onResume (and from internalOnCreate for an initialized event) until onPause; the
     * dispatch* callbacks refuse to act while it is false.
     */
    private boolean mIsActivityResumed;
    /**
     * Set when the current intent still needs dispatching, at creation and in onNewIntent for the
     * same event. onPostResume consumes it, so each intent is dispatched at most once.
     */
    private boolean mShouldCallTryDispatch;
    /**
     * Read from the "isPrelaunch" extra in getFragment and handed to HomeFragment; false when the
     * extra or the extras bundle is missing.
     */
    private boolean mIsPrelaunch;

    /**
     * A fresh instance is registered on each resume and removed on pause, so its remembered size
     * starts from the layout current at resume time.
     */
    private RefreshBackgroundLayoutListener mRefreshBackgroundLayoutListener;

    /**
     * Route-computation progress dialog, shown by onRouteComputationClick and dismissed from
     * cancelDialogOnUIThread when path finding ends.
     */
    private DialogFragment mLoadingDialog;

    //***************************************************************
    // Path Finding attributes
    //***************************************************************
    private MapGLSurfaceView.SelectableItem mStart;
    /**
     * Current route end points. The selection callbacks mark them START or DESTINATION and reset a
     * replaced item to NONE, and launchPFComputation needs both to be non-null.
     */
    private MapGLSurfaceView.SelectableItem mDestination;
    /**
     * Created lazily on the first status change; a POI id never reported reads as disabled.
     */
    private Map<String, Boolean> mPOIsListEnabled;
    /**
     * Steps of the last computed route, one per map crossed, in route order. Replaced by
     * onDijkstraEnd and cleared when the start or destination changes.
     */
    private ArrayList<PathFindingStep> mPathFindingSteps;


    /**
     * Permission request codes; onRequestPermissionsResult acts on QRCODE, PHOTOBOOTH and
     * EXTERNAL_STORAGE only, and leaves every other code to the superclass call.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA_QRCODE = 1;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA_PHOTOBOOTH = 2;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA_PROFILEPICTURE = 3;
    public static final int MY_PERMISSIONS_REQUEST_NOTE_MICRO = 4;
    public static final int MY_PERMISSIONS_REQUEST_NOTE_CAMERA = 5;
    public static final int MY_PERMISSIONS_REQUEST_LEADS_CAMERA = 6;
    public static final int MY_PERMISSIONS_REQUEST_GPS = 7;
    public static final int MY_PERMISSIONS_REQUEST_PLANET_INTUS = 8;
    public static final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 9;

    @Override
    protected void internalOnCreate(Bundle savedInstance)
    {
        super.internalOnCreate(savedInstance);

        // Crash reporting is set up before the rest of startup, so failures in the steps below can
        // be reported.
        Fabric fabric = new Fabric.Builder(this).kits(new Crashlytics()).debuggable(true).build();
        Fabric.with(fabric);
        setCrashlyticsInformations();

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // onBackPressed later reads popEventId() and, when it returns a non-zero id, restarts this
        // activity for that event.
        Application.getInstance().pushEvent(getEventID());

        // For an event that has not been initialized, the launch intent's action and extras are
        // copied to SplashActivity so the requested dispatch is not lost, and this activity
        // finishes without arming any of the flags below.
        if (!InitProvider.getInstance().isInitialized(getEventID()))
        {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setAction(getIntent().getAction());
            intent.putExtras(getIntent());

            startActivity(intent);
            finish();
        }
        else
        {
            // These flags are set only in the initialized path; mShouldCallTryDispatch true makes
            // the first onPostResume dispatch the launch intent.
            mIsActivityResumed = true;
            mIsChangingModule = false;
            mShouldCallTryDispatch = true;
            mIsPrelaunch = false;

            XitiManager.getInstance(this).sendPage(XitiParams.SubSite.Homepage, "Accueil");

            notifyDownloadService();

            RefreshNotificationsService.launchService(this, getEventID(), false);

            // After recreation, the fragment manager restores a network error dialog under
            // "error_network_dialog"; it is reconfigured here exactly as the
            // NotifyUpdateNetworkError handler does for an existing dialog.
            if (savedInstance != null)
            {
                CustomDialog errorDialog = (CustomDialog)getSupportFragmentManager().findFragmentByTag("error_network_dialog");
                
                if (errorDialog != null)
                {
                    SuperDialog.configureErrorUpdateNetwork(errorDialog);
                }
            }

            // Runs only for an initialized event, since setmLangsMap reads that event's InfoEvent
            // row and its ExternalEvent rows from the database.
            setmLangsMap(getEventID());   // set language and map of this event Id
        }
    }

    /**
     * Starts DownloaderService for the current event under "key_event_id"; called at creation and
     * from onUpdate.
     */
    private void notifyDownloadService()
    {
        Intent intent = new Intent(this, DownloaderService.class);
        intent.putExtra("key_event_id", getEventID());

        startService(intent);
    }

    public boolean isActivityResumed()
    {
        return mIsActivityResumed;
    }

    @Override
    protected void onResume()
    {
        // The listener takes the content view's size at construction, so a layout pass that keeps
        // the same size does not refresh the background.
        mRefreshBackgroundLayoutListener = new RefreshBackgroundLayoutListener();
        findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(mRefreshBackgroundLayoutListener);

        // The progress bar starts hidden on every resume; the init, update, restore and report
        // events show it again while their work runs.
        mSmoothProgressBar.setVisibility(View.GONE);
        mIsActivityResumed = true;
        super.onResume();
        checkPush();
        getSupportLoaderManager().initLoader(R.id.loader_notifications_unread2, null, mNotificationsUnreadLoaderCallbacks).forceLoad();

        // An OnNeedAuthEvent left sticky while the activity was away is removed first and then
        // re-posted as a plain event. That way current subscribers handle it once and it is not
        // replayed to later registrations.
        OnNeedAuthEvent authEvent = (OnNeedAuthEvent) EventBus.getDefault().getStickyEvent(OnNeedAuthEvent.class);

        if (authEvent != null)
        {
            EventBus.getDefault().removeStickyEvent(OnNeedAuthEvent.class);
            EventBus.getDefault().post(authEvent);
        }

    }

    @Override
    protected void onPostResume()
    {
        // The superclass runs first so fragments are resumed before tryDispatch adds or replaces
        // any; the flag is cleared before dispatching so the same intent is not handled twice.
        super.onPostResume();

        if (mShouldCallTryDispatch)
        {
            mShouldCallTryDispatch = false;
            tryDispatch(getIntent());
        }
    }

    @Override
    protected void onPause()
    {
        // Must remove the same listener instance that onResume registered; the deprecated
        // removeGlobalOnLayoutListener is the older name of removeOnGlobalLayoutListener.
        mIsActivityResumed = false;
        findViewById(android.R.id.content).getViewTreeObserver().removeGlobalOnLayoutListener(mRefreshBackgroundLayoutListener);
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Posted on every destroy, including configuration changes and the finish() calls that
        // hand off to SplashActivity or restart for another event.
        EventBus.getDefault().post(new ApplicationClosedEvent());
        super.onDestroy();
    }

    /**
     * GCM registration is launched only when the Application reports a pending register or
     * unregister and Play services are available. The event id comes from
     * Application.getInstance() rather than getEventID().
     */
    private void checkPush()
    {
        Timber.d("checking push");
        
        if (((Application)getApplicationContext()).shouldRegisterPush() || ((Application)getApplicationContext()).shouldUnregisterPush())
        {
            Timber.d("Push status changed");
            
            if (InformationsContent.checkGooglePlayServices(this))
            {
                Timber.d("Play services OK, Launching GCM register service...");
                IntentUtils.launchGCMRegisterService(this, Application.getInstance().getEventId());
            }
        }
    }

    /**
     * The home fragment gets its own back stack entry, so a count of 1 means only home is shown;
     * onBackPressed and getLastFragment rely on this.
     */
    @Override
    protected boolean addFirstFragmentToBackStack()
    {
        return true;
    }

    @Override
    protected Fragment getFragment()
    {
       Fragment fragmentToReturn;

        //check if from prelaunch page
        try
        {
            // A missing extras bundle throws here and the catch turns it into false, just as a
            // missing key does.
            mIsPrelaunch = getIntent().getExtras().getBoolean("isPrelaunch");
        }
        catch (Exception e)
        {
            mIsPrelaunch = false;
        }

       // For an uninitialized event a blank placeholder is returned, because internalOnCreate is
       // already redirecting to SplashActivity.
       if (!InitProvider.getInstance().isInitialized(getEventID()))
       {
           fragmentToReturn = new Fragment();
       }
       else
       {
           // The event id comes from the "key_event_id" extra, falling back to the Application's
           // current event.
           mFragmentToDispatch = HomeFragment.newInstance(getIntent().getLongExtra("key_event_id", Application.getInstance().getEventId()), mIsPrelaunch);

           fragmentToReturn = mFragmentToDispatch;
       }

       return fragmentToReturn;
    }

    @Override
    protected String getFragmentTag()
    {
        return "home";
    }

    /**
     * Clears the pending permission fragment first, so only callers that are not waiting on a
     * permission result should use this overload.
     */
    public void addFragment(Fragment fragment, String tag)
    {
        mFragmentToDispatch = null;
        addFragment(fragment, tag, null);
    }

    /**
     * Call addFragment by allowing transaction eventual modifications before committing it.
     * @param fragment The fragment to add.
     * @param tag The tag to be used.
     * @param transactionFunc The function used to modify the transaction, can also be null.
     */
    public void addFragment(Fragment fragment, String tag, Utils.Func<FragmentTransaction> transactionFunc)
    {
        // The back stack entry is named after the tag; getLastFragment finds the top fragment by
        // that name. transactionFunc runs before replace, so it can set animations or other
        // options on the same transaction. commit() is used, so this must be called before the
        // activity state is saved.
        closeKeyboard();

        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction().addToBackStack(tag);

        if(transactionFunc != null)
            transactionFunc.apply(transaction);

        transaction.replace(getResourceFragment(), fragment, tag);
        transaction.commit();
    }

    /**
     * Any fragment already under this tag is removed in a separate commit first, so at most one
     * fragment lives under the tag after the replace.
     */
    public void addFilteredFragment(Fragment fragment, String tag)
    {
        closeKeyboard();

        Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
        if (f != null)
        {
            getSupportFragmentManager().beginTransaction().remove(f).commit();
        }

        FragmentTransaction transaction;

        transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(tag);
        transaction.replace(getResourceFragment(), fragment, tag);
        transaction.commit();
    }

    public void setHomeFragment(Fragment fragment, String tag)
    {
        closeKeyboard();

        // The pop is queued and runs before the transaction below, so the top entry is swapped for
        // the new fragment. The returned commit id becomes mIdFirstFragment, the entry
        // resetFragmentsStack pops back to.
        getSupportFragmentManager().popBackStack();

        FragmentTransaction transaction;
        transaction = getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(tag)
                .replace(getResourceFragment(), fragment, tag);

        mIdFirstFragment = transaction.commit();
    }

    /**
     * Pops the top entry and pushes the new fragment, so the stack depth stays the same.
     * mIsChangingModule is raised for the next isChangingModule reader.
     */
    public void replaceFragment(Fragment fragment, String tag)
    {
        closeKeyboard();

        mIsChangingModule = true;
        getSupportFragmentManager().popBackStack();

        FragmentTransaction transaction;
        transaction = getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).addToBackStack(tag)
                .replace(getResourceFragment(), fragment, tag);

        transaction.commit();
    }

    /**
     * Pushes on top of the current stack with a close transition; nothing is popped first.
     */
    public void addFragmentToFirstLevel(Fragment fragment, String tag)
    {
        closeKeyboard();

        FragmentTransaction transaction;
        transaction = getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).addToBackStack(tag)
                .replace(getResourceFragment(), fragment, tag);

        transaction.commit();
    }

    /**
     * Return the latest fragment in the stack or the associated fragment if it is the first.
     * @return The fragment at the top of the stack.
     */
    protected GEBasicFragment getLastFragment()
    {
        FragmentManager fm=getSupportFragmentManager();

        Fragment fragment;
        if(fm.getBackStackEntryCount()>1)
            fragment = fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
        else
            fragment = fm.findFragmentByTag("home");

        return (GEBasicFragment)fragment;
    }

    /**
     * Optionally pops back to home, then pushes the module fragment. The pending permission
     * fragment is dropped and mIsChangingModule is raised.
     */
    public void changeModule(Fragment fragment, String tag, boolean clearStack)
    {
        mFragmentToDispatch = null;
        mIsChangingModule = true;

        if(clearStack)
            resetFragmentsStack();

        addFragment(fragment, tag);
    }

    /**
     * Read-and-clear: the first call after a module change returns true, and later calls return
     * false until the next change.
     */
    public boolean isChangingModule()
    {
        boolean ret = mIsChangingModule;

        mIsChangingModule = false;

        return ret;
    }

    public void removeLastFragment()
    {
        closeKeyboard();
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Passing flags 0 keeps the entry with id mIdFirstFragment and pops only those above it.
     */
    public void resetFragmentsStack()
    {
        closeKeyboard();

        //Take all but first off the stack
        getSupportFragmentManager().popBackStack(mIdFirstFragment, 0);
    }

    @Override
    public void onBackPressed()
    {
        FragmentManager fm = getSupportFragmentManager();

        // With more than the home entry on the stack, the top fragment first gets a chance to
        // consume back; otherwise the activity pops.
        if (fm.getBackStackEntryCount() > 1)
        {
            Fragment fragment = getLastFragment();
            boolean backpressed = false;

            if(fragment!=null)
                backpressed = ((GEBasicFragment)fragment).onBackPressed();

            if(!backpressed)
            {
                // a filters fragment sits on top of its parent: pop both
                if(fragment!=null && fragment.getTag().contains("filters#"))
                {
                    // The first call pops the filters fragment and the second pops its parent,
                    // e.g. stack home, lns, filters#x returns straight to home.
                    super.onBackPressed();
                }
                super.onBackPressed();
            }
        }
        else
        {
            // At the root, a zero previous event id closes the app screen. Any other id restores
            // that event's language and restarts this activity for it.
            long prevEvent = ((Application) getApplicationContext()).popEventId();
            String lang;

            if (prevEvent == 0L)
                finish();
            else
            {
                // A missing entry gives null, which setLocaleLang ignores because it checks
                // TextUtils.isEmpty first.
                lang = Application.mLangsMap.get(String.valueOf(prevEvent));
                setLocaleLang(lang);

                finish();
                Intent intent = new Intent(this, GEMainActivity.class);
                intent.putExtra("key_event_id", prevEvent);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // The new intent defaults to the current event id when it carries none, so such intents
        // take the same-event path.
        long currentEventID = getEventID();
        long newEventID = intent.getLongExtra("key_event_id", currentEventID);

        if (newEventID != currentEventID)
        {
            // A copy of the intent is restarted with new-task, single-top and clear-top flags, so
            // another event gets a fresh activity; this one finishes first.
            intent = new Intent(intent);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            finish();
            startActivity(intent);
        }
        else
        {
            // For the same event the intent only replaces getIntent(); onPostResume dispatches it
            // because the flag is re-armed.
            closeKeyboard();
            mShouldCallTryDispatch = true;
            setIntent(intent);
        }
    }

    public void onUpdate()
    {
        // getLastFragment must find a fragment here, because refreshFragment is called on the
        // result without a null check.
        getLastFragment().refreshFragment();
        notifyDownloadService();
    }

    private boolean tryDispatch(Intent intent)
    {
        // The stored copy has data and action stripped, so a later getIntent() or recreation
        // cannot dispatch the same request again. The original intent is still used for the rest
        // of this method.
        Intent newActIntent = new Intent(intent);
        newActIntent.setData(null);
        newActIntent.setAction(null);
        setIntent(newActIntent);

        markNotificationAsRead(intent);

        String action = intent.getAction();
        boolean caught = true;

        // A deep link is tried only when both action and data are present. Its result survives
        // only for branches below that do not reassign caught; an action matching no branch, such
        // as a plain view action, ends false.
        if (action != null && intent.getData() != null)
        {
            caught = handleGUri(intent.getData());
        }

        // *********************************************************
        // Handle any action sent
        // *********************************************************

        if (action == null)
        {
            // No action means there is nothing to route, even when the GUri above handled the
            // data.
            caught = false;
        }
        else if (fKEY_DISPATCH_HOME.equals(action))
        {
            resetFragmentsStack();
        }
        else if (action.startsWith(fKEY_DISPATCH_MODULE))
        {
            caught = tryDispatchElement(intent.getExtras());

            if (!caught)
            {
                // Clearing the stack is the default when the intent does not say otherwise.
                caught = tryDispatchModule(intent.getStringExtra(fKEY_DISPATCH_MODULE),
                        intent.getStringExtra(fKEY_DISPATCH_MODULE_ID),
                        intent.getBundleExtra(KEY_EXTRA_DATA),
                        intent.getBooleanExtra(KEY_CLEAR_STACK, true));

                if (!caught && intent.getBooleanExtra(fKEY_DISPATCH_PUSH, false))
                {
                    launchNotificationsCenter();
                }
            }
        }
        else if (action.startsWith(fACTION_UPDATE))
        {
            onUpdate();
        }
        else if (fACTION_VOTE.equals(action))
        {
            // A missing or null vote extra reaches showVoteDialog as null, which then shows
            // nothing.
            ConfiVote data = (ConfiVote)intent.getSerializableExtra(fKEY_VOTE);

            showVoteDialog(data);
        }
        else if (fKEY_DISPATCH_LNS.equals(action))
        {
            Fragment fragment = LnsDetailsFragment.newInstance(intent.getExtras());

            addFragmentToFirstLevel(fragment, "lns_det");
        }
        else if (fKEY_DISPATCH_PROFILE_HOME.equals(action))
        {
            Fragment fragment = ProfileFragment.newInstance(intent.getExtras());

            addFragmentToFirstLevel(fragment, "profile_home");
        }
        else if (fKEY_DISPATCH_PROFILE_CONNECTION.equals(action))
        {
            Fragment fragment = ProfileConnectionFragment.newInstance(intent.getExtras());

            addFragmentToFirstLevel(fragment, "profile_connection");
        }
        else if (fKEY_DISPATCH_PROFILE_PHOTO_HOME.equals(action))
        {
            Fragment fragment = new ProfilePhotoHomeFragment();

            addFragmentToFirstLevel(fragment, "login");
        }
        else if (fKEY_DISPATCH_PROFILE.equals(action))
        {
            Fragment fragment = ProfileViewDetailsFragment.newInstance(intent.getExtras());

            boolean replaceFragment = intent.getBooleanExtra(fKEY_DISPATCH_AND_REPLACE, false);

            // Replacing keeps the stack depth, for example when one profile opens another;
            // stacking adds a new back step.
            if (replaceFragment)
                replaceFragment(fragment, "profile_details");
            else
                addFragmentToFirstLevel(fragment, "profile_details");
        }
        else if (fKEY_DISPATCH_PROFILE_EDIT.equals(action))
        {
            Fragment fragment = ProfileEditFragment.newInstance(intent.getExtras());

            addFragmentToFirstLevel(fragment, "profile_details_edit");
        }
        else if (fKEY_DISPATCH_PROFILE_BADGE.equals(action))
        {
            Fragment fragment = ProfileViewBadgeFragment.newInstance(intent.getExtras());

            addFragmentToFirstLevel(fragment, "profile_profile_badge");
        }
        else if (fKEY_DISPATCH_PROFILE_MESSAGES.equals(action))
        {
            Fragment fragment = NotificationCenterDispatcher.getFragment(getEventID(), intent.getExtras());

            addFragmentToFirstLevel(fragment, "profile_profile_messages");

        }
        else if (fKEY_DISPATCH_ENCOUNTER.equals(action))
        {
            // The encounter screen is skipped while QrCodeActivity reports it was started from
            // leads.
            if(!QrCodeActivity.getFromLeads())
            {
                Fragment fragment = EncounterDetailsFragment.newInstance(intent.getExtras());

                addFragmentToFirstLevel(fragment, "encounter");
            }
        }
        else if (fKEY_DISPATCH_LIVE.equals(action))
        {
            Fragment fragment = new LiveFragment();

            addFragmentToFirstLevel(fragment, "live");
        }
        else if (fKEY_DISPATCH_MAP.equals(action))
        {
            Fragment fragment = MapViewerFragment.newInstance(intent.getExtras());

            addFragment(fragment, "mapv");
        }
        else if (fKEY_DISPATCH_MAPHD.equals(action))
        {
            // The map HD viewer needs storage access, so it is parked in mFragmentToDispatch.
            // checkPermissionExternalStorage adds it under "hdmmap" now or after the grant.
            mFragmentToDispatch = MapHDMViewerFragment.newInstance(intent.getExtras());
            checkPermissionExternalStorage();
        }
        else if (fKEY_DISPATCH_BADGE.equals(action))
        {
            Fragment fragment = new BadgeModuleFragment();

            addFragmentToFirstLevel(fragment, "badge");
        }
        else if (fKEY_DISPATCH_WEBVIEW.equals(action))
        {
            Fragment fragment = WebLinkModuleFragment.newInstance(intent.getExtras());

            addFragment(fragment, "weblink");
        }
        else if (fKEY_DISPATCH_MYAGENDA.equals(action))
        {
            Fragment fragment = MyAgendaEventDetailsFragment.newInstance(intent.getExtras());

            addFragment(fragment, "myagenda_det");
        }
        else if (fKEY_DISPATCH_LEADS.equals(action))
        {
            // The leads fragment is chosen from the "bundle_module_id" extra; the module branch of
            // tryDispatchModule builds the same fragment off the main thread instead.
            Fragment fragment = LeadsFragmentDispatcher.getFragment(intent.getStringExtra("bundle_module_id"));

            addFragment(fragment, "leads");
        }
        else if (fKEY_DISPATCH_PHOTOBOOTH.equals(action))
        {
            // Parked like the map HD viewer; checkPermissionToLaunchCameraPhotobooth adds it under
            // "photobooth" once the camera is granted.
            mFragmentToDispatch = PhotoboothFragment.newInstance(intent.getStringExtra("ARGS_MODULE_ID"));
            checkPermissionToLaunchCameraPhotobooth();
        }
        else if(fKEY_DISPATCH_MYVISIT.equals(action))
        {
            Fragment fragment = MyVisitFragmentDispatcher.getFragment(false);

            // The back stack tag comes from the fKEY_DISPATCH_MODULE extra and is null when that
            // extra is absent.
            addFragment(fragment, intent.getStringExtra(fKEY_DISPATCH_MODULE));
        }
        else if(fKEY_DISPATCH_MEDIA.equals(action))
        {
            Fragment fragment = MediaModuleFragment.newInstance(intent.getStringExtra("bundle_module_id"));

            addFragment(fragment, intent.getStringExtra(fKEY_DISPATCH_MODULE));
        }
        else if(fKEY_DISPATCH_GENERIC_WEBLINK.equals(action))
        {
            Fragment fragment = GenericWebLinkFragment.newInstance(intent.getStringExtra("args_url"));

            addFragment(fragment, intent.getStringExtra(fKEY_DISPATCH_GENERIC_WEBLINK));
        }
        else if(fKEY_DISPATCH_LOST_PASSWORD.equals(action))
        {
            Fragment fragment = ProfileLostPasswordFragment.newInstance();

            addFragment(fragment, intent.getStringExtra(fKEY_DISPATCH_LOST_PASSWORD));
        }
        else if(Intent.ACTION_SEARCH.equals(action))
        {
            // The literal query "ib_reset" resets every BeaconTrigger of the event to count 0 and
            // last trigger 0, then notifies the beacon manager. Any other query opens
            // SearchFragment with the intent extras.
            final String search = intent.getStringExtra(SearchManager.QUERY);

            if ("ib_reset".equals(search))
            {
                final List<BeaconTrigger> list = Application.getInstance().getDaoSession(getEventID()).getBeaconTriggerDao().loadAll();

                for (BeaconTrigger trigger : list)
                {
                    trigger.setCurrentCount(0);
                    trigger.setLastTriggerTimestamp(0L);
                    trigger.update();
                }

                Application.getInstance().getGEBeaconManager().notifyUpdate(getEventID());
                Toast.makeText(this, "Reset done", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Fragment fragment = SearchFragment.newInstance(intent.getExtras());

                addFragmentToFirstLevel(fragment, "search");
            }
        }
        else
        {
            caught = false;
        }

        return caught;
    }

    /**
     * Returns false for an invalid GUri or one with no handler. Otherwise the handler decides,
     * calling back into this activity through the HandlerCallbacks dispatch* methods.
     */
    private boolean handleGUri(Uri uri)
    {
        boolean result = false;

        GUri guri = GUri.from(uri);

        if(guri.isValid())
        {
            GUriHandler handler = guri.getHandler();

            if(handler==null)
            {
                Timber.w("Handler null for uri %s", uri.toString());
            }
            else
            {
                result = handler.tryDispatch(this);
            }
        }

        return result;
    }

    /**
     * Always returns true; clearStack and the tag are passed straight to changeModule.
     */
    public boolean launchProfileFragment(String module, boolean clearStack, boolean lockedContent)
    {
        Fragment fragment = ProfileFragmentDispatcher.getFragment(lockedContent);
        changeModule(fragment, module, clearStack);

        return true;
    }

    /**
     * Compares module against each provider menu id in order and the first match wins. The result
     * is false only for an empty module or no match, so branches that do nothing visible
     * ("profile"), finish later (leads) or wait on a permission (photobooth, map HD, QR code)
     * still report true.
     */
    public boolean tryDispatchModule(String module, String moduleID, Bundle extraData, boolean clearStack)
    {
        boolean result = true;

        if (TextUtils.isEmpty(module))
        {
            result = false;
        }
        else
        {
            if (!TextUtils.isEmpty(module))
            {
                // Records the module name with GEAuthentDialog before any screen for it is opened.
                GEAuthentDialog.setModuleName(module);
            }
            else
            {
                GEAuthentDialog.setModuleName("");
            }

            if (module.equals(InfoModuleProvider.menuId()))
            {
                Fragment fragment = new InfoModuleFragment();
                changeModule(fragment, module, clearStack);
            }
            else if (module.equals(ProfileModuleProvider.menuId()))
            {
                Fragment fragment = ProfileFragmentDispatcher.getFragment(false);
                changeModule(fragment, module, clearStack);
            }
            else if (module.equals(WebLinkModuleProvider.menuId()))
            {
                WebLinkDispatcher.launch(this, getEventID(), moduleID);
            }
            else if (module.equals(WebLinkBisModuleProvider.menuId()))
            {
                Fragment fragment = new WebLinkBisModuleFragment();
                changeModule(fragment, module, clearStack);
            }
            else if (module.equals(MyVisitModuleProvider.menuId()))
            {
                Fragment fragment = MyVisitFragmentDispatcher.getFragment(false);
                changeModule(fragment, module, clearStack);
            }
            else if (module.equals(PhotoboothModuleProvider.menuId()))
            {
                mFragmentToDispatch = PhotoboothFragment.newInstance(moduleID);
                checkPermissionToLaunchCameraPhotobooth();
            }
            else if(module.equals(MediaModuleProvider.menuId()) || module.equals("media-legacy"))
            {
                // Both the provider id and "media-legacy" open the media module; a null module id
                // becomes "default_module_id".
                Fragment fragment = MediaModuleFragment.newInstance(moduleID==null? "default_module_id" : moduleID);
                changeModule(fragment, module, clearStack);
            }
            else if (module.equals(MapModuleProvider.menuId()))
            {
                // With a single plan that plan opens directly; with several, the first plan of
                // type "global" opens in the viewer under "mapv"; otherwise the plan list opens.
                // For example, plans [level, global] open the global one. With no plans nothing is
                // shown, yet the result stays true.
                List<Plan> list = new MapModuleProvider(getEventID(), moduleID).getPlans();

                if (!CollectionsUtils.isEmpty(list))
                {
                    Plan globalMap = null;

                    if(list.size()!=1)
                    {
                        for(Plan map : list)
                        {
                            if("global".equals(map.getType()))
                            {
                                globalMap = map;
                                break;
                            }
                        }

                    }
                    else
                    {
                        globalMap = list.get(0);
                    }

                    if(globalMap!=null)
                    {
                        Fragment fragment = MapViewerFragment.newInstance(moduleID, globalMap.getId());
                        changeModule(fragment, "mapv", clearStack);
                    }
                    else
                    {
                        Fragment fragment = MapModuleFragment.newInstance(moduleID);
                        changeModule(fragment, module, clearStack);
                    }
                }
            }
            else if (module.equals(MapHDMobilModuleProvider.menuId()))
            {
                mFragmentToDispatch = MapHDMViewerFragment.newInstance(moduleID);
                checkPermissionExternalStorage();
            }
            else if (module.equals(LiveModuleProvider.menuId()))
            {
                Fragment fragment = new LiveFragment();
                changeModule(fragment, module, clearStack);
            }
            else if (module.equals(NetworkingModuleProvider.menuId()))
            {
                // A badged visit card opens the connection screen with true, and an unbadged card
                // opens the networking screen. With no card the connection screen opens with
                // false.
                if (NetworkingModuleProvider.getInstance().hasCard())
                {
                    if (NetworkingModuleProvider.getInstance().isMyVisitCardBadged())
                    {
                        Fragment fr = NetworkingConnectionGlobalFragment.newInstance(true);
                        changeModule(fr, "net_log", clearStack);
                    }
                    else
                    {
                        Fragment fr = new NetworkingFragment();
                        changeModule(fr, "net", clearStack);
                    }
                }
                else
                {
                    Fragment fr = NetworkingConnectionGlobalFragment.newInstance(false);
                    changeModule(fr, "net_log", clearStack);
                }
            }
            else if (module.equals(MyAgendaModuleProvider.menuId()))
            {
                Fragment fragment = MyAgendaFragmentDispatcher.getFragment();
                changeModule(fragment, module, clearStack);
            }
            else if (module.equals("confi"))
            {
                performConfiClick(false, clearStack);
            }
            else if (module.equals("search"))
            {
                onSearchRequested();
            }
            else if (module.equals("qrcode"))
            {
                checkPermissionToLaunchCameraQrCode();
            }
            else if (module.equals("profile"))
            {
                // nothing to dispatch
            }
            else if (module.equals("badge"))
            {
                performBadgeClick(clearStack);
            }
            else if (module.equals("preferences"))
            {
                // The stack is reset and the event language re-applied before the preferences
                // screen starts for a result; onActivityResult restarts through SplashActivity
                // when that result reports the cache was cleared.
                resetFragmentsStack();
                setLocaleLang(Application.mLangsMap.get(String.valueOf(getEventID())));
                Intent intent = new Intent(this, GEPreferencesActivity.class);
                startActivityForResult(intent, getResources().getInteger(R.integer.requestcode_preferences));
            }
            else if (module.equals(LnsModuleProvider.menuId()))
            {
                String categoryId = null;
                try {
                    // A null extraData makes this call throw, and the empty catch leaves
                    // categoryId null, so the list opens unfiltered.
                    categoryId = extraData.getString("key_category_id", null);
                    Timber.d("Category ID is : "+ categoryId);
                }catch(Exception e){
                }

                performLnsClick(moduleID, categoryId, clearStack);

            }
            else if (module.equals(EventsLauncherModuleProvider.menuId()))
            {
                Fragment fragment = EventsListFragment.newInstance(moduleID);
                changeModule(fragment, "EventsListFragment", clearStack);
            }
            else if (module.equals(EventsLauncherModuleProvider.menuIdunique()))
            {
                // Here moduleID holds another event's id: its language is applied and mAppLangSet
                // cleared before SplashActivity starts for it. A non-numeric id throws
                // NumberFormatException from parseLong. This activity is not finished.
                setLocaleLang(Application.mLangsMap.get(moduleID));
                Application.mAppLangSet = false;

                Intent intent = new Intent(this, SplashActivity.class);
                if (extraData != null)
                    intent.putExtras(extraData);
                intent.putExtra("key_event_id", Long.parseLong(moduleID));
                startActivity(intent);
            }
            else if (module.equals(HomeBar.MODULE_NOTIFICATIONS_CENTER))
            {
                Fragment f = new NotificationCenterFragment();
                changeModule(f, "notifcenter", clearStack);
            }
            else if (module.equals(CreditsModuleProvider.menuId()))
            {
                Fragment fragment = CreditsFragment.newInstance();
                changeModule(fragment, "credits", clearStack);
            }
            else if (module.equals(LeadsModuleProvider.menuId()))
            {
                // The leads fragment is built on a background AsyncTask and shown in onPostExecute
                // on the main thread. The method has already returned true by then; the final
                // copies let the anonymous task read the arguments.
                final String modId = moduleID;
                final boolean clear = clearStack;
                AsyncTask<Void, Void, Fragment> task = new AsyncTask<Void, Void, Fragment>()
                {
                    @Override
                    protected Fragment doInBackground(Void... params)
                    {
                        Fragment fragment = LeadsFragmentDispatcher.getFragment(modId);
                        return fragment;
                    }

                    @Override
                    protected void onPostExecute(Fragment fragment)
                    {
                        changeModule(fragment, "leads", clear);
                    }
                };
                task.execute();
            } else if (module.equals(MyAgendaV4ModuleProvider.menuId()))
            {
                Fragment fragment = MyAgendaV4ModuleFragmentDispatcher.getFragment(getEventID());
                changeModule(fragment, "my-agenda", clearStack);
            } else if (module.equals(AttendeeDirectoryModuleProvider.menuId()))
            {
                Fragment fragment = AttendeeDirectoryModuleFragmentDispatcher.getFragment(getEventID());
                changeModule(fragment, "attendee-directory", clearStack);
            }
            else
            {
                result = false;
            }
        }

        return result;
    }

    private boolean tryDispatchElement(Bundle extras)
    {
        // Succeeds only when the extras name a non-empty module, the factory builds a dispatcher
        // for it and a non-null target object is present; the dispatcher's own answer is then
        // returned.
        boolean result = false;

        String module = extras.getString(GEMainActivity.fKEY_DISPATCH_MODULE);

        if(!TextUtils.isEmpty(module))
        {
            AbstractModuleDispatcher dispatcher = ModuleDispatcherFactory.build(this, module, getEventID());

            if(dispatcher!=null)
            {
                Object data = extras.get(GEMainActivity.fKEY_DISPATCH_TARGET);

                if(data!=null)
                {
                    result = dispatcher.tryDispatch(data);
                }
            }
        }

        return result;
    }

    public void performLnsClick(String moduleId, String categoryId, boolean clearStack)
    {
        // Opening is recorded in StatsManager before the list shows; the stack entry is always
        // tagged "lns".
        StatsManager.getInstance().saveLnsModule(getEventID(), moduleId);
        Fragment fragment = LnsListFragment.newInstance(moduleId, categoryId, false);
        changeModule(fragment, "lns", clearStack);
    }

    public void performNotifCenterClick()
    {
        launchNotificationsCenter();
    }

    public void performBadgeClick(boolean clearStack)
    {
        BadgeModuleProvider badgeProvider = BadgeModuleProvider.getInstance();
        String badgeId = badgeProvider.getBadgeId();

        // The id is unknown, ask for external id :
        if (badgeId == null || badgeId.length() == 0)
        {
            badgeProvider.showBadgeDialogExternal(this, badgeId, new SendBadgeIdTask.Listener<GoomeoException>()
            {
                @Override
                public void execute(GoomeoException arg)
                {
                    showError(arg.getTitle(), arg.getMessage());
                }
            });
        }
        else
        {
            Fragment fragment = new BadgeModuleFragment();
            changeModule(fragment, "badge", clearStack);
        }
    }

    public void performQRCodeClick()
    {
        // Runs off the main thread: after a 100 ms pause it starts QrCodeActivity with the
        // configured QR code type and fromLeads false. The QR code branch of tryDispatchModule
        // reaches this only once the camera permission is granted.
        new GoomeoAsyncTask<Void, Void, Void>() {
            LoadingDialog d;
            Intent intent;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                Thread.currentThread();
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                intent = new Intent(GEMainActivity.this, QrCodeActivity.class);
                intent.putExtra("qrCodeType", LeadsQRCode.getQRCodeType());
                intent.putExtra("fromLeads", false);
                startActivity(intent);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

            }
        }.goomeoExecute();
    }

    /**
     * Opens the conference screen under "confi"; launchedWithTop is passed to the fragment
     * unchanged.
     */
    public void performConfiClick(boolean launchedWithTop, boolean clearStack)
    {
        Fragment fragment = ConfiFragment.newInstance(launchedWithTop);
        changeModule(fragment, "confi", clearStack);
    }

    private void markNotificationAsRead(Intent intent)
    {
        // An intent opened from a push carries the notification under "key_notitication"; it is
        // marked read for the current event before dispatch.
        if (intent.hasExtra("key_notitication"))
        {
            PushNotification notification = intent.getParcelableExtra("key_notitication");

            if(notification!=null)
            {
                Timber.d("Activity launched with a notification: %s", notification.toString());

                NotificationsModuleProvider provider = new NotificationsModuleProvider(getEventID());
                provider.markNotificationAsRead(notification);


            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A CACHE_CLEARED preferences result restarts the event through SplashActivity, so the changed
        // settings take effect.
        if (requestCode == getResources().getInteger(R.integer.requestcode_preferences)
                && resultCode == GEPreferencesFragment.CACHE_CLEARED)
        {
            finish();
            // The old instance finishes before SplashActivity starts with clear-top, new-task and
            // reorder-to-front flags for the same event; every other result goes to the
            // superclass.
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("key_event_id", getEventID());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            startActivity(intent);
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void launchNotificationsCenter()
    {
        // The notifications screen is pushed without clearing the stack, tagged with the
        // notifications menu id.
        NotificationCenterDispatcher dispatcher = new NotificationCenterDispatcher();
        Fragment fragment = NotificationCenterDispatcher.getFragment(getEventID());
        changeModule(fragment, NotificationsModuleProvider.menuId(), false);
    }

    public void showVoteDialog(ConfiVote confiVote)
    {
        if(confiVote!=null)
        {
            // The confirmation text is R.string.vote_confirm formatted with the vote title, which
            // is also the dialog title.
            CustomDialog dialog = (CustomDialog)CustomDialog.newInstance(confiVote.getTitle(), String.format(getString(R.string.vote_confirm), confiVote.getTitle()));

            dialog.setPositiveButton(getString(R.string.ok), new CustomDialog.OnClickListener()
            {
                @Override
                public void onClick(Dialog d)
                {
                    d.dismiss();
                    getIntent().setAction(null);    // clear action to avoid another vote
                    sendVote(confiVote);
                }
            });
            dialog.setNegativeButton(getString(R.string.cancel), new CustomDialog.OnClickListener()
            {
                @Override
                public void onClick(Dialog d)
                {
                    getIntent().setAction(null);    // clear action to avoid another vote
                    d.dismiss();
                }
            });

            dialog.show(getSupportFragmentManager(), "votedialog");
        }
    }

    private void sendVote(ConfiVote voteData)
    {
        // The vote is sent through SendVotetask, which shows its own loading dialog.
        SendVotetask task = new SendVotetask();
        task.goomeoExecute(voteData);
    }

    /**
     * Sends a vote in the background behind a non-cancelable loading dialog. A GoomeoException
     * becomes an error ResultMessage, so the user still sees a dialog; only a null result from the
     * provider falls back to the generic message.
     */
    class SendVotetask extends GoomeoAsyncTask<ConfiVote, Void, ResultMessage>
    {
        private LoadingDialog mLoadingDialog;

        @Override
        protected void onPreExecute()
        {
            mLoadingDialog = LoadingDialog.newInstance(null, getString(R.string.vote_sending), false);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show(getSupportFragmentManager(), "loadingvotedialog");
        }

        @Override
        protected ResultMessage doInBackground(ConfiVote... params)
        {
            ConfiVote vote = params[0];
            ResultMessage ret;

            try
            {
                ret = ConfiModuleProvider.getInstance().sendVote(vote.getData());
            }
            catch (GoomeoException e)
            {
                ret = new ResultMessage(e.getMessage(), ResultMessage.ResultMessageType.TYPE_ERROR);
            }

            return ret;
        }

        @Override
        protected void onPostExecute(ResultMessage resultMessage)
        {
            // Any exception from dismissing the loading dialog is ignored so the result is still
            // shown.
            try
            {
                mLoadingDialog.dismiss();
            }
            catch (Exception e)
            {

            }

            if (resultMessage != null)
            {
                resultMessage.showDialog(getSupportFragmentManager());
            }
            else
            {
                showInfoMessage(getString(R.string.error_unknown_try_later));
            }
        }
    }

    @Override
    public void onMapChanged(String moduleId, String idMap)
    {
        // The new map id is also stored in the activity intent under "module_key". The viewer is
        // pushed as a new "mapv" entry, and any exception from the transaction is swallowed.
        getIntent().putExtra("module_key", idMap);

        try
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.addToBackStack("mapv");
            ft.replace(getResourceFragment(), MapViewerFragment.newInstance(moduleId, idMap), "mapv");

            ft.commit();
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void refreshStartEnd()
    {
        // Takes end points set elsewhere through MapModuleProvider and recomputes without a
        // loading dialog and without notifying the viewer. Both values must be non-null for
        // launchPFComputation.
        mStart = MapModuleProvider.getExternalStart();
        mDestination = MapModuleProvider.getExternalDestination();

        launchPFComputation(false);
    }

    @Override
    public void onSelectableItemSelectedAsDestination(MapGLSurfaceView.SelectableItem selectableItem)
    {
        // Replacing a different destination resets the old item, drops the computed steps and has
        // the viewer remove its next and previous controls. Selecting the same item again skips
        // this but still recomputes.
        if (mDestination != null && mDestination != selectableItem)
        {
            mDestination.setSelectType(MapGLSurfaceView.SelectableItem.SelectType.NONE);

            if(mPathFindingSteps!=null)
                mPathFindingSteps.clear();

            notifyFragmentRemoveNextPrevDest();
        }

        mDestination = selectableItem;

        if (mDestination != null)
        {
            mDestination.setSelectType(MapGLSurfaceView.SelectableItem.SelectType.DESTINATION);
        }

        checkUpdateRoute();
    }

    @Override
    public void onSelectableItemSelectedAsStart(MapGLSurfaceView.SelectableItem selectableItem)
    {
        // Same rules as the destination callback, applied to the start point.
        if (mStart != null && mStart != selectableItem)
        {
            mStart.setSelectType(MapGLSurfaceView.SelectableItem.SelectType.NONE);

            if(mPathFindingSteps!=null)
                mPathFindingSteps.clear();

            notifyFragmentRemoveNextPrevStart();
        }

        mStart = selectableItem;

        if(mStart !=null)
        {
            mStart.setSelectType(MapGLSurfaceView.SelectableItem.SelectType.START);
        }

        checkUpdateRoute();
    }

    private void checkUpdateRoute()
    {
        // A route is computed as soon as both ends are set, even when they are the same item;
        // isRouteComputable is where that case is excluded.
        if(mStart !=null && mDestination!=null)
        {
            onRouteComputationClick();
        }
    }

    @Override
    public void onPrevRouteClick(MapGLSurfaceView.SelectableItem selectableItem)
    {
        String idPrev=null;
        boolean found = false;

        // Remembers the map of the previous step until it reaches the step on the item's map. For
        // steps on maps A, B and C, an item on B switches to A. An item on A is found with idPrev
        // still null, and onMapChanged receives null.
        for (PathFindingStep step : mPathFindingSteps)
        {
            if (step.getStart().getMapId().equals(selectableItem.getMapId()))
            {
                found = true;
                break;
            }
            idPrev = step.getStart().getMapId();
        }

        if(found)
            onMapChanged(null, idPrev);
    }

    @Override
    public void onNextRouteClick(MapGLSurfaceView.SelectableItem selectableItem)
    {
        String idNext=null;
        boolean found = false;

        // The last step is never tested, so an item on the final map finds nothing. For steps A, B
        // and C, an item on B switches to C. With no break, the last match wins when a map appears
        // twice.
        for(int i=0; i<mPathFindingSteps.size()-1; i++)
        {
            PathFindingStep step = mPathFindingSteps.get(i);

            if (step.getStart().getMapId().equals(selectableItem.getMapId()))
            {
                found = true;
                idNext = mPathFindingSteps.get(i+1).getStart().getMapId();
            }
        }

        if(found)
            onMapChanged(null, idNext);
    }

    @Override
    public void onRouteComputationClick()
    {
        // Non-cancelable so the user waits for the result; onDijkstraEnd dismisses it through
        // cancelDialogOnUIThread.
        mLoadingDialog = LoadingDialog.newInstance(null, getString(R.string.loading));
        mLoadingDialog.setCancelable(false);

        mLoadingDialog.show(getSupportFragmentManager(), "loadingdialog");

        launchPFComputation(true);
    }

    @Override
    public boolean isRouteComputable()
    {
        // Identity comparison: two distinct items are enough, even if they sit at the same place.
        return (mStart != null && mDestination != null && mStart != mDestination);
    }

    @Override
    public PathFindingStep getPathFindingStep(String mapId)
    {
        // Returns the first step whose start map matches, or null before any route has been
        // computed.
        if (mPathFindingSteps != null)
        {
            for (PathFindingStep step : mPathFindingSteps)
            {
                if (step.getStart().getMapId().equals(mapId))
                    return step;
            }
        }

        return null;
    }

    @Override
    public MapGLSurfaceView.SelectableItem getStart()
    {
        return mStart;
    }

    @Override
    public MapGLSurfaceView.SelectableItem getDestination()
    {
        return mDestination;
    }

    @Override
    public void onPOIStatusChanged(String id, boolean enabled)
    {
        if (mPOIsListEnabled == null)
        {
            mPOIsListEnabled = new HashMap<>();
        }

        mPOIsListEnabled.put(id, enabled);
    }

    @Override
    public boolean isPOIEnabled(String id)
    {
        // An unknown id or a map not yet created reads as disabled.
        return mPOIsListEnabled == null ? false : BooleanUtils.isTrue(mPOIsListEnabled.get(id));
    }

    private void launchPFComputation(boolean notifyAfter)
    {
        // The route is recorded in StatsManager from both reference ids, so both ends must be
        // non-null. The computation then runs on a PFThread and reports back through
        // onDijkstraEnd.
        StatsManager.getInstance().savePathfinding(getEventID(), mStart.getRefId().toString(),
                mDestination.getRefId().toString());

        PFRunnable runnable = new PFRunnable(notifyAfter, mStart, mDestination);
        runnable.setOnDijkstraEndListener(this);

        PFThread thread = new PFThread(runnable);
        thread.start();
    }

    private void cancelDialogOnUIThread()
    {
        // The dismiss is posted to the main looper. Its exception is swallowed, which covers the
        // refreshStartEnd path where no dialog was shown and mLoadingDialog may be null or already
        // dismissed.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable()
        {
            public void run()
            {
                try
                {
                    mLoadingDialog.dismiss();
                }
                catch (Exception e)
                {

                }

            }
        });
    }

    private String getCurrentMapId()
    {
        Fragment fr = getSupportFragmentManager().findFragmentByTag("mapv");

        // Reads the "module_key" argument of the fragment under "mapv"; null when no viewer is in
        // the fragment manager.
        return fr!=null ? fr.getArguments().getString("module_key") : null;
    }

    private void notifyFragmentRemoveNextPrevStart()
    {
        MapViewerFragment fragment = (MapViewerFragment)getSupportFragmentManager().findFragmentByTag("mapv");

        if (fragment != null)
        {
            fragment.removeNextPrevStart();
        }
    }

    private void notifyFragmentRemoveNextPrevDest()
    {
        MapViewerFragment fragment = (MapViewerFragment)getSupportFragmentManager().findFragmentByTag("mapv");

        if (fragment != null)
        {
            fragment.removeNextPrevDest();
        }
    }

    private void notifyFragmentPF()
    {
        Handler handler = new Handler(Looper.getMainLooper());

        // The viewer is looked up on the calling thread and the notification is posted to the main
        // looper. Next and previous controls are asked for only when start and destination lie on
        // different maps.
        final MapViewerFragment fragment = (MapViewerFragment)getSupportFragmentManager().findFragmentByTag("mapv");

        if (fragment != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    boolean displayNextPrev = false;

                    if (mStart!= null && mDestination != null && !mStart.getMapId().equals(mDestination.getMapId()))
                    {
                        displayNextPrev = true;
                    }

                    fragment.notifyPFFound(displayNextPrev);
                }
            });
        }
    }

    @Override
    public void onDijkstraEnd(ArrayList<PathFindingStep> steps, boolean notify)
    {
        // The steps are stored before the dialog is dismissed. The viewer is told only when the
        // computation was started with notifyAfter true, as from onRouteComputationClick, not from
        // refreshStartEnd.
        mPathFindingSteps = steps;

        cancelDialogOnUIThread();

        if (notify)
        {
            notifyFragmentPF();
        }

    }

    private void launchUpdate()
    {
        // With a live session, MultipleInitUpdateIntentService runs an update (key_isinit false)
        // for the Application's current event. An expired session instead restarts through
        // SplashActivity and finishes this activity.
        boolean isSessionExpired = getIntent().getBooleanExtra("key_is_session_expired", false);
        long eventId = Application.getInstance().getEventId();

        if (!isSessionExpired)
        {
            Intent intent = new Intent(this, MultipleInitUpdateIntentService.class);
            intent.putExtra("key_event_id", eventId);
            intent.putExtra("key_isinit", false);
            intent.putExtra("key_is_session_expired", isSessionExpired);

            startService(intent);
        }
        else
        {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("key_event_id", eventId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            startActivity(intent);

            finish();
        }
    }

    @Override
    public boolean dispatchLnsDetails(long eventId, String moduleId, String entityId)
    {
        boolean result;

        if (!isActivityResumed())
        {
            result = false;
        }
        else
        {
            // The entity is loaded from the given event's database. Returns false when the
            // activity is paused or the factory builds no fragment for it.
            Fragment fragment = LnsDetailsFragmentFactory.build(Application.getInstance().getDaoSession(eventId).getLnsEntityDao().load(entityId));

            if (fragment != null)
            {
                addFragmentToFirstLevel(fragment, "lns_det");
                result = true;
            }
            else
            {
                result = false;
            }
        }

        return result;
    }

    @Override
    public boolean dispatchLnsList(long eventId, String moduleId, String categoryId, String sortId)
    {
        boolean result = false;

        if (isActivityResumed())
        {
            // A list in another event goes through LnsModuleDispatcher forced into a new task; in
            // the current event the list is pushed directly under "lns_list".
            if (eventId != getEventID())
            {
                LnsModuleDispatcher dispatcher = new LnsModuleDispatcher(this, eventId);
                dispatcher.setForceNewTask(true);
                dispatcher.setModuleID(moduleId);

                result = dispatcher.dispatchToList(categoryId, sortId);
            }
            else
            {
                Fragment fragment = LnsListFragment.newInstance(moduleId, categoryId, null, false, false, sortId);
                addFragmentToFirstLevel(fragment, "lns_list");

                result = true;
            }
        }


        return result;
    }

    @Override
    public boolean dispatchYouAreHere(long eventId, String moduleId, String mapId, float x, float y)
    {
        boolean result;

        if (!isActivityResumed())
        {
            result = false;
        }
        else
        {
            // Always goes through MapModuleDispatcher with a forced new task, even for the current
            // event, and returns its answer.
            MapModuleDispatcher dispatcher = new MapModuleDispatcher(this, eventId);
            dispatcher.setForceNewTask(true);
            dispatcher.setModuleID(moduleId);

            result = dispatcher.dispatch(mapId, x, y);
        }

        return result;
    }

    @Override
    public boolean dispatchMapHD(long eventId, String moduleId, long geoId, boolean fromMapHD)
    {
        boolean result;

        if (!isActivityResumed())
        {
            result = false;
        }
        else
        {
            // Same pattern as dispatchYouAreHere, through MapHDModuleDispatcher with the geo id.
            MapHDModuleDispatcher dispatcher = new MapHDModuleDispatcher(this, eventId);
            dispatcher.setForceNewTask(true);
            dispatcher.setModuleID(moduleId);

            result = dispatcher.dispatch(geoId, fromMapHD);
        }

        return result;
    }

    @Override
    public boolean dispatchProfileBadge()
    {
        // Profile targets are reported as not handled by this activity.
        return false;
    }

    @Override
    public boolean dispatchProfileView()
    {
        return false;
    }

    @Override
    public boolean dispatchProfileMenu()
    {
        return false;
    }

    public void onEventMainThread(NotifyUpdateEvent event)
    {
        // Only updates for the Application's current event are considered. Sync preference "2",
        // the default, updates at once, and "1" updates at once only on Wi-Fi. Otherwise a dialog
        // asks: "1" on mobile data prompts, and declining records setAskedUpdate(true).
        if (event.evtId == Application.getInstance().getEventId())
        {
            String syncStatus = Application.getInstance().getGlobalPreferences().getString("prefs_sync", "2");

            if (syncStatus.equals("2") || (syncStatus.equals("1") && NetworkUtils.hasWiFi()))
            {
                launchUpdate();
            }
            else
            {
                CustomDialog dialog = SuperDialog.makeUpdateDialog(event);

                dialog.setPositiveListener(new CustomDialog.OnClickListener()
                {
                    @Override
                    public void onClick(Dialog d)
                    {
                        d.dismiss();
                        launchUpdate();
                    }
                });

                dialog.setNegativeListener(new CustomDialog.OnClickListener()
                {
                    @Override
                    public void onClick(Dialog d)
                    {
                        Application.getInstance().setAskedUpdate(true);
                        d.dismiss();
                    }
                });

                dialog.show(getSupportFragmentManager(), "update_dialog");
            }
        }
    }

    public void onEventMainThread(NotifyUpdateNetworkError event)
    {
        // At most one network error dialog exists under its tag; a second error reconfigures the
        // existing one instead of stacking another.
        CustomDialog dialog = (CustomDialog)getSupportFragmentManager().findFragmentByTag("error_network_dialog");

        if (dialog == null)
        {
            dialog = SuperDialog.makeErrorUpdateNetwork(event.title, event.message);
            dialog.show(getSupportFragmentManager(), "error_network_dialog");
        }
        else
        {
            SuperDialog.configureErrorUpdateNetwork(dialog);
        }
    }

    public void onEventMainThread(OnAddNewFragmentEvent event)
    {
        // Goes through the two-argument addFragment, so a parked permission fragment is dropped.
        addFragment(event.mFragment, event.mTag);
    }

    public void onEventMainThread(OnNotificationsChangedEvent event)
    {
        // Only changes for this event reload the unread count, through the same loader as
        // onResume.
        if (event.eventID == getEventID())
        {
            getSupportLoaderManager().initLoader(R.id.loader_notifications_unread2, null, mNotificationsUnreadLoaderCallbacks).forceLoad();
        }
    }

    public void onEventMainThread(NotifyInitUpdateProgressEvent event)
    {
        if (event.getEventId() == getEventID())
        {
            // Shown indeterminate and brought to front while init or update runs for this event;
            // the ended and success events hide it again.
            mSmoothProgressBar.setVisibility(View.VISIBLE);
            mSmoothProgressBar.bringToFront();
            mSmoothProgressBar.setIndeterminate(true);
        }
    }

    public void onEventMainThread(InitUpdateEndedEvent event)
    {
        if (event.getEventId() == getEventID())
        {
            mSmoothProgressBar.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(UpdateSuccessEvent event)
    {
        if (event.getEventId() == getEventID())
        {
            mSmoothProgressBar.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(UpdateForceClearCacheEvent event)
    {
        // The processing event must come first, because the finished branch dismisses
        // mProgressDialog created here. Completion also pops back to home.
        if (event.isProcessing())
        {
            mProgressDialog = new CompatProgressDialog(this).newInstance();
            mProgressDialog.setMessage(getResources().getString(R.string.update_in_progress));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
        else
        {
            mProgressDialog.dismiss();
            resetFragmentsStack();
        }
    }

    public void onEventMainThread(Application.OnDatabaseRestored event)
    {
        // A restored database is handled like an update: the bar is hidden, the top fragment
        // refreshed and the downloader restarted.
        mSmoothProgressBar.setVisibility(View.GONE);
        onUpdate();
    }

    public void onEventMainThread(Application.OnDatabaseRestoreStarted event)
    {
        mSmoothProgressBar.setVisibility(View.VISIBLE);
        mSmoothProgressBar.bringToFront();
        mSmoothProgressBar.setIndeterminate(true);
    }


    public void onEventMainThread(ReportCallbacks.OnReportStartEvent event)
    {
        // Report events are filtered by event id; start shows the bar, and success or error hides
        // it and shows a short toast.
        if (getEventID() == event.getEventId())
        {
            mSmoothProgressBar.setVisibility(View.VISIBLE);
            mSmoothProgressBar.bringToFront();
            mSmoothProgressBar.setIndeterminate(true);
        }
    }

    public void onEventMainThread(ReportCallbacks.OnReportEndSuccess event)
    {
        if (getEventID() == event.getEventId())
        {
            mSmoothProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(ReportCallbacks.OnReportEndError event)
    {
        if (getEventID() == event.getEventId())
        {
            mSmoothProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(MapViewerFragment.ComputePFEndedEvent event)
    {
        // Toggles the viewer between the route's ends: from the start's map it moves to the
        // destination's map, and from anywhere else to the start's map.
        if (getCurrentMapId() != null && mStart != null && mDestination != null && getCurrentMapId().equals(mStart.getMapId()))
        {
            onMapChanged(event.getMapModuleId(), mDestination.getMapId());
        }
        else
        {
            onMapChanged(event.getMapModuleId(), mStart.getMapId());
        }
    }

    public void onEventMainThread(MapLocationActionView.LocateOnMapEvent event)
    {
        // Opens the viewer on the event's plan with the LNS entity located, as a new "mapv" entry.
        Fragment fragment = MapViewerFragment.withLns(event.getMapModuleId(), event.getPlan().getId(), event.getLnsEntity().getId());
        addFragment(fragment, "mapv");
    }

    public void onEventMainThread(MapLocationActionView.LocateOnHDMMapEvent event)
    {
        // Uses the last MapHDMobilModule row in query order, so at least one row must exist. The
        // viewer is parked and shown once storage access is granted.
        List<MapHDMobilModule> moduleList = Application.getInstance().getCurrentDaoSession().getMapHDMobilModuleDao().queryBuilder().build().list();

        mFragmentToDispatch = MapHDMViewerFragment.newInstance(moduleList.get(moduleList.size()-1).getId(), event.getGeoIds());
        checkPermissionExternalStorage();
    }

    private void setmLangsMap(long evtId)
    {
        // The map is created lazily. The current event's own languages are seeded only while the
        // map is empty, from its unique InfoEvent row; every ExternalEvent's languages are then
        // merged on each call.
        if (Application.mLangsMap == null)
            Application.mLangsMap = new HashMap<>();

        if (Application.mLangsMap.isEmpty())
        {
            InfoEvent ie = Application.getInstance().getDaoSession(evtId).getInfoEventDao().queryBuilder().where(InfoEventDao.Properties.Id.eq(String.valueOf(evtId))).build().unique();
            addLangToMap(String.valueOf(evtId), ie.getLang(), ie.getLangs(), ie.getPlang());
        }
        List<ExternalEvent> eeList = Application.getInstance().getDaoSession(evtId).getExternalEventDao().queryBuilder().build().list();
        for (ExternalEvent externalEvent : eeList)
        {
            addLangToMap(String.valueOf(externalEvent.getEventId()), externalEvent.getLangs(), externalEvent.getPlang());
        }
    }

    public static void addLangToMap(String evtId, String lang, List<String>langs, String plang)
    {
        // The event's default language is written only when no non-empty entry exists, and the
        // three-argument overload then computes the final value.
        if (TextUtils.isEmpty(Application.mLangsMap.get(String.valueOf(evtId))))
            Application.mLangsMap.put(String.valueOf(evtId), lang);

        addLangToMap(evtId, langs, plang);
    }

    public static void addLangToMap(String evtId, List<String>langs, String plang)
    {
        String lang = "";

        // One language wins outright. With several, the existing entry is kept if it is in the
        // list, otherwise plang is used. For entry "fr" and langs [en, fr] the result is "fr"; for
        // langs [en, de] it is plang. An empty list stores "". langs must be non-null.
        if(langs.size()==1)    // if there is only one language
        {
            lang = langs.get(0);
        }
        else if(langs.size()>1)   // if there are more than one language
        {
            boolean langSet = false;
            //search if is the same languages
            for (int i = 0; i < langs.size(); i++)
            {
                if (langs.get(i).equals(Application.mLangsMap.get(String.valueOf(evtId))))
                {
                    lang = langs.get(i);
                    langSet = true;
                }
            }
            //if not the same languages, take the plang as default language
            if(!langSet)
            {
                lang = plang;
            }
        }

        Application.mLangsMap.put(evtId, lang);
        // Marks the language map as ready; onSaveInstanceState re-applies the event language only
        // once this is true.
        Application.mAppLangSet = true;
    }

    public static void setLocaleLang(String lang)
    {
        if(!TextUtils.isEmpty(lang))
        {
            Locale mLocale;

            // "cn" and "zh" both map to the "zh" locale, which also becomes the JVM default. Other
            // codes change only the configuration of the Application's resources, and null or
            // empty input changes nothing.
            if(lang.equals("cn") || lang.equals("zh"))
            {
                mLocale = new Locale("zh");
                Locale.setDefault(mLocale);
            }
            else
            {
                mLocale = new Locale(lang);
            }

            Resources res = Application.getInstance().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();

            conf.locale = mLocale;
            res.updateConfiguration(conf, dm);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // While a fragment is waiting on a permission result, the locale refresh is skipped.
        if(mFragmentToDispatch==null)
        {
            // The language of the current event is re-applied before the state is saved.
            if (Application.mAppLangSet)
            {
                String lang = Application.mLangsMap.get(String.valueOf(getEventID()));

                setLocaleLang(lang);
            }
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Refreshes the top fragment's background only when the content width or height changes to a
     * positive value, then stores the new size. Rotating from 1080×1920 to 1920×1080 refreshes
     * once, and a zero-size pass is ignored.
     */
    private class RefreshBackgroundLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private int mOldHeight;
        private int mOldWidth;

        private RefreshBackgroundLayoutListener()
        {
            View content = findViewById(android.R.id.content);

            if (content != null)
            {
                mOldHeight = content.getHeight();
                mOldWidth = content.getWidth();
            }
        }

        @Override
        public void onGlobalLayout()
        {
            View content = findViewById(android.R.id.content);
            GEBasicFragment fragment = getLastFragment();

            if (content != null && fragment != null)
            {
                int newHeight = content.getHeight();
                int newWidth = content.getWidth();

                if ((newHeight != mOldHeight && newHeight > 0) || (newWidth != mOldWidth && newWidth > 0))
                {
                    mOldHeight = newHeight;
                    mOldWidth = newWidth;
                    fragment.refreshBackground();
                }
            }
        }
    }

    public void checkPermissionExternalStorage()
    {
        // Both storage permissions must be granted before the parked fragment is added under
        // "hdmmap". Otherwise they are requested, and a full grant calls this method again. After
        // a denial the fragment stays parked.
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        int permissionCheck1 = ContextCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[0]);
        int permissionCheck2 = ContextCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[1]);

        if(permissionCheck1 == PackageManager.PERMISSION_GRANTED && permissionCheck2 == PackageManager.PERMISSION_GRANTED)
        {
            addFragment(mFragmentToDispatch, "hdmmap");
        }
        else
        {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
        }
    }

    private void checkPermissionToLaunchCameraQrCode()
    {
        // With the camera granted the QR scanner launches; otherwise the permission is requested
        // and a grant calls this check again.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if(permissionCheck == PackageManager.PERMISSION_GRANTED)
        {
            performQRCodeClick();
        }
        else
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA_QRCODE);
        }
    }

    private void checkPermissionToLaunchCameraPhotobooth()
    {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // Only the camera is checked, while camera and storage are both requested; the result
        // handler looks only at the first (camera) answer before checking again.
        if(permissionCheck == PackageManager.PERMISSION_GRANTED)
        {
            addFragment(mFragmentToDispatch, "photobooth");
        }
        else
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CAMERA_PHOTOBOOTH);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each granted case re-runs the matching check, so the screen opens through the same path
        // as when access was already granted. A denial opens nothing.
        switch (requestCode)
        {
            case MY_PERMISSIONS_REQUEST_CAMERA_QRCODE:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    checkPermissionToLaunchCameraQrCode();
                }
                break;

            }
            case MY_PERMISSIONS_REQUEST_CAMERA_PHOTOBOOTH:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    checkPermissionToLaunchCameraPhotobooth();
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE:
            {
                boolean allGranted = true;
                // Storage needs every requested permission granted; a single denial skips the
                // re-check.
                for(int grantResult : grantResults)
                {
                    if(grantResult != PackageManager.PERMISSION_GRANTED)
                        allGranted = false;
                }
                if (allGranted)
                {
                    checkPermissionExternalStorage();
                }
                break;
            }
        }
    }

    @Override
    public void notifyServicesReady(int GPSLocState)
    {
        // Together with the two data-update callbacks this forms a check, download and install
        // sequence; each next step is requested only when the previous callback reports 1.
        if (GPSLocState == 1)
        {
            myPISLocatorServicesManager.requestCheckDataUpdate();
        }
    }

    @Override
    public void notifyDataUpdateAvailableToDownload(int result)
    {
        if (result == 1)
        {
            myPISLocatorServicesManager.requestDownloadDataUpdate(true);
        }
    }

    @Override
    public void notifyDataUpdateAvailableToInstall(int result)
    {
        if (result == 1)
        {
            myPISLocatorServicesManager.requestInstallDataUpdate(true);
            // After the install is requested, the manager is initialized again with this activity
            // as both arguments, as addPISListeners does the first time.
            myPISLocatorServicesManager.initialize(this, this);
        }
    }

    @Override
    public void notifyNewPosition(PISPositionExt myPisPositionExt)
    {
        // All three position callbacks go through setMapLocationChanged; only the iBeacon variant
        // passes a beacon.
        setMapLocationChanged(myPisPositionExt, null);
    }

    @Override
    public void notifyNewPositionFromIBeacon(PISPositionExt myPisPositionExt,
                                             PISIBeaconExt myPISIbeacon)
    {
        setMapLocationChanged(myPisPositionExt, myPISIbeacon);
    }

    @Override
    public void notifyNewPositionFromServiceLocation(
            PISPositionExt myPISPositionExt)
    {
        setMapLocationChanged(myPISPositionExt, null);
    }

    private void setMapLocationChanged(PISPositionExt pisPositionExt,
                            PISIBeaconExt pisiBeaconExt)
    {
        // Positions are forwarded only while map geolocation is active and backed by the
        // RenvoTia provider.
        if (MapViewerFragment.mGeolocProvider != null &&
                MapViewerFragment.mGeolocState == MapViewerFragment.GeolocState.ACTIVATED &&
                MapViewerFragment.mGeolocProvider instanceof RenvoTiaGeolocProvider)
        {
                    ((RenvoTiaGeolocProvider) MapViewerFragment.mGeolocProvider)
                            .onLocationChanged(pisPositionExt, pisiBeaconExt);
        }
    }

    public void addPISListeners()
    {
        // Needs a Bluetooth adapter and switches it on when it is off. The manager is created,
        // given listeners under "PISGeoloc" and started only when the static field is still null.
        // Local notifications follow the "notif_status" preference, which defaults to true.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null)
        {
            if (!mBluetoothAdapter.isEnabled())
                mBluetoothAdapter.enable();

            if (myPISLocatorServicesManager == null)
            {
                myPISLocatorServicesManager = MyPISLocatorServicesManager.getInstance();
                myPISLocatorServicesManager.Add_LocationListerner(this, "PISGeoloc");
                myPISLocatorServicesManager.Add_DataUpdateListerner(this, "PISGeoloc");

                myPISLocatorServicesManager.initialize(this, this);
                SharedPreferences prefs = Application.getInstance().getPreferences();
                myPISLocatorServicesManager.set_LocalNotificationEnabled(prefs.getBoolean("notif_status", true));
                myPISLocatorServicesManager.set_LocationServiceEnabled(true);
                myPISLocatorServicesManager.start_AllServices(this);
            }
        }
    }


    /**
     * Thread that runs a path-finding computation at Thread.MAX_PRIORITY; launchPFComputation
     * starts a new one for each computation.
     */
    class PFThread extends Thread
    {
        public PFThread(Runnable runnable)
        {
            super(runnable);
            setPriority(Thread.MAX_PRIORITY);
        }

    }

}
