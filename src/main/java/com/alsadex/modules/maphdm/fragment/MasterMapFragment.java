/*
 * Abstract map screen that keeps one map view across configuration changes, routes its ready,
 * camera and tap callbacks to overridable hooks, and takes it apart when the view is destroyed. A
 * subclass must call initMapView to create or reuse the map view and to load the field, entity and
 * jump-to lists from the provider once. The same call restores camera state, either from the saved
 * bundle or from the state captured on the first ready callback. Taps go from onSingleTap to a
 * clickable-item lookup, which highlights the chosen object and opens its bubble through
 * onGeoIdTap. A nested visibility delegate filters map objects by level, per-type hidden flags and
 * distance, under a lock it shares with its setter.
 */
package com.alsadex.modules.maphdm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.models.ListElement;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.viewer.BasicMapViewerFragment;
import com.alsadex.modules.maphdm.map.MapView;
import com.alsadex.modules.maphdm.map.datamanager.model.FilterItem;
import com.alsadex.modules.maphdm.map.datamanager.model.GeoItem;
import com.alsadex.modules.maphdm.map.datamanager.model.Poi;
import com.alsadex.modules.maphdm.map.mapoverlay.MapLabelOverlayLayout;
import com.alsadex.modules.maphdm.map.mapoverlay.OverlayContainer;
import com.alsadex.modules.maphdm.views.BubbleView;
import com.alsadex.providers.designproviders.moduledesignproviders.MapHDMobilModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.hdm_i.dm.android.mapcore.MapView.CameraDelegate;
import com.hdm_i.dm.android.mapcore.MapView.Vec2;
import com.hdm_i.dm.android.mapcore.MapView.Vec3;
import com.hdm_i.dm.android.mapcore.MapViewState;
import com.hdm_i.dm.android.mapcore.Scene;
import com.hdm_i.dm.android.mapcore.Visibility.Delegate;
import com.hdm_i.dm.android.mapcore.Visibility.Objects;
import com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery;
import com.hdm_i.dm.android.mapcore.Visibility.World;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Subclasses supply showPopup and may override the empty hooks for controls and routing pins; the
 * map view is only usable after initMapView has run.
 */
@SuppressWarnings("unused")
public abstract class MasterMapFragment extends BasicMapViewerFragment<MapHDMobilModuleProvider, MapHDMobilModuleDesignProvider> implements BubbleView.BubbleClickListener,MapView.SimpleMapTapListener
{
	private final static String TAG = MasterMapFragment.class.getSimpleName();

	/**
	 * Static, so the flag is shared by every instance; onCreateView and moveToPositionAtScale both
	 * reset it to true.
	 */
	public static boolean defaultScale;

	private MapView mapview;
	/**
	 * Camera state captured on the first ready callback; later initMapView calls and ready
	 * callbacks apply it again.
	 */
	private MapViewState mapViewState;
	/**
	 * True only when initMapView received a non-null state from the saved bundle; onMapReady then
	 * leaves the camera where that state put it.
	 */
	private boolean stateRestored;
	public OverlayContainer overlayManager;
	/**
	 * Handed to the OverlayContainer in initMapView, so it must be assigned before that call to
	 * reach the overlay.
	 */
	public MapLabelOverlayLayout mapLabelOverlayLayout;
    protected GEMainActivity mainActivity;

    public List<LnsField> mLnsFieldList;
    public List<LnsEntity> mLnsEntityList;
    public List<ListElement> mJumpToList;

