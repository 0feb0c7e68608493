/*
 * Hosts the profile login page, and a registration page when registration is enabled, in a
 * ViewPager. The factory methods store the event id, connector and prelaunch flag in the fragment
 * arguments. onCreateView reads them back and builds MyPagerAdapter, which chooses the page count
 * and reads the page titles from the first AuthLogin row. onViewCreated then attaches the adapter,
 * hides the tab header when there is only one page and applies the header and content colors. The
 * prelaunch flag also hides the action bar and makes back finish the activity.
 */
package com.alsadex.modules.profile.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.models.AuthLogin;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.utils.CollectionsUtils;

import java.util.List;

/**
 * Main view of the profile module (pager view) which contains the login or register part of the module.
 */
public class ProfileConnectionFragment extends GEBasicFragment<ProfileModuleProvider, ProfileModuleDesignProvider> {


    /**
     * Each instance keeps its own event id and connector, which its MyPagerAdapter reads; both
     * are read back from the arguments each time a view is created.
     */
    private long mEventId;
    /**
     * Passed only to the login page; it stays null when the bundle overload is used with no
     * "connector" key.
     */
    private String mConnector;
    /**
     * Colored in setDesign along with the pager background.
     */
    private LinearLayout mLinearLayout_header;

    /**
     * Read from "isPrelaunch", default false; it controls the action bar, back handling and what
     * each page receives.
     */
    public boolean mIsPrelaunch;

    private ViewPager mViewPager;
    private PagerTabStrip mPagerHeader;

    /**
     * Built in onCreateView and read in onViewCreated, so onCreateView must run first.
     */
    FragmentStatePagerAdapter mAdapterViewPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;


    //<editor-fold desc="Constructors">

    public static ProfileConnectionFragment newInstance(Bundle bundle) {
        // The caller's bundle is changed in place and becomes the fragment's arguments, so the
        // caller should not reuse it.
        ProfileConnectionFragment ret = new ProfileConnectionFragment();

        // A bundle without "key_event_id" takes the event id from the application, kept in the
        // arguments, and no connector.
        ret.mEventId = bundle.getLong("key_event_id", Application.getInstance().getEventId());
        bundle.putLong("key_event_id", ret.mEventId);

        ret.setArguments(bundle);

        return ret;
    }

    /**
     * For example, newInstance(true, c) gives arguments isPrelaunch=true, key_event_id set to the
     * application's event id, and connector=c.
     */
    public static ProfileConnectionFragment newInstance(boolean isPrelaunch, String connector) {
        ProfileConnectionFragment ret = new ProfileConnectionFragment();

        // This overload takes the event id from the application and keeps the connector in the
        // arguments too.
        ret.mEventId = Application.getInstance().getEventId();
        ret.mConnector = connector;

        Bundle bundle = new Bundle();
        bundle.putBoolean("isPrelaunch", isPrelaunch);
        bundle.putLong("key_event_id", ret.mEventId);
        bundle.putString("connector", connector);
        ret.setArguments(bundle);
        return ret;
    }
    //</editor-fold>

    @Override
    protected ProfileModuleProvider initProvider() {
        // Uses mEventId as it stands when called; the factories set it before the fragment is
        // returned.
        return ProfileModuleProvider.getInstance(mEventId);
    }

    @Override
    protected ProfileModuleDesignProvider initDesignProvider() {
        return ProfileModuleDesignProvider.getInstance();
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    /**
     * Returns 0 because onCreateView inflates profile_login_fragment itself.
     */
    public int getFragmentLayoutResource() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Force portrait mode
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // ADJUST_PAN moves the window to keep the focused field visible when the keyboard opens,
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        View rootView = inflater.inflate(R.layout.profile_login_fragment, container, false);

        mLinearLayout_header = (LinearLayout) rootView.findViewById(R.id.ll_profile_header);
        mViewPager = (ViewPager) rootView.findViewById(R.id.vpPager);
        mPagerHeader = (PagerTabStrip) rootView.findViewById(R.id.pager_header);
        try {
            // Each read uses the current field as its default, so a missing key keeps the factory
            // value; if getArguments() is null, the exception is swallowed and the fields stay
            // unchanged.
            mEventId = getArguments().getLong("key_event_id", mEventId);
            mConnector = getArguments().getString("connector", mConnector);
            mIsPrelaunch = getArguments().getBoolean("isPrelaunch", false);
        } catch (Exception e) {
        }

        // The child fragment manager keeps the login and register pages nested inside this
        // fragment.
        mAdapterViewPager = new MyPagerAdapter(getChildFragmentManager(), mIsPrelaunch);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mViewPager != null) {
            mViewPager.setAdapter(mAdapterViewPager);
        }

