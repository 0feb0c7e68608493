/*
 * Shows one list module either as a list of categories or as a list of entities, and opens an
 * entity or a sub-list when a row is tapped. The factory methods store the module, category and
 * sort choices in the fragment arguments. initLoader reads those arguments, the stored filter
 * category IDs and the module's default category, then restarts either the entities loader or the
 * categories loader. The categories callback can redirect to an entity load when no category comes
 * back, or descend into the category when exactly one comes back. The entity callback can open a
 * single result directly. mAdapter, mCurrentSort, mCurrentSearch and the static mLoadingEntity
 * flag tie the loaders, the menu and the click listeners together, and the child back stack drives
 * the filter button animation.
 */
package com.alsadex.modules.lns.list;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.adapters.GEAdapter;
import com.alsadex.common.busevents.initupdate.UpdateSuccessEvent;
import com.alsadex.common.busevents.lns.TrafficLightSuccessEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsSort;
import com.alsadex.models.Visit;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.details.abstracts.AbstractsLnsDetailsFragment;
import com.alsadex.modules.lns.list.adapters.DelegateHeaderAdapterFactory;
import com.alsadex.modules.lns.list.adapters.LnsCategoriesAdapter;
import com.alsadex.modules.lns.list.adapters.LnsListGenericAdapter;
import com.alsadex.modules.lns.list.loaders.CategoriesLoader;
import com.alsadex.modules.lns.list.loaders.EntitiesLoader;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.services.RefreshSocialFeedService;
import com.alsadex.services.instantane.TrafficLightsService;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.NumberUtils;
import com.alsadex.utils.StringUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * Acts as its own listener for search text, search collapse, favorite clicks, navigation and the
 * child back stack, so all of these feed back into initLoader or refreshFiltersMode.
 */
public class LnsListFragment extends GELnsBasicFragment implements ActionBar.OnNavigationListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener, LnsListGenericAdapter.OnFavoriteClickListener, MenuItemCompat.OnActionExpandListener, FragmentManager.OnBackStackChangedListener {
    /**
     * The BUNDLE_* keys name values in the bundle handed to the loaders. They are separate from
     * the KEY_* fragment argument keys below.
     */
    private static final String BUNDLE_MODULEID = "bundle_moduleId";
    private static final String BUNDLE_CATEGORYID = "bundle_categoryId";
    private static final String BUNDLE_WHATS_NOW = "bundle_whats_now";
    private static final String BUNDLE_ONLY_HIGHLIGHT = "bundle_only_highlight";
    private static final String BUNDLE_ONLY_MYVISIT = "bundle_only_myvisit";
    private static final String BUNDLE_CATEGORY = "bundle_category";
    private static final String BUNDLE_ONLY_DAYS = "bundle_onlyDays";
    private static final String BUNDLE_DAY_TIMESTAMP = "bundle_day_timestamp";
    private static final String BUNDLE_SEARCH = "bundle_search";
    private static final String BUNDLE_CATEGORY_WITH_FDID = "bundle_category_with_fdid";
    private static final String BUNDLE_FILTERS_CATEGORIES_ID = "bundle_filters_categories_id";

    /**
     * Fragment argument keys written by buildArguments and, for KEY_ALL, KEY_CATEGORY and
     * KEY_CATEGORY_ID, rewritten by the categories callback before it reloads.
     */
    public static final String KEY_CATEGORY_ID = "key_category_id";
    private static final String KEY_CATEGORY = "key_category";
    private static final String KEY_ALL = "key_all";
    private static final String KEY_VISIT_FIRST = "key_visit_first";
    private static final String KEY_FILTERS_CATEGORIES_ID = "key_filters_categories_id";
    private static final String KEY_DEFAULT_CAT = "key_default_cat";
    /**
     * Duration in milliseconds shared by the filter button's scale-in and scale-out animators.
     */
    private static final long ANIM_FILTER_BUTTON_DURATION = 230;

    private static final String KEY_SORT_ID = "key_sort_id";
    /**
     * Static, so it is shared by every instance; bindViews reassigns it to the newest bound view,
     * and both loader callbacks show and hide it.
     */
    public static SmoothProgressBar mSmoothProgressBar;

    private ViewStub mTutorialGuideMeFirstLaunchView;
    private LinearLayout mLinearLayoutTutorialTrafficLightsLaunchView;

    private View mFilterButton;
    /**
     * Records which loader ran last, so initViews can reattach the matching click listener when a
     * retained adapter is reused.
     */
    private boolean isEntitiesList;
    private ActionMode mActionMode;
    private View mEmptyView;
    private StickyListHeadersListView mListView;
    /**
     * Holds either an LnsListGenericAdapter for entities or an LnsCategoriesAdapter for
     * categories. It survives recreation because setRetainInstance(true) is set on first load.
     */
    private ListAdapter mAdapter;

    private LnsSort mCurrentSort;
    private String mCurrentSearch;
    /**
     * Compared with the selected navigation position; nothing in this class assigns it, so it
     * keeps its default of 0.
     */
    private int mCurrentFilterPosition;
    private boolean mIsSocialFeed;
    /**
     * True while a forced or service-reported refresh is running; while set, the loaders leave the
     * progress bar visible.
     */
    private boolean mIsRefreshing;
    // true while the entities loader is running
    public static boolean mLoadingEntity;
    /**
     * Captured in onCreateView so initViews can tell a first creation from a recreation.
     */
    private Bundle mSaveInstanceState;

    public static LnsListFragment newInstance(String idModule, String category) {
        return newInstance(idModule, category, false);
    }

    public static LnsListFragment newInstance(String idModule, String category, boolean all) {
        return newInstance(idModule, category, null, all, false);
    }

    public static LnsListFragment newInstance(String idModule, LnsCategory category, boolean all, boolean visitFirst) {
        // A null category gives a null category ID, which makes initLoader fall back to the
        // KEY_CATEGORY_ID argument and finally to a null ID.
        return newInstance(idModule, category == null ? null : category.getId(), category, all, visitFirst);
    }

