/*
 * Base fragment for module screens. It builds the view, runs a background load task, and holds the
 * load result back until any enter or exit animation has ended. When the fragment has no parent
 * fragment, the view wraps the subclass layout in a shared container with optional advert slots.
 * Data and design providers come from subclass hooks, are created lazily and are then reused. The
 * lifecycle ties the parts together: onResume registers with the event bus, adds a layout observer
 * that redraws the window background, and refreshes adverts; onPause undoes each of these and
 * cancels every tracked task. The fragment is also a Picasso target for the background image and
 * offers helpers for the action bar, status bar, messages, error dialogs, the keyboard and
 * restarting the session.
 */
package com.alsadex.modules.basic;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.animations.SimpleTransitionDrawable;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.busevents.cache.CacheClearedEvent;
import com.alsadex.common.busevents.initupdate.AdvertsUpdateEnded;
import com.alsadex.common.busevents.profile.onInvalidTokenEvent;
import com.alsadex.common.ui.dialogs.ExceptionDialog;
import com.alsadex.common.ui.views.imageviews.AdvertImageView;
import com.alsadex.dispatchers.AdvertDispatcher;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.AttendeeDirectoryModuleProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.MyAgendaV4ModuleProvider;
import com.alsadex.utils.FragmentUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Raw types are used for AdapterView and AsyncTask below. T is the data provider type and V the
 * design provider type. The class is its own Picasso Target for background images and its own
 * listener for the transition animations it builds.
 */
@SuppressWarnings("rawtypes")
public abstract class GEBasicFragment<T extends ModuleProvider, V extends ModuleDesignProvider> extends Fragment implements Target, Animation.AnimationListener {

    /**
     * Keys for the saved list scroll state. They are written into the fragment's arguments bundle
     * by saveState and saveListPosition, and read back by restoreListPosition.
     */
    private static final String STATE_POSITION = "state_position";
    private static final String STATE_POSITION_FROM_TOP = "state_position_from_top";

    /**
     * Loader that calls preLoadData on the UI thread, then doInBackgroundLoadData on a worker
     * thread, then hands the result over on the UI thread. A cancelled task does not reach
     * onPostExecute, so nothing is delivered after cancelAllTasks.
     */
    protected class LoadBackgroundData extends GoomeoAsyncTask<Void, Void, Object> {
        @Override
        protected void onPreExecute() {
            preLoadData();
        }

        @Override
        protected Object doInBackground(Void... params) {
            return doInBackgroundLoadData();
        }

        @Override
        protected void onPostExecute(Object result) {
            // While a transition runs, the result is parked and the flag is set, and
            // onAnimationEnd delivers it later. Otherwise it is delivered now and the container is
            // faded to full alpha.
            if (!isTransitionOver()) {
                mPostLoadDataResult = result;
                mShouldCallPostLoadData = true;
            } else {
                // Clearing the parked slot means a result from an earlier run cannot be delivered
                // a second time.
                mPostLoadDataResult = null;
                postLoadData(result);
                tryCrossfade();
            }
        }
    }

    /**
     * The most recently started loader. onResume uses it to restart a load that onPause cancelled
     * before it finished.
     */
    private GEBasicFragment<T, V>.LoadBackgroundData mLoader;
    private boolean mBackgroundTaskCalled;

    /**
     * Cached by getDesignProvider and getProvider after the first non-null value returned by the
     * init hooks.
     */
    private V mModuleDesignProvider;
    private T mModuleProvider;

    /**
     * The advert views are looked up by bindViews. Their managers are created once in initViews
     * and reused when the view is rebuilt.
     */
    private AdvertManager mAdvertManagerTop;
    private AdvertManager mAdvertManagerBot;
    private AdvertImageView mAdvTop;
    private AdvertImageView mAdvBot;

