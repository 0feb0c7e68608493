/*
 * Shows one event map plan on an OpenGL surface view and drives its on-map tools: the 2D/3D
 * toggle, jumping to other plans, point-of-interest toggles, routes between a start and a
 * destination, and live geolocation with a compass heading. initViews loads the plan from the
 * provider, configures the surface view and builds the POI row. When the surface view reports the
 * end of its initialization, any pending path step, the pins and the geolocation start-up follow
 * in that order. The route's start, destination and path steps are held by the hosting activity
 * through GEMapListener, which this fragment casts getActivity() to; a path step is solved by a
 * PFTask whose PFListener draws the route and the walking time. Geolocation state and provider are
 * static, so all instances share them, and onPause/onResume save and restore that state around
 * stopping the provider.
 */
package com.alsadex.modules.map.viewer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.geoloc.maps.GeolocProvider;
import com.alsadex.common.geoloc.maps.GeolocProviderFactory;
import com.alsadex.common.geoloc.maps.RenvoTiaGeolocProvider;
import com.alsadex.common.hardware.CompassManager;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.dispatchers.modules.LnsModuleDispatcher;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.GEBooth;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MapModule;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.dialog.ChooseBoothFromDialog;
import com.alsadex.modules.map.dialog.SearchBoothDialog;
import com.alsadex.modules.map.gl.GLBooth;
import com.alsadex.modules.map.gl.GLPosition;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.pathfinding.PFNode;
import com.alsadex.modules.map.pathfinding.PFTask;
import com.alsadex.modules.maphdm.map.datamanager.model.FilterItem;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.designproviders.moduledesignproviders.MapModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.NumberUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class MapViewerFragment extends BasicMapViewerFragment<MapModuleProvider, MapModuleDesignProvider>
        implements BasicMapViewerFragment.MapListeners, GeolocProvider.GeolocListener, CompassManager.OnCompassDirectionChangedListener, ChooseBoothFromDialog.OnChooseBoothFromListener {

    private static final float fMAX_DISTANCE_OUTSIDE = 0.2f;
    /**
     * Arguments key for a String array of LnsEntity IDs whose locations on this plan notifyPins
     * drops as pins; withLns fills it.
     */
    public static final String KEY_MV_LNS_ID = "mv_exh_ids";
    public static final String KEY_MAP_ID = "module_key";
    /**
     * Arguments key for an "x;y" string; notifyYouAreHerePin parses its first two parts as floats
     * for the you-are-here pin and ignores strings with fewer than two parts.
     */
    public static final String KEY_LOCATION = "location";
    /**
     * One-shot arguments flag: onResume clears it and asks the activity to refresh start and end,
     * so each setting of the flag triggers a single refresh.
     */
    public static final String KEY_PF_DRAW = "draw_pf";
    /**
     * Activity intent extra holding the last chosen 3D state; on3DClicked writes it and initViews
     * reads it, so a re-created viewer keeps the mode the user picked.
     */
    public static final String KEY_3DCURRENT = "key_3d_current";
    /**
     * @brief KEY_MODULE_ID Key to get the dispatched module ID
     */
    public static final String KEY_MODULE_ID = "key_dispatch_module_id";


    /**
     * Converted to pixels once, when the class is loaded, and used for every POI icon.
     */
    private static final int PADDING = MeasuresUtils.DpToPx(4);
    private static final int POI_SIZE = MeasuresUtils.DpToPx(48);
    private static final float WALKING_SPEED = 3; // In Km/h

    /**
     * Background tasks that build the adapters for the jump-to and waypoint panels; kept so
     * stopAllAsyncTasks can cancel them, and replaced by a new task each time a panel opens.
     */
    MultiMapAdapterTask mMMTask;
    MultiMapAdapter mMMAdapter;
    WaypointAdapterTask mWATask;
    WaypointAdapter mWAAdapter;

    /**
     * Set true in the initialize-end callback, but only when the map has geolocation; onResume
     * re-runs the permission check only after it is true.
     */
    boolean onInitializeEnd = false;
    /**
     * Set on the first successful check in checkPermissionRenvoTia while the provider is a
     * RenvoTiaGeolocProvider, and never reset.
     */
    boolean onPISInitializeEnd = false;

    private List<Plan> mMaps;
    private MapModule mModule;
    private Plan mMap;
    private LatLonBox mLatLonBox;
    private LoadingDialog mLoadingDialog;
    private MapGLSurfaceView mSurfaceView;
    private CompassManager mCompassManager;

    private String mMapId;
    private boolean mIsRouteLayoutVisible;
    private boolean mIsWayPointLayoutVisible;
    private boolean mIsRouteVisible;
    private boolean mIsPOIButtonToggle;
    /**
     * Initial enabled state that initPOIs hands to every POI, both to its FlipImageView and to the
     * surface view.
     */
    private boolean mShouldSelectAllPOIs = true;
    private int mNormalColor;
    private int mSelectedColor;
    private boolean mHasVecto;
    /**
     * Item whose waypoint panel was opened last; onActivityResult refreshes its booth when it is a
     * GLBooth.
     */
    private MapGLSurfaceView.SelectableItem mLastSelectableItem;
    /**
     * Start position derived from the live location. onLocationChanged fills it, desactivateGeoloc
     * clears it, and it is used to fill the route start automatically.
     */
    private MapGLSurfaceView.SelectableItem mGlStartPosition;
    /**
     * Static: the geoloc type of the last plan loaded, or "" when the plan has none;
     * checkGeolocPermission picks its permission path from it.
     */
    public static String geolocType = "";
    /**
     * Static, so the state outlives the fragment's views; onPause saves and restores it around
     * desactivateGeoloc.
     */
    public static GeolocState mGeolocState;

    public static GeolocProvider mGeolocProvider;
    /**
     * Result of the last full check in checkPermissionRenvoTia. It starts true, so the first
     * initialize-end callback always runs the permission check.
     */
    boolean permissionsAllowed = true;

    /**
     * Wraps arguments built by the caller; they must hold KEY_MAP_ID and KEY_MODULE_ID, because
     * onAttach and getModuleId read them.
     */
    public static Fragment newInstance(Bundle args) {
        MapViewerFragment ret = new MapViewerFragment();
        ret.setArguments(args);
        return ret;
    }

    public static MapViewerFragment newInstance(String mapID) {
        return newInstance(null, mapID);
    }

    /**
     * Plan viewer that also pins the given LnsEntity IDs; the bundle comes from newInstance, so
     * getArguments() is non-null here.
     */
    public static Fragment withLns(String fromModule, String planID, String... lnsIDs) {
        Fragment fragment = newInstance(fromModule, planID);
        fragment.getArguments().putStringArray(KEY_MV_LNS_ID, lnsIDs);
        return fragment;
    }

    /**
     * When fromModule is null, the module ID is looked up from the current event and planID, so
     * the arguments always carry both keys.
     */
    public static MapViewerFragment newInstance(String fromModule, String planID) {
        MapViewerFragment fragment = new MapViewerFragment();
        String moduleID = fromModule;
        if (moduleID == null) {
            long eventID = Application.getInstance().getEventId();
            moduleID = MapModuleProvider.getModuleIdForMap(eventID, planID);
        }
        // We add params on fragment
        Bundle arguments = new Bundle();
        arguments.putString(KEY_MAP_ID, planID);
        arguments.putString(KEY_MODULE_ID, moduleID);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Whether live geolocation is running; the geoloc button, the permission flow and the GPS
     * activation dialog switch it.
     */
    public enum GeolocState {
        NONE, ACTIVATED
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is set from the inflated layout before addSurfaceView and bindViews run; the
        // inflated view is then handed to the base class as its container.
        ViewGroup rootView = (ViewGroup) inflater.inflate(getFragmentLayoutResource(), container,false);
        root = rootView;
        addSurfaceView(R.layout.map_surfaceview);
        bindViews(root);
        hideViews();
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The map ID is read here so it is present before initViews loads the plan by it.
        mMapId = getArguments().getString(KEY_MAP_ID);
    }

    @Override
    public void bindViews(View v) {
        mSurfaceView = (MapGLSurfaceView) v.findViewById(R.id.tileMapView1);
        // The surface view is its own renderer and redraws only when asked, not continuously.
        mSurfaceView.setRenderer(mSurfaceView);
        mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Keeps the action buttons drawn above the GL surface.
        v.findViewById(R.id.actions_container).bringToFront();
        super.bindViews(v);
    }

    @Override
    public void onStart() {
    	super.onStart();
    	((ActionBarActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(true);
    }
    
    @Override
    public void initViews() {
        super.initViews();

        // The walk-time map survives repeated initViews calls, since it holds per-plan walking
        // seconds that getTimeToArrival adds up.
        if( mWalkTimeMap == null ) {
            mWalkTimeMap = new HashMap<>();
        }
        mMap = getProvider().loadMap(mMapId);
        geolocType = mMap.getGeolocType() == null ? "" : mMap.getGeolocType();
        mIsRouteLayoutVisible = false;
        mIsRouteVisible = false;
        mIsWayPointLayoutVisible = false;
        mIsPOIButtonToggle = false;
        // 3D is offered only when the wall height is set and positive; a null height counts as no
        // 3D.
        mHas3D = mMap.getWallHeight() != null && mMap.getWallHeight() > 0;
        mNormalColor = getActivity().getResources().getColor(R.color.quasi_white);
        mSelectedColor = getActivity().getResources().getColor(R.color.holo_blue_light);
        mHasVecto = getProvider().hasBoothsForMap(getEventID(), mMapId);
        mHasRouting = mMap.hasPF();
        mSurfaceView.setOnMapMovedListener(new OnSurfaceViewMoved());
        mSurfaceView.setOnInitializeEndListener(new OnInitializeEnd());
        mSurfaceView.setMap(mMap);
        notifyConfigurationChanged();
        // 3D starts on only when it is available, on by default, and not turned off by the intent
        // extra, whose default is the same value. Example: wall height 3, default on, extra false
        // gives 2D; with no extra it gives 3D.
        boolean ismode3d = mHas3D && BooleanUtils.isTrue(mMap.getIs3dDefaultEnabled());
        ismode3d = ismode3d && getActivity().getIntent().getBooleanExtra(KEY_3DCURRENT,ismode3d);
        mSurfaceView.setMode3D(ismode3d);
        initPOIs();
        // A null box means no geolocation: no provider, no compass, mHasGeoloc stays false and the
        // geoloc button is hidden.
        mLatLonBox = LatLonBox.buildLatLonBox(mMap);
        mHasGeoloc = false;
        if (mLatLonBox != null) {

            // geolocType is "" when the plan has no type. This branch passes the literal, while
            // the other passes the plan's own value, which may be null.
            if(geolocType.equals("PLANET_INTUS")) {
                mGeolocProvider = GeolocProviderFactory.createGeolocProvider(getActivity(), this, "PLANET_INTUS", mLatLonBox);
            } else {
                mGeolocProvider = GeolocProviderFactory.createGeolocProvider(getActivity(), this, mMap.getGeolocType(), mLatLonBox);
            }
            mCompassManager = new CompassManager(getActivity());

            mHasGeoloc = true;
        }
        // Reset on every initViews even though the field is static and shared.
        mGeolocState = GeolocState.NONE;
        update3DButton(ismode3d);
        updateButtonsVisibility();
        mMaps = getProvider().getPlans();
        // The jump-to button needs two or more plans.
        mHasManyMaps = mMaps.size() > 1;
    }

    @Override
    public void setDesign() {
    	// mButtonColor comes from the design provider's action bar color before the base design is
    	// applied; it is also the geoloc button's inactive background and the text color of the
    	// plan rows.
    	mButtonColor = MapModuleDesignProvider.getInstance().getActionBarBackgroundColor();
    	super.setDesign();
    }
    
    public void initPOIs() {
        // Each non-null POI gets a square FlipImageView of POI_SIZE with weight 1; null entries
        // are skipped.
        List<Poi> poiList = getProvider().getPois(mMapId);
        mHasPOIs = !CollectionsUtils.isEmpty(poiList);

        if (mHasPOIs) {
            for (Poi poi : poiList) {

                if (poi != null) {

                    FlipImageView flipImageView = new FlipImageView(getActivity());

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.height = POI_SIZE;
                    params.width = POI_SIZE;
                    params.weight = 1;

                    flipImageView.setLayoutParams(params);
                    flipImageView.setTag(poi);

                    // The activity's stored state is handed to the flip view together with
                    // mShouldSelectAllPOIs, while the surface view is enabled from
                    // mShouldSelectAllPOIs alone.
                    boolean isPOIEnabled = ((GEMapListener) getActivity()).isPOIEnabled(poi.getId());

                    flipImageView.setFlipped(mShouldSelectAllPOIs, isPOIEnabled);
                    mSurfaceView.setPOIEnabled(poi, mShouldSelectAllPOIs);

                    flipImageView.setOnFlipListener(new OnPOIFlipListener(poi));

                    flipImageView.setDuration(500);
                    flipImageView.setRotationZEnabled(true);
                    flipImageView.setRotationXEnabled(false);
                    flipImageView.setRotationYEnabled(false);
                    flipImageView.setInterpolator(new BounceInterpolator());
                    flipImageView.setPadding(PADDING, PADDING, PADDING, PADDING);

                    // Two independent loads per POI: the normal icon goes to the non-flipped side
                    // and the selected icon to the flipped side.
                    new LoadPOIDrawableTask(false, flipImageView).goomeoExecute(poi.getIcon());
                    new LoadPOIDrawableTask(true, flipImageView).goomeoExecute(poi.getIconSelected());

                    mActionPOISContent.addView(flipImageView);
                }
            }
        }

        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Width of the POI row: each icon plus a 1dp gap between icons. Example at 2 px per dp
        // with 3 POIs: 2*(96+2)+96 = 292 px.
        int totalWidth = ((mActionPOISContent.getChildCount() - 1) * (POI_SIZE + MeasuresUtils.DpToPx(1))) + POI_SIZE ;
        // When the row is narrower than the screen, an empty View is appended after the icons; on
        // a 720 px screen the 292 px row gets one. With no children the formula gives minus 1dp,
        // so the view is still added.
        if (totalWidth < size.x) {
            mActionPOISContent.addView(new View(getActivity()));
        }
    }

    @Override
    protected String getActionBarTitle() {
        // Falls back to the base class title when the plan has no name.
        String mapName = MapModuleProvider.getPlanName(mMap);
        if (TextUtils.isEmpty(mapName)) {
            mapName = super.getActionBarTitle();
        }
        return mapName;
    }

    /**
     * Copies the activity's start and destination into the route labels, adding the plan name in
     * parentheses. With dispatchToSurfaceView false, setStart and setDestination are skipped;
     * notifyPFFound passes false when the path step has already gone to the surface view.
     */
    private void initStartEnd(boolean dispatchToSurfaceView) {
        final MapGLSurfaceView.SelectableItem start = ((GEMapListener) getActivity()).getStart();
        final MapGLSurfaceView.SelectableItem destination = ((GEMapListener) getActivity()).getDestination();
        final String mapName = MapModuleProvider.getPlanName(mMap);

        if (start != null) {
            if (dispatchToSurfaceView) {
                mSurfaceView.setStart(start);
            }

            // Label changes are posted to the UI thread because notifyPFFound, and from it this
            // method, is reached from the surface view's initialize-end callback.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The current-position start marker is drawn only when the start is
                    // CURRENT_POS and a live start position is known.
                    if(start.getItemType().equals(MapGLSurfaceView.SelectableItem.ItemType.CURRENT_POS) && mGlStartPosition != null){
                        mSurfaceView.setDrawStartPosition(true);
                    }
                    String text = start.getPrincipalLnsName() + (TextUtils.isEmpty(mapName) ? "" : " (" + mapName + ")");
                    setRoutingText(mWayPointStart, text);
                }
            });
        }

        if (destination != null) {
            if (dispatchToSurfaceView) {
                mSurfaceView.setDestination(destination);
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String text = destination.getPrincipalLnsName() + (TextUtils.isEmpty(mapName) ? "" : " (" + mapName + ")");
                    setRoutingText(mWayPointEnd, text);
                }
            });
        }
    }

    @Override
    public void updateButtonsVisibility() {
        super.updateButtonsVisibility();
        if (mHas3D) {
            mButton3D.setVisibility(View.VISIBLE);
        } else {
            mButton3D.setVisibility(View.GONE);
        }
        if (mHasManyMaps) {
            mButtonJumpTo.setVisibility(View.VISIBLE);
        } else {
            mButtonJumpTo.setVisibility(View.GONE);
        }
        if (mHasPOIs) {
            mButtonPOIS.setVisibility(View.VISIBLE);
        } else {
            mButtonPOIS.setVisibility(View.GONE);
        }
        if (mHasRouting) {
            mButtonDirection.setVisibility(View.VISIBLE);
        } else {
            mButtonDirection.setVisibility(View.GONE);
        }
        if(mHasGeoloc && Application.getInstance().getPreferences().getBoolean("key_preferences_settings_geoloc", true)) {
        	mButtonGeoloc.setVisibility(View.VISIBLE);
        } else {
        	mButtonGeoloc.setVisibility(View.GONE);
        }
    }


    /**
     * The walk-time panel follows mIsRouteVisible; onPFEnd sets it true when the plan has a scale,
     * and onResetSelectedBoothsClicked sets it false.
     */
    public void showWalkTime() {
        if( mIsRouteVisible ) {
            mFLWalkTime.setVisibility(View.VISIBLE);

        } else {
            mFLWalkTime.setVisibility(View.GONE);
        }
    }

    @Override
    public MapModuleDesignProvider initDesignProvider() {
        return new MapModuleDesignProvider(getModuleId());
    }

    @Override
    public MapModuleProvider initProvider() {
        return new MapModuleProvider(getEventID(), getModuleId());
    }

    /**
     * Loaded from the provider once, then cached.
     */
    protected MapModule getModule() {
        if (mModule == null) {
            mModule = getProvider().getModule();
        }
        return mModule;
    }

    protected String getModuleId() {
        // mModuleId is static and shared with the HD map viewer, so this fragment's own argument is read each time.
        mModuleId = getArguments().getString(KEY_MODULE_ID);
        return mModuleId;
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume registers the receiver under the same condition, so each unregister matches a
        // register.
        if(mHasGeoloc && mGeolocProvider instanceof RenvoTiaGeolocProvider){
            getActivity().unregisterReceiver(mReceiver);
        }
        GEMainActivity.mFragmentToDispatch = null;
        // desactivateGeoloc forces NONE. The saved state is put back so onResume can reactivate
        // geolocation if it was ACTIVATED before the pause.
        GeolocState geolocState = mGeolocState;
        desactivateGeoloc();
        mGeolocState = geolocState;
        mSurfaceView.onPause();
        mSurfaceView.resetTextures();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is consumed before the refresh, so a later resume does not repeat it.
        if (getArguments().getBoolean(KEY_PF_DRAW, false)) {
            getArguments().putBoolean(KEY_PF_DRAW, false);
            ((GEMapListener) getActivity()).refreshStartEnd();
        }

        mSurfaceView.onResume();

        // Reactivation waits until the surface view has finished initializing.
        if(mGeolocState == GeolocState.ACTIVATED && onInitializeEnd){
            checkGeolocPermission();
        }

        if(mHasGeoloc && mGeolocProvider instanceof RenvoTiaGeolocProvider){
            // Listens for Bluetooth adapter state changes; mReceiver deactivates geolocation when
            // the adapter turns off.
            IntentFilter btAdapter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
            getActivity().registerReceiver(mReceiver, btAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unlike onPause, the state is not restored here, so geolocation stays off.
        Application.getInstance().resetLocationManager();
        mGeolocState = GeolocState.NONE;
        desactivateGeoloc();
        // A current-position start refers to the live location that is stopped here, so it is
        // cleared together with the destination and the path.
        if(((GEMapListener) getActivity()).getStart() != null
                && ((GEMapListener) getActivity()).getStart().getItemType().equals(MapGLSurfaceView.SelectableItem.ItemType.CURRENT_POS)){
            onResetSelectedBoothsClicked();
        }
        // onEvent attaches the selection listener again after booth drawing ends.
        mSurfaceView.setOnSelectableItemSelectedListener(null);
        mSurfaceView.setDrawBooths(false);
    }

    @Override
    protected void statsAction()  {
        super.statsAction();
        // Records a view of this plan for the current event.
        StatsManager.getInstance().saveMapDetails(getEventID(), mMapId);
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The surface view gets the current frame rotation on every configuration change, and once
        // more from initViews.
        notifyConfigurationChanged();
    }

    public void notifyConfigurationChanged() {
        mSurfaceView.notifyConfigurationChanged(InformationsContent.getFrameRotation(getActivity()));
    }

    public void removeNextPrevStart() {
        mSurfaceView.removePrevNextStart();
    }

    public void removeNextPrevDest() {
        mSurfaceView.removePrevNextDest();
    }

    /**
     * Places the you-are-here pin first, then pins on this plan for the LNS IDs in the arguments;
     * no pins are added when the IDs or their locations are empty.
     */
    public void notifyPins() {
        notifyYouAreHerePin();
        String[] lnsIds = getArguments().getStringArray(KEY_MV_LNS_ID);
        if (!CollectionsUtils.isEmpty(lnsIds)) {
            List<MapLocation> mls = getProvider().getMapLocationsForLnsList(mMapId, lnsIds);
            if (!CollectionsUtils.isEmpty(mls)) {
                mSurfaceView.notifyPins(mls);
            }
        }
    }

    private void notifyYouAreHerePin() {
        String location = getArguments().getString(KEY_LOCATION);
        if (!TextUtils.isEmpty(location)) {
            // Example: "120.5;300" gives PointF(120.5, 300); a part that is not a number makes
            // parseFloat throw NumberFormatException.
            String[] locs = location.split(";");
            if (locs.length >= 2) {
                float x = Float.parseFloat(locs[0]);
                float y = Float.parseFloat(locs[1]);
                mSurfaceView.notifyYouAreHere(new PointF(x, y));
            }
        }
    }

    /**
     * @brief whether the computed path should be simulated
     */
    boolean mSimulatePF;

    /**
     * Gets this plan's path step from the activity. When one exists it goes to the surface view,
     * is solved, and the labels update without re-dispatching; otherwise only start and
     * destination are dispatched. simulate is kept for PFListener.
     */
    public void notifyPFFound(boolean simulate) {
        mSimulatePF = simulate;
        PathFindingStep step = ((GEMapListener) getActivity()).getPathFindingStep(mMapId);
        if (step != null) {
            mSurfaceView.setPathFindingStep(step);
            computeAStar(step);
            initStartEnd(false);
        } else {
            initStartEnd(true);
        }
    }

    private void showLoading() {
        // Drawing is paused while the non-cancelable loading dialog is up; hideLoading resumes it.
        mSurfaceView.setDrawOnPause();
        mLoadingDialog = LoadingDialog.newInstance(null, getString(R.string.loading));
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show(getFragmentManager(), "loadingDialogPF");
    }

    private void hideLoading() {
        mSurfaceView.setDrawOnResume();
        try {
            mLoadingDialog.dismiss();
        } catch (Exception e) {
            // Nothing to do here, dialog is null or already dismissed
        }
    }

    private void computeAStar(PathFindingStep step) {
        showLoading();
        // The task gets the surface view, the plan's pathfinding scale and X/Y values, the step's
        // start and end coordinates, and 0. Its outcome arrives on PFListener, and every callback
        // there calls hideLoading.
        PFTask task = new PFTask(mSurfaceView, mMap.getPathfindingScale(), step.getStart().getCoords(), step.getEnd().getCoords(), mMap.getPathfindingX(), mMap.getPathfindingY(), 0);
        task.setOnPFListener(new PFListener());
        task.start();
    }

    /**
     * EventBus event posted once a simulated route has been computed; its module ID is null when
     * onPFEnd posts it.
     */
    public static class ComputePFEndedEvent {
        private String mMapModuleId;

        public ComputePFEndedEvent(String moduleId) {
            mMapModuleId = moduleId;
        }

        public String getMapModuleId() {
            return mMapModuleId;
        }
    }

    /**
     * Remembers the item for onActivityResult, cancels any running adapter task, then builds the
     * waypoint adapter in the background.
     */
    public void updateWaypointLayout(MapGLSurfaceView.SelectableItem selectableItem) {
        mLastSelectableItem = selectableItem;
        stopAllAsyncTasks();
        mWATask = new WaypointAdapterTask();
        mWATask.execute(selectableItem);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 refreshes the booth of the last selected GLBooth; any other code goes to
        // the base class.
        if (resultCode == 2) {
            if (mLastSelectableItem != null && mLastSelectableItem instanceof GLBooth) {
                ((GLBooth) mLastSelectableItem).getBooth().refresh();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed while either panel flag is set.
        if (mIsWayPointLayoutVisible || mIsRouteLayoutVisible) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onLocationChanged(GeolocProvider.LocationPoint newPosition) {
        Timber.d("Location changed, new position => %s", newPosition.toString());

        // The fragment may already be detached when a location update arrives
        if (!isAdded()) {
            return;
        }

        // The previous position is taken before the update, for the start position and the stats
        // below.
        GLPosition oldPos = mSurfaceView.getGLPosition();

        mSurfaceView.setNewRelativePosition(newPosition);

        // The live start position is fetched only when the start marker is not drawn and an
        // earlier position exists, so the first fix never sets it.
        if(!mSurfaceView.getDrawStartPosition()
                && oldPos != null){
            mGlStartPosition = mSurfaceView.getGLStartPosition();
        }

        // While the start label still shows the default departure text, the live position becomes
        // the route start in the activity and in the label.
        if(mWayPointStart.getText().equals(getString(R.string.departure)) && mGlStartPosition != null){
            ((GEMapListener) getActivity()).onSelectableItemSelectedAsStart(mGlStartPosition);
            String selectedBoothName = mGlStartPosition.getName();
            setRoutingText(mWayPointStart, selectedBoothName);
        }

        LnsEntity profile = ProfileModuleProvider.getInstance(getEventID()).getProfile();

        String profileId = profile == null ? "" : profile.getId();

        // Stats need a profile, and the position saved is the one before this update, counted only
        // when it lies inside the image bounds.
        if(ProfileModuleProvider.getInstance(getEventID()).getProfile() != null && isOnTheMap(oldPos)) {
            StatsManager.getInstance().saveGeolocPosition(
                    getEventID(),
                    oldPos,
                    mMap.getModuleId(),
                    mMapId,
                    profileId
            );
        }
    }

    @Override
    public void onLocationFailed() {
    }

    /**
     * Bounds are inclusive. Example with a 1000x800 image: (1000, 0) is on the map, (1000.5, 10)
     * and (-1, 5) are not; a null position or a null inner point gives false.
     */
    public boolean isOnTheMap(GLPosition pOldPost) {

        return ((pOldPost != null)
                && (pOldPost.getNewPosition() != null)
                && ( (pOldPost.getNewPosition().x <= mMap.getImageWidth())
                && (pOldPost.getNewPosition().x >= 0)
                && (pOldPost.getNewPosition().y <= mMap.getImageHeight())
                && (pOldPost.getNewPosition().y >= 0)));

    }

    @Override
    public void onCompassDirectionChanged(float angleInRadians) {
        // The heading in radians is negated, turned into degrees, and shifted by the plan's
        // rotation. Example: 0.5 rad with rotation 10 gives about -28.65 + 10 = -18.65 degrees.
        float direction = (float) -Math.toDegrees(angleInRadians);
        // mLatLonBox is non-null here, because the compass manager that calls back is created only
        // when the box was built.
        direction += mLatLonBox.rotation;
        mSurfaceView.setNewLocationDirection(direction);
    }

    private void activateGeoloc() {
        // Nothing changes unless the provider reports fine GPS enabled; the state then stays as it
        // was.
        if (mGeolocProvider.isFineGPSEnabled(this)) {
            mGeolocState = GeolocState.ACTIVATED;
            // The button is highlighted while geolocation runs; desactivateGeoloc puts back
            // mButtonColor.
            setButtonsBackgroundColor(mButtonGeoloc, mButtonHighlightColor);
            if (mGeolocProvider != null) {
                mGeolocProvider.startLocalizing();
            }
            if (mCompassManager != null) {
                mCompassManager.registerListener(this);
            }
        }
    }

    private void desactivateGeoloc() {
        // Also clears mGlStartPosition, so an old live position cannot later fill the route start.
        mGeolocState = GeolocState.NONE;
        setButtonsBackgroundColor(mButtonGeoloc, mButtonColor);
        if (mGeolocProvider != null) {
            mGeolocProvider.stopLocalizing();
            mGlStartPosition = null;

        }
        if (mCompassManager != null) {
            mCompassManager.unregisterListener();
        }
    }

    @Override
    public void requestGpsActivation(final String pAction, String pMessage) {
        CustomDialog dialog = CustomDialog.newInstance(null, pMessage);
        dialog.setCancelable(false);
        dialog.setNegativeButton(getString(R.string.cancel), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                mGeolocState = GeolocState.NONE;
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.ok), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                mGeolocState = GeolocState.ACTIVATED;
                Intent intent = new Intent(pAction);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show(getFragmentManager(), "requestgpsdialog");
    }

    @Override
    public void onQRCodeClicked() {

    }

    @Override
    public void onActiveBoothClicked(boolean isStartTextClicked) {

    }

    @Override
    public void onClickOnMapClicked(boolean isStart) {
    }

    @Override
    public void onExhibitorListClicked(boolean isStart) {
        // show list of exhibitors
        SearchBoothDialog dialog = SearchBoothDialog.newInstance(getEventID(), getModuleId(), mMapId);
        // The chosen booth goes to the start or destination listener, depending on isStart.
        dialog.setCancelable(true);
        if (isStart) {
            dialog.setOnGEBoothChooseListener(new OnStartDialogChosen());
        } else {
            dialog.setOnGEBoothChooseListener(new OnDestinationDialogChosen());
        }
        dialog.show(getFragmentManager(), "searchBoothDialog");
    }

    private void update3DButton(boolean pIs3DEnabled) {
        if (pIs3DEnabled) {
            // The icon reflects the mode that is now active.
            mButton3D.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_map_3d));
        } else {
            mButton3D.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_map_2d));
        }
    }

    /**
     * Turns a surface path length into walking-time text, stores this plan's seconds, and adds the
     * seconds stored for other plans.
     */
    private String getTimeToArrival(float length)
    {
        float scale = mMap.getEchelle();

        //pPathFindingResult :
        // side in plan in pixel /1024(texture size)
        //scaleFactor correspond to the scale of the map
        //wall scale /1024 := one side of the map  in pixel
        // wall scale = (128(tile size) * nbtile) (N*N square or N*M rectangle)

        float pathLength_in_pixel = length / 0.25f * 10.f;
        // length/0.25*10 equals 40 times the length in pixels, and dividing by the plan's scale
        // gives meters. Example: length 52, scale 5 gives 2080 px and 416 m.
        float pathLenth_in_meter  = pathLength_in_pixel / scale ;

        // 3 km/h divided by 3.6 is about 0.833 m/s; 416 m then takes 499.2 s, cast down to 499.
        float walking_speed_meter_per_second = WALKING_SPEED / 3.6f;
        int walking_time_in_seconds = (int)(pathLenth_in_meter / walking_speed_meter_per_second);

        // This plan's value replaces any earlier one; the loop adds the other plans' values, so
        // the total covers every plan of the route.
        mWalkTimeMap.put(mMapId, walking_time_in_seconds);

        for( String key : mWalkTimeMap.keySet() ) {
            if( !key.equals(mMapId) ) {
                walking_time_in_seconds += mWalkTimeMap.get(key);
            }
        }

        // Example: 499 s gives 0 h, 8 min, 19 s and the text "8mn"; 9 s gives "0min 9s"; 3725 s
        // gives "1h 2mn". Seconds show only under one minute.
        int hours = walking_time_in_seconds / 3600;
        int minutes = (walking_time_in_seconds % 3600) / 60;
        int seconds = walking_time_in_seconds % 60;

        String walking_time;

        if( hours == 0 && minutes > 0) {
            walking_time = minutes + "mn";

        } else if (hours == 0 && minutes == 0){
            walking_time = minutes + "min " + seconds + "s";

        } else {
            walking_time = hours + "h " + minutes + "mn";

        }
        return walking_time;
    }

    private void clearWalkingTime() {
        // Values are zeroed rather than removed, so the keys stay; it runs whenever start or
        // destination changes or the route is reset.
        for( String key : mWalkTimeMap.keySet() ) {
            mWalkTimeMap.put(key, 0);
        }
    }

    /**
     * Rows for the jump-to panel, one per plan.
     */
    class MultiMapAdapter extends BaseAdapter {
        private List<Plan> mPlansData;

        private MultiMapAdapter(Context context, List<Plan> plans) {
            mContext = context;
            mPlansData = plans;
        }

        @Override
        public int getCount() {
            // A null or empty plan list gives zero rows.
            int count = 0;
            if (!CollectionsUtils.isEmpty(mPlansData)) {
                count += mPlansData.size();
            }
            return count;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Out of range, or with a null list, this returns the Integer 0 rather than a Plan;
            // getView binds only Plan items.
            return (mPlansData != null && position < mPlansData.size()) ? mPlansData.get(position) : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Object item = getItem(position);
            ViewHolder viewHolder;
            
            // Rows are built in code as a frame holding the text and then the arrow; the holder
            // goes in the tag for reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = new ItemFrameLayout(mContext);
                viewHolder.linearLayout = (ItemFrameLayout) convertView; 
                viewHolder.textView = new ItemTextView(mContext, R.drawable.ic_map_multifloor, mButtonColor);
                viewHolder.textView.setTextColor(mButtonColor);
                viewHolder.imageViewArrow = new ArrowImageView(mContext);
                
            	viewHolder.linearLayout.addView(viewHolder.textView);
                viewHolder.linearLayout.addView(viewHolder.imageViewArrow);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (item instanceof Plan) {
                viewHolder.textView.setText(((Plan) item).getName());
                // Bold marks the current plan. It is set on every bind, since rows are recycled.
                if (((Plan) item).getId().equals(mMapId)) {
                    viewHolder.textView.setTypeface(viewHolder.textView.getTypeface(), Typeface.BOLD);
                } else {
                    viewHolder.textView.setTypeface(Typeface.create(viewHolder.textView.getTypeface(), Typeface.NORMAL));
                }
            }

            return convertView;
        }

    }

    /**
     * Builds the plan adapter off the UI thread; onPostExecute shows the list, or hides the panels
     * when it is empty.
     */
    private class MultiMapAdapterTask extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... params) {
            mMMAdapter = new MultiMapAdapter(mContext, mMaps);
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            mMultiMapListView.setAdapter(mMMAdapter);
            if( mMultiMapListView.getAdapter().getCount() == 0 ) {
                hideViews();
            } else {
                updateActionContainer(getResources().getString(R.string.choose_map), mMultiMapListView);
            }
        }
    }

    /**
     * Rows for one selected item: the other plans first, then its LNS entities.
     */
    class WaypointAdapter extends BaseAdapter implements ListAdapter {

        private static final int ITEM_TYPE_PRINCIPAL = 0;
        private static final int ITEM_TYPE_NOT_PRINCIPAL = 1;

        private List<Plan> mPlansData;
        private List<LnsEntity> mLnsData;

        private WaypointAdapter(Context context, MapGLSurfaceView.SelectableItem item) {
            mContext = context;
            mLnsData = item.getLnsList();
            // The item's own plan is left out of the list.
            mPlansData = item.getPlansWithoutCurrentMapId(item.getMapId());
        }

        @Override
        public int getCount() {
            int count = 0;
            if (!CollectionsUtils.isEmpty(mLnsData)) {
                count += mLnsData.size();
            }
            if (!CollectionsUtils.isEmpty(mPlansData)) {
                count += mPlansData.size();
            }
            return count;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, so principal rows are recycled apart from the others.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Only an LnsEntity whose principal flag is true counts as principal; null counts as
            // false, and plans never count.
            if (getItem(position) instanceof LnsEntity && BooleanUtils.falseIfNull(((LnsEntity) getItem(position)).getPrincipal())) {
                return ITEM_TYPE_PRINCIPAL;
            } else {
                return ITEM_TYPE_NOT_PRINCIPAL;
            }
        }

        @Override
        public Object getItem(int position) {
            // Example with 2 plans and 3 entities: positions 0-1 are plans, 2 maps to entity 0 and
            // 4 to entity 2. Past the plans, mLnsData must be non-null.
            return (mPlansData != null && position < mPlansData.size()) ? mPlansData.get(position) : mLnsData.get(position - (mPlansData == null ? 0 : mPlansData.size()));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Object item = getItem(position);
            ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = new ItemFrameLayout(mContext);
            	viewHolder.linearLayout = (ItemFrameLayout) convertView; 
                viewHolder.textView = new ItemTextView(mContext);
               	viewHolder.imageViewArrow = new ArrowImageView(mContext);
                
            	viewHolder.linearLayout.addView(viewHolder.textView);
                viewHolder.linearLayout.addView(viewHolder.imageViewArrow);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (item instanceof Plan) {
                viewHolder.textView.setText(((Plan) item).getName());
            } else {
                viewHolder.textView.setText(((LnsEntity) item).getTitle());
                // Only principal entity rows are bolded here.
                if (getItemViewType(position) == ITEM_TYPE_PRINCIPAL) {
                    viewHolder.textView.setTypeface(viewHolder.textView.getTypeface(), Typeface.BOLD);
                }
            }
            return convertView;
        }
    }

    private class WaypointAdapterTask extends AsyncTask <MapGLSurfaceView.SelectableItem, Void, Void> {
        /**
         * Filled in doInBackground for use in onPostExecute.
         */
        MapGLSurfaceView.SelectableItem selectableItem;
        String boothName;
        @Override
        protected Void doInBackground(MapGLSurfaceView.SelectableItem... params) {
            selectableItem = params[0];
            mWAAdapter = new WaypointAdapter(mContext, selectableItem);
            boothName = selectableItem.getTitle();
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            mEntityPlanListView.setAdapter(mWAAdapter);
            // An empty list shows the direction bar alone, and only when routing exists and the
            // item can be routed to; otherwise the panels are hidden.
            if( mEntityPlanListView.getAdapter().getCount() == 0 ) {
                if (mHasRouting) {
                    if (selectableItem.isPathFindable()) {
                        updateActionContainer(boothName, mDirectionBottomBar);
                        mDirectionStartButton.setOnClickListener(new OnWaypointStartListener(selectableItem));
                        mDirectionEndButton.setOnClickListener(new OnWaypointEndListener(selectableItem));
                    } else {
                        hideViews();
                    }
                } else {
                    hideViews();
                }
            } else {
                // A non-empty list shows both the list and the direction bar, with the walk-time
                // panel set to match the route flag.
                showWalkTime();
                updateActionContainer(boothName, mEntityPlanListView, mDirectionBottomBar);
                mDirectionStartButton.setOnClickListener(new OnWaypointStartListener(selectableItem));
                mDirectionEndButton.setOnClickListener(new OnWaypointEndListener(selectableItem));
            }
        }
    }

    /**
     * EventBus callback for the end of booth drawing; item selection is enabled only from here on,
     * and onDestroyView removes it.
     */
    public void onEvent(MapGLSurfaceView.OnDrawBoothEnded event) {
        mSurfaceView.setOnSelectableItemSelectedListener(new OnSelectableItemClickListener());
    }

    @Override
    public void setListeners() {
        // Registers this fragment as the map listener before the base class sets up its listeners.
        setMapListeners(this);
        super.setListeners();
    }

    @Override
    public void onWaypointAdapterClicked(AdapterView<?> parent, View view, int position, long id) {
        // Booth drawing stops before switching plan or dispatching to the entity's module.
        mSurfaceView.setDrawBooths(false);
        Object object = parent.getItemAtPosition(position);
        if (object instanceof Plan) {
            ((GEMapListener) getActivity()).onMapChanged(getModuleId(), ((Plan) object).getId());
        } else if (object instanceof LnsEntity) {
            LnsModuleDispatcher lmd = new LnsModuleDispatcher(getActivity(), getEventID());
            lmd.tryDispatch(((LnsEntity) object).getId());
        }
    }

    @Override
    public void on3DClicked() {
        // Toggles the mode; the new mode is written to the activity intent so a re-created viewer
        // starts in it.
        if (mSurfaceView.isMode3D()) {
            mSurfaceView.setMode3D(false);
        } else {
            mSurfaceView.setMode3D(true);
        }
        update3DButton(mSurfaceView.isMode3D());
        getActivity().getIntent().putExtra(KEY_3DCURRENT,mSurfaceView.isMode3D());
    }


    @Override
    public void onMapChangeAdapterClicked(AdapterView<?> parent, View view, int position, long id) {
        Plan plan = (Plan) parent.getItemAtPosition(position);
        // Picking the plan already shown does nothing.
        if (!plan.getId().equals(mMapId)) {
            ((GEMapListener) getActivity()).onMapChanged(getModuleId(), plan.getId());
        }
    }

    @Override
    public void onFloorLevelClicked() {

    }

    @Override
    public void onJumpToClicked() {
        // Cancels any running waypoint task before building the plan list.
        stopAllAsyncTasks();
        mMMTask = new MultiMapAdapterTask();
        mMMTask.execute();
    }

    @Override
    public void onJumpToAdapterClicked(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onDirectionClicked() {
        // Clears the selection before showing the route panel.
        mSurfaceView.clearSelection(false, false, false);
        stopAllAsyncTasks();
        showWalkTime();
        updateActionContainer(getResources().getString(R.string.map_route), new View[]{mWayPointContent, mDirectionBottomBar});
    }

    @Override
    public void onPOISClicked() {
        stopAllAsyncTasks();
        updateActionContainer(getResources().getString(R.string.map_poi), mActionPOISHSVContent);
    }

    @Override
    public void onFilterClicked() {

    }

    @Override
    public void onFilterCheckedChanged(CompoundButton buttonView, boolean isChecked, FilterItem item, int position) {

    }

    @Override
    public void onGeolocClicked() {
        // NONE starts the permission path; ACTIVATED stops the provider and tells the surface
        // view.
        if (mGeolocState == GeolocState.NONE) {
            checkGeolocPermission();
        } else if (mGeolocState == GeolocState.ACTIVATED) {
            desactivateGeoloc();
            mSurfaceView.notifyGeolocStopped();
        }
    }

    @Override
    public void onActionCloseClicked() {

    }

    @Override
    public void onWayStartOpenDialogClicked() {
        SearchBoothDialog dialog = SearchBoothDialog.newInstance(getEventID(), getModuleId(), mMapId);
        dialog.setCancelable(true);
        dialog.setOnGEBoothChooseListener(new OnStartDialogChosen());
        dialog.show(getFragmentManager(), "searchBoothDialog");
    }

    /**
     * Start picked from the search dialog: walk times reset, the activity is told, and the label,
     * route panel and surface view are updated.
     */
    class OnStartDialogChosen implements SearchBoothDialog.OnGEBoothChooseListener {
        @Override
        public void onGEBoothChoose(GEBooth booth) {
            clearWalkingTime();
            ((GEMapListener) getActivity()).onSelectableItemSelectedAsStart(booth);
            String mapName = MapModuleProvider.getPlanName(mMap);
            String text = booth.getBoothName() + (TextUtils.isEmpty(mapName) ? "" : " (" + mapName + ")");
            setRoutingText(mWayPointStart, text);
            showWalkTime();
            updateActionContainer(getResources().getString(R.string.map_route), new View[]{mWayPointContent, mDirectionBottomBar});
            mSurfaceView.setStart(booth);
        }
    }

    @Override
    public void onWayEndOpenDialogClicked() {
        SearchBoothDialog dialog = SearchBoothDialog.newInstance(getEventID(), getModuleId(), mMapId);
        dialog.setCancelable(true);
        dialog.setOnGEBoothChooseListener(new OnDestinationDialogChosen());
        dialog.show(getFragmentManager(), "searchBoothDialog");
    }

    class OnDestinationDialogChosen implements SearchBoothDialog.OnGEBoothChooseListener {
        @Override
        public void onGEBoothChoose(GEBooth booth) {
            clearWalkingTime();
            ((GEMapListener) getActivity()).onSelectableItemSelectedAsDestination(booth);
            String mapName = MapModuleProvider.getPlanName(mMap);
            String text = booth.getBoothName() + (TextUtils.isEmpty(mapName) ? "" : " (" + mapName + ")");
            setRoutingText(mWayPointEnd, text);
            showWalkTime();
            updateActionContainer(getResources().getString(R.string.map_route), new View[]{mWayPointContent, mDirectionBottomBar});
            mSurfaceView.setDestination(booth);
        }
    }

    @Override
    public void onResetSelectedBoothsClicked() {
        // Clears walk times, the start marker, the selection and the path, and the route flag; the
        // activity gets null for both start and destination.
        clearWalkingTime();
        mSurfaceView.setDrawStartPosition(false);
        mSurfaceView.clearSelectionAndPF();
        mIsRouteVisible = false;
        ((GEMapListener) getActivity()).onSelectableItemSelectedAsStart(null);
        ((GEMapListener) getActivity()).onSelectableItemSelectedAsDestination(null);
    }

    @Override
    public void stopAllAsyncTasks() {
        // Only RUNNING tasks are cancelled; cancel(true) interrupts the worker thread, and a
        // cancelled AsyncTask skips onPostExecute.
        if (mWATask != null && mWATask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            mWATask.cancel(true);
        }
        if (mMMTask != null && mMMTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            mMMTask.cancel(true);
        }
    }

    /**
     * Loads one POI icon bitmap off the UI thread into one side of a FlipImageView.
     */
    class LoadPOIDrawableTask extends GoomeoAsyncTask<String, Void, Bitmap> {
        private boolean mFlipped;
        /**
         * Weak, so a pending load does not keep the view alive; the result is dropped if the view
         * is gone.
         */
        private WeakReference<FlipImageView> mFlipImageViewWeakReference;

        public LoadPOIDrawableTask(boolean isFlipped, FlipImageView flipImageView) {
            mFlipped = isFlipped;
            mFlipImageViewWeakReference = new WeakReference<FlipImageView>(flipImageView);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            String url = params[0];
            Bitmap bitmap = null;
            try {
                // Blocking load, run on the background thread; an IOException leaves the bitmap
                // null and that side of the view unset.
                bitmap = GEPicasso.with(getActivity()).load(url).get();
            } catch (IOException e) {
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null && mFlipImageViewWeakReference != null && mFlipImageViewWeakReference.get() != null) {
                if (mFlipped) {
                    mFlipImageViewWeakReference.get().setFlippedBitmap(bitmap);
                } else {
                    mFlipImageViewWeakReference.get().setNonFlippedBitmap(bitmap);
                }
            }
        }
    }

    /**
     * @brief PFListener implementation
     */
    class PFListener implements PFTask.OnPFListener {
        @Override
        public void onPFErrorUnknown() {
            showInfoMessage(getString(R.string.pathfinding_not_found));
            hideLoading();
        }

        @Override
        public void onPFErrorStartOut() {
            // Start or destination outside the map, inside a wall, or equal to each other all
            // share one message.
            showInfoMessage(getString(R.string.pathfinding_wrong_departure_arrival));
            hideLoading();
        }

        @Override
        public void onPFErrorDestinationOut() {
            showInfoMessage(getString(R.string.pathfinding_wrong_departure_arrival));
            hideLoading();
        }

        @Override
        public void onPFErrorStartWall() {
            showInfoMessage(getString(R.string.pathfinding_wrong_departure_arrival));
            hideLoading();
        }

        @Override
        public void onPFErrorDestinationWall() {
            showInfoMessage(getString(R.string.pathfinding_wrong_departure_arrival));
            hideLoading();
        }

        @Override
        public void onPFErrorStartSameDestination() {
            hideLoading();
            showInfoMessage(getString(R.string.pathfinding_wrong_departure_arrival));
        }

        @Override
        public void onPFNotFound() {
            showInfoMessage(getString(R.string.pathfinding_not_found));
            hideLoading();
        }

        @Override
        public void onPFEnd(ArrayList<PFNode> route) {
            hideLoading();
            // Simulation runs only when requested and the plan has a positive scale, and it is
            // followed by ComputePFEndedEvent; otherwise the path is drawn directly.
            if (mSimulatePF && NumberUtils.zeroIfNull(mMap.getEchelle()) > 0) {
                mSurfaceView.computePathFinding(route);
                EventBus.getDefault().post(new ComputePFEndedEvent(null));
            } else {
                mSurfaceView.setPathFinding(route);
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The walk time needs a positive scale because getTimeToArrival divides by it;
                    // only a route that is not simulated also shows the panel.
                    if (NumberUtils.zeroIfNull(mMap.getEchelle()) > 0) {
                        mIsRouteVisible = true;
                        mWalkTime.setText(String.format(getString(R.string.time_to_arrival), getTimeToArrival(mSurfaceView.getPathLength())));
                        //Only if mSimulatePF we don't need showWalkTime, we can just updateActionbar
                        if (!mSimulatePF) {
                            showWalkTime();
                        }
                    }
                }
            });
        }
    }

    /**
     * @brief OnMapMovedListener implementation
     *
     */
    class OnSurfaceViewMoved implements MapGLSurfaceView.OnMapMovedListener {
        @Override
        public void onMapMoved() {
        }
    }

    /**
     * After the surface view is ready: the path step first, then pins, then the UI changes on the
     * main thread.
     */
    class OnInitializeEnd implements MapGLSurfaceView.OnInitializeEndListener {
        @Override
        public void onInitializeEnd() {
            notifyPFFound(false);
            notifyPins();

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mButtonMenu.setVisibility(View.VISIBLE);
                    showHideMenuButton(true);
                    updateButtonsVisibility();
                    // Exceptions from the activity cast or the invalidate are swallowed.
                    try {
                        ((ActionBarActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);
                        mSurfaceView.invalidate();
                    } catch (Exception e) {
                    }
                    if (mHasGeoloc) {
                        // A failed earlier full check skips the check here, but onInitializeEnd is
                        // still set whenever geolocation exists.
                        if (permissionsAllowed){
                            checkGeolocPermission();
                        }
                        onInitializeEnd = true;
                    }
                }
            });
        }
    }

    /**
     * @brief OnFlipListener implementation
     *
     */
    class OnPOIFlipListener implements FlipImageView.OnFlipListener {
        private Poi mPoi;

        public OnPOIFlipListener(Poi poi) {
            super();
            mPoi = poi;
        }

        @Override
        public void onClick(boolean isFlipped) {
            // The flip state switches the POI's drawing and is reported to the activity, whose
            // isPOIEnabled initPOIs reads back.
            mSurfaceView.setPOIEnabled(mPoi, isFlipped);
            ((GEMapListener) getActivity()).onPOIStatusChanged(mPoi.getId(), isFlipped);
        }

        @Override
        public void onFlipStart() {
        }

        @Override
        public void onFlipEnd() {
        }
    }



    /**
     * @brief OnSelectableItemSelectedListener implementation
     *
     */
    class OnSelectableItemClickListener implements MapGLSurfaceView.OnSelectableItemSelectedListener {

        @Override
        public void onLnsBubbleClick(LnsEntity lnsEntity) {
            if (lnsEntity != null) {
                LnsModuleDispatcher lmd = new LnsModuleDispatcher(getActivity(), getEventID());
                lmd.tryDispatch(lnsEntity.getId());
            }
        }

        @Override
        public void onSelectableItemSelected(MapGLSurfaceView.SelectableItem selectableItem) {
            MapGLSurfaceView.SelectableItem.SelectType selectType = selectableItem.getSelectType();
            if( selectType ==  MapGLSurfaceView.SelectableItem.SelectType.NEXT) {
                ((GEMapListener)getActivity()).onNextRouteClick(selectableItem);
            } else if( selectType ==  MapGLSurfaceView.SelectableItem.SelectType.PREVIOUS) {
                ((GEMapListener)getActivity()).onPrevRouteClick(selectableItem);
            } else {
                updateWaypointLayout(selectableItem);
            }

            if(selectableItem.getItemType().equals(MapGLSurfaceView.SelectableItem.ItemType.POI)) {
                StatsManager.getInstance().savePOIClick(
                        getEventID(),
                        selectableItem.getRefId().toString(),
                        mMapId,
                        mModuleId
                );
            }

            if(selectableItem.getItemType().equals(MapGLSurfaceView.SelectableItem.ItemType.BOOTH)) {
                StatsManager.getInstance().saveStandClick(
                        getEventID(),
                        mMapId,
                        mModuleId,
                        ((GLBooth)selectableItem).getBooth().getLink()
                );
            }

        }

        @Override
        public void onClearSelection() {
            if( mIsWayPointLayoutVisible ) {
            }
            if( mIsRouteLayoutVisible ) {
            }
        }

        @Override
        public void changeMap(String id) {
            ((GEMapListener) getActivity()).onMapChanged(getModuleId(), id);
        }
    }

    class OnWaypointStartListener implements View.OnClickListener {
        private MapGLSurfaceView.SelectableItem mSelectableItem;

        public OnWaypointStartListener(MapGLSurfaceView.SelectableItem selectableItem) {
            super();
            mSelectableItem = selectableItem;
        }

        @Override
        public void onClick(View v) {
            // Makes the panel's item the route start, resetting walk times and updating the label
            // and the route panel.
            clearWalkingTime();
            ((GEMapListener) getActivity()).onSelectableItemSelectedAsStart(mSelectableItem);
            String mapName = MapModuleProvider.getPlanName(mMap);
            String text = mSelectableItem.getPrincipalLnsName() + (TextUtils.isEmpty(mapName) ? "" : " (" + mapName + ")");
            setRoutingText(mWayPointStart, text);
            showWalkTime();
            updateActionContainer(getResources().getString(R.string.map_route), new View[]{mWayPointContent, mDirectionBottomBar});
        }
    }

    class OnWaypointEndListener implements View.OnClickListener {
        private MapGLSurfaceView.SelectableItem mSelectableItem;

        public OnWaypointEndListener(MapGLSurfaceView.SelectableItem selectableItem) {
            super();
            mSelectableItem = selectableItem;
        }

        @Override
        public void onClick(View v) {
            clearWalkingTime();
            ((GEMapListener) getActivity()).onSelectableItemSelectedAsDestination(mSelectableItem);
            String mapName = MapModuleProvider.getPlanName(mMap);
            String text = mSelectableItem.getPrincipalLnsName() + (TextUtils.isEmpty(mapName) ? "" : " (" + mapName + ")");
            setRoutingText(mWayPointEnd, text);
            showWalkTime();
            updateActionContainer(getResources().getString(R.string.map_route), new View[]{mWayPointContent, mDirectionBottomBar});
        }
    }

    /**
     * Contract the hosting activity must fulfil, since every getActivity() cast here relies on it;
     * it owns the route start and destination, the path steps and the POI states.
     */
    public interface GEMapListener {
        public MapGLSurfaceView.SelectableItem getStart();

        public MapGLSurfaceView.SelectableItem getDestination();

        public PathFindingStep getPathFindingStep(String mapID);

        public boolean isRouteComputable();

        public void onMapChanged(String fromModule, String nextMapID);

        public void onPOIStatusChanged(String poiID, boolean isChecked);

        public boolean isPOIEnabled(String poiID);

        public void onSelectableItemSelectedAsStart(MapGLSurfaceView.SelectableItem selectable);

        public void onSelectableItemSelectedAsDestination(MapGLSurfaceView.SelectableItem selectable);

        public void onPrevRouteClick(MapGLSurfaceView.SelectableItem startSelectable);

        public void onNextRouteClick(MapGLSurfaceView.SelectableItem destinationSelectable);

        public void onRouteComputationClick();

        public void refreshStartEnd();
    }