    public static LnsListFragment newInstance(String idModule, String idCategory, LnsCategory category, boolean all, boolean visitFirst) {
        return newInstance(idModule, idCategory, category, all, visitFirst, null);
    }

    public static LnsListFragment newInstance(String idModule, String idCategory, LnsCategory category, boolean all, boolean visitFirst, String sortId) {
        return newInstance(idModule, idCategory, category, all, visitFirst, sortId, null);
    }

    public static LnsListFragment newInstance(String idModule, String idCategory, LnsCategory category, boolean all, boolean visitFirst, String sortId, String defaultCat) {
        LnsListFragment ret = new LnsListFragment();
        // Every category-based overload ends here, and any argument it did not take is passed down
        // as null or false.
        Bundle args = buildArguments(idModule, idCategory, category, all, visitFirst, sortId, defaultCat);
        ret.setArguments(args);
        return ret;
    }

    /**
     * Builds an instance scoped to a set of filter category IDs rather than a single category.
     */
    public static LnsListFragment newInstance(String idModule, ArrayList<String> idCategories) {
        LnsListFragment ret = new LnsListFragment();
        Bundle args = buildArguments(idModule, idCategories);
        ret.setArguments(args);
        return ret;
    }

    /**
     * The IDs are joined with ";" into one string argument. filtersCatIds must not be null because
     * it is dereferenced at once.
     */
    public static Bundle buildArguments(String idModule, ArrayList<String> filtersCatIds) {
        Bundle args = new Bundle();
        // The module ID key is a literal rather than a constant; initLoader,
        // onNavigationItemSelected and OnCategoryClickListener read it back under the same text.
        args.putString("key_lns_module_id", idModule);
        args.putString(KEY_FILTERS_CATEGORIES_ID, StringUtils.arrayToString(filtersCatIds.toArray(new String[filtersCatIds.size()]), ";"));
        return args;
    }

    public static Bundle buildArguments(String idModule, String idCategory, LnsCategory category, boolean all, boolean visitFirst, String sortId, String defaultCat) {
        Bundle args = new Bundle();
        args.putString("key_lns_module_id", idModule);
        args.putString(KEY_CATEGORY_ID, idCategory);
        args.putParcelable(KEY_CATEGORY, category);
        args.putString(KEY_DEFAULT_CAT, defaultCat);
        args.putBoolean(KEY_ALL, all);
        args.putBoolean(KEY_VISIT_FIRST, visitFirst);
        args.putString(KEY_SORT_ID, sortId);
        return args;
    }

    @Override
    protected void initViews() {
        // The order matters: the sort must be chosen before initLoader runs, because the entities
        // loader is built with mCurrentSort.
        super.initViews();
        mCurrentSearch = null;
        mLoadingEntity = false;
        initSpinner();
        initDefaultSort();
        initFabFilter();

        // A social feed gets its top padding raised by one action bar height on the list's
        // grandparent layout. This pairs with getActionBarInset returning 0 for the same module
        // type.
        if (getModule().getType().equals("social-feed")) {
            mIsSocialFeed = true;
            LinearLayout ll = (LinearLayout) mListView.getParent().getParent();
            ll.setPadding(ll.getPaddingLeft(), ll.getPaddingTop() + getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material), ll.getPaddingRight(), ll.getPaddingBottom());
        }
        // On a first creation mAdapter is still null, so this check fails and the button starts
        // hidden. The loader callbacks make it visible again once rows exist.
        if (!shouldDisplayFilterButton()) {
            mFilterButton.setVisibility(View.GONE);
        }