    /**
     * The activity window's decor view, captured in onAttach. Background and top padding changes
     * made here apply to the whole window, not only to this fragment's view.
     */
    protected ViewGroup mContentView;
    /**
     * Style indices returned by transitToStyleIndex. Only the four open and close styles get an
     * animation in onCreateAnimation; the fade styles fall through and produce none.
     */
    public static final int ANIM_STYLE_OPEN_ENTER = 1;
    public static final int ANIM_STYLE_OPEN_EXIT = 2;
    public static final int ANIM_STYLE_CLOSE_ENTER = 3;
    public static final int ANIM_STYLE_CLOSE_EXIT = 4;
    public static final int ANIM_STYLE_FADE_ENTER = 5;
    public static final int ANIM_STYLE_FADE_EXIT = 6;
    /**
     * Created and registered in every onResume of a main fragment, and removed in onPause.
     */
    private BackgroundLayoutObserver mBackgroundLayoutObserver;
    /**
     * Filled from the activity intent in onCreate, using the extra keys declared below.
     */
    protected String mNfcQrcodeAction;
    protected boolean mIsNFCLaunched;
    protected boolean mIsQRCodeLaunched;
    /**
     * False after onCreate and onResume, true after onPause.
     */
    private boolean mIsPaused;
    public static final String fKEY_CAT_ICON = "key_catIcon";
    public static final String fKEY_NFC = "key_nfc";
    public static final String fKEY_QRCODE = "key_qrcode";
    public static final String KEY_NFCQRCODE_ACTION = "key_nfcqrcode_action";

    /**
     * Duration in milliseconds shared by the scale part and the alpha part of each open or close
     * animation.
     */
    static final int ANIM_DUR = 220;
    /**
     * A larger factor gives a stronger ease; 2.5 is used for scale and 1.5 for alpha in
     * makeOpenCloseAnimation.
     */
    static final Interpolator DECELERATE_QUINT = new DecelerateInterpolator(2.5f);
    static final Interpolator DECELERATE_CUBIC = new DecelerateInterpolator(1.5f);
    static final Interpolator ACCELERATE_QUINT = new AccelerateInterpolator(2.5f);
    static final Interpolator ACCELERATE_CUBIC = new AccelerateInterpolator(1.5f);