//   Planet Intus Geoloc

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Only STATE_TURNING_OFF acts, by stopping geolocation; the other states change
			// nothing and never reactivate it.
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch (state) {
		            case BluetoothAdapter.STATE_TURNING_OFF:
		    			// Deactivate geoloc when Bluetooth is turning off
		    			desactivateGeoloc();
		                break;
		            case BluetoothAdapter.STATE_OFF:
		                break;
		            case BluetoothAdapter.STATE_TURNING_ON:
		                break;
		            case BluetoothAdapter.STATE_ON:
		            	break;
		        }
			}
		}
    };


    private void checkGeolocPermission(){
        //****** Planet Intus Provider *********/
        if(geolocType.equals("PLANET_INTUS") ){
            checkPermissionRenvoTia();
        } else {
            checkPermissionToEnableGPS();
        }
    }

	/**
	 *
	 * Permissions
	 *
	*/
    
	private void checkPermissionRenvoTia(){
		String[] PERMISSIONS_STORAGE = {
			Manifest.permission.BLUETOOTH,
			Manifest.permission.BLUETOOTH_ADMIN,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
		};

	    // All five must already be granted, since this path never requests them; one missing
	    // permission leaves geolocation off and permissionsAllowed false.
	    boolean permissionsOK = true;
	    for (String permission : PERMISSIONS_STORAGE) {
	    	if(ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED){
	    		permissionsOK = false;
	    		break;
	    	}
	    }
	    permissionsAllowed = permissionsOK;
	    if(permissionsOK){
	    	if(mHasGeoloc && mGeolocProvider instanceof RenvoTiaGeolocProvider){
            	if(!onPISInitializeEnd){
            		onPISInitializeEnd = true;
            	}
            }
	    	activateGeoloc();
	    }
	}

    /**
     * Checks the fine location permission, requesting it if missing, then enables GPS geoloc.
     */
    private void checkPermissionToEnableGPS() {

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, GEMainActivity.MY_PERMISSIONS_REQUEST_GPS);
        } else {
            // The location manager is set up before activation; onDestroyView resets it.
            Application.getInstance().initLocationManager();
            activateGeoloc();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case GEMainActivity.MY_PERMISSIONS_REQUEST_GPS: {
                // Only the GPS request is handled. On a grant the check runs again and now
                // activates; a denial or empty results leave geolocation off.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissionToEnableGPS();
                }
                return;
            }

        }
    }
}