        // With registration disabled the adapter has one page, so the tab header is hidden.
        if (mAdapterViewPager.getCount() < 2) {
            mPagerHeader.setVisibility(View.GONE);
        }
        setDesign();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setDesign() {
        mLinearLayout_header.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));
        mViewPager.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return true;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        return null;
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        return true;
    }

    /**
     * In prelaunch mode back finishes the activity and returns false. Otherwise the base class
     * handles it only when the pager or adapter is missing; in every other case it returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (mIsPrelaunch) {
            getActivity().finish();
        } else if (mViewPager == null || mAdapterViewPager == null) {
                return super.onBackPressed();
        }
        return false;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The cast requires the host activity to be an ActionBarActivity.
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
        actionBar.setBackgroundDrawable(transparentDrawable);
        actionBar.setDefaultDisplayHomeAsUpEnabled(false);
        // Status bar coloring needs API 21 or later, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setProfileStatusBarColor();
        }
        if (mIsPrelaunch == true) {
            actionBar.hide();
        }
    }

    /**
     * An inner class, so it reads the outer mEventId and mConnector directly when creating pages.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private int NUM_ITEMS;
        private boolean mIsPrelaunch;
        private AuthLogin mAuthLogin;

        public MyPagerAdapter(FragmentManager fragmentManager, boolean isPrelaunch) {
            super(fragmentManager);
            boolean hasRegistrationEnabled = ProfileModuleProvider.getInstance(mEventId).hasRegistrationEnabled();
            // Two pages (login, register) when registration is enabled, otherwise login only.
            NUM_ITEMS = hasRegistrationEnabled ? 2 : 1;
            mIsPrelaunch = isPrelaunch;
            // Loads the first AuthLogin row from this event's session; mAuthLogin stays null when
            // the table is empty.
            List<AuthLogin> arAuthLogin = Application.getInstance().getDaoSession(mEventId).getAuthLoginDao().loadAll();
            if (!CollectionsUtils.isEmpty(arAuthLogin)) {
                mAuthLogin = arAuthLogin.get(0);
            }
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            GEBasicFragment fragment = null;
            // getCount limits positions to 0 or 1; any other position would return null.
            switch (position) {
                case 0:
                    // A null row or empty title falls back to the localized connection_login
                    // string.
                    String title = mAuthLogin != null && !TextUtils.isEmpty(mAuthLogin.getTitle()) ? mAuthLogin.getTitle() : Application.getInstance().getResources().getString(R.string.connection_login);
                    fragment = ProfileLoginFragment.newInstance(position, title, mIsPrelaunch, mEventId, mConnector);
                    break;
                case 1:
                    // A missing or empty signup label becomes "", giving an empty subtitle for the
                    // register page.
                    String subtitle = mAuthLogin != null && !TextUtils.isEmpty(mAuthLogin.getSignupLabel()) ? mAuthLogin.getSignupLabel() : "";
                    fragment = ProfileRegisterFragment.newInstance(position, subtitle, mIsPrelaunch, mEventId);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Like getItem, an empty or missing title falls back to the localized login string and
            // an empty or missing signup label becomes an empty string.
            return position == 0 ? mAuthLogin != null && !TextUtils.isEmpty(mAuthLogin.getTitle()) ? mAuthLogin.getTitle() : Application.getInstance().getResources().getString(R.string.connection_login) : mAuthLogin != null && !TextUtils.isEmpty(mAuthLogin.getSignupLabel()) ? mAuthLogin.getSignupLabel() : "";
        }
    }
}
