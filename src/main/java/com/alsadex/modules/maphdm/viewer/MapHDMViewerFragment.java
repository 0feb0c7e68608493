/*
 * Runs an indoor map screen. It opens the map on given geo ids or on a scanned QR code, and lets
 * the user pick a route start and end by tapping the map, searching booths, scanning a code or
 * using a booth's entry list. It then draws the path that Router finds between the two ends. The
 * factory methods put the module and geo ids into static fields that onCreateView and onMapReady
 * read later, so newInstance has to run before the view is created. Map taps, list clicks and
 * dialog callbacks all write the shared startPoint/endPoint pair and call updateRoute once both
 * are set. The booth entry, filter and jump-to lists are built in AsyncTasks and shown through
 * updateActionContainer, while highlightedIds records lit objects so that clearHighlight can undo
 * them.
 */
package com.alsadex.modules.maphdm.viewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.dispatchers.modules.LnsModuleDispatcher;
import com.alsadex.models.ListElement;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.map.dialog.ChooseBoothFromDialog;
import com.alsadex.modules.map.viewer.BasicMapViewerFragment;
import com.alsadex.modules.maphdm.dialog.SearchHDMBoothDialog;
import com.alsadex.modules.maphdm.fragment.MasterMapFragment;
import com.alsadex.modules.maphdm.map.ExternalStorageMapUtil;
import com.alsadex.modules.maphdm.map.datamanager.model.FilterItem;
import com.alsadex.modules.maphdm.map.datamanager.model.GeoItem;
import com.alsadex.modules.maphdm.map.datamanager.model.LnsEntityItem;
import com.alsadex.modules.maphdm.map.mapoverlay.MapLabelOverlayLayout;
import com.alsadex.modules.maphdm.map.mapoverlay.OverlayContainer;
import com.alsadex.modules.maphdm.map.routing.RouteSplitter;
import com.alsadex.modules.maphdm.views.MapControlView;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.MapHDMobilModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.hdm_i.dm.android.mapcore.MapView;
import com.hdm_i.dm.android.routing.Router;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import static com.alsadex.modules.maphdm.map.MapUtil.toRouterPoint;
import static com.alsadex.modules.maphdm.map.MapUtil.toVec3;