    public final TypeVisibilityDelegate visibilityDelegate = new TypeVisibilityDelegate();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any other host activity leaves mainActivity unchanged, so subclasses must expect it to
		// be null.
		if (activity instanceof GEMainActivity) {
            mainActivity = (GEMainActivity) activity;
        }
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
        mainActivity = null;
	}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container,savedInstanceState);
        // Runs after super.onCreateView so that root already holds the inflated layout passed to
        // the hook.
        inflateController(root);
        defaultScale = true;

        return super.root;
    }

    protected void inflateController(ViewGroup container) {}

    /**
     * Only valid after onCreateView, because it looks up the action container inside root.
     */
    public void addControlView(View view)
    {
        LinearLayout controlParentView = (LinearLayout) super.root.findViewById(R.id.linearlayout_map_action_content);
        controlParentView.addView(view);
    }


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The fragment instance, and with it mapview and mapViewState, outlives activity
		// re-creation; that is why initMapView and onResume reuse an existing map view.
		setRetainInstance(true);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Re-attaches the retained map view to the content layout after onStop has detached it.
		if (mapview != null && mapview.getParent() == null) {
			final ViewParent parent = mapview.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mapview);
			}
			final View v = root.findViewById(R.id.content_dimensions_map_layout);
			if (v != null && v instanceof ViewGroup) {
				((ViewGroup) v).addView(mapview);
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Detaching here lets onResume add the same view to the new layout without it still having
		// a parent.
		if (mapview != null) {
			final ViewParent parent = mapview.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mapview);
			}
		}
	}
	
	@Override
	public void onDestroyView()	{
		final ViewParent parent = mapview.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(mapview);
		}
		Log.i(TAG, "Disposing...");
		// Delegates are cleared before the scene goes, so callbacks cannot reach this fragment
		// during disposal.
		mapview.setLevel(0);
		mapview.setTapDelegate(null);
		mapview.setCameraDelegate(null);
		mapview.setLoadDelegate(null);
		final Scene scene = mapview.getScene();
		// The scene is detached from the view first and disposed afterwards.
		mapview.setScene(null);
		if (scene != null) {
			scene.dispose();
		}
		Log.i(TAG, "Disposed.");
		super.onDestroyView();

		try {
            Thread.currentThread();
            Thread.sleep(500);
        } catch (Exception e) {

		}
	}
	
	protected void initMapView(View view, int placeHolderId, Bundle savedState) {
		// Reuses the retained view on later calls; init runs every time.
		if (mapview == null) {
            mapview = new MapView(getActivity());
        }
		mapview.init();

        // A new overlay container is built on every call, bound to the current activity and label
        // layout.
        overlayManager = new OverlayContainer(getActivity(), mapview, mapLabelOverlayLayout);

        // Each list is fetched from the provider only while still null, so it survives
        // re-initialisation of the retained fragment.
        if(mLnsFieldList == null)
            mLnsFieldList = getProvider().getLnsFieldList();

        if(mLnsEntityList == null)
            mLnsEntityList = getProvider().getLnsEntityList(mLnsFieldList);

        if(mJumpToList == null)
            mJumpToList = getProvider().getJumpToList();

		mapview.setMapTapListener(this);

        // Ready and camera callbacks are forwarded to overridable methods so subclasses can hook
        // in without replacing the listeners.
        mapview.setReadyDelegate(new MapView.ReadyDelegate() {
            @Override
            public void onReady() {
                onMapReady();
            }
        });

		mapview.setCameraDelegate(new CameraDelegate() {
			@Override
			public void onCameraChanged() {
				onMapCameraChanged();
			}
		});

        // The key matches the one written in onSaveInstanceState. A bundle without that entry
        // gives a null state and stateRestored false.
        if(savedState != null){
            MapViewState state =  savedState.getParcelable("mapViewState");
            Log.i(TAG,"Restored state: " + state);
            mapview.setState(state);
            stateRestored = state != null;
        }
        else{
            stateRestored = false;
            // On the first run mapViewState is still null; on later runs it is the state captured
            // by onMapReady.
            mapview.setState(mapViewState);
        }

		final View v = view.findViewById(placeHolderId);
		// Index 0 places the map beneath any views already in the placeholder.
		if (v != null && v instanceof ViewGroup) {
			((ViewGroup)v).addView(mapview,0);
		}
	}

    protected void onMapReady()
    {

        // On the first ready callback the initial state is captured and the camera centred. On
        // later callbacks the captured state is applied again instead, unless a saved state was
        // restored.
        if(mapViewState == null)
        {
            mapViewState = mapview.getState();
            moveToPositionAtScale();
        }
        else if (!stateRestored)
            mapview.setState(mapViewState);


        // Controls are enabled and the popup shown on every ready callback, not only the first.
        enableMapControl();

        showPopup();
    }

    protected abstract void showPopup();

    public void moveToPositionAtScale()
    {
        // The map is always centred on the midpoint of the database's map bounds; only the scale
        // varies.
        MapView.MapBounds mapBounds = mapview.getDatabaseHelper().mapDao.getMapBounds();

        // With defaultScale true, the provider zoom is used when set; otherwise 1.67 is used.
        // Either way the move is not animated.
        if(BooleanUtils.trueIfNull(defaultScale))
        {

            Float defaultZoom = getProvider().getZoom();

            if(defaultZoom != null)
                mapview.moveToPositionAtScale(mapBounds.getCenterPoint(), defaultZoom, false);
            else
            {
                final float SCALE_PERCENT = 1.67f;
                mapview.moveToPositionAtScale(mapBounds.getCenterPoint(), SCALE_PERCENT, false);
            }
        }

        // Resetting to true means any earlier false value suppresses the centring for exactly one
        // call.
        defaultScale = true;
    }

	protected void onMapCameraChanged() {
        // Runs on every camera change, so the bubble pins follow the camera.
        if(overlayManager != null)
            overlayManager.updateBubblePins();
	}

    protected void addRoutingPin(GeoItem geoItem) {}

    protected void addStartRoutingPin(GeoItem geoItem) {}

    protected void addEndRoutingPin(GeoItem geoItem) {}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        // Stores the current camera state under the key that initMapView reads back on
        // re-creation.
        if (mapview != null) {
            MapViewState state = mapview.getState();
            Log.i(TAG, "Saving map view state: " + state);
            outState.putParcelable("mapViewState", state);
        }
	}

    protected void enableMapControl() {}

    protected void set3DMode(boolean isEnabled) {
        if (mapview != null) {
        	mapview.set3DMode(isEnabled);
        }

    }

    protected boolean get3DMode() {
        if (mapview != null) {
        	return mapview.is3DMode();
        }
        else return false;
    }

    protected int getMaxLevel() {
		// Level getters and setters here fall back to 0 or do nothing when no map view exists yet.
		return mapview != null ? mapview.getLevelCount() : 0;
	}

	protected int getCurrentLevel() {
		return mapview != null ? mapview.getLevel() : 0;
	}

	protected void setAnimationMode(boolean isEnabled)	{
		if (mapview != null) {
			mapview.setIsAnimated(isEnabled);
		}
	}

	protected boolean getAnimationMode() {
		return mapview != null ? mapview.isAnimated() : false;
	}


	protected void setLevel(int level) {
		if (mapview != null) {
			mapview.setLevel(level);
		}
	}

	protected List<Poi> getPoiList() {
		// Null when either the map view or its database helper is missing; callers must check for
		// it.
		return mapview != null && mapview.getDatabaseHelper() != null ? mapview.getDatabaseHelper().poiDao.getPoiListFromAssets() : null;
	}

    public boolean hasFilterButton()
    {
        // True when there is any filter entry or at least one bookmarked geo id.
        return !CollectionsUtils.isEmpty(getFilterList()) || !CollectionsUtils.isEmpty(MapHDMobilModuleProvider.getInstance().getBookmarkedGeoIds());
    }
	
	protected List<FilterItem> getFilterList()
    {
        List<FilterItem> filterItemList = new ArrayList<FilterItem>();

        // Without a map view the method returns null rather than an empty list.
        if (mapview != null)
		{
			if (mapview.getDatabaseHelper() != null)
            {
                filterItemList = mapview.getDatabaseHelper().mapDao.getFilterList();

                // A null or empty database result is replaced by a fresh list so the fixed entries
                // can be inserted.
                if(filterItemList == null || CollectionsUtils.isEmpty(filterItemList))
                    filterItemList = new ArrayList<FilterItem>();
            }

            FilterItem itemCP = new FilterItem(FilterItem.CareerPopint, true,7);
            // Both fixed entries go in at index 0. The final order is Bookmarks (when allowed),
            // then CareerPopint, then the database filters.
            filterItemList.add(0,itemCP);

            // Bookmarks are only offered when no authentication is needed or the user is connected
            if (BooleanUtils.falseIfNull(MyVisitModuleProvider.getInstance().needAuthent())
                    && !BooleanUtils.falseIfNull(ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).isConnected()))
                   return filterItemList;

            FilterItem item = new FilterItem(FilterItem.Bookmarks,true,-1);
            filterItemList.add(0,item);
		} else return null;

        return filterItemList;
	}

	/**
	 * No-op before initMapView; otherwise moves to the object with animation enabled.
	 */
	public void moveToObjectByLegacyID(String id)
	{
		if (mapview != null) {
			mapview.moveToObjectByLegacyID(id, true);
		}
	}

    public void invalidateMap() {
        if (mapview != null) {
            mapview.invalidateVisibility();
        }
    }

    /**
     * Visibility filter for map queries. process rewrites each object's visibility value from its
     * level, whether its type is hidden and its distance.
     */
    public final class TypeVisibilityDelegate implements Delegate {
        /**
         * Indexed directly by object type, so every type must lie in 0 to 511; a larger or
         * negative value throws.
         */
        private final boolean[] _types = new boolean[512];
        private final ReentrantLock _typesLock = new ReentrantLock();

        /**
         * The lock is held from beforeStart to afterFinish, so setTypeHidden waits for a running
         * query. Both callbacks must run on the same thread, because a ReentrantLock can only be
         * released by its owner.
         */
        @Override
        public void beforeStart(final ObjectsQuery query) {
            _typesLock.lock();
        }

        @Override
        public void afterFinish(final ObjectsQuery query) { _typesLock.unlock(); }

        @SuppressWarnings({ "boxing", "unused" })
        @Override
        public void process(final ObjectsQuery query) {
            final World world = query.world;
            final int worldLevel = world.level;
            final Objects objects = query.objects;
            final int count = objects.count;
            final long[] id = objects.id;
            final int[] level = objects.level;
            final short[] type = objects.type;
            final short[] subtype = objects.subtype;
            final float[] distance = objects.distanceSqr;
            final int[] visibility = objects.visibility;
            final int SHOW_NODE_DISTANCE = 150;
            final float DISTANCE = SHOW_NODE_DISTANCE * SHOW_NODE_DISTANCE;


            for (int i = 0; i < count; ++i) {
                // Objects of type 0 with subtype 11 count one level lower. For example, one stored
                // at level 3 is treated as level 2 and stays visible when the world is at level 2.
                if (type[i] == 0 && subtype[i] == 11) {
                    level[i] -= 1;
                }
                // Objects above the current world level are hidden outright and skip the type and
                // distance checks.
                if (worldLevel < level[i]) {
                    visibility[i] = 0;
                    continue;
                }
                if (type[i] == 1) {
                    if (query.world.level > 1) {

                    } else {

                    }
                }
                // The value is read before it is overwritten, because the distance check below
                // depends on its old 0x10 bit.
                final int visibilityI = visibility[i];
                // A hidden type clears all bits; any other type gets the 0x0F bits. In both cases
                // the 0x10 bit is decided afterwards.
                if (_types[type[i]]) {
                    visibility[i] = 0;
                } else {
                    visibility[i] = 0x0F;
                }
                // The threshold depends on the previous bit. Distances are squared, so an object
                // gains the bit below 150 units (22500) but keeps it up to 200 units (40000). For
                // example, distance 170 turns the bit on only if it was already on.
                if ((visibilityI & 0x10) == 0) {
                    if (distance[i] < DISTANCE) visibility[i] |= 0x10;
                } else {
                    if (distance[i] < 40000f) visibility[i] |= 0x10;
                }
            }
        }


        /**
         * Takes the same lock as a query, so a change never lands halfway through a running
         * process call; invalidateMap must follow for the change to be applied.
         */
        public void setTypeHidden(final int type, final boolean isHidden) {
            _typesLock.lock();
            _types[type] = isHidden;
            _typesLock.unlock();
        }

     }

    @Override
    public void onSingleTap(long[] allItems, long[] visibleItems, Vec3[] points) {

        // Assumes points holds at least as many entries as allItems, since both are read with the
        // same index.
        for (int i = 0; i < allItems.length; i++) {
            final long id = allItems[i];
            final Vec3 point = points[i];
            Log.i(TAG, "On tap id: " + id + " point: " + point);
        }

        for (int i = 0; i < visibleItems.length; i++) {
            final long id = visibleItems[i];
            Log.d(TAG, "On tap visible id: " + id);
        }

        // The ray trace and coordinate conversions of the first point are only logged; they do not
        // affect selection.
        if (points.length > 0) {
            if (mapview != null) {
                final Vec3 point = points[0];
                final Scene.PointInfo[] pointInfos = mapview.getScene().traceVerticalRay(point.getX(), point.getY());
                Log.i(TAG, "Info: " + Arrays.toString(pointInfos));
                final Vec2 gpsPoint = mapview.transformToWGS84(point.getXY());
                Log.i(TAG, "GPS: " + gpsPoint);
                final Vec2 utmPoint = mapview.transformFromWGS84(gpsPoint);
                Log.i(TAG, "UTM: " + utmPoint);
            }
        }

        if (visibleItems.length > 0) {
            if (mapview != null) {
            	// Only the first clickable id among the visible items is used; nothing happens
            	// when none is clickable.
            	long[] clickableIds = mapview.getDatabaseHelper().poiDao.getClickableList(visibleItems);
                if (clickableIds != null && clickableIds.length > 0) {
                    Log.i(TAG, "Select id: " +clickableIds[0]);
                    // The previous selection is un-highlighted before lastGeoId is replaced,
                    // because the stored id is the only record of it.
                    mapview.setObjectHighlighted(mapview.getLastGeoId(), false);
                    mapview.setLastGeoId(clickableIds[0]);
                    mapview.setObjectHighlighted(mapview.getLastGeoId(),true);
                    onGeoIdTap(mapview.getLastGeoId());
                    mapview.selectObject(mapview.getLastGeoId());
                }
            }
        }

    }

    @Override
    public void release() {

        // -1 marks that nothing is selected, so there is nothing to un-highlight.
        if(mapview != null && mapview.getLastGeoId() != -1)
            mapview.setObjectHighlighted(mapview.getLastGeoId(), false);
    }

     @Override
     public void onGeoIdTap(long id) {

        // Requires an initialised map view; unlike most methods here it does not check for null.
        mapview.getBubble(id);
        mapview.setSingleObjectHighlighted(id);
    }

	/* GETTER / SETTER */

    public MapView getMapView(){
        return mapview;
    }

    public void diposeMapViewState()
    {
        // Disposes the captured state but keeps the reference, so initMapView or onMapReady would
        // still apply the disposed object.
        if(mapViewState != null)
            mapViewState.dispose();
    }

    public void diposeProjection()
    {
        if(mapview.getProjection() != null)
            mapview.getProjection().dispose();
    }



    /**
     * These task getters go through getMapView, so they need initMapView to have run first.
     */
    public MapView.DataInitTask getDataInitTask(){return getMapView().getDataInitTask();}
    public MapView.InitDatabaseTask getInitDatabaseTask(){return getMapView().getInitDatabaseTask();}
    public MapView.DataUpdateTask getDataUpdateTask(){return getMapView().getDataUpdateTask();}
}
