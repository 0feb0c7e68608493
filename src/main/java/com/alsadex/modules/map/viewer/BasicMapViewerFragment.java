/*
 * Builds the shared map-viewer screen: a row of map action buttons, a collapsible action panel
 * whose child views are switched in and out, and a routing block with start, end and walk-time
 * rows. bindViews looks up every view, adds the routing rows, then runs initViews, which wires
 * listeners, sets visibility and applies the colour scheme. Each click handler first forwards the
 * event to the MapListeners callback set through setMapListeners and then updates button
 * highlighting. The static context must be set by onAttach before bindViews runs, because the
 * routing rows and their nested views are built from it.
 */
package com.alsadex.modules.map.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.maphdm.map.datamanager.model.FilterItem;
import com.alsadex.modules.maphdm.views.MapControlView;
import com.alsadex.modules.maphdm.views.MapListView;
import com.alsadex.providers.designproviders.moduledesignproviders.AllMapsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.AllMapsModuleProvider;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.MeasuresUtils;

import java.util.HashMap;

public abstract class BasicMapViewerFragment<T extends AllMapsModuleProvider, V extends AllMapsModuleDesignProvider> extends GEBasicFragment<T, V> {
    /**
     * Static, so these values are shared by every instance of every subclass rather than held per
     * fragment.
     */
    public static String mModuleId;
    /**
     * Assigned in onAttach and used to build the routing rows in initDirectionWayPoint, so it must
     * be set before bindViews runs.
     */
    public static Context mContext;
    public static Bundle mBundle;

    protected ViewGroup root;
    public View mInflater;

	/* Map routing Waypoint View */
    public LinearLayout mWayPointContent;
    /**
     * Text rows inside the routing block; setRoutingText compares against these two to decide
     * which direction button gets a check icon.
     */
    public ItemTextView mWayPointStart;
    public ItemTextView mWayPointEnd;
    /**
     * Frame holding the walk-time row; it starts hidden and the reset button hides it again.
     */
    public ItemFrameLayout mFLWalkTime;
    public ItemTextView mWalkTime;
	/* Multi-Map View */
	public ListView mMultiMapListView;

    /**
     * mButtonsContainer holds only the toggleable action buttons, and every child of it is cast to
     * ImageButton by the colouring loops.
     */
    public LinearLayout mAllButtonsContainer, mButtonsContainer;
    public ImageButton mButton3D, mButtonFloor, mButtonJumpTo, mButtonDirection, mButtonPOIS, mButtonFilter, mButtonGeoloc, mButtonMenu, mButtonTour;
    public ImageView mActionCloseButton;

    public HorizontalScrollView mActionPOISHSVContent;
    public TextView mActionTitle, mDirectionResetButton, mDirectionStartButton, mDirectionEndButton;

    public FrameLayout mDirectionBottomBar;

    /**
     * Base and highlight tints; setDesign derives the pair from the incoming mButtonColor and may
     * overwrite mButtonColor itself.
     */
    public int mButtonColor, mButtonHighlightColor;

    public LinearLayout mActionContainer;
    public LinearLayout mFloorLevelBar;
    public LinearLayout mActionContent;

    public ListView mFilterListView;
    public MapListView mEntityPlanListView;
    public LinearLayout mActionPOISContent;
    public ListView mJumpToListView;
    public MapControlView mapControlView;
    public MapListeners mMapListeners;

    /**
     * Feature flags read by the visibility and routing methods; initViews forces mHas3D to true.
     */
    public boolean mHasRouting = false, mHas3D = false, mHasFilter = false, mHasPOIs = false, mHasGeoloc = false, mHasTour = false;
    public boolean mHasManyFloor = false, mHasJumpToList = false;
    public boolean mHasManyMaps = false;

    /**
     * False until the first menu click; OnMenuClickListener flips it after every toggle.
     */
    private boolean mMenuShown = false;

