/*
 * Shows a place's access text as HTML in a WebView that slides over an embedded map, and lets the
 * user slide the text away to reveal the map and bring it back. The provider supplies the text and
 * coordinates. onResume chooses the starting state; when text exists, it waits for the web view's
 * first non-zero layout, posts an OnLayoutEvent, and that event's handler runs the hide animation
 * that first positions both views. The handle view, the back key and toggleMapVisibility drive
 * showMap and hideMap, whose animator listeners keep mMapState and the handle's click listener in
 * step. Shown and hidden changes are posted on the EventBus, and MapView lifecycle calls are
 * forwarded only when the inflated layout contains a map.
 */
package com.alsadex.modules.info.access;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alsadex.R;
import com.alsadex.common.ui.compat.GEViewCompat;
import com.alsadex.common.ui.views.ListenableScrollView;
import com.alsadex.exceptions.OptionNotAvailableException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.info.InfoModuleFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.modules.stats.xiti.XitiParams;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.utils.InformationsContent;

public class AccessFragment extends GEBasicFragment<InfoModuleProvider, InfoModuleDesignProvider> {

    /**
     * Read from the provider in onResume and again in setUpMap; when both are exactly zero,
     * setUpMap adds no marker and does no GPS check.
     */
    private float mLat;
    private float mLong;
    /**
     * Set only when setUpMap places a marker, so centerMap treats a non-null value as proof that
     * mMap exists and has a position to return to.
     */
    private LatLng mLatLngPosition;
    /**
     * Null when the layout without a map is inflated, which is why each map call below first
     * checks it.
     */
    private MapView mMapView;

    private GoogleMap mMap;
    private WebView mWebView;

    /**
     * True only after setUpMap saw non-zero coordinates and the fine GPS check did not throw; it
     * gates every setMyLocationEnabled call, so mMap is non-null whenever it is true.
     */
    private boolean mGPSAvailable;

    /**
     * The ANIMATING states are set in the listeners' onAnimationStart; VISIBLE and HIDDEN are set
     * in onAnimationEnd unless cancelled, or directly by the non-animated branches.
     */
    private MapState mMapState;

    private static final String htmlHeader = "<html><meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' />" +
            "<header>" +
            "<body>";

    private static final String htmlBody = "</body>" +
            "</html>";

    private View mViewHandler;
    private ListenableScrollView mWebViewContainer;

    /**
     * Zoom 11 over the place; used when hiding the map and when recentring.
     */
    private CameraPosition mInitCameraPosition;
    private static final float fINITIAL_ZOOM=11;

    /**
     * Camera restored on showing the map; it starts two levels closer, at zoom 13, and hideMap
     * replaces it with whatever view the user left.
     */
    private CameraPosition mLastCameraPosition;

    public enum MapState {
        ANIMATING_SHOWING, ANIMATING_HIDING, VISIBLE, HIDDEN
    }

    private AnimatorSet mAnimatorSetShow, mAnimatorSetHide;
    private static final int fANIMTATION_DURATION = 350; //msec

    private boolean mAccessTextExists;