        // A retained adapter from before recreation is reattached straight away, with no reload.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
        }

        // Only a fresh creation with no adapter starts loading; it also retains the instance so
        // the adapter and sort survive configuration changes. Otherwise only the row click
        // listener has to be restored, chosen by isEntitiesList.
        if (mSaveInstanceState == null && mAdapter == null) {
            setRetainInstance(true);
            initLoader();
        } else {
            if (isEntitiesList) {
                mListView.setOnItemClickListener(new OnEntityClickListener());
            } else {
                mListView.setOnItemClickListener(new OnCategoryClickListener());
            }
        }
    }

    @Override
    public void onStart() {
        // initDefaultSort does nothing once mCurrentSort is set, so a sort the user picked is kept
        // across restarts.
        super.onStart();
        initSpinner();
        initDefaultSort();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops delivery of the bus events handled by the onEvent methods while the fragment is
        // stopped.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Turns the arguments and stored filters into a loader bundle and restarts one of the two
     * loaders; search, sort, favorite, refresh and update paths all call this to reload.
     */
    private void initLoader() {
        SharedPreferences prefs = Application.getInstance().getPreferences();
        // Each non-empty stored ID is followed by ";". For example the set {"4","7"} gives "4;7;"
        // or "7;4;" depending on set order. A missing set gives "".
        Set<String> s = prefs.getStringSet("filtersCatIds", null);
        String filtersCatIdsList = "";

        if (s != null) {
            for (String item : s) {
                if (!TextUtils.isEmpty(item)) {
                    filtersCatIdsList += item + ";";
                }
            }
        }

        // A parcelled category takes precedence over a bare category ID argument.
        LnsCategory lnsCategory = getArguments().getParcelable(KEY_CATEGORY);
        String moduleId = getArguments().getString("key_lns_module_id");
        String cateid;
        if (lnsCategory != null) {
            cateid = lnsCategory.getId();
        } else {
            cateid = getArguments().getString(KEY_CATEGORY_ID);
        }
        String defaultCat = "";

        // Any failure while reading the module's default category leaves it as "".
        try{
            defaultCat =getModule().getLnsSettings().getDefaultCat();
        }catch (Exception e){
        }

        // Each flag is derived from the category type. Visit mode can also come from the
        // visit-first argument.
        final boolean isVisit = (lnsCategory != null && "visit".equals(lnsCategory.getType())) || getArguments().getBoolean(KEY_VISIT_FIRST);
        final boolean isHighlight = lnsCategory != null && "highlight".equals(lnsCategory.getType());
        final boolean isField = lnsCategory != null && "field".equals(lnsCategory.getType());
        final boolean onlyDays = lnsCategory != null && "date".equals(lnsCategory.getType());
        final boolean day = lnsCategory != null && "day".equals(lnsCategory.getType());
        final boolean whatsnow = lnsCategory != null && "now".equals(lnsCategory.getType());
        final boolean fieldLeaf = lnsCategory != null && "fieldLeaf".equals(lnsCategory.getType());
        // Entity mode wins in many cases. For example, a category of type "day", a non-empty
        // module default category, or any stored filter ID each forces the entity list. The types
        // "field" and "date" do not force it on their own.
        final boolean all = (lnsCategory != null && "all".equals(lnsCategory.getType())) || getArguments().getBoolean(KEY_ALL) || isVisit || isHighlight || day || whatsnow || fieldLeaf || !TextUtils.isEmpty(defaultCat) || !TextUtils.isEmpty(filtersCatIdsList);

        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_CATEGORY, lnsCategory);
        args.putString(BUNDLE_MODULEID, moduleId);
        args.putString(BUNDLE_CATEGORYID, cateid);
        args.putBoolean(BUNDLE_ONLY_DAYS, onlyDays);
        args.putBoolean(BUNDLE_ONLY_HIGHLIGHT, isHighlight);
        args.putBoolean(BUNDLE_ONLY_MYVISIT, isVisit);
        args.putString(BUNDLE_SEARCH, mCurrentSearch);
        args.putBoolean(BUNDLE_CATEGORY_WITH_FDID, isField);
        args.putBoolean(BUNDLE_WHATS_NOW, whatsnow);
        args.putString(BUNDLE_FILTERS_CATEGORIES_ID, filtersCatIdsList);
        if (day) {
            // A "day" category carries its timestamp as text in its target; a non-numeric target
            // throws NumberFormatException here.
            args.putLong(BUNDLE_DAY_TIMESTAMP, Long.parseLong(lnsCategory.getTarget()));
        }
        // The other loader is destroyed before restarting, so its callback cannot overwrite the
        // list. forceLoad starts the load at once, even if a loader with the same ID already holds
        // data.
        if (all) {
            isEntitiesList = true;
            getLoaderManager().destroyLoader(R.id.loader_lns_list_categories);
            getLoaderManager().restartLoader(R.id.loader_lns_list_entities, args, mLnsEntityCallback).forceLoad();
        } else if (!mLoadingEntity) {
            isEntitiesList = false;
            getLoaderManager().destroyLoader(R.id.loader_lns_list_entities);
            getLoaderManager().restartLoader(R.id.loader_lns_list_categories, args, mLnsCategoriesCallback).forceLoad();
        }
    }

    /**
     * Builds two scale animators for the filter button and its click action, then sets the
     * button's initial state from the child back stack.
     */
    private void initFabFilter() {
        mFilterAnimatorOut = new AnimatorSet();
        ObjectAnimator xOut = ObjectAnimator.ofFloat(mFilterButton, View.SCALE_X, 1f, 0f);
        ObjectAnimator yOut = ObjectAnimator.ofFloat(mFilterButton, View.SCALE_Y, 1f, 0f);
        mFilterAnimatorOut.playTogether(xOut, yOut);
        mFilterAnimatorOut.setInterpolator(new AnticipateInterpolator());
        mFilterAnimatorOut.setDuration(ANIM_FILTER_BUTTON_DURATION);
        mFilterAnimatorOut.addListener(new Animator.AnimatorListener() {
            // AnimatorSet.cancel calls onAnimationCancel and then onAnimationEnd. This flag stops
            // a cancelled scale-out from hiding the button after a scale-in has begun.
            private boolean isCancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                isCancelled = false;
                // Starting either animator cancels the other one, so at most one of them runs.
                mFilterAnimatorIn.cancel();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isCancelled) {
                    mFilterButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isCancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mFilterAnimatorIn = new AnimatorSet();
        ObjectAnimator xIn = ObjectAnimator.ofFloat(mFilterButton, View.SCALE_X, 0f, 1f);
        ObjectAnimator yIn = ObjectAnimator.ofFloat(mFilterButton, View.SCALE_Y, 0f, 1f);
        mFilterAnimatorIn.playTogether(xIn, yIn);
        mFilterAnimatorIn.setInterpolator(new OvershootInterpolator());
        mFilterAnimatorIn.setDuration(ANIM_FILTER_BUTTON_DURATION);
        mFilterAnimatorIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFilterAnimatorOut.cancel();
                // The button is only made visible when shouldDisplayFilterButton agrees, so
                // scaling in can be a no-op on a hidden button.
                if (shouldDisplayFilterButton()) {
                    mFilterButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        mFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter panel goes into the child manager's back stack. onBackStackChanged
                // then sees one entry and scales the button out; popping the panel scales it back
                // in.
                Fragment fragment = LnsFilterMainFragment.newInstance(getModuleId());
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.filters_container, fragment, "filters")
                        .show(fragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack("filters")
                        .commit();
            }
        });

        // Requires both animators above, because refreshFiltersMode starts one of them.
        refreshFiltersMode();
    }

    /**
     * Chooses the sort only while none is set. The order is: a sort whose ID matches KEY_SORT_ID,
     * then the only sort if there is one, then the category's default sort, then the first sort
     * flagged default, then the first sort. For example, with sorts [A, B], no sort ID, no
     * category ID and B flagged default, the result is B.
     */
    private void initDefaultSort() {
        if (mCurrentSort == null) {
            if (getModule() == null) {
                // With no module, mCurrentSort stays null and loaders run unsorted.
                Timber.e("Error : getModule() return value is null WTF");
            } else {
                List<LnsSort> sortList = getModule().getLnsSortList();
                if (!CollectionsUtils.isEmpty(sortList)) {
                    // An unknown sort ID makes find return null, so the fallbacks below still
                    // apply.
                    String sortId = getArguments().getString(KEY_SORT_ID);
                    if (!TextUtils.isEmpty(sortId)) {
                        mCurrentSort = CollectionsUtils.find(sortList, sortId, new CollectionsUtils.Finder<LnsSort, String>() {
                            @Override
                            public boolean find(LnsSort lnsSort, String v) {
                                return lnsSort.getId().equals(v);
                            }
                        });
                    }
                    if (mCurrentSort == null) {
                        LnsSort defaultSort = null;
                        String cateid = getArguments().getString(KEY_CATEGORY_ID);
                        // Check if there is only 1 sort
                        if (sortList.size() == 1) {
                            defaultSort = sortList.get(0);
                        }
                        // Else use the default sort of the current category
                        if (defaultSort == null && !TextUtils.isEmpty(cateid)) {
                            LnsCategory category = getProvider().getCategory(getEventID(), cateid);
                            if (category != null) {
                                defaultSort = category.getDefaultSort();
                            }
                        }
                        // Else choose the sort flagged as default
                        if (defaultSort == null) {
                            for (LnsSort sort : sortList) {
                                if (Boolean.TRUE.equals(sort.getDefaultSort())) {
                                    defaultSort = sort;
                                    break;
                                }
                            }
                        }
                        // Finally use the first one
                        if (defaultSort == null) {
                            defaultSort = sortList.get(0);
                        }
                        mCurrentSort = defaultSort;
                    }
                }
            }
        }
    }

    /**
     * Requires at least one category and one entity in the module, an adapter with at least one
     * row, and a non-empty filters setting.
     */
    public boolean shouldDisplayFilterButton() {
        return getModule() != null && getModule().getLnsCategoryList().size() >= 1 &&
                getModule().getLnsEntityList().size() >= 1 && mAdapter != null &&
                mAdapter.getCount() >= 1 && getModule().getLnsSettings() != null &&
                getModule().getLnsSettings().getFilters() != null &&
                !TextUtils.isEmpty(getModule().getLnsSettings().getFilters());
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        initSpinner();
        initDefaultSort();
        initLoader();
    }

    private void initSpinner(){
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        // A StickyListHeadersListView wraps its adapter, so later code compares against
        // getWrappedAdapter, not getAdapter.
        mListView = (StickyListHeadersListView) v.findViewById(R.id.listView_list);
        mEmptyView = v.findViewById(android.R.id.empty);
        mSmoothProgressBar = (SmoothProgressBar) v.findViewById(R.id.smoothprogressbar);
        mFilterButton = v.findViewById(R.id.fab_filter);

        mTutorialGuideMeFirstLaunchView = (ViewStub)v.findViewById(R.id.lns_details_tutorial_traffic_lights_first_launch);
        // The tutorial stub is inflated on every bind, so the layout looked up next exists before
        // the entity callback can show it.
        mTutorialGuideMeFirstLaunchView.inflate();

        mLinearLayoutTutorialTrafficLightsLaunchView = (LinearLayout)v.findViewById(R.id.linearLayout_lns_tutorial_traffic_lights_first_launch);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Brings the filter button back in line with the child back stack whenever the action bar
        // is rebuilt.
        refreshFiltersMode();
    }

    @Override
    protected void setActionBarNavigationMode(ActionBar actionBar) {
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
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
    protected AdapterView getCurrentListView() {
        return mListView;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.lns_list_sticky_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSaveInstanceState = savedInstanceState;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getActionBarElevation() {
        return 0;
    }

    @Override
    protected int getActionBarInset() {
        // Social feed modules get no inset; initViews pads the list layout by the action bar
        // height instead.
        return getModule().getType().equals("social-feed") ? 0 : super.getActionBarInset();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Registered here and removed in onPause, so back stack changes only animate the button
        // while the fragment is resumed.
        getChildFragmentManager().addOnBackStackChangedListener(this);

        // A non-forced refresh leaves mIsRefreshing and the activity spinner alone, and only
        // launches the feed service for a social feed module.
        startRefreshing(false);
        startRefreshingTrafficLights();
        super.onResume();
        // Runs after super.onResume, so a pending update or an empty adapter triggers a reload
        // each time the screen returns.
        launchUpdateIfNeeded();
    }

    @Override
    public void onPause() {
        super.onPause();
        getChildFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null data to the adapter drops the cursor or list it holds once the fragment is
        // destroyed.
        if (mAdapter != null) {
            if (mAdapter instanceof LnsListGenericAdapter) {
                ((LnsListGenericAdapter) mAdapter).setNewData(null, null);
            }
            if (mAdapter instanceof GEAdapter) {
                ((GEAdapter) mAdapter).setNewData(null, null);
            }
        }
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu items exist only for the entity list; while categories are shown the menu stays
        // empty. The loaders invalidate the menu after switching adapters so this runs again.
        if (mAdapter != null && mAdapter instanceof LnsListGenericAdapter) {
            Context context = ((ActionBarActivity) getActivity()).getSupportActionBar().getThemedContext();
            if (context == null) {
                // Falls back to the activity when the action bar offers no themed context.
                context = getActivity();
            }
            if (getModule().getType().equals("social-feed")) {
                menu.add(Menu.NONE, R.id.menu_refresh, Menu.NONE, R.string.refresh)
                        .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_refresh_holo_dark, R.drawable.ic_action_refresh_holo_light))
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }

            SearchView searchView = new SearchView(context);
            searchView.setOnQueryTextListener(this);
            searchView.setOnCloseListener(this);
            MenuItem item = menu.add(Menu.NONE, R.id.menu_search, Menu.NONE, R.string.search)
                    .setActionView(searchView)
                    .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_search_holo_dark, R.drawable.ic_action_search_holo_light))
                    .setTitle(R.string.search);
            MenuItemCompat.setOnActionExpandListener(item, this);
            // The search view collapses into the action bar. Expanding it changes nothing, while
            // collapsing or closing it clears the search through onTextSearchChanged.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

            List<LnsSort> sortList = getModule().getLnsSortList();
            // A sort submenu is shown only with two or more sorts; a single sort is already chosen
            // by initDefaultSort.
            if (!CollectionsUtils.isEmpty(sortList) && sortList.size() > 1) {
                SubMenu subMenu = menu.addSubMenu("Sort by...")
                        .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_sort_holo_dark, R.drawable.ic_action_sort_holo_light));

                subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                for (LnsSort sort : sortList) {
                    // Sort items use group 1 and the hash code of the sort ID as item ID.
                    // onOptionsItemSelected relies on both, and findSortInList maps the hash back
                    // to the sort.
                    MenuItem menuItem = subMenu.add(1, sort.getId().hashCode(), 0, sort.getName());
                    menuItem.setCheckable(true);
                    if (mCurrentSort != null && mCurrentSort.getId().equals(sort.getId())) {
                        menuItem.setChecked(true);
                    }
                }

                // Exclusive checking keeps one sort checked at a time.
                subMenu.setGroupCheckable(1, true, true);
            }
        }
    }

    /**
     * Returns the first sort whose ID hashes to the given value, or null. If two IDs share a hash,
     * the earlier one in the list wins.
     */
    private LnsSort findSortInList(int hashCode) {
        List<LnsSort> sortList = getModule().getLnsSortList();
        if (!CollectionsUtils.isEmpty(sortList)) {
            for (LnsSort sort : sortList) {
                if (sort.getId().hashCode() == hashCode) {
                    return sort;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        // A sort item sets mCurrentSort and reloads. If the hash is not found, the sort becomes
        // null and initDefaultSort picks a default again on the next start or refresh.
        if (item.getGroupId() == 1) {
            item.setChecked(true);
            mCurrentSort = findSortInList(item.getItemId());
            initLoader();
        } else {
            switch (item.getItemId()) {
                case R.id.menu_refresh:
                    startRefreshing(true);

                    break;

                default:
                    handled = super.onOptionsItemSelected(item);
                    break;
            }
        }

        return handled;
    }

    /**
     * A forced refresh sets mIsRefreshing, shows the activity spinner and rebuilds the menu. The
     * refresh service is launched for social feeds only, with null module versions sent as 0.
     */
    private void startRefreshing(boolean force) {
        if (force) {
            mIsRefreshing = true;
            ((ActionBarActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(true);
            ((ActionBarActivity) getActivity()).invalidateOptionsMenu();
        }
        if (mIsSocialFeed) {
            RefreshSocialFeedService.launchService(
                    getActivity(),
                    getEventID(),
                    getModuleId(),
                    NumberUtils.zeroIfNull(getModule().getLnsSettings().getAloneVersion()),
                    NumberUtils.zeroIfNull(getModule().getLnsSettings().getVersion()),
                    force);
        }
    }

    private void startRefreshingTrafficLights() {
        // Lights are polled only when the module's settings turn the light status on; missing
        // settings mean no service launch.
        if (getModule() == null || getModule().getLnsSettings() == null) {
            return;
        } else {
            if (BooleanUtils.falseIfNull(getModule().getLnsSettings().getLightStatus())) {
                TrafficLightsService.launchService(getActivity(), getEventID(), getModuleId());
            }

        }

    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        boolean handled = false;

        // A different position replaces this screen with a top-level list for the same module. It
        // has no category and no all flag, and keeps only the visit-first flag.
        if (itemPosition != mCurrentFilterPosition) {
            Fragment fragment = newInstance(getArguments().getString("key_lns_module_id"), null, false, getArguments().getBoolean(KEY_VISIT_FIRST, false));
            ((GEMainActivity) getTopParentFragment().getActivity()).replaceFragment(fragment, "lns");
            handled = true;
        }

        return handled;
    }

    /**
     * Reloads only when the text really changes, with two nulls counting as equal. For example
     * null to null does nothing, null to "" reloads, "ab" to "ab" does nothing, and "ab" to null
     * reloads.
     */
    private void onTextSearchChanged(String search) {
        if ((search != null || mCurrentSearch != null) && (search == null || !search.equals(mCurrentSearch))) {
            mCurrentSearch = search;
            initLoader();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting is consumed without a reload, because each keystroke has already gone through
        // onQueryTextChange.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        onTextSearchChanged(newText);
        return true;
    }

    @Override
    public boolean onClose() {
        onTextSearchChanged(null);
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(final MenuItem menuItem) {
        onTextSearchChanged(null);
        return true;
    }

    /**
     * Callbacks for the entity loader. They build the generic adapter and clear mLoadingEntity
     * when the load ends in a list.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mLnsEntityCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Set before the loader exists, so an initLoader call during this load does not start
            // a category load.
            mLoadingEntity = true;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mIsRefreshing) {
                        mSmoothProgressBar.setVisibility(View.VISIBLE);
                        mSmoothProgressBar.setIndeterminate(true);

                    }
                }
            });
            // The sort is read from the field when the loader is created, not from the bundle, so
            // a sort change needs a new initLoader call.
            return new EntitiesLoader(getActivity(), getEventID(), args.getString(BUNDLE_MODULEID),
                    args.getString(BUNDLE_SEARCH), args.getString(BUNDLE_CATEGORYID),
                    (LnsCategory) args.getParcelable(BUNDLE_CATEGORY),
                    args.getBoolean(BUNDLE_ONLY_MYVISIT),
                    args.getBoolean(BUNDLE_ONLY_HIGHLIGHT), mCurrentSort,
                    args.getBoolean(BUNDLE_WHATS_NOW), args.getString(BUNDLE_FILTERS_CATEGORIES_ID),
                    getModule().getLnsSettings());
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            EntitiesLoader entitiesLoader = (EntitiesLoader) loader;
            // A single row with no search opens that entity directly and removes this list. A
            // search that narrows to one row still shows it as a list.
            if (data != null && data.getCount() == 1 && data.moveToFirst() && TextUtils.isEmpty(entitiesLoader.getSearch())) {
                removeFragmentAndPerformLnsClick(data);
            } else {
                // Reuses the adapter already on the list if it is a GEAdapter, so a reload swaps
                // the data instead of rebuilding the adapter.
                ListAdapter listAdapter = mListView.getWrappedAdapter();
                if (listAdapter instanceof GEAdapter) {
                    mAdapter = (GEAdapter) listAdapter;
                }
                if (mAdapter != null && mAdapter instanceof LnsListGenericAdapter) {

                    ((LnsListGenericAdapter) mAdapter).setNewData(data, mCurrentSearch);

                } else {
                    // The list starts transparent and fades in once the new adapter is attached.
                    mListView.setAlpha(0);
                    LnsListFragment fragment = null;
                    // Only a loader that allows bookmarks gets this fragment as its favorite
                    // listener; otherwise the adapter receives null.
                    if (entitiesLoader.canShowBookmarks()) {
                        fragment = LnsListFragment.this;
                    }
                    mAdapter = new LnsListGenericAdapter(getActivity(), data,
                            getDesignProvider(), fragment, Application.getInstance().getCurrentTimeZone(), getModule().areHighlightsFirst());

                    // For a scheduler sorted by date, the list jumps to the first entry that has
                    // not ended yet.
                    if ("scheduler".equals(getModule().getType())
                            && mCurrentSort != null && mCurrentSort.getType().equals("date")) {
                        checkCurrentDate(data);
                    }
                }

                // A new adapter is attached now only if the enter transition is over. Otherwise
                // onAnimationEnd attaches it later. The menu is rebuilt in both cases so search
                // and sort items appear.
                if (listAdapter != mAdapter) {
                    if (isTransitionOver()) {
                        ObjectAnimator.ofFloat(mListView, "alpha", 1f).setDuration(220).start();
                        mListView.setAdapter(mAdapter);
                        mListView.setEmptyView(mEmptyView);
                        restoreListPosition(mListView);
                    }

                    ((ActionBarActivity) getActivity()).invalidateOptionsMenu();

                }
                ((LnsListGenericAdapter) mAdapter).setDelegateHeadersAdapter(DelegateHeaderAdapterFactory.build(mCurrentSort, Application.getInstance().getCurrentTimeZone(), getProvider(), getModule()));
                ((LnsListGenericAdapter) mAdapter).setDatesVisibility(mCurrentSort == null || !"news".equals(getModule().getType()) || !"date".equals(mCurrentSort.getType()));
                mListView.setOnItemClickListener(new OnEntityClickListener());
                ((LnsListGenericAdapter) mAdapter).setDisplayStar(hasStarToDisplay());
                ((LnsListGenericAdapter) mAdapter).setDisplayLightStatus(hasLightStatusToDisplay());
                // Cleared only after a list was bound, which lets category loads run again.
                mLoadingEntity = false;

                // While a refresh is running, the progress bar stays up. The button is shown here
                // when filters are set and rows exist.
                if (!mIsRefreshing) {
                    mSmoothProgressBar.setVisibility(View.GONE);
                    if (getModule().getLnsSettings().getFilters() != null && mAdapter.getCount() > 0) {
                        mFilterButton.setVisibility(View.VISIBLE);
                    }
                }

                // The traffic light tutorial appears only when the module shows light status and
                // the first-launch flag is still set.
                if (getModule() != null && getModule().getLnsSettings() != null && BooleanUtils.falseIfNull(getModule().getLnsSettings().getLightStatus()) && Application.getInstance().getTutorialTrafficLightsFirstLaunch()) {
                    setTrafficLightsFirstLaunchViewVisibility();
                }
            }
        }

        // Either a tap on the overlay or the confirm button dismisses it; the button may be absent
        // from the layout.
        public void setTrafficLightsFirstLaunchViewVisibility() {
            mLinearLayoutTutorialTrafficLightsLaunchView.setVisibility(View.VISIBLE);
            final Button confirmButton = (Button) mLinearLayoutTutorialTrafficLightsLaunchView.findViewById(R.id.button_traffic_lights_first_launch_confirm);
            mLinearLayoutTutorialTrafficLightsLaunchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideTrafficLightsFirstLaunchHelper();
                }
            });
            if (confirmButton != null) {
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideTrafficLightsFirstLaunchHelper();
                    }
                });
            }

        }

        public void hideTrafficLightsFirstLaunchHelper() {
            mLinearLayoutTutorialTrafficLightsLaunchView.setVisibility(View.GONE);
            // Clearing the flag keeps the tutorial from appearing on later loads.
            Application.getInstance().setTutorialTrafficLightsFirstLaunch(false);
        }

        // Stars show only when the module has a "fav" action and the single Visit record lists
        // this module ID. Any exception while reading that list leaves the result false.
        private boolean hasStarToDisplay() {
            boolean bFavAvailable = false;
            boolean bRet = false;
            List<LnsAction> listActions = getModule().getLnsStructure().getLnsActionList();
            for (LnsAction item : listActions) {
                if (item.getType().equals("fav")) {
                    bFavAvailable = true;
                    break;
                }
            }

            if (bFavAvailable) {
                Visit visitModule = Application.getInstance().getDaoSession(getEventID()).getVisitDao().queryBuilder().unique();
                if (visitModule != null) {
                    try {
                        List<String> list = visitModule.getLnsModulesEnabled();
                        if (list != null) {
                            if (list.contains(getModuleId())) {
                                bRet = true;
                            }
                        }
                    } catch (Exception e) {
                    }
                }

            }
            return bRet;
        }

        private boolean hasLightStatusToDisplay() {
            return BooleanUtils.falseIfNull(getModule().getLnsSettings().getLightStatus());
        }

        // Walks the cursor with moveToNext and counts rows from 0; the first row whose end date is
        // after now is selected and saved. For example, end dates past, past, future give position
        // 2. With no future row nothing is selected.
        private void checkCurrentDate(Cursor data){
            int pos = 0;
            long currentTime = System.currentTimeMillis();
            while (data.moveToNext()) {
                Date endDate = LnsListCursorHelper.getEndDate(data);
                boolean bMatchDate = false;
                if (endDate.getTime() > currentTime) {
                    bMatchDate = true;
                }
                if (bMatchDate) {
                    mListView.setSelection(pos);
                    saveListPosition(pos,0);
                    break;
                }
                pos++;
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // The loader's data is being released, so the adapter drops it before the cursor is
            // closed.
            if (mAdapter != null) {
                if (mAdapter instanceof LnsListGenericAdapter) {
                    ((LnsListGenericAdapter) mAdapter).setNewData(null, null);
                }
                if (mAdapter instanceof GEAdapter) {
                    ((GEAdapter) mAdapter).setNewData(null, null);
                }
            }
            mSmoothProgressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Fragment transactions cannot be committed from inside onLoadFinished, so the pop and the
     * entity opening are posted to run after the callback.
     */
    private void removeFragmentAndPerformLnsClick(final Cursor cursor) {
        Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                // Pops the parent manager's back stack, so the detail screen opens in place of
                // this single-row list.
                getFragmentManager().popBackStack();
                performEntityClick(cursor);
            }
        });
    }

    /**
     * Callbacks for the category loader. They may rewrite the arguments and reload as entities
     * instead of showing categories.
     */
    private LoaderManager.LoaderCallbacks<List<LnsCategory>> mLnsCategoriesCallback = new LoaderManager.LoaderCallbacks<List<LnsCategory>>() {

        @Override
        public Loader<List<LnsCategory>> onCreateLoader(int id, Bundle args) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSmoothProgressBar.setVisibility(View.VISIBLE);
                    mSmoothProgressBar.setIndeterminate(true);
                }
            });
            LnsCategory lnsCategory = args.getParcelable(BUNDLE_CATEGORY);
            if (lnsCategory != null) {
                // The parcelled category carries the current sort into the categories loader.
                lnsCategory.setDefaultSort(mCurrentSort);
            }
            return new CategoriesLoader(getActivity(), getEventID(), args.getString(BUNDLE_MODULEID),
                    args.getString(BUNDLE_CATEGORYID), lnsCategory, args.getBoolean(BUNDLE_CATEGORY_WITH_FDID));
        }

        @Override
        public void onLoadFinished(Loader<List<LnsCategory>> l, List<LnsCategory> data) {
            // Results are ignored while an entity load is running, so categories never replace an
            // entity list.
            if (!mLoadingEntity) {
                // No categories stores KEY_ALL true and reloads as entities. Exactly one category
                // rewrites the arguments to that category and reloads, so one level of navigation
                // is skipped. The argument changes last for this fragment's life.
                if (shouldDisplayAll(data)) {
                    getArguments().putBoolean(KEY_ALL, true);
                    initLoader();
                } else if (shouldDisplayInside(data)) {
                    Bundle args = getArguments();
                    args.putParcelable(KEY_CATEGORY, data.get(0));
                    args.putString(KEY_CATEGORY_ID, data.get(0).getId());
                    args.putBoolean(KEY_ALL, false);
                    initLoader();
                } else {
                    ListAdapter listAdapter = mListView.getWrappedAdapter();
                    if (listAdapter instanceof GEAdapter) {
                        mAdapter = listAdapter;
                    }
                    // Data is swapped in place only when the same categories adapter is still on
                    // the list; otherwise a new one fades in.
                    if (mAdapter != null && listAdapter == mAdapter && mAdapter instanceof LnsCategoriesAdapter) {
                        ((LnsCategoriesAdapter) mAdapter).setNewData(data, null);
                    } else {
                        mListView.setAlpha(0);
                        mAdapter = new LnsCategoriesAdapter(getActivity(), data,
                                getDesignProvider(), getProvider(), getModule().getLnsSettings());
                        if (isTransitionOver()) {
                            ObjectAnimator.ofFloat(mListView, "alpha", 1f).setDuration(220).start();
                            mListView.setAdapter(mAdapter);
                            mListView.setEmptyView(mEmptyView);
                            restoreListPosition(mListView);
                        }
                    }
                    mListView.setOnItemClickListener(new OnCategoryClickListener());

                    // Rebuilds the menu, which stays empty for categories because mAdapter is not
                    // a generic entity adapter.
                    getActivity().invalidateOptionsMenu();
                    // Records a view of this category list with the current sort's type and field,
                    // or nulls when no sort is set.
                    saveListStats();


                    if (!mIsRefreshing) {
                        mSmoothProgressBar.setVisibility(View.GONE);
                        if (getModule().getLnsSettings().getFilters() != null && mAdapter.getCount() > 0) {
                            mFilterButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<List<LnsCategory>> loader) {
            mSmoothProgressBar.setVisibility(View.GONE);
        }
    };

    /**
     * True only for exactly one category.
     */
    private boolean shouldDisplayInside(List<LnsCategory> data) {
        return data != null && data.size() == 1;
    }

    /**
     * True for a null or empty list.
     */
    private boolean shouldDisplayAll(List<LnsCategory> data) {
        return CollectionsUtils.isEmpty(data) || data.size() < 1;
    }

    private void saveListStats() {
        StatsManager.getInstance().saveLnsList(getEventID(),
                getModuleId(),
                getArguments().getString(KEY_CATEGORY_ID),
                mCurrentSort == null ? null : mCurrentSort.getType(),
                mCurrentSort == null ? null : mCurrentSort.getFieldDescriptionId());
    }

    private class OnEntityClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list's item at a position is the entity cursor moved to that row.
            performEntityClick((Cursor) parent.getItemAtPosition(position));
        }
    }

    private class OnCategoryClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LnsCategory category = (LnsCategory) parent.getItemAtPosition(position);
            // Categories displayed as "lock" open the profile screen instead of a sub-list.
            if (!TextUtils.isEmpty(category.getDisplay()) && category.getDisplay().equals("lock")) {
                ((GEMainActivity) getActivity()).launchProfileFragment(LnsModuleProvider.menuId(), true, true);
            } else {
                // Pushes a sub-list for the tapped category with tag "lns#" plus its ID. It passes
                // all=true only for type "all", and carries forward the visit-first flag and the
                // sort ID.
                Fragment fragment = LnsListFragment.newInstance(getArguments().getString("key_lns_module_id"), category.getId(), category, "all".equals(category.getType()),
                        getArguments().getBoolean(KEY_VISIT_FIRST, false),
                        getArguments().getString(KEY_SORT_ID));
                ((GEMainActivity) getActivity()).addFragment(fragment, "lns#" + category.getId());
            }
        }
    }

    /**
     * Completes any adapter attachment that the loader callbacks postponed because the transition
     * was still running, fading in over 110 ms.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        if (mAdapter != null && mListView.getWrappedAdapter() != mAdapter) {
            mListView.setAdapter(mAdapter);
            restoreListPosition(mListView);
            ObjectAnimator.ofFloat(mListView, "alpha", 1f).setDuration(110).start();
            mListView.setEmptyView(mEmptyView);
        }
    }

    /**
     * Created in initFabFilter, which has to run before any call to refreshFiltersMode.
     */
    private AnimatorSet mFilterAnimatorIn;
    private AnimatorSet mFilterAnimatorOut;

    @Override
    public void onBackStackChanged() {
        refreshFiltersMode();
    }

    private void refreshFiltersMode() {
        // Any child back stack entry means the filter panel is open, so the button scales out; an
        // empty stack scales it in.
        boolean isFilterMode = getChildFragmentManager().getBackStackEntryCount() > 0;
        if (isFilterMode) {
            mFilterAnimatorOut.start();
        } else {
            mFilterAnimatorIn.start();
        }
    }

    @Override
    public void onFavoriteClick(String id, FlipImageView view) {
        // Reloads the list so a toggled favorite shows in the rows.
        initLoader();
    }

    /**
     * Looks up the entity by the cursor's ID column and does nothing if it is not found. Entities
     * with a redirect field open a web link; others open the detail screen.
     */
    private void performEntityClick(Cursor cursor) {
        LnsEntity entity = getProvider().getLnsEntity(cursor.getString(LnsListCursorHelper.INDEX_ID));
        if (entity != null) {
            if (getProvider().hasRedirectField(entity)) {
                getProvider().dispatchToGenericWeblink(getActivity(), entity);
            } else {
                String catIcon = null;
                // Only social feeds pass a category icon: the first category's icon, or "" if that
                // lookup fails. Other modules pass null.
                if (entity.getALnsEntityCategoryList() != null && entity.getALnsEntityCategoryList().size() > 0 && getModule().getType().equals("social-feed")) {
                    catIcon = "";
                    try {
                        catIcon = getProvider().getCategory(getEventID(), entity.getALnsEntityCategoryList().get(0).getIdCategory()).getIcon();
                    } catch (Exception e) {
                    }
                }
                Fragment fragment = AbstractsLnsDetailsFragment.newInstance(entity, catIcon);
                ((GEMainActivity) getActivity()).addFragment(fragment, "lnsEntity#" + entity.getId());
            }
        }
    }

    public void onEventMainThread(UpdateSuccessEvent event) {
        // Reacts only to updates for this fragment's event.
        if (event.getEventId() == getEventID()) {
            launchUpdateIfNeeded();
        }
    }

    /**
     * Mirrors the social feed service's refresh state in mIsRefreshing and the activity spinner,
     * then reloads so new feed rows appear.
     */
    @SuppressWarnings("unused")
    public void onEvent(RefreshSocialFeedService.OnSocialFeedRefreshStateChanged event) {
        if (mIsSocialFeed) {
            mIsRefreshing = event.started;
            ((ActionBarActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(event.started);
            ((ActionBarActivity) getActivity()).invalidateOptionsMenu();
            initLoader();
        }
    }

    public void onEventMainThread(TrafficLightSuccessEvent event) {
        // A traffic light result triggers a full refreshFragment reload.
        refreshFragment();
    }

    @DebugLog
    public void launchUpdateIfNeeded() {
        // A ready update restores the database on a background thread and reloads once the
        // restore is done. Without one, only an adapter that is empty is reloaded.
        if (Application.getInstance().isUpdateReady(getEventID())) {
            // Created on the calling thread so the reload below is posted back to it after the
            // background restore.
            final Handler handler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Application.getInstance().restoreDatabaseIfNeeded(getEventID());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached during the restore; a reload
                            // then would touch a missing activity and loader manager.
                            if (isAdded()) {
                                initLoader();
                            }
                        }
                    });
                }
            }).start();
        } else if (mAdapter != null) {
            // With no update pending, a reload happens only when the adapter exists and has no
            // rows.
            if (mAdapter.getCount() == 0) {
                initLoader();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // reinit prefs for default state
        SharedPreferences prefs = Application.getInstance().getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        // The stored filter IDs are read by initLoader. Removing them here means the next list
        // starts without filters, and commit writes the change at once.
        if (prefs.contains("filtersCatIds")) {
            editor.remove("filtersCatIds");
            editor.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