    /**
     * Static map shared across instances; it starts null and nothing shown here fills it.
     */
    public static HashMap<String, Integer> mWalkTimeMap = null;

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.map_module_viewer_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Returns the root field as it stands; nothing here inflates it, so it must already be
        // assigned when the framework calls this.
        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // Only the home button stops tasks; the event still goes on to the superclass so
            // normal navigation happens.
            stopAllAsyncTasks();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void stopAllAsyncTasks() {
    }

    @Override
    public boolean onBackPressed() {
        // A visible waypoint list or action panel absorbs the back press: it is closed and true is
        // returned. Otherwise the superclass decides.
        if (mEntityPlanListView.isShown() || mActionContainer.isShown()) {
            hideViews();
        } else
            return super.onBackPressed();

        return true;
    }

    public void hideViews() {
        // Restores the base tint on the toggleable buttons so none stays highlighted after its
        // panel closes.
        resetButtonsColor();

        mActionContainer.setVisibility(View.GONE);

        // The control view may never have been set, hence the null check before hiding it.
        if (mapControlView != null)
            mapControlView.setVisibility(View.GONE);
    }

    public void updateButtonsVisibility() {
        // Start and end buttons are offered only while the waypoint rows are hidden, since those
        // rows already show the same choice.
        if (mWayPointContent.isShown())
            showRouting(false);
        else
            showRouting(true);

        if (mHasPOIs)
            mButtonPOIS.setVisibility(View.VISIBLE);
        else
            mButtonPOIS.setVisibility(View.GONE);

        if (mHasTour)
            mButtonTour.setVisibility(View.VISIBLE);
        else
            mButtonTour.setVisibility(View.GONE);
    }