public class MapHDMViewerFragment extends MasterMapFragment implements MapControlView.MapControlListener,
        BasicMapViewerFragment.MapListeners, ChooseBoothFromDialog.OnChooseBoothFromListener {

    private static final String TAG = "MapHDMViewerFragment";

    /**
     * Key for a geo id. newInstance(Bundle) reads it as a long, and onActivityResult reads it from
     * the QR scanner result with -1 as the default.
     */
    public static final String KEY_GEO_ID = "key_geo_id";

    /**
     * Blocking progress dialog shown while the routing engine initializes. RouteInitTask dismisses
     * it when it finishes, and onDestroyView dismisses it if it is still showing.
     */
    ProgressDialog _dialogLoading;
    /**
     * Static, so it outlives this instance. Once RouteInitTask has finished, later fragments skip
     * Router initialization and its dialog. Only RouteInitTask.onPostExecute sets it.
     */
    static boolean _sRoutingReady = false;

    /**
     * Current camera mode. Only set3DMode writes it; on3DClicked flips it and onMapReady reapplies
     * it when returning to lastGeoId.
     */
    private boolean mMode3D = false;
    /**
     * Whether camera rotations and moves to a single object are animated. onCreateView sets it to
     * true before the first set3DMode call.
     */
    private boolean _animated;
    /**
     * True while the next selection, such as a map tap or a list or dialog choice, should become a
     * route end. Each handler sets it back to false once done, so arming it once consumes one
     * selection.
     */
    private boolean mRouting = false;
    /**
     * Which route end an armed map tap fills: true for the start, false for the end.
     * onClickOnMapClicked sets it.
     */
    private boolean isStartPointChoosen = true;

    /**
     * Route ends in map coordinates. null means that end is not chosen yet, and the route is drawn
     * only once both are non-null.
     */
    private MapView.Vec3 startPoint = null;
    private MapView.Vec3 endPoint = null;
    /**
     * Point and geo id of the last plain (unarmed) tap. onActiveBoothClicked and waypointOf reuse
     * them.
     */
    private MapView.Vec3 tapPoint = null;
    private long startGeoId;
    private long endGeoId;
    private long tapGeoId;
    /**
     * Handle of the end-of-route marker returned by createPoints, or -1 when no marker is drawn.
     * initViews and clearRoute reset it to -1.
     */
    private long _pointId;
    /**
     * Geo id of the last tapped object, with 0 meaning none. It survives view recreation on this
     * instance, which lets onCreateView and onMapReady return to that object.
     */
    private long lastGeoId = 0;
    private int _currentLine;

    WaypointAdapter mAdapter;
    FilterAdapter mFilterAdapter;
    JumpToAdapter mJTAdapter;
    RouteInitTask mRITask;
    WaypointAdapterTask mWATask;
    FilterAdapterTask mFilterTask;
    JumpToAdapterTask mJTTask;

    /**
     * Static flag set when a booth entry was opened through LnsModuleDispatcher. onDestroy then
     * disposes the map view state and projection, and newInstance resets the flag to false.
     */
    static public boolean mLnsModuleDispatcher;
    /**
     * Static flag telling onCreateView and onMapReady that the fragment was opened from a QR scan.
     * onMapReady reads mGeoIds.get(0) as the start booth and then clears the flag.
     */
    public static boolean mQRCodeDispatcher;

    /**
     * Geo ids to focus on at startup, stored as strings. The field is static so the static
     * newInstance can fill it before any instance exists.
     */
    private static ArrayList<String> mGeoIds = new ArrayList<String>();
    /**
     * Ids highlighted by taps, searches and route choices, kept so clearHighlight can turn them
     * off. Adds are not checked, so an id can appear more than once.
     */
    private static ArrayList<Long> highlightedIds = new ArrayList<Long>();
    /**
     * Bookmarked geo ids lit by the bookmark filter. onFilterCheckedChanged adds each id only if
     * it is not already present.
     */
    private static ArrayList<Long> bookmarkedIds = new ArrayList<Long>();
    /**
     * Preference key that keeps the bookmark filter switch between sessions.
     */
    private static final String SHARED_PREFERENCES_BOOKMARK_ENABLED = "hdm_bookmark_enabled";


    // Angle 3D
    private static final float ANGLE_TOP_3D = 0;
    /**
     * Bottom rotation passed to setRotateYBottom in 3D mode. The other three angles are 0, so 2D
     * applies no rotation at all.
     */
    private static final float ANGLE_BOTTOM_3D = 1.1780972F;
    // Angle 2D
    private static final float ANGLE_TOP_2D = 0;
    private static final float ANGLE_BOTTOM_2D = 0;

    /**
     * Handles of the route segments now drawn, one per RouteSplitter part. They are deleted before
     * each redraw and by clearRoute.
     */
    private ArrayList<Long> _lineIds;

    /**
     * Application preferences, taken when the fragment is constructed and used to store and
     * restore the bookmark filter switch.
     */
    SharedPreferences sharedPreferences = Application.getInstance().getPreferences();

    /**
     * Whether the bookmark filter is on. onMapReady loads it from preferences, filter row 0
     * changes it, and clearHighlight checks it to light bookmarks again.
     */
    private boolean mBookmarkEnabled = false;

    /**
     * Entry point from a QR code bundle. The single geo id is read as a long, which is 0 if the
     * key is absent, and wrapped in a one-element string list. This guarantees that onMapReady can
     * read mGeoIds.get(0) while the QR flag is set.
     */
    public static MapHDMViewerFragment newInstance(Bundle bundle) {
        ArrayList<String> geoIds = new ArrayList<>();
        geoIds.add(String.valueOf(bundle.getLong(MapHDMViewerFragment.KEY_GEO_ID)));
        mQRCodeDispatcher = true;
        return MapHDMViewerFragment.newInstance(bundle.getString("key_dispatch_module_id"), geoIds);
    }

    /**
     * Opens the map with no focus ids. onCreateView then starts in 2D with panels hidden, and
     * onMapReady applies the default floor.
     */
    public static MapHDMViewerFragment newInstance(String moduleId) {
        return MapHDMViewerFragment.newInstance(moduleId, new ArrayList<String>());
    }

    /**
     * Stores the module id and geo ids in static state; mModuleId must be static, since a static
     * method assigns it. The caller's list becomes mGeoIds as is, after the previous list object
     * is cleared. Each id is also appended to highlightedIds, and Long.parseLong throws
     * NumberFormatException for a non-numeric id.
     */
    public static MapHDMViewerFragment newInstance(String moduleId, ArrayList<String> geoIds) {
        MapHDMViewerFragment fragment = new MapHDMViewerFragment();
        mModuleId = moduleId;
        mGeoIds.clear();
        mGeoIds = geoIds;
        for (String id : mGeoIds) {
            highlightedIds.add(Long.parseLong(id));
        }
        // The external storage helper gets the same module id, so asset paths such as the routing
        // database resolve for this module.
        ExternalStorageMapUtil.moduleId = moduleId;
        // A fresh fragment starts without the dispatcher flag, so onDestroy does not dispose map
        // state unless a booth entry was opened.
        mLnsModuleDispatcher = false;
        return fragment;
    }

    public MapHDMViewerFragment() {
        // Each instance starts with no route lines drawn.
        _lineIds = new ArrayList<Long>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBundle = savedInstanceState;
        root = (ViewGroup) inflater.inflate(getFragmentLayoutResource(), container, false);
        addSurfaceView(R.layout.hdm_map_surfaceview);

        initMapView(root, R.id.content_dimensions_map_layout_inner, savedInstanceState);

        bindViews(root);

        // Animation is switched on before any set3DMode call below, so the first rotation is
        // already animated.
        setAnimated(true);

        // Picks the starting camera. With no focus ids, or when returning to lastGeoId, the map
        // opens in 2D with panels hidden. Otherwise it opens in 3D: a QR start keeps panels hidden
        // because onMapReady handles its id, and a plain start frames and highlights the ids.
        // Example: mGeoIds ["42"] from a plain launch gives moveToObjects({42}), a highlight, and
        // updateWaypointLayout("42", true). Two or more ids are only framed and highlighted.
        if (CollectionsUtils.isEmpty(mGeoIds) || lastGeoId != 0) {
            set3DMode(false);
            hideViews();
        } else {
            set3DMode(true);
            if (BooleanUtils.falseIfNull(mQRCodeDispatcher)) {
                hideViews();
            } else {
                // Parses the string ids into the long array that the map calls take.
                long[] ids = new long[mGeoIds.size()];
                for (int i = 0; i < mGeoIds.size(); i++) {
                    ids[i] = Long.parseLong(mGeoIds.get(i));
                }
                getMapView().moveToObjects(ids);
                getMapView().setObjectsHighlighted(ids, true);
                if (mGeoIds.size() == 1) {
                    updateWaypointLayout(mGeoIds.get(0), true);
                } else {
                    hideViews();
                }
            }
        }
        return super.onCreateView(inflater, root, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the floor label only while the control view is on screen, so a resumed screen
        // shows the current level.
        if (mapControlView != null && mapControlView.isShown()) {
            TextView tvFloorLevel = (TextView) root.findViewById(R.id.floor_level_textview);
            if (tvFloorLevel != null) {
                tvFloorLevel.setText(String.valueOf(getCurrentLevel()));
            }
        }
    }

    /**
     * ============================================================
     * = PROVIDERS
     * ============================================================
     */

    @Override
    protected MapHDMobilModuleDesignProvider initDesignProvider() {
        return new MapHDMobilModuleDesignProvider();
    }

    @Override
    protected MapHDMobilModuleProvider initProvider() {
        // The provider is bound to the current event and the static mModuleId, so newInstance must
        // have set the module id first.
        return new MapHDMobilModuleProvider(getEventID(), mModuleId);
    }

    protected String getModuleId() {
        return mModuleId;
    }

    @Override
    public Fragment getTopParentFragment() {
        // Walks up the parent chain and returns the outermost fragment. For this fragment nested
        // in A, which is inside B, it returns B; with no parent it returns itself.
        Fragment parent = this;
        Fragment top = this;
        while ((parent = parent.getParentFragment()) != null) {
            top = parent;
        }
        return top;
    }

    /*
     * Views
     */

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        // The overlay container is built after the parent binds its views. It needs both the map
        // view and the overlay layout found here.
        mapLabelOverlayLayout = (MapLabelOverlayLayout) view.findViewById(R.id.map_overlay_result);
        overlayManager = new OverlayContainer(getActivity(), getMapView(), mapLabelOverlayLayout);
    }

    @Override
    public void initViews() {
        super.initViews();
        // -1 marks that no route-end marker exists yet. updateRoute and clearRoute check it before
        // deleting one.
        _pointId = -1;
    }

    @Override
    public void setDesign() {
        // The action bar color is stored before the parent's setDesign runs. The adapters later
        // use it for text color and for icon drawing.
        mButtonColor = getDesignProvider().getActionBarBackgroundColor();
        super.setDesign();
    }

    /*
     * Listeners
     */

    @Override
    public void setListeners() {
        // This fragment is registered as the map listener before the parent wires its own
        // listeners.
        setMapListeners(this);
        super.setListeners();
    }

    /*
     * Life Cycle
     */

    @Override
    public void onDestroyView() {
        // Dismisses the routing dialog if it is still up, so it is not left on screen after the
        // fragment's view is destroyed.
        if (_dialogLoading != null && _dialogLoading.isShowing()) {
            _dialogLoading.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Map view state and projection are disposed only when the fragment was left through
        // LnsModuleDispatcher.
        if (mLnsModuleDispatcher) {
            diposeMapViewState();
            diposeProjection();
        }
        // Resetting lastGeoId makes a later view start fresh. clearHighlight still leaves the
        // route ends lit while they are set.
        lastGeoId = 0;
        if (highlightedIds != null) {
            clearHighlight();
        }
    }


    /*
     * Logs
     */

    private static void logDebug(String text) {
        Log.d(TAG, text);
    }

    private static void logInfo(String text) {
        Log.i(TAG, text);
    }

    private static void logWarning(String text) {
        Log.w(TAG, text);
    }

    private static void logError(String text) {
        Log.e(TAG, text);
    }

    /**
     * ===================================================
     * = MAP
     * ===================================================
     */

    @Override
    protected void onMapReady() {
        // With no focus ids, the provider's default floor is used, falling back to the top level.
        // With focus ids from a non-QR start, defaultScale is turned off before the parent's
        // onMapReady runs.
        mButtonMenu.setVisibility(View.VISIBLE);
        if (CollectionsUtils.isEmpty(mGeoIds)) {
            Integer defaultFloor = getProvider().getFloor();
            if (defaultFloor != null) {
                getMapView().setLevel(defaultFloor);
            } else {
                getMapView().setLevel(getMaxLevel());
            }
        } else if (!BooleanUtils.falseIfNull(mQRCodeDispatcher)) {
            defaultScale = false;
        }

        super.onMapReady();

        if (getMapView() != null) {
            // The visibility delegate installed here is the one onFilterCheckedChanged updates to
            // hide or show object types.
            getMapView().setVisibilityDelegate(visibilityDelegate);
        }

        getMapView().setSpotLightColor(1.0f, 0.0f, 0.0f, 0.5f);
        getMapView().setSpotLightParams(30, 5, 5, 0.5f);

        if (!CollectionsUtils.isEmpty(mGeoIds)) {
            // After focusing on ids, the floor control is synced to the level the map now shows.
            mapControlView.refreshFloorLevel(getCurrentLevel());
        }

        // Routing data is initialized once per process. A non-cancelable dialog blocks the screen
        // until RouteInitTask finishes and sets _sRoutingReady.
        if (!_sRoutingReady) {
            _dialogLoading = new CompatProgressDialog(getActivity()).newInstance();
            _dialogLoading.setMessage("Initializing routing...");
            _dialogLoading.setCancelable(false);
            _dialogLoading.show();

            mRITask = new RouteInitTask();
            mRITask.execute();
        }

        // A single tap is handled only when it hit a visible object. The first visible id is
        // highlighted and stored in lastGeoId; what happens next depends on mRouting.
        getMapView().setTapDelegate(new MapView.TapDelegate() {
            @Override
            public void onSingleTap(long[] idsAll, long idsVisible[], MapView.Vec3[] vec3Points) {
                // A tap with no tap point or no visible object hit nothing, and the tap is ignored.
                if (vec3Points.length != 0 && idsVisible.length > 0) {

                    if (idsVisible.length > 0) {
                        getMapView().setObjectHighlighted(idsVisible[0], true);
                        highlightedIds.add(idsVisible[0]);
                        lastGeoId = idsVisible[0];
                    }

                    // An armed tap fills the end chosen by isStartPointChoosen and shows that
                    // booth's name. When both ends are known, the route is drawn in 2D and the
                    // camera frames both ends; otherwise the route panel reopens. Example: with
                    // the start already set, tapping booth 9 as the end runs updateRoute,
                    // hideViews, set3DMode(false) and moveToObjects({start, 9}).
                    if (mRouting) { // Waypoint Layout
                        if (isStartPointChoosen) { // Start Point
                            startPoint = vec3Points[0];
                            startGeoId = idsVisible[0];
                            setRoutingText(mWayPointStart, getProvider().getBoothNameByGeoId(getMapView(), idsVisible[0]));
                        } else {
                            endPoint = vec3Points[0];
                            endGeoId = idsVisible[0];
                            setRoutingText(mWayPointEnd, getProvider().getBoothNameByGeoId(getMapView(), idsVisible[0]));
                        }
                        getMapView().setObjectHighlighted(idsVisible[0], true);
                        highlightedIds.add(idsVisible[0]);

                        if (startPoint == null || endPoint == null || idsVisible.length <= 0)
                            updateActionContainer(getResources().getString(R.string.map_route), mWayPointContent, mDirectionBottomBar);
                        else {
                            updateRoute();
                            hideViews();
                            set3DMode(false);
                            getMapView().moveToObjects(new long[]{startGeoId, endGeoId}, true);
                        }
                        // Disarms routing after one tap, so the next tap is a plain one again.
                        mRouting = false;
                    } else {
                        // A plain tap stores its point for onActiveBoothClicked and waypointOf,
                        // then opens that booth's waypoint list. clearHighlight runs before the
                        // tapped object is lit again, so only it, the route ends and any bookmarks
                        // stay highlighted.
                        tapPoint = vec3Points[0];
                        tapGeoId = idsVisible[0];
                        updateWaypointLayout(String.valueOf(idsVisible[0]), false);
                        clearHighlight();
                        getMapView().setObjectHighlighted(idsVisible[0], true);
                        highlightedIds.add(idsVisible[0]);
                    }
                }
            }
        });

        showHideMenuButton(true);

        // Button flags: the floor button shows when the top level is above 0, filter and routing
        // come from the provider, and jump-to shows when mJumpToList has entries.
        // updateButtonsVisibility applies them.
        mHasManyFloor = getMaxLevel() > 0;
        mHasFilter = hasFilterButton();
        mHasRouting = getProvider().getHasRouting();
        mHasJumpToList = mJumpToList.size() > 0;

        // Restores the saved bookmark switch before updateButtonsVisibility, which redraws
        // bookmark bubbles when the switch is on.
        mBookmarkEnabled = sharedPreferences.getBoolean(SHARED_PREFERENCES_BOOKMARK_ENABLED, false);
        updateButtonsVisibility();

        // QR start. The scanned booth becomes the route start only when it has a name, and the
        // camera moves to its floor and object in either case. The flag is cleared afterwards so
        // this block runs once per QR launch.
        if (BooleanUtils.falseIfNull(mQRCodeDispatcher)) {
            long qrcodeGeoId = Long.parseLong(mGeoIds.get(0));
            GeoItem geoItem = getMapView().getDatabaseHelper().poiDao.getGeoItem(qrcodeGeoId);
            if (geoItem != null) {
                String boothName = getProvider().getBoothNameByGeoId(getMapView(), qrcodeGeoId);
                if (!TextUtils.isEmpty(boothName)) {
                    Router.Point rp = new Router.Point(geoItem.x, geoItem.y, geoItem.floor);
                    startPoint = toVec3(rp);
                    startGeoId = qrcodeGeoId;
                    String departure = boothName + addPlanName();
                    setRoutingText(mWayPointStart, departure);
                    updateActionContainer(getResources().getString(R.string.map_route), mWayPointContent, mDirectionBottomBar);
                }
                getMapView().setLevel(geoItem.floor);
                getMapView().moveToObject(qrcodeGeoId, _animated);
                getMapView().setObjectHighlighted(qrcodeGeoId, true);
                highlightedIds.add(qrcodeGeoId);
            }
            mQRCodeDispatcher = false;
        }

        // Returning to an object tapped before the view was rebuilt. The saved 3D mode is
        // reapplied and the object's waypoint panel reopens.
        if (lastGeoId > 0) {
            set3DMode(mMode3D);
            updateWaypointLayout(String.valueOf(lastGeoId), true);
            getMapView().moveToObject(lastGeoId);
            getMapView().setObjectHighlighted(lastGeoId, true);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the scanner started by onQRCodeClicked. A missing extra gives -1 and is
        // ignored. Otherwise the handling matches the QR start in onMapReady, and routing is also
        // disarmed.
        if (requestCode == getResources().getInteger(R.integer.requestcode_qrcode_maphd)) {
            if (resultCode == Activity.RESULT_OK) {
                long qrcodeGeoId = data.getLongExtra(MapHDMViewerFragment.KEY_GEO_ID, -1);
                if (qrcodeGeoId >= 0) {
                    GeoItem geoItem = getMapView().getDatabaseHelper().poiDao.getGeoItem(qrcodeGeoId);
                    if (geoItem != null) {
                        String boothName = getProvider().getBoothNameByGeoId(getMapView(), qrcodeGeoId);
                        if (!TextUtils.isEmpty(boothName)) {
                            Router.Point rp = new Router.Point(geoItem.x, geoItem.y, geoItem.floor);
                            startPoint = toVec3(rp);
                            startGeoId = qrcodeGeoId;
                            String departure = boothName + addPlanName();
                            setRoutingText(mWayPointStart, departure);
                            updateActionContainer(getResources().getString(R.string.map_route), mWayPointContent, mDirectionBottomBar);
                            mRouting = false;
                        }
                        getMapView().setLevel(geoItem.floor);
                        getMapView().moveToObject(qrcodeGeoId, _animated);
                        getMapView().setObjectHighlighted(qrcodeGeoId, true);
                        highlightedIds.add(qrcodeGeoId);
                    }
                }
            }
        }
    }

    @Override
    protected void showPopup() {
    }

    /**
     * ==========================================================
     * = Menu Listeners
     * ==========================================================
     */


    public void updateWaypointLayout(String geoId, boolean fromLocateOnMap) {
        // Panels are hidden first, then earlier list tasks are cancelled. When locating on the
        // map, only the waypoint, filter and jump-to tasks are stopped, so route and data
        // initialization keep running. Otherwise stopAllAsyncTasks also cancels those.
        hideViews();
        if (fromLocateOnMap) {
            if (mWATask != null && mWATask.getStatus().equals(AsyncTask.Status.RUNNING))
                mWATask.cancel(true);
            if (mFilterTask != null && mFilterTask.getStatus().equals(AsyncTask.Status.RUNNING))
                mFilterTask.cancel(true);
            if (mJTTask != null && mJTTask.getStatus().equals(AsyncTask.Status.RUNNING))
                mJTTask.cancel(true);
        } else
            stopAllAsyncTasks();
        // A new task object is needed each time, because an AsyncTask can be executed only once.
        mWATask = new WaypointAdapterTask();
        mWATask.execute(geoId);
    }

    /*
     * UpdateRoute
     */

    private void updateRoute() {
        // Converts both ends to router points; Router.FindPath then fills the path and edge lists
        // passed in. The flat point list built from the path is used only to place the end marker.
        Router.Point p1 = toRouterPoint(startPoint);
        Router.Point p2 = toRouterPoint(endPoint);
        ArrayList<Router.Point> path = new ArrayList<Router.Point>();
        ArrayList<Router.Edge> edges = new ArrayList<Router.Edge>();
        Router.FindPath(p1, p2, path, edges);

        ArrayList<MapView.Vec3> points = new ArrayList<MapView.Vec3>(path.size());
        for (Router.Point point : path) {
            MapView.Vec3 v = toVec3(point);
            points.add(v);
        }

        // Deletes every previously drawn segment, so routes never stack on top of each other.
        for (Long lineId : _lineIds) {
            getMapView().deleteLine(lineId);
        }
        _lineIds.clear();
        _currentLine = 0;

        // RouteSplitter divides the path into parts using the scene and its edges, and each part
        // is drawn as a separate line. The subtype cycles with the number of lines already drawn,
        // so parts 0, 1, 2 and 3 get subtypes 0, 1, 2 and 0.
        List<RouteSplitter.RoutePart> routes = RouteSplitter.splitPath(getMapView().getScene(), path, edges);
        for (RouteSplitter.RoutePart part : routes) {
            List<Router.Point> partPath = part.getPoints();
            ArrayList<MapView.Vec3> partPoints = new ArrayList<MapView.Vec3>(partPath.size());
            for (Router.Point point : partPath) {
                MapView.Vec3 v = toVec3(point);
                partPoints.add(v);
            }

            MapView.Vec3[] array = new MapView.Vec3[partPoints.size()];
            int subtype = (_lineIds.size() % 3);
            long lineId = getMapView().createLine(5, 201, subtype, partPoints.toArray(array));
            _lineIds.add(lineId);
        }

        // An empty path draws no marker. Otherwise any previous marker is replaced by one placed 2
        // higher in z than the last path point.
        if (points.size() > 0) {
            if (_pointId != -1) {
                getMapView().deletePoints(_pointId);
            }
            MapView.Vec3 last = points.get(points.size() - 1);
            MapView.Vec3 location = new MapView.Vec3(last.getXY(), last.getZ() + 2);
            MapView.Point[] mapPoints = {new MapView.Point(5, 99, 0, location)};
            _pointId = getMapView().createPoints(mapPoints);
        }
    }


    /*
     * Bubble Listeners
     */

    @Override
    public void onBubbleClicked(GeoItem geoItem) {
    }


    /*
     * Adapters Listeners
     */


    @Override
    public void onWaypointAdapterClicked(AdapterView<?> parent, View view, int position, long id) {
        // Only LnsEntity rows open a detail screen. The flag makes onDestroy dispose map state
        // once the fragment is left that way.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof LnsEntity) {
            LnsModuleDispatcher lnsModuleDispatcher = new LnsModuleDispatcher(getActivity(), getEventID());
            lnsModuleDispatcher.tryDispatch(((LnsEntity) item).getId());
            mLnsModuleDispatcher = true;
        }
    }

    @Override
    public void on3DClicked() {
        set3DMode(!mMode3D);
    }

    /**
     * Swaps the button icon to match the mode; set3DMode calls this before changing the angles.
     */
    private void update3DButton(boolean mode) {
        if (mode) {
            mButton3D.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_map_3d));
        } else {
            mButton3D.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_map_2d));
            // Leaving 3D reframes on the stored start and end ids only when both route ends are set.
            if (startPoint != null && endPoint != null) {
                getMapView().moveToObjects(new long[]{startGeoId, endGeoId});
            }
        }
    }

    @Override
    public void onFloorLevelClicked() {
        updateActionContainer(getResources().getString(R.string.floors), mapControlView);
    }

    @Override
    public void onJumpToClicked() {
        // Running list tasks are cancelled before the jump-to list is built. A cancelled AsyncTask
        // never reaches onPostExecute, so it cannot replace this panel.
        stopAllAsyncTasks();
        mJTTask = new JumpToAdapterTask();
        mJTTask.execute();
    }

    @Override
    public void onJumpToAdapterClicked(AdapterView<?> parent, View view, int position, long id) {
        // The element key holds the geo id, and an empty key leaves the map unchanged after the
        // panels are hidden. The floor control is synced from the provider's floor string, which
        // Integer.parseInt needs to be numeric.
        ListElement element = (ListElement) parent.getItemAtPosition(position);
        hideViews();
        String geoId = element.getKey();
        if (!TextUtils.isEmpty(geoId)) {
            clearHighlight();
            getMapView().moveToObject(Long.parseLong(geoId), true);
            getMapView().setObjectHighlighted(Long.parseLong(geoId), true);
            highlightedIds.add(Long.parseLong(geoId));
            mapControlView.refreshFloorLevel(Integer.parseInt(getProvider().getFloorByGeoId(getMapView(), geoId)));
        }
    }

    @Override
    public void onMapChangeAdapterClicked(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onDirectionClicked() {
        // Stops list tasks so none can cover the route panel that opens next.
        stopAllAsyncTasks();
        updateActionContainer(getResources().getString(R.string.map_route), mWayPointContent, mDirectionBottomBar);
    }

    @Override
    public void onPOISClicked() {

    }

    @Override
    public void onFilterClicked() {
        stopAllAsyncTasks();
        mFilterTask = new FilterAdapterTask();
        mFilterTask.execute();
    }

    @Override
    public void onFilterCheckedChanged(CompoundButton compoundButton, boolean isChecked, FilterItem filterItem, int pos) {
        // The switch state is written back to the filter item. Row 0 is handled as the bookmark
        // filter, and other rows toggle the visibility of their object type.
        filterItem.isShown = isChecked;

        if (pos == 0 && bookmarkedIds != null) {
            mBookmarkEnabled = filterItem.isShown;

            //save in sharedPref
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean(SHARED_PREFERENCES_BOOKMARK_ENABLED, filterItem.isShown);
            edit.apply();

            if (filterItem.isShown) {
                // Each bookmarked id is added to bookmarkedIds once, gets a group bubble when its
                // geo item exists, and all of them are highlighted together at the end. Example:
                // bookmarks ["3","8"] with 3 already listed adds only 8 to bookmarkedIds and
                // highlights {3, 8}.
                ArrayList<String> geoIds = getProvider().getBookmarkedGeoIds();
                long[] ids = new long[geoIds.size()];
                for (int i = 0; i < geoIds.size(); i++) {
                    ids[i] = Long.parseLong(geoIds.get(i));
                    if (!bookmarkedIds.contains(Long.parseLong(geoIds.get(i)))) {
                        bookmarkedIds.add(Long.parseLong(geoIds.get(i)));
                    }
                    GeoItem geoitem = getProvider().getGeoItemByGeoId(getMapView(), geoIds.get(i));
                    if (overlayManager != null && geoitem != null) {
                        overlayManager.addGroupBubble(geoitem);
                        overlayManager.showBubblePins(OverlayContainer.GROUP_BUBBLE);
                        overlayManager.updateBubblePins();
                    }
                }
                getMapView().setObjectsHighlighted(ids, true);
            } else {
                // Turning the switch off removes the group pins and unhighlights and forgets every
                // bookmark.
                if (overlayManager != null) {
                    overlayManager.clearGroupPins();
                }
                clearBookmark();
            }

        } else if (visibilityDelegate != null) {
            // Hides the type when the row is unchecked and shows it when checked, then redraws the
            // map.
            visibilityDelegate.setTypeHidden(filterItem.type, !filterItem.isShown);
            invalidateMap();
        }
    }

    @Override
    public void onGeolocClicked() {
    }

    @Override
    public void onQRCodeClicked() {
        // The extra tells the scanner it was opened from this map. The result comes back to
        // onActivityResult under the same request code.
        Intent intent = new Intent(getActivity(), QrCodeActivity.class);
        intent.putExtra("fromMapHD", true);
        startActivityForResult(intent, getResources().getInteger(R.integer.requestcode_qrcode_maphd));
    }

    @Override
    public void onActiveBoothClicked(boolean isStartPoint) {
        // Uses the booth from the last plain tap as the chosen end. If the other end is still
        // missing, only that booth is focused and lit; once both exist, the route is drawn in 2D
        // and both ends are framed. The name and panel are updated only when the geo item is
        // found.
        mRouting = true;
        long geoId = tapGeoId;
        if (isStartPoint) {
            startGeoId = tapGeoId;
            startPoint = tapPoint;
        } else {
            endGeoId = tapGeoId;
            endPoint = tapPoint;
        }
        GeoItem geoItem = getMapView().getDatabaseHelper().poiDao.getGeoItem(geoId);
        if (geoItem != null) {
            if (startPoint == null || endPoint == null) {
                getMapView().moveToObject(geoId, _animated);
                getMapView().setObjectHighlighted(geoId, true);
                highlightedIds.add(geoId);
            } else {

                updateRoute();
                hideViews();
                set3DMode(false);
                getMapView().moveToObjects(new long[]{startGeoId, endGeoId}, true);
                getMapView().setObjectsHighlighted(new long[]{startGeoId, endGeoId}, true);
                highlightedIds.add(startGeoId);
                highlightedIds.add(endGeoId);
            }
            String boothName = getProvider().getBoothNameByGeoId(getMapView(), geoId) + addPlanName();
            if (isStartPoint) {
                setRoutingText(mWayPointStart, boothName);
            } else {
                setRoutingText(mWayPointEnd, boothName);
            }
            updateActionContainer(getResources().getString(R.string.map_route), mWayPointContent, mDirectionBottomBar);
            mRouting = false;
        }
    }

    @Override
    public void onClickOnMapClicked(boolean isStartPoint) {
        // Arms routing so the next map tap fills the given end.
        mRouting = true;
        isStartPointChoosen = isStartPoint;
    }

    /*
     * Search Exhibitor Listener
     */
    @Override
    public void onExhibitorListClicked(boolean isStartPoint) {
        // Opens the booth search. The chosen booth comes back through OnStartDialogChosen or
        // OnDestinationDialogChosen, depending on which end is being chosen.
        SearchHDMBoothDialog dialog = SearchHDMBoothDialog.newInstance(getMapView(), getEventID(), getModuleId(), isStartPoint);
        dialog.setCancelable(true);
        if (isStartPoint) {
            dialog.setOnHDMStandChooseListener(new OnStartDialogChosen());
        } else {
            dialog.setOnHDMStandChooseListener(new OnDestinationDialogChosen());
        }
        dialog.show(getFragmentManager(), "searchBoothDialog");
    }

    @Override
    public void onWayStartOpenDialogClicked() {
        // This fragment receives the choice through OnChooseBoothFromListener; the end dialog
        // below uses the same tag.
        ChooseBoothFromDialog dialog = ChooseBoothFromDialog.newInstance(getEventID(), true);
        dialog.setCancelable(true);
        dialog.setOnChooseBoothFromListener(this);
        dialog.show(getFragmentManager(), "chooseBoothFromDialog");
    }

    @Override
    public void onWayEndOpenDialogClicked() {
        ChooseBoothFromDialog dialog = ChooseBoothFromDialog.newInstance(getEventID(), false);
        dialog.setCancelable(true);
        dialog.setOnChooseBoothFromListener(this);
        dialog.show(getFragmentManager(), "chooseBoothFromDialog");
    }

    @Override
    public void onResetSelectedBoothsClicked() {
        // The ends are cleared before clearHighlight runs, so it turns off the former start and
        // end instead of keeping them lit. Lines and the marker are then removed.
        startPoint = null;
        endPoint = null;
        mRouting = false;
        clearHighlight();
        clearRoute();
    }

    @Override
    public void onActionCloseClicked() {
    }


    @Override
    public void updateButtonsVisibility() {
        super.updateButtonsVisibility();

        // Each flag set in onMapReady maps to VISIBLE or GONE for its button.
        if (mHas3D) {
            mButton3D.setVisibility(View.VISIBLE);
        } else {
            mButton3D.setVisibility(View.GONE);
        }

        if (mHasManyFloor) {
            mButtonFloor.setVisibility(View.VISIBLE);
        } else {
            mButtonFloor.setVisibility(View.GONE);
        }

        if (mHasJumpToList) {
            mButtonJumpTo.setVisibility(View.VISIBLE);

        } else {
            mButtonJumpTo.setVisibility(View.GONE);
        }

        if (mHasRouting) {
            mButtonDirection.setVisibility(View.VISIBLE);

        } else {
            mButtonDirection.setVisibility(View.GONE);
        }

        if (mHasFilter) {
            mButtonFilter.setVisibility(View.VISIBLE);
            // With filters available and bookmarks switched on, a bookmark bubble is added again
            // for each bookmarked id that has a geo item.
            if (!CollectionsUtils.isEmpty(getProvider().getBookmarkedGeoIds()) && mBookmarkEnabled) {
                for(String geoid : getProvider().getBookmarkedGeoIds()){
                    GeoItem geoitem = getProvider().getGeoItemByGeoId(getMapView(), geoid);
                    if (overlayManager != null && geoitem != null) {
                        overlayManager.addGroupBubble(geoitem);
                        overlayManager.showBubblePins(OverlayContainer.GROUP_BUBBLE);
                        overlayManager.updateBubblePins();
                    }
                }
            }
        } else {
            mButtonFilter.setVisibility(View.GONE);
        }
    }


    /*
     * Animation mode
     */


    private String addPlanName() {
        // Suffix that names the module's plan. A name "Hall A" gives " (Hall A)", and an empty
        // name gives "".
        String planName = getProvider().getModule().getName();
        return TextUtils.isEmpty(planName) ? "" : (" (" + planName + ")");
    }

    private void setAnimated(boolean animation) {
        logInfo("Toggle animation: " + animation);
        _animated = animation;
    }

    @Override
    protected void set3DMode(boolean mode) {
        // Updates the button, then the field, then both rotations, animated according to
        // _animated. Example: true gives top 0 and bottom ANGLE_BOTTOM_3D; false gives 0 and 0.
        logInfo("Set 3d mode: " + mode);

        update3DButton(mode);

        mMode3D = mode;
        float angleTop = getAngleTop(mode);
        float angleBottom = getAngleBottom(mode);

        getMapView().setRotateYTop(angleTop, _animated);
        getMapView().setRotateYBottom(angleBottom, _animated);
    }


    private static float getAngle(boolean mode, float angle3D, float angle2D) {
        // Picks the 3D or the 2D value: getAngle(true, a, b) returns a, and getAngle(false, a, b)
        // returns b.
        return (mode) ? angle3D : angle2D;
    }

    private static float getAngleTop(boolean mode) {
        return getAngle(mode, ANGLE_TOP_3D, ANGLE_TOP_2D);
    }

    private static float getAngleBottom(boolean mode) {
        return getAngle(mode, ANGLE_BOTTOM_3D, ANGLE_BOTTOM_2D);
    }

    /** The last tapped point when it belongs to geoId, otherwise the position of geoId itself (null when unknown). */
    private MapView.Vec3 waypointOf(long geoId) {
        if (tapPoint != null && tapGeoId == geoId) {
            return tapPoint;
        }
        // When the id is not the last tapped one, the stored item position is converted through a
        // router point into the same Vec3 form as a tap point.
        GeoItem geoItem = getMapView().getDatabaseHelper().poiDao.getGeoItem(geoId);
        return geoItem != null ? toVec3(new Router.Point(geoItem.x, geoItem.y, geoItem.floor)) : null;
    }

    private void clearRoute() {
        // Deletes every segment and the end marker but keeps startPoint and endPoint, so the same
        // ends can be routed again.
        for (Long lineId : _lineIds) {
            getMapView().deleteLine(lineId);
        }
        _lineIds.clear();
        if (_pointId != -1) {
            getMapView().deletePoints(_pointId);
            _pointId = -1;
        }
    }

    private void clearHighlight() {
        // Ids that equal a chosen route end are dropped from the list but stay lit. Every other id
        // is turned off and stays in the list. i-- keeps the loop on the element that shifted into
        // position i. remove(Object) removes the first equal entry, which is the one at i, since
        // any earlier equal ones were already removed. Example: [7,12,9] with start 12 set turns 7
        // and 9 off and leaves [7,9].
        if (highlightedIds.size() > 0 && getMapView() != null) {
            for (int i = 0; i < highlightedIds.size(); i++) {
                if (highlightedIds.get(i) == startGeoId && startPoint != null) {
                    highlightedIds.remove(highlightedIds.get(i));
                    i--;
                } else if (highlightedIds.get(i) == endGeoId && endPoint != null) {
                    highlightedIds.remove(highlightedIds.get(i));
                    i--;
                } else {
                    getMapView().setObjectHighlighted(highlightedIds.get(i), false);
                }
            }
        }
        // Bookmarks are lit again afterwards, because the loop above may have turned some of them
        // off.
        if (mBookmarkEnabled) {
            long[] ids = new long[bookmarkedIds.size()];
            for (int i = 0; i < bookmarkedIds.size(); i++) {
                ids[i] = bookmarkedIds.get(i);
            }
            getMapView().setObjectsHighlighted(ids, true);
        }
    }


    private void clearBookmark() {
        // When there are bookmarks, unhighlights all of them on the map if it exists, then empties
        // the list.
        if (bookmarkedIds.size() > 0) {
            long[] array = new long[bookmarkedIds.size()];
            for(int i = 0; i<array.length; i++){
                array[i] = bookmarkedIds.get(i);
            }
            if(getMapView() != null){
                getMapView().setObjectsHighlighted(array, false);
            }
            bookmarkedIds.clear();
        }
    }

    /*
     * Inflate Controller view
     */

    @Override
    protected void inflateController(ViewGroup container) {
        // Controller view
        mapControlView = new MapControlView(getActivity());
        // The control view is created and added here. The floor bar is looked up in root, so root
        // must already be inflated.
        addControlView(mapControlView);
        mFloorLevelBar = (LinearLayout) root.findViewById(R.id.floor_seekbar_linearlayout);
    }

    @Override
    protected void enableMapControl() {
        // The controls start at the provider's default floor when one is set, and at the current
        // level otherwise.
        mapControlView.setMapControlListener(this);
        Integer defaultFloor = getProvider().getFloor();
        if (defaultFloor != null) {
            mapControlView.setDefaultViewParams(get3DMode(), getAnimationMode(), getMaxLevel(), defaultFloor);
        } else {
            mapControlView.setDefaultViewParams(get3DMode(), getAnimationMode(), getMaxLevel(), getCurrentLevel());
        }
    }

    @Override
    public void on3DStatusChanged(boolean enable3D) {
        set3DMode(enable3D);
    }

    @Override
    public void onAnimationStatusChanged(boolean enableAnimation) {
        setAnimationMode(enableAnimation);
    }

    @Override
    public void onLevelChanged(int level) {
        setLevel(level);
    }

    @Override
    public void stopAllAsyncTasks() {
        // Cancels, with interruption, only tasks that are still running: waypoint, filter, routing
        // init, and the parent's data, database and update tasks. Finished or never-started tasks
        // are left alone, and a cancelled task skips onPostExecute.
        if (mWATask != null && mWATask.getStatus().equals(AsyncTask.Status.RUNNING))
            mWATask.cancel(true);
        if (mFilterTask != null && mFilterTask.getStatus().equals(AsyncTask.Status.RUNNING))
            mFilterTask.cancel(true);
        if (mRITask != null && mRITask.getStatus().equals(AsyncTask.Status.RUNNING))
            mRITask.cancel(true);
        if (getDataInitTask() != null && getDataInitTask().getStatus().equals(AsyncTask.Status.RUNNING))
            getDataInitTask().cancel(true);
        if (getInitDatabaseTask() != null && getInitDatabaseTask().getStatus().equals(AsyncTask.Status.RUNNING))
            getInitDatabaseTask().cancel(true);
        if (getDataUpdateTask() != null && getDataUpdateTask().getStatus().equals(AsyncTask.Status.RUNNING))
            getDataUpdateTask().cancel(true);
    }

    /*
     * InitPath Task
     */
    private class RouteInitTask extends AsyncTask<Void, Void, Void> {
        /**
         * Both paths are resolved on the UI thread in onPreExecute, because they need the activity
         * and the map view. The slow Router.Init runs in the background.
         */
        String dataPath;
        String cachePath;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Init paths
            File cacheDir = getActivity().getExternalCacheDir();
            // getExternalCacheDir returns null when shared storage is unavailable, so the internal
            // cache directory is used instead.
            if (cacheDir == null) {
                cacheDir = getActivity().getCacheDir();
            }

            cachePath = cacheDir.getAbsolutePath();
            // The routing database is found through the module's asset path and resolved to a file
            // path by the map's assets manager.
            String resource = ExternalStorageMapUtil.getAssetPath(mainActivity, "mapdata.sqlite3");

            dataPath = getMapView().getAssetsManager().getResourcePath(resource);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Router.Init(dataPath, cachePath);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Marks routing as ready for every later instance and dismisses the dialog shown in
            // onMapReady.
            _sRoutingReady = true;
            _dialogLoading.dismiss();
        }
    }

    /*-----------------------------------------------------------------------------------------------------*/
    /*--------------------------------- Entity Plan Adapter -----------------------------------------------*/
    /*-----------------------------------------------------------------------------------------------------*/

    class WaypointAdapter extends BaseAdapter implements ListAdapter {

        /**
         * Row kinds: principal entries are drawn in bold. getViewTypeCount reports two kinds.
         */
        private final static int ITEM_TYPE_PRINCIPAL = 0;
        private final static int ITEM_TYPE_NOT_PRINCIPAL = 1;
        private final static int ITEM_TYPE_LNS = 2;

        /**
         * Parallel lists: mBitmapData.get(i) is the icon for mLnsData.get(i).
         */
        private List<LnsEntity> mLnsData;
        private List<Bitmap> mBitmapData;
        private LayoutInflater mInflater;

        /**
         * Runs in WaypointAdapterTask.doInBackground. Loading the entries and their icons,
         * including blocking Picasso downloads, has to stay off the main thread.
         */
        private WaypointAdapter(Context ctx, String geoId) {
            mContext = ctx;
            mInflater = LayoutInflater.from(ctx);
            mLnsData = getLnsList(geoId);
            mBitmapData = getLnsIcons(mLnsData);
        }

        @Override
        public int getCount() {
            // A null or empty entry list counts as zero rows.
            int nb = 0;
            if (!CollectionsUtils.isEmpty(mLnsData)) {
                nb += mLnsData.size();
            }
            return nb;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; clicks read the item through getItemAtPosition.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // A row is principal when the entity's principal flag is true; a null flag counts as
            // false.
            return getItem(position) instanceof LnsEntity && BooleanUtils.falseIfNull(((LnsEntity) getItem(position)).getPrincipal()) ? ITEM_TYPE_PRINCIPAL : ITEM_TYPE_NOT_PRINCIPAL;
        }

        public List<LnsEntity> getLnsList(String geoId) {
            return getProvider().getLnsList(mLnsFieldList, geoId);
        }

        public List<Bitmap> getLnsIcons(List<LnsEntity> list) {
            ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
            // Adds exactly one entry per entity, in order. The entity's own icon resized to
            // 100x100 is tried first, then its module's icon, then this module's icon. A failed
            // download is logged and falls through to the next source. The entry can still be
            // null, and getView skips drawing it.
            for (LnsEntity entity : list) {
                Bitmap bitmap = null;
                try {
                    // Picasso's get() loads synchronously, which is why this constructor runs in a
                    // background task.
                    bitmap = GEPicasso.with(mContext).load(entity.getIcon()).resize(100, 100).get();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    bitmap = getProvider().getModuleIcon(mContext, entity.getIdModule());
                }
                if (bitmap == null) {
                    bitmap = getProvider().getModuleIcon(mContext, mModuleId);
                }
                bitmapList.add(bitmap);
            }
            return bitmapList;
        }

        @Override
        public Object getItem(int position) {
            return mLnsData.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);
            ViewHolder holder;

            // A new row builds the frame with its text and arrow and stores the holder in its tag;
            // a recycled row reuses that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = new ItemFrameLayout(mContext);
                holder.linearLayout = (ItemFrameLayout) convertView;
                holder.textView = new ItemTextView(mContext);
                holder.imageViewArrow = new ArrowImageView(mContext);
                holder.linearLayout.addView(holder.textView);
                holder.linearLayout.addView(holder.imageViewArrow);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (item instanceof LnsEntity) {

                holder.textView.setText(((LnsEntity) item).getTitle());

                Bitmap bitmap = mBitmapData.get(position);
                if (bitmap != null) {
                    // Icons that are white on transparent are added together with mButtonColor;
                    // other icons are added as they are.
                    if (BitmapUtils.isImageWhiteTransparent(bitmap)) {
                        holder.textView.addIcon(new BitmapDrawable(getResources(), bitmap), mButtonColor);
                    } else {
                        holder.textView.addIcon(new BitmapDrawable(getResources(), bitmap));
                    }
                }

                // Bold is applied only to principal rows.
                if (getItemViewType(position) == ITEM_TYPE_PRINCIPAL) {
                    holder.textView.setTypeface(holder.textView.getTypeface(), Typeface.BOLD);
                }
            }

            return convertView;
        }
    }

    private class WaypointAdapterTask extends AsyncTask<String, Void, Void> {
        String geoId;

        @Override
        protected Void doInBackground(String... params) {
            // The adapter is built on a background thread, and only onPostExecute touches views.
            geoId = params[0];
            mAdapter = new WaypointAdapter(mContext, geoId);
            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            // The panel opens when the booth has entries or routing is enabled, so the route
            // buttons stay reachable for booths without entries. Both buttons are bound to this
            // booth's id.
            if (mAdapter.getCount() != 0 || mHasRouting) {
                mEntityPlanListView.setAdapter(mAdapter);
                updateActionContainer(getResources().getString(R.string.map_route), mEntityPlanListView, mDirectionBottomBar);
                mDirectionStartButton.setOnClickListener(new OnWaypointStartListener(geoId));
                mDirectionEndButton.setOnClickListener(new OnWaypointEndListener(geoId));
            } else {
                hideViews();
            }
        }
    }

    class OnWaypointStartListener implements View.OnClickListener {

        private String mGeoId;

        public OnWaypointStartListener(String geoId) {
            this.mGeoId = geoId;
        }

        @Override
        public void onClick(View v) {
            // Sets this booth as the start, using the tap point if it is the last tapped booth. If
            // an end already exists, the route is drawn and framed. The label is trimmed: an empty
            // booth name with plan "Hall A" shows "(Hall A)".
            mRouting = true;
            long geoId = Long.parseLong(mGeoId);
            startPoint = waypointOf(geoId);
            startGeoId = geoId;
            if (startPoint != null && endPoint != null) {
                updateRoute();
                hideViews();
                set3DMode(false);
                getMapView().moveToObjects(new long[]{startGeoId, endGeoId}, true);
                getMapView().setObjectsHighlighted(new long[]{startGeoId, endGeoId}, true);
                highlightedIds.add(startGeoId);
                highlightedIds.add(endGeoId);
            }
            String departure = (getProvider().getBoothNameByGeoId(getMapView(), mGeoId) + addPlanName()).trim();
            setRoutingText(mWayPointStart, departure);
            updateActionContainer(getResources().getString(R.string.map_route), mWayPointContent, mDirectionBottomBar);
            mRouting = false;
        }
    }

    class OnWaypointEndListener implements View.OnClickListener {

        private String mGeoId;

        public OnWaypointEndListener(String geoId) {
            this.mGeoId = geoId;
        }

        @Override
        public void onClick(View v) {
            // Mirror of the start listener for the route end. It stores endPoint and endGeoId,
            // draws when both ends exist, and labels mWayPointEnd.
            mRouting = true;
            long geoId = Long.parseLong(mGeoId);
            endPoint = waypointOf(geoId);
            endGeoId = geoId;
            if (startPoint != null && endPoint != null) {
                updateRoute();
                hideViews();
                set3DMode(false);
                getMapView().moveToObjects(new long[]{startGeoId, endGeoId}, true);
                getMapView().setObjectsHighlighted(new long[]{startGeoId, endGeoId}, true);
                highlightedIds.add(startGeoId);
                highlightedIds.add(endGeoId);
            }
            String arrival = (getProvider().getBoothNameByGeoId(getMapView(), mGeoId) + addPlanName()).trim();
            setRoutingText(mWayPointEnd, arrival);
            updateActionContainer(getResources().getString(R.string.map_route), mWayPointContent, mDirectionBottomBar);
            mRouting = false;
        }
    }

    /*-----------------------------------------------------------------------------------------------------*/
    /*--------------------------------------- Filter Adapter ----------------------------------------------*/
    /*-----------------------------------------------------------------------------------------------------*/

    class FilterAdapter extends BaseAdapter implements ListAdapter {

        private List<FilterItem> mFilterList;

        private FilterAdapter(Context ctx) {
            // Built in FilterAdapterTask.doInBackground, with the filters taken from
            // getFilterList.
            mContext = ctx;
            mFilterList = getFilterList();
        }

        @Override
        public int getCount() {
            int nb = 0;
            if (!CollectionsUtils.isEmpty(mFilterList)) {
                nb += mFilterList.size();
            }
            return nb;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mFilterList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = new ItemFrameLayout(mContext);
                holder.linearLayout = (ItemFrameLayout) convertView;
                holder.textView = new ItemTextView(mContext);
                holder.linearLayout.addView(holder.textView);

                // The switch is created once per new row. Its first check state comes from
                // mBookmarkEnabled for the bookmark filter and is true for all others; the binding
                // below then sets it from the item.
                if (item instanceof FilterItem) {
                    holder.itemSwitch = new ItemSwitch(mContext, (FilterItem) item, position);
                    if (((FilterItem) item).id.equals(FilterItem.Bookmarks)) {
                        holder.itemSwitch.setChecked(mBookmarkEnabled);
                    }else{
                        holder.itemSwitch.setChecked(true);
                    }
                    holder.linearLayout.addView(holder.itemSwitch);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (item instanceof FilterItem) {
                FilterItem filterItem = (FilterItem) item;

                // A recycled row's switch is bound again to this row's filter and shows its state.
                holder.itemSwitch.mFilterItem = filterItem;
                holder.itemSwitch.mPosition = position;
                holder.itemSwitch.setChecked(filterItem.id.equals(FilterItem.Bookmarks) ? mBookmarkEnabled : filterItem.isShown);

                // The filter id names a string resource. getIdentifier returns 0 when no such
                // resource exists, and the raw id is shown instead.
                int id = getResources().getIdentifier(filterItem.id, "string", mContext.getPackageName());
                if (id != 0) {
                    holder.textView.setText(id);
                } else {
                    holder.textView.setText(filterItem.id);
                }
            }
            return convertView;
        }
    }

    private class FilterAdapterTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // Built off the main thread. onPostExecute hides the panel when the adapter has no
            // filters.
            mFilterAdapter = new FilterAdapter(mContext);
            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            mFilterListView.setAdapter(mFilterAdapter);
            if (mFilterListView.getAdapter().getCount() == 0) {
                hideViews();
            } else {
                updateActionContainer(getResources().getString(R.string.filter), mFilterListView);
            }
        }
    }

    /*-----------------------------------------------------------------------------------------------------*/
    /*---------------------------------------- JumpTo Adapter ---------------------------------------------*/
    /*-----------------------------------------------------------------------------------------------------*/

    class JumpToAdapter extends BaseAdapter {

        private List<ListElement> mListElementData;

        /**
         * Keeps the given list reference; a null list yields zero rows.
         */
        private JumpToAdapter(Context ctx, List<ListElement> elementList) {
            mContext = ctx;
            mListElementData = elementList;
        }

        @Override
        public int getCount() {
            int nb = 0;
            if (!CollectionsUtils.isEmpty(mListElementData)) {
                nb += mListElementData.size();
            }
            return nb;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // An out-of-range position or a null list returns 0, which getView ignores because it
            // fills only ListElement rows.
            return mListElementData != null && position < mListElementData.size() ? mListElementData.get(position) : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = new ItemFrameLayout(mContext);
                holder.linearLayout = (ItemFrameLayout) convertView;
                holder.textView = new ItemTextView(mContext);
                // Text color is set once, when the row is created, from mButtonColor.
                holder.textView.setTextColor(mButtonColor);
                holder.linearLayout.addView(holder.textView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if ((item != null) && (item instanceof ListElement)) {
                holder.textView.setText(((ListElement) item).getS());
            }
            return convertView;
        }
    }

    private class JumpToAdapterTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // Wraps mJumpToList. onPostExecute shows the area panel even when the list is empty.
            mJTAdapter = new JumpToAdapter(mContext, mJumpToList);
            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            mJumpToListView.setAdapter(mJTAdapter);
            updateActionContainer(getResources().getString(R.string.area), mJumpToListView);
        }
    }

    class OnStartDialogChosen implements SearchHDMBoothDialog.OnHDMBoothChooseListener {
        @Override
        public void onHDMBoothChoose(LnsEntityItem lnsEntityItem) {
            // Same flow as choosing a start from the booth list, except the point is always the
            // stored item position. The search result's geo id string must be numeric for
            // Long.parseLong.
            mRouting = true;

            long geoId = Long.parseLong(lnsEntityItem.getGeoID());
            GeoItem geoItem = getMapView().getDatabaseHelper().poiDao.getGeoItem(geoId);

            if (geoItem != null) {
                Router.Point rp = new Router.Point(geoItem.x, geoItem.y, geoItem.floor);
                startPoint = toVec3(rp);
                startGeoId = geoId;
                // startPoint was just set, so this branch focuses only the chosen booth until a
                // destination exists.
                if (startPoint == null || endPoint == null) {
                    getMapView().moveToObject(geoId, _animated);
                    getMapView().setObjectHighlighted(geoId, true);
                    highlightedIds.add(geoId);
                } else {
                    updateRoute();
                    hideViews();
                    set3DMode(false);
                    getMapView().moveToObjects(new long[]{startGeoId, endGeoId}, true);
                    getMapView().setObjectsHighlighted(new long[]{startGeoId, endGeoId}, true);
                    highlightedIds.add(startGeoId);
                    highlightedIds.add(endGeoId);
                }
                String departure = (getProvider().getBoothNameByGeoId(getMapView(), geoId) + addPlanName());
                setRoutingText(mWayPointStart, departure);
                updateActionContainer(getResources().getString(R.string.map_route), mWayPointContent, mDirectionBottomBar);
                mRouting = false;
            }
        }
    }

    class OnDestinationDialogChosen implements SearchHDMBoothDialog.OnHDMBoothChooseListener {
        @Override
        public void onHDMBoothChoose(LnsEntityItem lnsEntityItem) {
            // Mirror of the start dialog listener for the destination: it stores endPoint and
            // endGeoId, draws when both ends exist, and labels mWayPointEnd.
            mRouting = true;

            long geoId = Long.parseLong(lnsEntityItem.getGeoID());
            GeoItem geoItem = getMapView().getDatabaseHelper().poiDao.getGeoItem(geoId);

            if (geoItem != null) {
                Router.Point rp = new Router.Point(geoItem.x, geoItem.y, geoItem.floor);
                endPoint = toVec3(rp);
                endGeoId = geoId;
                if (startPoint == null || endPoint == null) {
                    getMapView().moveToObject(geoId, _animated);
                    getMapView().setObjectHighlighted(geoId, true);
                    highlightedIds.add(geoId);
                } else {
                    updateRoute();
                    hideViews();
                    set3DMode(false);
                    getMapView().moveToObjects(new long[]{startGeoId, endGeoId}, true);
                    getMapView().setObjectsHighlighted(new long[]{startGeoId, endGeoId}, true);
                    highlightedIds.add(startGeoId);
                    highlightedIds.add(endGeoId);
                }
                String arrival = (getProvider().getBoothNameByGeoId(getMapView(), geoId) + addPlanName());
                setRoutingText(mWayPointEnd, arrival);
                updateActionContainer(getResources().getString(R.string.map_route), mWayPointContent, mDirectionBottomBar);
                mRouting = false;
            }
        }
    }

    class OnClearAllClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Clears lines, marker and highlights but keeps the start and end, so clearHighlight
            // leaves those ends lit.
            mRouting = false;
            hideViews();
            clearRoute();
            clearHighlight();
        }
    }
}