    /**
     * False while an animation from onCreateAnimation is running. It starts true, so with no
     * animation the load result is delivered at once.
     */
    private boolean mTransitionOver;
    private Object mPostLoadDataResult;
    private boolean mShouldCallPostLoadData;
    /**
     * Root view returned from onCreateView. For a main fragment this is the wrapper layout,
     * otherwise the subclass layout itself.
     */
    protected View mFragmentContainer;
    /**
     * Created by the first addTask call. The copy-on-write list lets cancelAllTasks iterate a
     * snapshot even if addTask runs at the same time.
     */
    private CopyOnWriteArrayList<Object> mTasksList;
    /**
     * Set and shown by restartApp when it is asked to show a dialog.
     */
    public ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These reads come before super.onCreate. They need the fragment to be attached already,
        // which is true by the time onCreate runs.
        mIsNFCLaunched = getActivity().getIntent().getBooleanExtra(fKEY_NFC, false);
        mIsQRCodeLaunched = getActivity().getIntent().getBooleanExtra(fKEY_QRCODE, false);
        mNfcQrcodeAction = getActivity().getIntent().getStringExtra(KEY_NFCQRCODE_ACTION);
        mIsPaused = false;
        // Starts as true so that a load finishing before any animation is created is not held
        // back.
        mTransitionOver = true;
        super.onCreate(savedInstanceState);
        // The subclass hook decides whether the instance is kept across configuration changes.
        setRetainInstance(getGERetainInstance());
        statsAction();
    }

    /**
     * Called from onStop. It stores the first visible position and, for a ListView, the top of the
     * first visible child. For example, item 5 shown first with its top 30 px above the list edge
     * saves 5 and -30. Nothing is stored when getCurrentListView returns null.
     */
    public void saveState() {
        Bundle args = getOrCreateArguments();
        AdapterView listView = getCurrentListView();
        if (listView != null) {
            args.putInt(STATE_POSITION, listView.getFirstVisiblePosition());
            if (listView instanceof ListView) {
                // Child indices of a ListView count from the first visible row, so child 0 is that
                // row. Its top is negative when the row is partly scrolled off.
                View v = ((ListView) listView).getChildAt(0);
                if (v != null) {
                    args.putInt(STATE_POSITION_FROM_TOP, v.getTop());
                }
            }
        }
    }

    /**
     * Returns the fragment's own arguments when they exist. Otherwise it returns a new empty
     * Bundle that is not set on the fragment, so values put into it are seen only by the caller.
     */
    public Bundle getOrCreateArguments() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        return args;
    }

    /**
     * Lets a subclass store a position and pixel offset directly, in the same keys that
     * restoreListPosition reads.
     */
    protected void saveListPosition(int pos, int topOffset) {
        Bundle args = getOrCreateArguments();
        args.putInt(STATE_POSITION, pos);
        args.putInt(STATE_POSITION_FROM_TOP, topOffset);
    }

    /**
     * Hook for subclasses. Returning true keeps the instance across configuration changes through
     * setRetainInstance in onCreate.
     */
    protected boolean getGERetainInstance() {
        return false;
    }

    /**
     * A main fragment, meaning one with no parent fragment, wraps its layout in fragment_layout.
     * The wrapper's top padding equals the action bar height when the design has an action bar,
     * and is 0 otherwise.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean mainFragment = isAMainFragment();
        if (mainFragment) {
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_layout, container, false);
            assert viewGroup != null;
            viewGroup.setPadding(viewGroup.getPaddingLeft(), (getDesignProvider().hasActionBar() ? getActionBarInset() : 0), viewGroup.getPaddingRight(), viewGroup.getPaddingBottom());
            LinearLayout ll = viewGroup.findViewById(R.id.fragment_container);
            // The layout is inflated with the LinearLayout as parent but not attached, so it gets
            // LinearLayout.LayoutParams and the cast below holds.
            View content = inflater.inflate(getFragmentLayoutResource(), ll, false);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
            // A height of 0 with weight 1 makes the content take all the height left over by the
            // container's other children. It is inserted at index 1, after the first child.
            lp.height = 0;
            lp.weight = 1.0f;
            ll.addView(content, 1);
            mFragmentContainer = viewGroup;
        } else {
            mFragmentContainer = inflater.inflate(getFragmentLayoutResource(), container, false);
        }
        // bindViews must run before initViews, because initViews sets up adverts only for the
        // advert views that bindViews found.
        bindViews(mFragmentContainer);
        initViews();
        // Reset so that a result parked for an earlier view is not delivered again.
        mShouldCallPostLoadData = false;
        if (shouldLaunchBgTask()) {
            launchLoadTask();
        }
        return mFragmentContainer;
    }

    /**
     * Returns the action bar's themed context for inflating views that match the bar, and falls
     * back to the activity when that context is null.
     */
    protected Context getActionBarThemedContext() {
        ActionBarActivity activity = (ActionBarActivity) getActivity();
        Context c = activity.getSupportActionBar().getThemedContext();
        if (c == null) {
            c = activity;
        }
        return c;
    }

    public abstract int getFragmentLayoutResource();

    @Override
    public void onAttach(Activity activity) {
        // The decor view is taken here, so it is available from the first lifecycle callback
        // onward.
        mContentView = (ViewGroup) activity.getWindow().getDecorView();
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only main fragments configure the action bar, so nested fragments leave the host's bar
        // as it is.
        if (isAMainFragment()) {
            if (((ActionBarActivity) getActivity()).getSupportActionBar() != null) {
                initActionBar();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Enables menu callbacks, including the home handling in onOptionsItemSelected.
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Walks up the parent chain to the outermost fragment. A child of a child of fragment A
     * returns A, and a main fragment returns itself.
     */
    public Fragment getTopParentFragment() {
        Fragment ret = this;
        Fragment current = this;
        while ((current = current.getParentFragment()) != null) {
            ret = current;
        }
        return ret;
    }

    @Override
    public void onPause() {
        // Removes the observer added in onResume, so two observers never refresh the background at
        // once after the next resume.
        mContentView.getViewTreeObserver().removeGlobalOnLayoutListener(mBackgroundLayoutObserver);
        // Cancelling here is what lets onResume later detect a load that was cut short and restart
        // it.
        cancelAllTasks();
        stopAdverts();
        EventBus.getDefault().unregister(this);
        mIsPaused = true;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops queued AppMsg messages so none remain on screen after this fragment stops.
        AppMsg.cancelAll();
        saveState();
    }

    @Override
    public void onResume() {
        // The background is refreshed and a new size observer is registered on each resume,
        // matching the removal in onPause.
        if (isAMainFragment()) {
            refreshBackground();
            mBackgroundLayoutObserver = new BackgroundLayoutObserver();
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(mBackgroundLayoutObserver);
        }
        if (getActivity() instanceof GEMainActivity) {
            ((GEMainActivity) getActivity()).isChangingModule();
        }
        mIsPaused = false;
        // Registration makes onEventMainThread receive AdvertsUpdateEnded events while the
        // fragment is resumed.
        EventBus.getDefault().register(this);
        super.onResume();
        // Restarts the load only when the last loader was cancelled and its status has not yet
        // reached FINISHED.
        if (mLoader != null && mLoader.isCancelled() && !mLoader.getStatus().equals(AsyncTask.Status.FINISHED)) {
            launchLoadTask();
        }
        refreshAdverts();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the action bar height as the decor view's top padding. The height is read
        // again for the new configuration, and 0 is used when the design has no action bar.
        super.onConfigurationChanged(newConfig);
        if (isAMainFragment()) {
            mContentView.setPadding(mContentView.getPaddingLeft(), (getDesignProvider().hasActionBar() ? getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) : 0), mContentView.getPaddingRight(), mContentView.getPaddingBottom());
        }
    }

    /**
     * With a background allowed, the design provider sets it and receives this fragment, which is
     * a Picasso Target. Otherwise the window gets a plain color from getDefaultBackgroundColor.
     * Non-main fragments change nothing.
     */
    public void refreshBackground() {
        if (isAMainFragment()) {
            if (moduleCanHaveBackground()) {
                getDesignProvider().setBackgroundDrawable(mContentView, getActivity(), this);
            } else {
                mContentView.setBackgroundDrawable(new ColorDrawable(getDefaultBackgroundColor()));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Hook for subclasses. Returning false skips the load task in onCreateView.
     */
    @SuppressWarnings("SameReturnValue")
    protected boolean shouldLaunchBgTask() {
        return true;
    }

    /**
     * The flag is reset to true first, so a call that returns no animation does not leave a load
     * result parked. For example, an open transaction gives the entering fragment style 1, which
     * scales from 1.125 to 1 and fades from 0 to 1. The exiting fragment gets style 2, which
     * scales from 1 to 0.975 and fades from 1 to 0.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        mTransitionOver = true;
        Animation ret = super.onCreateAnimation(transit, enter, nextAnim);
        // An animation from a custom resource wins over the built-in styles, but still gets this
        // listener so the transition flag stays correct.
        if (ret != null) {
            ret.setAnimationListener(this);
            return ret;
        }
        if (transit != FragmentTransaction.TRANSIT_NONE) {
            int styleIndex = transitToStyleIndex(transit, enter);
            if (styleIndex >= 0) {
                switch (styleIndex) {
                    case ANIM_STYLE_OPEN_ENTER:
                        ret = makeOpenCloseAnimation(getActivity(), 1.125f, 1f, 0f, 1f);
                        break;
                    case ANIM_STYLE_OPEN_EXIT:
                        ret = makeOpenCloseAnimation(getActivity(), 1f, .975f, 1f, 0f);
                        break;
                    case ANIM_STYLE_CLOSE_ENTER:
                        ret = makeOpenCloseAnimation(getActivity(), .975f, 1f, 0f, 1f);
                        break;
                    case ANIM_STYLE_CLOSE_EXIT:
                        ret = makeOpenCloseAnimation(getActivity(), 1f, 1.075f, 1f, 0f);
                        break;
                }
                if (ret != null) {
                    ret.setAnimationListener(this);
                    return ret;
                }
            }
        }
        return null;
    }

    /**
     * Both parts pivot on the view's center (0.5 relative to itself) and run for ANIM_DUR.
     * AnimationSet(false) lets each part keep its own interpolator.
     */
    static Animation makeOpenCloseAnimation(Context context, float startScale, float endScale, float startAlpha, float endAlpha) {
        AnimationSet set = new AnimationSet(false);
        Animation scale = new ScaleAnimation(startScale, endScale, startScale, endScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setInterpolator(DECELERATE_QUINT);
        scale.setDuration(ANIM_DUR);
        set.addAnimation(scale);
        Animation alpha = new AlphaAnimation(startAlpha, endAlpha);
        alpha.setInterpolator(DECELERATE_CUBIC);
        alpha.setDuration(ANIM_DUR);
        set.addAnimation(alpha);
        return set;
    }

    /**
     * Any transit other than open, close or fade, such as TRANSIT_NONE, returns -1.
     */
    public static int transitToStyleIndex(int transit, boolean enter) {
        int animAttr = -1;
        switch (transit) {
            case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
                animAttr = enter ? ANIM_STYLE_OPEN_ENTER : ANIM_STYLE_OPEN_EXIT;
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE:
                animAttr = enter ? ANIM_STYLE_CLOSE_ENTER : ANIM_STYLE_CLOSE_EXIT;
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_FADE:
                animAttr = enter ? ANIM_STYLE_FADE_ENTER : ANIM_STYLE_FADE_EXIT;
                break;
        }
        return animAttr;
    }

    /**
     * Reads the "key_event_id" extra from the top parent fragment's activity intent, and defaults
     * to the application's event id. It falls back to the application's id when there is no
     * activity.
     */
    public long getEventID() {
        return getTopParentFragment().getActivity() != null ? getTopParentFragment().getActivity().getIntent().getLongExtra("key_event_id", Application.getInstance().getEventId()) : Application.getInstance().getEventId();
    }

    protected ForegroundColorSpan getActionBarColorSpan() {
        return new ForegroundColorSpan(getDesignProvider().getActionBarTitleColor());
    }

    /**
     * Either field is null when the layout lacks that view. An override that skips super leaves
     * both null, and initViews then sets up no adverts.
     */
    protected void bindViews(View v) {
        mAdvBot = v.findViewById(R.id.imageView_adv_bottom);
        mAdvTop = v.findViewById(R.id.imageView_adv_top);
    }

    /**
     * Each manager is created once and reused, but init runs on every call with the current view,
     * the data provider and the slot string.
     */
    protected void initViews() {
        if (mAdvBot != null) {
            if (mAdvertManagerBot == null) {
                mAdvertManagerBot = new AdvertManager();
            }
            mAdvertManagerBot.init(this, getProvider(), mAdvBot, "BOT");
        }
        if (mAdvTop != null) {
            if (mAdvertManagerTop == null) {
                mAdvertManagerTop = new AdvertManager();
            }
            mAdvertManagerTop.init(this, getProvider(), mAdvTop, "TOP");
        }
    }

    public void refreshFragment() {
    }

    /**
     * When the design has no action bar, the bar is hidden. Otherwise it is styled from the design
     * provider: title, colors, elevation and home indicator. Both branches require a design
     * provider and a non-null bar.
     */
    protected void initActionBar() {
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        if (actionBar != null && getDesignProvider() != null) {
            if (!getDesignProvider().hasActionBar()) {
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                actionBar.hide();
            } else {
                actionBar.setElevation(getActionBarElevation());
                setActionBarNavigationMode(actionBar);
                actionBar.setTitle(getSpannableActionBarTitle());
                actionBar.setHomeButtonEnabled(hasHomeButtonEnabled());
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(getActionBarIcon());
                actionBar.setBackgroundDrawable(getDesignProvider().getActionBarBackgroundDrawable());
                actionBar.setSubtitle(null);
                actionBar.setSplitBackgroundDrawable(new ColorDrawable(getDesignProvider().getActionBarEndColor()));
                actionBar.setStackedBackgroundDrawable(new ColorDrawable(getDesignProvider().getActionBarEndColor()));

                ((ActionBarActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);
                ((ActionBarActivity) getActivity()).setSupportProgressBarVisibility(false);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.show();
            }
            // Window.setStatusBarColor exists only from API 21, so older versions keep their
            // default status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setStatusBarColor();
            }
        }
    }

    /**
     * The translucent flag must be cleared and the system-bar-background flag added, or
     * Window.setStatusBarColor has no visible effect.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor() {
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The return value is unused; the call only triggers the lazy creation in
        // getDesignProvider.
        getDesignProvider();
        window.setStatusBarColor(ModuleDesignProvider.getInstance().getActionBarAvgColor());
    }

    /**
     * This method has no version check of its own, so callers must run on API 21 or later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setProfileStatusBarColor() {
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // will stay the same even if the action bar design provider colors are changed
        window.setStatusBarColor(getActivity().getResources().getColor(R.color.ge_profile_background_header_color_reference));
    }

    protected int getActionBarElevation() {
        return getResources().getDimensionPixelSize(R.dimen.toolbar_elevation);
    }

    /**
     * A null or empty string returns null, so the bar shows no title. Otherwise the header font
     * named by R.string.ge_font_header is applied as a span. If that resource is empty, the plain
     * string is returned.
     */
    protected CharSequence getSpannableStringWithActionBarDesign(String s) {
        CharSequence sequence = s;
        if (TextUtils.isEmpty(s)) {
            s = null;
            sequence = null;
        } else {
            String fontPath = getString(R.string.ge_font_header);
            if (!TextUtils.isEmpty(fontPath)) {
                sequence = CalligraphyUtils.applyTypefaceSpan(s, TypefaceUtils.load(getResources().getAssets(), fontPath));
            }
        }
        return sequence;
    }

    protected CharSequence getSpannableActionBarTitle() {
        return getSpannableStringWithActionBarDesign(getActionBarTitle());
    }

    protected boolean hasHomeButtonEnabled() {
        return true;
    }

    @SuppressWarnings("SameReturnValue")
    protected boolean hasHomeButtonUpEnabled() {
        return true;
    }

    protected String getActionBarTitle() {
        return getDesignProvider().getActionBarTitle();
    }

    /**
     * Picks the dark or light home icon through the activity's getThemedDrawable. The activity
     * must be a GEBaseActivity for the cast to succeed.
     */
    protected Drawable getActionBarIcon() {
        return ContextCompat.getDrawable(getActivity(), ((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_home_holo_dark,
                R.drawable.ic_action_home_holo_light));
    }

    protected void setActionBarNavigationMode(ActionBar actionBar) {
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    @SuppressWarnings("ConstantConditions")
    protected int getActionBarInset() {
        return getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
    }

    protected int getDefaultBackgroundColor() {
        return getResources().getColor(R.color.background_material_light);
    }

    /**
     * Hook for subclasses. Null means saveState records no scroll position.
     */
    protected AdapterView getCurrentListView() {
        return null;
    }

    /**
     * By default adverts and window backgrounds are limited to main fragments.
     */
    @SuppressWarnings("SameReturnValue")
    protected boolean moduleCanShowAdverts() {
        return isAMainFragment();
    }

    @SuppressWarnings("SameReturnValue")
    protected boolean moduleCanHaveBackground() {
        return isAMainFragment();
    }

    /**
     * Being a main fragment decides layout wrapping, action bar setup, background handling and
     * adverts.
     */
    protected boolean isAMainFragment() {
        return getParentFragment() == null;
    }

    /**
     * Returns whatever FragmentUtils.tryPopBackStack reports for this fragment.
     */
    @SuppressWarnings("UnusedDeclaration")
    public boolean onBackPressed() {
        return FragmentUtils.tryPopBackStack(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r;
        switch (item.getItemId()) {
            // Home resets the fragment stack when hosted in GEMainActivity, and otherwise finishes
            // the top parent's activity. Either way the event is consumed.
            case android.R.id.home:
                if (getActivity() instanceof GEMainActivity) {
                    ((GEMainActivity) getTopParentFragment().getActivity()).resetFragmentsStack();
                } else {
                    getTopParentFragment().getActivity().finish();
                }
                r = true;
                break;
            default:
                r = super.onOptionsItemSelected(item);
        }
        return r;
    }

    /**
     * Missing keys default to 0, so a fragment with nothing saved scrolls to the top. Only a
     * ListView uses the saved pixel offset; other adapter views restore the position alone.
     */
    public void restoreListPosition(AdapterView view) {
        if (view != null) {
            Bundle args = getArguments();
            if (args != null) {
                int position = args.getInt(STATE_POSITION, 0);
                if (view instanceof ListView) {
                    int positionFromTop = args.getInt(STATE_POSITION_FROM_TOP, 0);
                    ((ListView) view).setSelectionFromTop(position, positionFromTop);
                } else {
                    view.setSelection(position);
                }
            }
        }
    }

    /**
     * The loader is registered before it runs, so cancelAllTasks can cancel it at any point.
     */
    @SuppressWarnings("unchecked")
    protected void launchLoadTask() {
        mLoader = new LoadBackgroundData();
        addTask(mLoader);
        mLoader.goomeoExecute();
    }

    /**
     * Runs on the worker thread. The default asks the data provider to initialise and passes null
     * on to postLoadData.
     */
    protected Object doInBackgroundLoadData() {
        if (getProvider() != null) {
            getProvider().initData();
        }
        return null;
    }

    /**
     * Runs on the UI thread before the background work starts.
     */
    protected void preLoadData() {
    }

    /**
     * Runs on the UI thread after the load, and never before the current transition animation has
     * ended.
     */
    protected void postLoadData(Object result) {
    }

    /**
     * Animates alpha from its current value to 1 over the system short animation time. If the view
     * is already opaque, nothing visibly changes. Failures are only logged.
     */
    private void tryCrossfade() {
        if (mFragmentContainer != null) {
            try {
                ObjectAnimator.ofFloat(mFragmentContainer, "alpha", 1f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
            } catch (Exception e) {
                Timber.w(e, "Error while crossfading");
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        mTransitionOver = false;
    }

    /**
     * Delivers a result that onPostExecute parked while the animation was running.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        mTransitionOver = true;
        if (mShouldCallPostLoadData) {
            mShouldCallPostLoadData = false;
            postLoadData(mPostLoadDataResult);
            tryCrossfade();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        mTransitionOver = false;
    }

    public boolean isTransitionOver() {
        return mTransitionOver;
    }

    /**
     * Refreshes the background only when the decor view's size really changes, and ignores zero
     * sizes before the first layout. For example, rotating from 1080x1920 to 1920x1080 triggers
     * exactly one refresh.
     */
    class BackgroundLayoutObserver implements ViewTreeObserver.OnGlobalLayoutListener {
        private int mCurrentHeight;
        private int mCurrentWidth;

        public BackgroundLayoutObserver() {
            mCurrentHeight = 0;
            mCurrentWidth = 0;
        }

        @Override
        public void onGlobalLayout() {
            int newHeight = mContentView.getHeight();
            int newWidth = mContentView.getWidth();
            if (newHeight != 0 && newWidth != 0 && (newHeight != mCurrentHeight || newWidth != mCurrentWidth)) {
                mCurrentHeight = newHeight;
                mCurrentWidth = newWidth;
                refreshBackground();
            }
        }
    }

    /**
     * Interrupts threads and calls cancel(true) on AsyncTasks. Other entries are skipped.
     */
    public void cancelAllTasks() {
        if (mTasksList != null) {
            synchronized (this) {
                for (Object task : mTasksList) {
                    if (task != null) {
                        if (task instanceof Thread) {
                            ((Thread) task).interrupt();
                        } else if (task instanceof AsyncTask) {
                            //noinspection unchecked
                            ((AsyncTask) task).cancel(true);
                        }
                    }
                }
                // Emptied after cancelling, so tasks added later start from a clean list.
                mTasksList.clear();
            }
        }
    }

    public void addTask(AsyncTask task) {
        if (mTasksList == null) {
            mTasksList = new CopyOnWriteArrayList<>();
        }
        //noinspection unchecked
        mTasksList.add(task);
    }

    public void addTask(Thread task) {
        if (mTasksList == null) {
            mTasksList = new CopyOnWriteArrayList<>();
        }
        mTasksList.add(task);
    }

    /**
     * If initDesignProvider returns null, it is called again on the next access.
     */
    public final V getDesignProvider() {
        if (mModuleDesignProvider == null) {
            mModuleDesignProvider = initDesignProvider();
        }
        return mModuleDesignProvider;
    }

    /**
     * Same lazy pattern as getDesignProvider: initProvider is retried on each call while it
     * returns null.
     */
    public final T getProvider() {
        if (mModuleProvider == null) {
            mModuleProvider = initProvider();
        }
        return mModuleProvider;
    }

    protected abstract V initDesignProvider();

    protected abstract T initProvider();

    /**
     * Hook for subclasses, called once from onCreate after the retain setting is applied.
     */
    protected void statsAction() {
    }

    public void onAdvertCampaignClicked(AdvertCampaign campaign) {
        new AdvertDispatcher(getActivity(), getEventID()).dispatch(campaign);
    }

    /**
     * Called from onResume and after a successful advert update. Managers that initViews never
     * created are skipped.
     */
    public void refreshAdverts() {
        if (isAMainFragment() && moduleCanShowAdverts()) {
            if (mAdvertManagerTop != null) {
                mAdvertManagerTop.refreshAdverts();
            }
            if (mAdvertManagerBot != null) {
                mAdvertManagerBot.refreshAdverts();
            }
        }
    }

    /**
     * Pauses both advert managers from onPause; refreshAdverts resumes them on the next resume.
     */
    private void stopAdverts() {
        if (mAdvertManagerTop != null) {
            mAdvertManagerTop.onPause();
        }
        if (mAdvertManagerBot != null) {
            mAdvertManagerBot.onPause();
        }
    }

    /**
     * Picasso can call back after the fragment has left its activity, so the background is changed
     * only while attached.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        if (getActivity() != null && !isDetached()) {
            changeBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

    /**
     * A failed load leaves the current background, such as the placeholder from onPrepareLoad, in
     * place.
     */
    @Override
    public void onBitmapFailed(Drawable drawable) {
    }

    /**
     * Shows Picasso's placeholder drawable as the background while the image loads.
     */
    @Override
    public void onPrepareLoad(Drawable drawable) {
        if (getActivity() != null && !isDetached()) {
            changeBackgroundDrawable(drawable);
        }
    }

    /**
     * The first background is set directly with no fade. Later ones fade in over the medium
     * animation time. An existing background is wrapped in a SimpleTransitionDrawable once, and
     * that wrapper is reused for every later change.
     */
    private void changeBackgroundDrawable(Drawable d) {
        View content = mContentView;
        Drawable old = content.getBackground();
        Drawable newDrawable;
        if (old != null) {
            if (!(old instanceof SimpleTransitionDrawable)) {
                newDrawable = new SimpleTransitionDrawable(old);
            } else {
                newDrawable = old;
            }
        } else {
            newDrawable = d;
        }
        content.setBackgroundDrawable(newDrawable);
        if (newDrawable instanceof SimpleTransitionDrawable) {
            ((SimpleTransitionDrawable) newDrawable).transitionTo(d, getResources().getInteger(android.R.integer.config_mediumAnimTime));
        }
    }

    /**
     * Posting to the main looper lets this be called from any thread.
     */
    public void showInfoMessage(final String msg) {
        Handler refresh = new Handler(Looper.getMainLooper());
        refresh.post(new Runnable() {
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the message for the top parent's activity with a top margin equal to the action bar
     * height, so it appears just below the bar.
     */
    public AppMsg createCroutonUnderActionBar(CharSequence charSequence, AppMsg.Style style) {
        AppMsg appMsg = AppMsg.makeText(getTopParentFragment().getActivity(), charSequence, style);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        appMsg.setLayoutParams(lp);
        return appMsg;
    }

    /**
     * The fragment manager is captured on the calling thread, and the dialog is shown on the main
     * thread. Exceptions from show, such as an IllegalStateException after state has been saved,
     * are ignored.
     */
    public void showError(final String title, final String message) {
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        final ExceptionDialog dialog = ExceptionDialog.newInstance(title, message);
        Handler refresh = new Handler(Looper.getMainLooper());
        refresh.post(new Runnable() {
            public void run() {
                try {
                    dialog.show(fm, "exception_dialog");
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Same as showError, but hands the host activity to the dialog. The activity must be a
     * GEBasicFragmentActivity for the cast to succeed.
     */
    public void showErrorAndFinish(final String title, final String message) {
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        final ExceptionDialog dialog = ExceptionDialog.newInstance((GEBasicFragmentActivity) getActivity(), title, message);
        Handler refresh = new Handler(Looper.getMainLooper());
        refresh.post(new Runnable() {
            public void run() {
                try {
                    dialog.show(fm, "exception_dialog");
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Uses the root view's window token, so it does nothing before onCreateView has run.
     */
    protected void closeKeyboard() {
        if (mFragmentContainer != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mFragmentContainer.getWindowToken(), 0);
        }
    }

    protected void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Shows the blocking progress dialog by default.
     */
    public void restartApp(Context mContext, boolean shouldSignout) {
        restartApp(mContext, shouldSignout, true);
    }

    /**
     * Clears agenda files, attendee connection and files, and the event cache, in that order.
     * Subscribers see the invalid token event first, then the STARTED cache event before the cache
     * is removed and the ENDED event after it. Finally the fragment stack is reset or the top
     * activity is finished.
     */
    public void restartApp(Context mContext, boolean shouldSignout, boolean showDialog) {
        if (showDialog) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(getResources().getString(R.string.session_expired));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
        MyAgendaV4ModuleProvider.getInstance().deleteMyAgendaDirectoryFiles();
        AttendeeDirectoryModuleProvider.getInstance().disconnectSocketAndRemoveFiles();
        EventBus.getDefault().post(new onInvalidTokenEvent(Application.getInstance().getEventId(), true));
        EventBus.getDefault().post(new CacheClearedEvent(Application.getInstance().getEventId(), CacheClearedEvent.State.STARTED));
        InitProvider.getInstance().removeCache(Application.getInstance().getEventId());
        EventBus.getDefault().post(new CacheClearedEvent(Application.getInstance().getEventId(), CacheClearedEvent.State.ENDED));
        if (getActivity() instanceof GEMainActivity) {
            ((GEMainActivity) getTopParentFragment().getActivity()).resetFragmentsStack();
        } else {
            getTopParentFragment().getActivity().finish();
        }
    }

    /**
     * The event bus calls onEventMainThread handlers on the main thread. Adverts refresh only for
     * a successful update of this fragment's event.
     */
    public void onEventMainThread(AdvertsUpdateEnded event) {
        if (event.getEventId() == getEventID() && event.isSuccess()) {
            refreshAdverts();
        }
    }

}