    public void showRouting(boolean showStartEnd) {
        // Both buttons are hidden first, so they end up visible only when routing exists and
        // showStartEnd is true.
        mDirectionStartButton.setVisibility(View.GONE);
        mDirectionEndButton.setVisibility(View.GONE);

        if (mHasRouting) {
            mButtonDirection.setVisibility(View.VISIBLE);
            if (showStartEnd) {
                mDirectionStartButton.setVisibility(View.VISIBLE);
                mDirectionEndButton.setVisibility(View.VISIBLE);
            }
        } else {
            mButtonDirection.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the tint pair from the configured colour. A light colour keeps its base and gets a
     * lighter highlight. A dark colour becomes the highlight and the base is darkened to 80%. The
     * highlight is assigned before mButtonColor is darkened, so it keeps the original value. Each
     * call starts from the current mButtonColor.
     */
    public void setDesign() {
        if (ColorUtils.isColorLight(mButtonColor)) {
            mButtonHighlightColor = ColorUtils.lightenColor(mButtonColor, 0.8f);
        } else {
            mButtonHighlightColor = mButtonColor;
            mButtonColor = ColorUtils.darkenColor(mButtonColor, 0.8f);
        }

        mActionContainer.setBackgroundColor(mButtonHighlightColor);

        // 3D and menu always carry the highlight and geoloc always the base; resetButtonsColor and
        // updateButtonsColor skip 3D and geoloc so these fixed tints remain.
        setButtonsBackgroundColor(mButton3D, mButtonHighlightColor);
        setButtonsBackgroundColor(mButtonGeoloc, mButtonColor);
        setButtonsBackgroundColor(mButtonMenu, mButtonHighlightColor);

        setDividers(mButtonHighlightColor);
    }

    public void resetButtonsColor() {
        for (int i = 0; i < mButtonsContainer.getChildCount(); i++) {
            // The cast assumes every child of the container is an ImageButton; any other view type
            // here would throw ClassCastException.
            ImageButton ib = (ImageButton) mButtonsContainer.getChildAt(i);

            if (ib.getId() != R.id.imagebutton_map_3d && ib.getId() != R.id.imagebutton_map_geoloc) {
                setButtonsBackgroundColor(ib, mButtonColor);
            }
        }
    }

    public void setButtonsBackgroundColor(ImageButton imgBtn, int color) {
        // Tints the button's existing background drawable in place and sets it again;
        // setBackground exists only from API 16, so older devices take the deprecated call.
        Drawable background = imgBtn.getBackground();
        ColorUtils.setColorToDrawable(background, color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            imgBtn.setBackground(background);
        else
            imgBtn.setBackgroundDrawable(background);
    }

    public void updateButtonsColor(ImageButton imgBtn) {
        for (int i = 0; i < mButtonsContainer.getChildCount(); i++) {
            ImageButton ib = (ImageButton) mButtonsContainer.getChildAt(i);

            // The clicked button gets the highlight even when it is 3D or geoloc. All other
            // buttons except those two fall back to the base colour, so at most one toggleable
            // button stays highlighted.
            if (ib.getId() == imgBtn.getId()) {
                setButtonsBackgroundColor(ib, mButtonHighlightColor);
            } else if (ib.getId() != R.id.imagebutton_map_3d && ib.getId() != R.id.imagebutton_map_geoloc) {
                setButtonsBackgroundColor(ib, mButtonColor);
            }
        }
    }

    public void bindViews(View view) {
        // Order matters here: mWayPointContent must be found before initDirectionWayPoint adds
        // rows to it, and initViews runs last because the listeners and colours need every field
        // bound.
        super.bindViews(view);

        /* Get all buttons from map app bar mainViewLayout */
        mAllButtonsContainer = (LinearLayout) view.findViewById(R.id.linearlayout_map_all_action_buttons);
        mButtonsContainer = (LinearLayout) view.findViewById(R.id.linearlayout_map_action_buttons);
        mButton3D = (ImageButton) view.findViewById(R.id.imagebutton_map_3d);
        mButtonFloor = (ImageButton) view.findViewById(R.id.imagebutton_floor_level);
        mButtonJumpTo = (ImageButton) view.findViewById(R.id.imagebutton_jump_to);
        mButtonDirection = (ImageButton) view.findViewById(R.id.imagebutton_map_direction);
        mButtonPOIS = (ImageButton) view.findViewById(R.id.imagebutton_map_pois);
        mButtonTour = (ImageButton) view.findViewById(R.id.imagebutton_map_tour);
        mButtonFilter = (ImageButton) view.findViewById(R.id.imagebutton_map_filter);
        mButtonGeoloc = (ImageButton) view.findViewById(R.id.imagebutton_map_geoloc);
        mButtonMenu = (ImageButton) view.findViewById(R.id.imagebutton_map_menu);
        /* Get all action mainViewLayout */
        mActionContainer = (LinearLayout) view.findViewById(R.id.linearlayout_map_action_container);
        mActionCloseButton = (ImageView) view.findViewById(R.id.imageview_map_action_close);
        mActionTitle = (TextView) view.findViewById(R.id.textview_map_action_title);
        mActionContent = (LinearLayout) view.findViewById(R.id.linearlayout_map_action_content);

        /* Get all action views */
        mEntityPlanListView = (MapListView) view.findViewById(R.id.listview_map_waypoint);

        mFilterListView = (ListView) view.findViewById(R.id.listview_map_filters);
        mJumpToListView = (ListView) view.findViewById(R.id.listview_map_jumpto);

        mMultiMapListView = (ListView) view.findViewById(R.id.listview_map_multimap);
        
        mActionPOISHSVContent = (HorizontalScrollView) view.findViewById(R.id.horizontalscrollview_map_pois);
        mActionPOISContent = (LinearLayout) view.findViewById(R.id.linearlayout_map_pois);

        mWayPointContent = (LinearLayout) view.findViewById(R.id.linearlayout_map_waypoint_content);
        // Runs before the direction start and end buttons are looked up, so the setRoutingText
        // calls inside it reach setRoutingDrawable while those buttons are still null; the null
        // checks there cover this.
        initDirectionWayPoint();
        mDirectionBottomBar = (FrameLayout) view.findViewById(R.id.framelayout_map_direction_bottom_bar);
        mDirectionResetButton = (TextView) view.findViewById(R.id.textview_map_direction_reset);
        mDirectionStartButton = (TextView) view.findViewById(R.id.textview_map_direction_start);
        mDirectionEndButton = (TextView) view.findViewById(R.id.textview_map_direction_end);

        initViews();
    }

    private void initDirectionWayPoint() {
        /* walk time button */
        mFLWalkTime = new ItemFrameLayout(mContext);
        mWalkTime = new ItemTextView(mContext, R.drawable.ic_map_walktime);
        // This explicit background replaces the ripple background that ItemTextView sets in its
        // init.
        mWalkTime.setText(getResources().getString(R.string.time_to_arrival));
        mWalkTime.setBackgroundResource(R.color.background_light);
        mFLWalkTime.addView(mWalkTime);
        mFLWalkTime.setClickable(true);
        
        // Hidden until a route time is available; the reset listener hides it again.
        mFLWalkTime.setVisibility(View.GONE);

        /* START WAY POINT */
        ItemFrameLayout flStartWayPoint = new ItemFrameLayout(mContext);
        mWayPointStart = new ItemTextView(mContext, R.drawable.ic_map_greenflag);
        // Setting the default label leaves the row without a check icon, because setRoutingText
        // treats the default departure text on the start row as unselected.
        setRoutingText(mWayPointStart, getString(R.string.departure));
        flStartWayPoint.addView(mWayPointStart);
        // The arrow is added after the text, so in the FrameLayout it is drawn above the text at
        // the right edge, over the padding the text row reserves.
        flStartWayPoint.addView(new ArrowImageView(mContext));
        flStartWayPoint.setClickable(true);
        flStartWayPoint.setOnClickListener(new OnWayStartOpenDialogClickListener());

        /* END WAY POINT */
        ItemFrameLayout flEndWayPoint = new ItemFrameLayout(mContext);
        mWayPointEnd = new ItemTextView(mContext, R.drawable.ic_map_redflag);
        setRoutingText(mWayPointEnd, getString(R.string.arrival));
        flEndWayPoint.addView(mWayPointEnd);
        flEndWayPoint.addView(new ArrowImageView(mContext));
        flEndWayPoint.setClickable(true);
        flEndWayPoint.setOnClickListener(new OnWayEndOpenDialogClickListener());

        /* Add all these */
        mWayPointContent.addView(mFLWalkTime);
        mWayPointContent.addView(flStartWayPoint);
        mWayPointContent.addView(flEndWayPoint);
    }

    public void initViews() {
        setListeners();

        // Set true before updateButtonsVisibility, whatever the module data says.
        mHas3D = true;

        updateButtonsVisibility();

        // Runs last so the colours are derived after the visibility pass.
        setDesign();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the activity in the static context field that later view building depends on.
        mContext = activity;
    }

    public void addSurfaceView(int idLayout) {
        // Needs the fragment attached, since getActivity is used, and root already set, since the
        // container is looked up in it.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(idLayout, null);
        FrameLayout frameLayout = (FrameLayout) root.findViewById(R.id.framelayout_surfaceview_container);
        // Inserted at index 0 so the inflated view sits beneath every other child of the container
        // and the map controls draw on top.
        frameLayout.addView(v, 0);

    }

    /**
     * Every listener calls mMapListeners with no null check, so setMapListeners must be called
     * before the user can click anything.
     */
    public void setListeners() {
        mEntityPlanListView.setOnItemClickListener(new OnWaypointAdapterClickListener());

        mButton3D.setOnClickListener(new On3DClickListener());
        mJumpToListView.setOnItemClickListener(new OnJumpToAdapterClickListener());
        mMultiMapListView.setOnItemClickListener(new OnMapChangeAdapterClickListener());

        mButtonFloor.setOnClickListener(new OnFloorLevelClickListener());
        mButtonJumpTo.setOnClickListener(new OnJumpToClickListener());
        mButtonDirection.setOnClickListener(new OnDirectionClickListener());
        mButtonPOIS.setOnClickListener(new OnPOIClickListener());
        mButtonFilter.setOnClickListener(new OnFilterClickListener());
        mButtonGeoloc.setOnClickListener(new OnGeolocClickListener());
        mButtonMenu.setOnClickListener(new OnMenuClickListener());

        mActionCloseButton.setOnClickListener(new OnActionCloseClickListener());

        mDirectionResetButton.setOnClickListener(new OnResetSelectedBoothsClickListener());
    }

    public void setMapListeners(MapListeners mapListeners) {
        mMapListeners = mapListeners;
    }

    public void showHideMenuButton(boolean isHiding) {
        if (isHiding) {
            mButtonsContainer.setVisibility(View.GONE);
            // isHiding true collapses the button row and shows the open-menu icon; false expands
            // it and shows the close icon. OnMenuClickListener passes the old mMenuShown, so the
            // first click (false) expands the row.
            mButtonMenu.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_map_menu_icons));

        } else {
            mButtonsContainer.setVisibility(View.VISIBLE);

            mButtonMenu.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_map_close_menu));
        }
    }

    /**
     * Shows the panel with the given title and hides every other child of mActionContent. If
     * viewToShow is not a child, all children end up hidden.
     */
    public void updateActionContainer(String title, View viewToShow) {
        setTitle(title);

        for (int i = 0; i < mActionContent.getChildCount(); i++) {
            if (mActionContent.getChildAt(i).equals(viewToShow))
                viewToShow.setVisibility(View.VISIBLE);
            else
                mActionContent.getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void updateActionContainer(String title, View... viewsToShow) {
        // The title must not be null. When the route label is passed without routing support, the
        // panel is retitled with the exhibitors label instead.
        if (title.equals(getResources().getString(R.string.map_route))) {
            if (mHasRouting) {
                title = getResources().getString(R.string.map_route);
            } else {
                title = getResources().getString(R.string.exhibitors);
            }
        }
        setTitle(title);

        boolean showRoutingButtons = true;

        for (int i = 0; i < mActionContent.getChildCount(); i++) {
            View view = mActionContent.getChildAt(i);
            boolean isDisplayed = false;
            // A child is shown when it appears in viewsToShow. mDirectionBottomBar is the
            // exception: it is shown only when routing exists.
            for (View v : viewsToShow) {
                if (view.equals(v) && (!v.equals(mDirectionBottomBar) || mHasRouting))
                    isDisplayed = true;

                // Listing the waypoint rows hides the start and end buttons. The check sits inside
                // the per-child loop, so with an empty mActionContent the flag stays true.
                if (v.equals(mWayPointContent))
                    showRoutingButtons = false;
            }
            if (isDisplayed)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.GONE);
        }

        if (mHasRouting && showRoutingButtons)
            showRouting(true);
        else
            showRouting(false);
    }

    public void setTitle(String title) {
        // Showing the panel is part of setting its title, so every updateActionContainer call also
        // opens the panel.
        mActionContainer.setVisibility(View.VISIBLE);
        mActionTitle.setText(title);
    }

    public void setRoutingDrawable(boolean showDrawable, boolean departureDrawable) {
        if (showDrawable) {
            // The check icon is scaled to half the action bar height on each side, for example 56
            // px tall gives a 28 by 28 px icon.
            Drawable doneDrawable = DrawableUtils.resizeDrawable(getResources(), getResources().getDrawable(R.drawable.ic_action_done_dark), (int) (getResources().getDimension(R.dimen.actionbar_height) / 2.0f), (int) (getResources()
                    .getDimension(R.dimen.actionbar_height) / 2.0f));
            if (departureDrawable) {
                // A departure gets a green check at the end of the start button; an arrival gets a
                // red check at the start of the end button.
                ColorUtils.setColorToDrawable(doneDrawable, ContextCompat.getColor(mContext, R.color.note5_green));
                mDirectionStartButton.setCompoundDrawablesWithIntrinsicBounds(null, null, doneDrawable, null);
            } else {
                ColorUtils.setColorToDrawable(doneDrawable, ContextCompat.getColor(mContext, R.color.note5_red));
                mDirectionEndButton.setCompoundDrawablesWithIntrinsicBounds(doneDrawable, null, null, null);
            }
        } else {
            // Clearing uses zero resource ids, which removes all compound drawables; the null
            // checks cover calls made before bindViews has looked these buttons up.
            if (departureDrawable) {
                if (mDirectionStartButton != null)
                    mDirectionStartButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                if (mDirectionEndButton != null)
                    mDirectionEndButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    public void setRoutingText(TextView tv, String text) {
        tv.setText(text);
        boolean showDrawable = true;
        // The check is hidden only while a row still shows its default label. For example,
        // setRoutingText(mWayPointStart, "Hall B") keeps showDrawable true and puts a green check
        // on the start button.
        if (text.equals(getString(R.string.departure)) && tv.equals(mWayPointStart))
            showDrawable = false;
        else if (text.equals(getString(R.string.arrival)) && tv.equals(mWayPointEnd))
            showDrawable = false;

        // Any view other than mWayPointStart is handled as the arrival side, so the end button is
        // updated.
        setRoutingDrawable(showDrawable, tv.equals(mWayPointStart));
    }

    public void setDividers(int color) {
        // Actions list divider
        DividerContainer dc = new DividerContainer(mActionContainer, R.drawable.map_actions_list_divider);
        dc.setDivider(color);
        // Height comes from a fresh, untinted copy of the drawable, which has the same intrinsic
        // size as the tinted one.
        int dividerHeight = dc.getDivider().getIntrinsicHeight();
        // Waypoint list height: three rows and two dividers
        int listViewHeight = ((int) getResources().getDimension(R.dimen.actionbar_height) * 3) + (dividerHeight * 2);
        mEntityPlanListView.setMaxHeight(listViewHeight);

        // POIs list divider
        dc = new DividerContainer(mActionPOISContent, R.drawable.map_pois_list_divider);
        dc.setDivider(color);

        // Routing list divider
        dc = new DividerContainer(mWayPointContent, R.drawable.map_actions_list_divider);
        dc.setDivider(color);
    }

    /* * * * * * * * * * * * * * * * * * * * * * * *
     *
     * INTERFACE MAP LISTENERS
     *
     * * * * * * * * * * * * * * * * * * * * * * */
    public interface MapListeners {
        void onFloorLevelClicked();

        void onJumpToClicked();

        void onDirectionClicked();

        void onPOISClicked();

        void onFilterClicked();

        void onGeolocClicked();

        void on3DClicked();

        void onActionCloseClicked();

        void onWaypointAdapterClicked(AdapterView<?> parent, View view, int position, long id);

        void onJumpToAdapterClicked(AdapterView<?> parent, View view, int position, long id);

        void onMapChangeAdapterClicked(AdapterView<?> parent, View view, int position, long id);
        
        void onFilterCheckedChanged(CompoundButton buttonView, boolean isChecked, FilterItem filterItem, int position);

        void onWayStartOpenDialogClicked();

        void onWayEndOpenDialogClicked();

        void onResetSelectedBoothsClicked();
    }

    /* * * * * * * * * * * * * * * * * * * * * * * *
     *
     * MAP LISTENERS
     *
     * * * * * * * * * * * * * * * * * * * * * * */
    class OnFloorLevelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The host is told first, then the floor button is highlighted and the other
            // toggleable buttons reset.
            mMapListeners.onFloorLevelClicked();
            
            updateButtonsColor(mButtonFloor);
        }
    }

    class OnJumpToClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mMapListeners.onJumpToClicked();
            
            updateButtonsColor(mButtonJumpTo);
        }
    }

    class OnDirectionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mMapListeners.onDirectionClicked();
            
            updateButtonsColor(mButtonDirection);
        }
    }

    class OnPOIClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // POI, geolocation and 3D clicks forward the event only and leave button colours
            // unchanged.
            mMapListeners.onPOISClicked();
        }
    }

    class OnFilterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mMapListeners.onFilterClicked();
            
            updateButtonsColor(mButtonFilter);
        }
    }

    class OnGeolocClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mMapListeners.onGeolocClicked();
        }
    }

    class OnMenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Passes the state before the toggle, so a shown row (true) is hidden and a hidden one
            // is shown, then the flag flips to match.
            showHideMenuButton(mMenuShown);
            mMenuShown = !mMenuShown;
        }
    }

    class OnWaypointAdapterClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mMapListeners.onWaypointAdapterClicked(parent, view, position, id);
        }
    }

    class On3DClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mMapListeners.on3DClicked();
        }
    }

    class OnActionCloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Local panels and highlights are cleared before the host handles the close.
            hideViews();
            mMapListeners.onActionCloseClicked();
        }
    }

    class OnWayStartOpenDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The panel is closed before the host opens its start-point dialog; the end-point
            // listener below follows the same order.
            hideViews();
            mMapListeners.onWayStartOpenDialogClicked();
        }
    }

    class OnWayEndOpenDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            hideViews();
            mMapListeners.onWayEndOpenDialogClicked();
        }
    }

    class OnResetSelectedBoothsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Hides the walk time and restores both default labels, which also clears both check
            // icons through setRoutingText, and only then tells the host.
            mFLWalkTime.setVisibility(View.GONE);
            setRoutingText(mWayPointStart, getString(R.string.departure));
            setRoutingText(mWayPointEnd, getString(R.string.arrival));
            mMapListeners.onResetSelectedBoothsClicked();
        }
    }

    class OnJumpToAdapterClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mMapListeners.onJumpToAdapterClicked(parent, view, position, id);
        }
    }

    class OnMapChangeAdapterClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mMapListeners.onMapChangeAdapterClicked(parent, view, position, id);
        }
    }

    /* * * * * * * * * * * * * * * * * * * * * * * *
     *
     * CLASS HANDLING DIVIDERS
     *
     * * * * * * * * * * * * * * * * * * * * * * */
    public class DividerContainer {
        LinearLayout linearLayout;
        int drawable;

        public DividerContainer(LinearLayout linearLayout, int drawable) {
            this.linearLayout = linearLayout;
            this.drawable = drawable;
        }

        @SuppressWarnings("deprecation")
        private void setDivider(int color) {
            // Tint the divider drawable and apply it to the layout
            Resources res = getResources();
            // Loads the drawable, tints it with the given colour and installs it as the layout's
            // divider.
            Drawable divider = res.getDrawable(drawable);
            ColorUtils.setColorToDrawable(divider, color);
            linearLayout.setDividerDrawable(divider);
        }

        private Drawable getDivider() {
            Resources res = getResources();
            return res.getDrawable(drawable);
        }
    }

    /* * * * * * * * * * * * * * * * * * * * * * * *
     *
     * CLASS MENU ROUTING
     *
     * * * * * * * * * * * * * * * * * * * * * * */
    public class ItemFrameLayout extends FrameLayout {
        public ItemFrameLayout(Context context) {
            super(context);

            init();
        }

        private void init() {
            int actionBarHeight = (int) getResources().getDimension(R.dimen.actionbar_height);
            // Uses AbsListView layout params, filled to parent width, with a minimum height of one
            // action bar and a quasi_white background.
            android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            setMinimumHeight(actionBarHeight);
            setBackgroundColor(getResources().getColor(R.color.quasi_white));

            setLayoutParams(layoutParams);
        }
    }

    public class ItemTextView extends TextView {
        public ItemTextView(Context context) {
            super(context);

            init();
        }

        public ItemTextView(Context context, int drawable) {
            this(context, context.getResources().getDrawable(drawable));
        }

        public ItemTextView(Context context, Drawable drawable) {
            super(context);

            init();

            // Drawable constructors place the icon at the start of the text with 5 dp padding, the
            // same as addIcon.
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            setCompoundDrawablePadding(MeasuresUtils.DpToPx(5));
        }

        public ItemTextView(Context context, int drawable, int color) {
            this(context, context.getResources().getDrawable(drawable), color);
        }

        public ItemTextView(Context context, Drawable drawable, int color) {
            super(context);

            init();

            drawable = DrawableUtils.withColorFilter(drawable, color);

            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            setCompoundDrawablePadding(MeasuresUtils.DpToPx(5));
        }

        private void init() {
            int actionBarHeight = (int) getResources().getDimension(R.dimen.actionbar_height);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            // Not clickable or focusable, so taps reach the enclosing ItemFrameLayout, which holds
            // the click listener.
            setClickable(false);
            setFocusable(false);
            setFocusableInTouchMode(false);

            // Right padding of a full action bar height leaves room for the arrow, which is two
            // thirds of that height, so text does not run under it.
            setPadding(MeasuresUtils.DpToPx(5), 0, actionBarHeight, 0);

            setTextSize(20);
            setGravity(Gravity.CENTER_VERTICAL);
            setMinimumHeight(actionBarHeight);

            setLayoutParams(layoutParams);

            // Adding ripple effect
            int[] attrs = new int[] {
                    R.attr.selectableItemBackground
            };

            // Reads the selectable background from the activity theme, so the fragment must be
            // attached; the TypedArray is recycled right after use.
            TypedArray typedArray = getActivity().obtainStyledAttributes(attrs);
            setBackgroundResource(typedArray.getResourceId(0, 0));
            typedArray.recycle();
        }

        public void addIcon(Drawable drawable) {
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            setCompoundDrawablePadding(MeasuresUtils.DpToPx(5));
        }

        public void addIcon(int drawable) {
            addIcon(getResources().getDrawable(drawable));
        }

        /**
         * Tints the drawable with the given colour before placing it like the plain icon overload.
         */
        public void addIcon(Drawable drawable, int color) {
            drawable = DrawableUtils.withColorFilter(drawable, color);
            addIcon(drawable);
        }

        public void addIcon(int drawable, int color) {
            addIcon(getResources().getDrawable(drawable), color);
        }
    }

    public class ArrowImageView extends ImageView {
        public ArrowImageView(Context context) {
            super(context);

            init();
        }

        private void init() {
            float actionBarHeight = getResources().getDimension(R.dimen.actionbar_height);
            // Side length is two thirds of the action bar height, truncated, for example 56 px
            // gives 37 px.
            int iconSize = (int) (2 * actionBarHeight / 3.0f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;

            setLayoutParams(layoutParams);

            setImageDrawable(getResources().getDrawable(R.drawable.ic_map_arrow));
        }
    }

    /**
     * Holds one row's sub-views so a list adapter can reuse them without looking them up again.
     */
    public class ViewHolder {
        public ItemTextView textView;
        public ItemFrameLayout linearLayout;

        public ItemSwitch itemSwitch;

        public ArrowImageView imageViewArrow;
    }

    public class HeaderViewHolder {
        public TextView textView;
    }

    /* * * * * * * * * * * * * * * * * * * * * * * *
    *
    * CLASS MENU FILTER
    *
    * * * * * * * * * * * * * * * * * * * * * * */
    public class ItemSwitch extends Switch {
        /**
         * Filter and list position passed along unchanged to onFilterCheckedChanged.
         */
        public FilterItem mFilterItem;
        public int mPosition;

        public ItemSwitch(Context context, FilterItem filterItem, int position) {
            super(context);

            mFilterItem = filterItem;
            mPosition = position;

            init();
        }

        private void init() {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;

            setLayoutParams(layoutParams);

            // Colour filters on thumb and track are applied only from API 16, where the getter
            // methods exist; older devices keep the default look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getThumbDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                getTrackDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
            }

            setOnCheckedChangeListener(new OnFilterCheckListener());
        }
        
        public class OnFilterCheckListener implements CompoundButton.OnCheckedChangeListener {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked switches take the button tint and unchecked ones return to white and
                // black. The host is notified on every API level, even where no tint is applied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (isChecked) {
                        getThumbDrawable().setColorFilter(mButtonColor, PorterDuff.Mode.MULTIPLY);
                        getTrackDrawable().setColorFilter(mButtonColor, PorterDuff.Mode.MULTIPLY);
                    } else {
                        getThumbDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        getTrackDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                    }
                }
                mMapListeners.onFilterCheckedChanged(buttonView, isChecked, mFilterItem, mPosition);
            }
        }
    }
}