    /**
     * Installed on the handle only while the map is hidden; showMap and the show listener remove
     * it, and hideMap puts it back.
     */
    private View.OnClickListener mToggleMapClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleMapVisibility(true);
        }
    };

    @Override
    protected boolean getGERetainInstance() {
        return false;
    }

    @Override
    protected void initViews() {
        if (mMapView != null) {
            // MapView needs its host's lifecycle calls forwarded; null means no saved map state is
            // restored.
            mMapView.onCreate(null);
        }
        String text = InfoModuleProvider.getInstance().getAccessText();
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The provider text is placed as raw HTML between the fixed header and the closing tags,
        // with no base URL.
        mWebView.loadDataWithBaseURL(null,htmlHeader + text + htmlBody,"text/html", "utf-8", null);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected boolean isAMainFragment() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared before super so that setUpMapIfNeeded fetches and configures the map again for
        // this instance, since the instance is not retained.
        mMap = null;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();


        if (mMapView != null) {
            mMapView.onResume();
            // setUpMap reads the coordinates itself, so the positions rebuilt just below hold the
            // same values.
            setUpMapIfNeeded();
            if (mMap != null && mGPSAvailable) {
                mMap.setMyLocationEnabled(true);
            }

        }

        mLat = InfoModuleProvider.getInstance().getLat();
        mLong = InfoModuleProvider.getInstance().getLgt();
        mInitCameraPosition = new CameraPosition(new LatLng(mLat, mLong), fINITIAL_ZOOM, 0, 0);
        mLastCameraPosition = new CameraPosition(new LatLng(mLat, mLong), fINITIAL_ZOOM + 2, 0, 0);

        // With no access text the map is shown at once and stays visible, and toggleMapVisibility
        // does nothing because mAccessTextExists is false. In the layout without a map there is
        // no map view to bring to the front.
        if(TextUtils.isEmpty(InfoModuleProvider.getInstance().getAccessText())) {
            // With no text the map is permanent: toggleMapVisibility and onBackPressed both do
            // nothing while mAccessTextExists is false.
            mMapState = MapState.VISIBLE;
            mAccessTextExists = false;
            if (mMapView != null) {
                mMapView.bringToFront();
            }
            mWebViewContainer.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(new InfoModuleFragment.OnMapShown());
        } else {
            mMapState = MapState.HIDDEN;
            mAccessTextExists = true;
            // The handle shows the map when tapped; the layout observer then triggers the first
            // hide animation, which places the text panel and offsets the map.
            mViewHandler.setOnClickListener(mToggleMapClick);
            EventBus.getDefault().post(new InfoModuleFragment.OnMapHidden());
            setViewTreeObserver(mWebView);
        }
    }

    @Override
    public void onPause() {

        if (mMapView != null) {
            // Because mGPSAvailable is only set after mMap was obtained, mMap cannot be null here.
            if(mGPSAvailable) {
                mMap.setMyLocationEnabled(false);
            }
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mMapView != null && mGPSAvailable) {
            mMap.setMyLocationEnabled(false);
        }
        super.onStop();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed, and the map hidden, only while the map is visible over existing text
        // or is still sliding in; otherwise the caller handles it.
        if (mMapView != null && ((mAccessTextExists && mMapState == MapState.VISIBLE) || mMapState == MapState.ANIMATING_SHOWING)) {
            toggleMapVisibility(true);
            return true;
        }
        return false;
    }

    private void setUpMapIfNeeded() {
        if (mMap == null) {
            // getMap may return null while the service is not ready; mMap stays null and the next
            // onResume tries again.
            mMap = mMapView.getMap();
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    private void setUpMap() {


        MapsInitializer.initialize(getTopParentFragment().getActivity());
        mLat = InfoModuleProvider.getInstance().getLat();
        mLong = InfoModuleProvider.getInstance().getLgt();
        mInitCameraPosition = new CameraPosition(new LatLng(mLat, mLong), fINITIAL_ZOOM, 0, 0);
        mLastCameraPosition = new CameraPosition(new LatLng(mLat, mLong), fINITIAL_ZOOM + 2, 0, 0);

        // Exact zeros in both coordinates mean no location is known, so no marker, camera move or
        // GPS check.
        if (mLat != 0 || mLong != 0) {
            mLatLngPosition = new LatLng(mLat, mLong);
            MarkerOptions position = new MarkerOptions().position(mLatLngPosition);
            mMap.addMarker(position);
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(mInitCameraPosition), 2000, null);

            try {
                // Only whether it throws matters; OptionNotAvailableException marks fine location
                // as unavailable, and the return value is ignored.
                InformationsContent.isFineGPSEnabled();
                mGPSAvailable = true;
            } catch (OptionNotAvailableException e) {
                mGPSAvailable = false;
            }
        }
        if (mGPSAvailable) {
            mMap.setMyLocationEnabled(true);
        }
    }

    @Override
    protected void bindViews(View v) {
        mMapView = v.findViewById(R.id.map);

        mWebView = v.findViewById(R.id.webview);
        mWebViewContainer = v.findViewById(R.id.layout_webview_container);
        mViewHandler = v.findViewById(R.id.view_invisible);

        if(mWebViewContainer != null) {
            mWebViewContainer.setOnScrollChangedListener(mOnScrollChangedListener);
        }
    }

    @Override
    public int getFragmentLayoutResource() {
        // The layout without a map is used when an embedded map cannot be shown, leaving mMapView
        // null throughout.
        return InformationsContent.canShowEmbedGoogleMap(getTopParentFragment().getActivity()) ? R.layout.access_fragment : R.layout.access_fragment_without_map;
    }

    @Override
    public InfoModuleDesignProvider initDesignProvider() {
        return InfoModuleDesignProvider.getInstance();
    }

    @Override
    public InfoModuleProvider initProvider() {
        return InfoModuleProvider.getInstance();
    }

    public void centerMap() {
        if (mMapView != null) {
            if (mLatLngPosition != null) {
                // mLatLngPosition is set only inside setUpMap after mMap was obtained, so mMap is
                // non-null here.
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(mInitCameraPosition));
            }
        }
    }

    private void toggleMapVisibility(boolean animate) {
        if(mAccessTextExists) {
            if (mMapState == MapState.HIDDEN || mMapState == MapState.ANIMATING_HIDING) {
                showMap(animate);
            } else {
                hideMap(animate);
            }
        }
    }

    private int computeWebViewHeight() {
        // Slide distance for the text panel. For a 1200 px container and a 200 px handle this
        // gives 1000: showing moves the container down 1000 and the map to 0, and hiding moves the
        // container to 0 and the map up by 500.
        return mWebViewContainer.getMeasuredHeight() - mViewHandler.getMeasuredHeight();
    }

    private void showMap(boolean animate) {
        final int webViewheight = computeWebViewHeight();
        if (animate) {
            cancelAnimations();
            mAnimatorSetShow = new AnimatorSet().setDuration(fANIMTATION_DURATION);
            // With a single value the animator starts from the current translation, so reversing a
            // toggle mid-slide continues from where the panel is.
            Animator webviewAnimator = ObjectAnimator.ofFloat(mWebViewContainer, "translationY", webViewheight);
            webviewAnimator.setDuration(fANIMTATION_DURATION);
            Animator mapAnimator = ObjectAnimator.ofFloat(mMapView, "translationY", 0);
            mapAnimator.setDuration(fANIMTATION_DURATION);

            mAnimatorSetShow.playTogether(webviewAnimator, mapAnimator);
            mAnimatorSetShow.addListener(mAnimatorListenerShowMap);
            mAnimatorSetShow.start();
            if (mMap != null) {
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(mLastCameraPosition), 1000, null);
            }
        } else {
            // No listener runs in this branch, so the handle and the state are updated here
            // directly.
            GEViewCompat.setTranslationY(mWebViewContainer, mWebViewContainer.getMeasuredHeight());
            GEViewCompat.setTranslationY(mMapView, 0);
            mViewHandler.setOnClickListener(null);
            mViewHandler.setClickable(false);
            mMapState = MapState.VISIBLE;
        }
        mWebViewContainer.setSelected(false);
    }

    private void hideMap(boolean animate) {
        final int webViewheight = computeWebViewHeight();
        if (animate) {
            cancelAnimations();
            mAnimatorSetHide = new AnimatorSet().setDuration(fANIMTATION_DURATION);

            // The explicit start value makes the panel begin from the fully slid position each
            // time, matching the first placement done by the OnLayoutEvent handler.
            Animator webviewAnimator = ObjectAnimator.ofFloat(mWebViewContainer, "translationY", webViewheight, 0);
            webviewAnimator.setDuration(fANIMTATION_DURATION);


            Animator mapAnimator = ObjectAnimator.ofFloat(mMapView, "translationY", -webViewheight / 2);
            mapAnimator.setDuration(fANIMTATION_DURATION);


            mAnimatorSetHide.playTogether(webviewAnimator, mapAnimator);
            mAnimatorSetHide.addListener(mAnimatorListenerHideMap);
            mAnimatorSetHide.start();
            if (mMap != null) {
                // Kept so the next showMap returns to the view the user left.
                mLastCameraPosition = mMap.getCameraPosition();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(mInitCameraPosition), 1000, null);
            }
        } else {
            GEViewCompat.setTranslationY(mWebViewContainer, 0);
            GEViewCompat.setTranslationY(mMapView, -webViewheight / 2);
            mViewHandler.setOnClickListener(mToggleMapClick);
            mMapState = MapState.HIDDEN;
        }
        mWebViewContainer.setSelected(false);
    }

    private void cancelAnimations() {
        // Cancelling makes the listener's onAnimationCancel set its flag, so the onAnimationEnd
        // that follows does not commit a final state.
        if (mAnimatorSetShow != null && mAnimatorSetShow.isStarted()) {
            mAnimatorSetShow.cancel();
        }
        if (mAnimatorSetHide != null && mAnimatorSetHide.isStarted()) {
            mAnimatorSetHide.cancel();
        }
    }

    private Animator.AnimatorListener mAnimatorListenerHideMap = new Animator.AnimatorListener() {
        // One flag per listener object, shared by every animator set that uses this listener,
        // including the one started by the OnLayoutEvent handler; each start resets it.
        private boolean animationCancelled = false;

        @Override
        public void onAnimationStart(Animator animation) {
            animationCancelled = false;
            mMapState = MapState.ANIMATING_HIDING;
            // Raised in front of the map so the sliding text covers it, and made visible again
            // after the show listener hid it.
            mWebViewContainer.bringToFront();
            mWebViewContainer.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new InfoModuleFragment.OnMapHidden());
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!animationCancelled) {
                mViewHandler.setOnClickListener(mToggleMapClick);
                // Set only on a natural end, so a hide cancelled by a new show leaves the state
                // that the show listener set.
                mMapState = MapState.HIDDEN;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animationCancelled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener mAnimatorListenerShowMap = new Animator.AnimatorListener() {
        private boolean animationCancelled = false;

        @Override
        public void onAnimationStart(Animator animation) {
            animationCancelled = false;
            mMapState = MapState.ANIMATING_SHOWING;
            // Posted at the start rather than the end, so listeners learn of the change while the
            // map is still sliding in.
            EventBus.getDefault().post(new InfoModuleFragment.OnMapShown());
            mViewHandler.setOnClickListener(null);
            mViewHandler.setClickable(false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!animationCancelled) {
                // Only after the slide completes does the map come in front and the text
                // disappear; doing this at the start would hide the panel before it moved.
                mMapView.bringToFront();
                mWebViewContainer.setVisibility(View.INVISIBLE);
                mMapState = MapState.VISIBLE;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animationCancelled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private ListenableScrollView.OnScrollChangedListener mOnScrollChangedListener = new ListenableScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {

            int height = mViewHandler.getMeasuredHeight();

            // While the map is hidden, scrolling the text past the handle's height makes the map
            // invisible; scrolling back above that height shows it again, and this second branch
            // does not check the state.
            if(mMapState == MapState.HIDDEN && t >=  height && oldt < height) {
                mMapView.setVisibility(View.INVISIBLE);
            } else if(t < height && oldt >= height) {
                mMapView.setVisibility(View.VISIBLE);
            }
        }
    };

    private void setViewTreeObserver(final View view) {
        final ViewTreeObserver vto = view.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the listener fires once; a zero height means layout is not
                    // done, so a new listener waits for the next pass.
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if(view.getMeasuredHeight() == 0) {
                        setViewTreeObserver(view);
                    } else {
                        // Posting defers the animation to onEventMainThread(OnLayoutEvent), when
                        // computeWebViewHeight has real measurements.
                        EventBus.getDefault().post(new OnLayoutEvent());
                    }
                }
            });
        }
    }

    @Override
    protected void statsAction() {
        super.statsAction();
        // Records the access screen in both statistics services, each with its own page
        // identifier.
        StatsManager.getInstance().saveInfoAccess(getEventID());
        XitiManager.getInstance(getTopParentFragment().getActivity()).sendPage(XitiParams.SubSite.Infos,"Acces");
    }

    /**
     * Recentres the map when the parent fragment posts OnCenterMapEvent; nothing happens without a
     * map view or a placed marker.
     */
    public void onEventMainThread(InfoModuleFragment.OnCenterMapEvent event) {
        centerMap();
    }

    /**
     * Private, so setViewTreeObserver is the only place that posts it.
     */
    private class OnLayoutEvent {
        OnLayoutEvent() {
        }
    }

    public void onEventMainThread(OnLayoutEvent event) {
        // Repeats the animated branch of hideMap, but the set is not stored in mAnimatorSetHide,
        // so cancelAnimations does not reach it, and mLastCameraPosition is left unchanged.
        if(mMapView != null) {
            final int webViewheight = computeWebViewHeight();
            AnimatorSet animatorSet = new AnimatorSet().setDuration(fANIMTATION_DURATION);
            Animator webviewAnimator = ObjectAnimator.ofFloat(mWebViewContainer, "translationY", webViewheight, 0);
            webviewAnimator.setDuration(fANIMTATION_DURATION);
            Animator mapAnimator = ObjectAnimator.ofFloat(mMapView, "translationY", -webViewheight / 2);
            mapAnimator.setDuration(fANIMTATION_DURATION);
            animatorSet.playTogether(webviewAnimator, mapAnimator);
            animatorSet.addListener(mAnimatorListenerHideMap);
            animatorSet.start();
            if (mMap != null) {
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(mInitCameraPosition), 1000, null);
            }
        }
    }
}
