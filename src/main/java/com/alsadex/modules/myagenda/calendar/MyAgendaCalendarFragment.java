/*
 * Pages through the agenda days of one group in a view pager with a tab indicator above it. When
 * the provider returns more than one group, the action bar switches to list navigation with a
 * dropdown of groups. doInBackgroundLoadData picks the current group and builds a days adapter,
 * and postLoadData attaches it on the UI thread and selects the nearest day. Picking another entry
 * in the dropdown saves that group's id in the provider and rebuilds the adapter in
 * UpdateGroupTask. mCurrentGroup and mPageAdapter are shared by the load path, the navigation
 * callback and the page listener.
 */
package com.alsadex.modules.myagenda.calendar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.alsadex.libs.viewpagerindicator.TabPageIndicator;
import com.alsadex.models.MyAgendaGroup;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myagenda.MyAgendaFragmentDispatcher;
import com.alsadex.modules.myagenda.adapters.MyAgendaDaysAdapter;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.MeasuresUtils;

import java.util.List;

public class MyAgendaCalendarFragment extends GEBasicFragment<MyAgendaModuleProvider, MyAgendaModuleDesignProvider> implements ViewPager.OnPageChangeListener {

    private TabPageIndicator mTabPageIndicator;
    private JazzyViewPager mViewPager;
    private MyAgendaDaysAdapter mPageAdapter;

    private MyAgendaGroup mCurrentGroup;
    private Spinner mActionBarSpinner;
    private List<MyAgendaGroup> mMyAgendaGroupList;
    /**
     * Tracks the last dropdown position handled; -1 means none has been handled yet.
     */
    private int mCurrentSpinnerPosition = -1;

    private View mEmptyView;

    private ActionBar.OnNavigationListener mOnNavigationListener = new ActionBar.OnNavigationListener() {

        @Override
        public boolean onNavigationItemSelected(int itemPosition, long itemId) {
            // The list navigation calls back with the current position, for example when
            // refreshSpinner sets it, so a group is only reloaded when the position actually
            // changes. mCurrentSpinnerPosition starts at -1, so the first callback, for the first
            // entry too, saves the group shown.
            if(itemPosition!=mCurrentSpinnerPosition){
                changeGroup(getMyAgendaGroupList().get(itemPosition));
                mCurrentSpinnerPosition = itemPosition;
            }

            return true;
        }
    };

    /**
     * Asks the provider only while the cached list is null, so later calls return the same list.
     * Spinner positions and the indexOf in refreshSpinner therefore refer to the list the adapter
     * was built from.
     */
    private List<MyAgendaGroup> getMyAgendaGroupList(){
        if(mMyAgendaGroupList == null){
            mMyAgendaGroupList = getProvider().getGroups();
        }
        return mMyAgendaGroupList;
    }

    @Override
    protected String getActionBarTitle() {
        // With several groups the title is left blank, because each dropdown row shows the design
        // provider's title above the group name.
        return CollectionsUtils.moreThanOneElement(getMyAgendaGroupList()) ? "" : super.getActionBarTitle();
    }

    @Override
    protected void setActionBarNavigationMode(ActionBar actionBar) {
        // List navigation is used only when moreThanOneElement reports several groups; otherwise
        // the base class chooses the mode.
        if(CollectionsUtils.moreThanOneElement(getMyAgendaGroupList())){
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        }else{
            super.setActionBarNavigationMode(actionBar);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if(CollectionsUtils.moreThanOneElement(getMyAgendaGroupList())){
            // The action bar's themed context makes the dropdown match the action bar style; the
            // activity is the fallback when it is null.
            Context themedContext = ((ActionBarActivity)getActivity()).getSupportActionBar().getThemedContext();
            ArrayAdapter<MyAgendaGroup> spinnerAdapter = themedContext != null ? new SpinnerAdapter(themedContext) : new SpinnerAdapter(getActivity());
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            ((ActionBarActivity)getActivity()).getSupportActionBar().setListNavigationCallbacks(spinnerAdapter, mOnNavigationListener);
        }
    }

    /**
     * Caches a row's two text views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder{
        TextView title;
        TextView subtitle;
    }

    class SpinnerAdapter extends ArrayAdapter<MyAgendaGroup>{

        private LayoutInflater mLayoutInflater;

        public SpinnerAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1, getMyAgendaGroupList());
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                // Colours and the title are set only when a row is inflated, because they do not
                // depend on the position; only the subtitle changes per row.
                convertView = mLayoutInflater.inflate(R.layout.lns_myagenda_group_dropdownview, parent, false);
                holder = new ViewHolder();
                holder.title = convertView.findViewById(R.id.textview_myagenda_group_dropdownview_title);
                holder.subtitle = convertView.findViewById(R.id.textview_myagenda_group_dropdownview_subtitle);

                holder.title.setTextColor(getDesignProvider().getActionBarTitleColor());
                holder.subtitle.setTextColor(getDesignProvider().getActionBarTitleColor());
                holder.title.setText(getDesignProvider().getActionBarTitle());

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            MyAgendaGroup item = getItem(position);

            // Each row shows the name of the group at its position as the subtitle.
            holder.subtitle.setText(item.getName());

            // Keep a reference to the action bar spinner so it can be opened programmatically
            if (parent instanceof Spinner) {
                // The spinner is known only after it has drawn a row, so openSpinner does nothing
                // before then.
                mActionBarSpinner = (Spinner) parent;
            }

            return convertView;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewPager.setPageMargin(MeasuresUtils.DpToPx(8));

        // The coloured margin drawable is set only on versions newer than Honeycomb.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            mViewPager.setPageMarginDrawable(new ColorDrawable(MyAgendaModuleDesignProvider.getInstance().getTabFooterColor()));
        }

        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        // This second setPageMargin call replaces the 8 dp margin set above with the dimension
        // resource value.
        mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mViewPager = v.findViewById(R.id.viewPager_myagenda_module);
        mTabPageIndicator = v.findViewById(R.id.TabPageIndicator_myagenda_module);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Sign out is always placed in the overflow menu and never shown as an action.
        menu.add(Menu.NONE, R.id.menu_logout, Menu.NONE, R.string.sign_out).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case R.id.menu_logout:
                logout();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    private void logout(){
        // The provider is logged out first. The dispatcher's fragment is then fetched, this
        // fragment is removed, and that fragment is added at the first level under the tag
        // myagenda_log.
        MyAgendaModuleProvider.getInstance().logout();

        Fragment fragment = MyAgendaFragmentDispatcher.getFragment();
        ((GEMainActivity)getActivity()).removeLastFragment();
        ((GEMainActivity)getActivity()).addFragmentToFirstLevel(fragment, "myagenda_log");
    }

    @Override
    protected List<MyAgendaGroup> doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        List<MyAgendaGroup> groups = getMyAgendaGroupList();

        // With two or more groups the saved selection decides; with exactly one, that group is
        // used. With none, mCurrentGroup keeps its previous value (null on a first load) and the
        // adapter is built with it.
        if(groups.size()>1){
            initCurrentGroup(groups);
        }else{
            if(groups.size() == 1){
                mCurrentGroup = groups.get(0);
            }
        }

        // The adapter is only built here, off the UI thread; postLoadData attaches it to the
        // pager.
        mPageAdapter = new MyAgendaDaysAdapter(getFragmentManager(), mCurrentGroup, mViewPager);
        return groups;
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        // Selecting the navigation item can call the listener. Because mCurrentSpinnerPosition
        // starts at -1, that first call runs changeGroup, which saves the group id and rebuilds
        // the adapter.
        refreshSpinner();
        mTabPageIndicator.setTextColor(getDesignProvider().getTabTxtColor());
        mTabPageIndicator.setBackgroundDrawable(getDesignProvider().getTabBgDrawable());
        mTabPageIndicator.setFooterColor(getDesignProvider().getTabFooterColor());
        mTabPageIndicator.setOnPageChangeListener(this);

        mViewPager.setAdapter(mPageAdapter);
        mTabPageIndicator.setViewPager(mViewPager);

        // The pager opens on the day the adapter reports as nearest, and the tab indicator is
        // moved to the same page.
        int currentPosition = mPageAdapter.getNearestItem();
        mTabPageIndicator.setCurrentItem(mPageAdapter.getNearestItem());

        // The first page shown is scrolled with smartScroll(false); pages selected later by the
        // user use true in onPageSelected.
        final Fragment fragment = mPageAdapter.getFragmentAtPosition(currentPosition);
        if(fragment != null && fragment instanceof DailyFragment){
            ((DailyFragment) fragment).smartScroll(false);
        }
    }

    private void refreshSpinner(){
        if(CollectionsUtils.moreThanOneElement(getMyAgendaGroupList())){
            // The dropdown is synced to the current group's index; for groups [A, B, C] with B
            // current, item 1 is selected.
            int i = getMyAgendaGroupList().indexOf(mCurrentGroup);
            ((ActionBarActivity)getActivity()).getSupportActionBar().setSelectedNavigationItem(i);

            // No group chosen yet: prompt the user to pick one
            if (MyAgendaModuleProvider.getInstance().getGroupSelectedId() < 0) {
                openSpinner();
            }
        }
    }

    @Override
    public MyAgendaModuleDesignProvider initDesignProvider() {
        return MyAgendaModuleDesignProvider.getInstance();
    }

    @Override
    public MyAgendaModuleProvider initProvider() {
        return MyAgendaModuleProvider.getInstance();
    }

    /**
     * Falls back to the first group, then takes the first group whose id equals the saved id. For
     * ids [4, 7, 9] a saved 7 selects the second group, and a saved -1 keeps the first.
     */
    private void initCurrentGroup(List<MyAgendaGroup> groups){
        long groupSelectedId = MyAgendaModuleProvider.getInstance().getGroupSelectedId();

        mCurrentGroup = groups.get(0);

        for (MyAgendaGroup myAgendaGroup : groups) {
            if (myAgendaGroup.getId() == groupSelectedId) {
                mCurrentGroup = myAgendaGroup;
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the dropdown on each resume, so it shows mCurrentGroup after returning to this
        // screen.
        refreshSpinner();
    }

    private void openSpinner(){
        if(mActionBarSpinner!=null){
            mActionBarSpinner.performClick();
        }
    }

    private void changeGroup(MyAgendaGroup group){
        mCurrentGroup = group;
        // The id is stored in the provider before the reload, so initCurrentGroup restores this
        // group on the next load.
        MyAgendaModuleProvider.getInstance().setGroupSelectedId(mCurrentGroup.getId());
        UpdateGroupTask task = new UpdateGroupTask();
        task.goomeoExecute();
    }

    /**
     * Builds the new days adapter in doInBackground and swaps it into the pager in onPostExecute.
     * It reads mCurrentGroup when it runs, so it uses the group that changeGroup set.
     */
    class UpdateGroupTask extends GoomeoAsyncTask <Void, Void, MyAgendaDaysAdapter>{

        @Override
        protected MyAgendaDaysAdapter doInBackground(Void... params) {
            MyAgendaDaysAdapter adapter = new MyAgendaDaysAdapter(getFragmentManager(), mCurrentGroup, mViewPager);
            return adapter;
        }

        @Override
        protected void onPostExecute(MyAgendaDaysAdapter result) {
            super.onPostExecute(result);
            mPageAdapter = result;

            mViewPager.setAdapter(mPageAdapter);
            mTabPageIndicator.setViewPager(mViewPager);
            // The indicator is re-bound and refreshed so its tabs list the new group's days.
            mTabPageIndicator.notifyDataSetChanged();

            int item = mPageAdapter.getNearestItem();
            mTabPageIndicator.setCurrentItem(item);
        }
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_myagenda_calendar_fragment;
    }

    /**
     * Required by OnPageChangeListener; scroll state is not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Only a DailyFragment page is scrolled; other page types are left as they are.
        final Fragment fragment = mPageAdapter.getFragmentAtPosition(position);
        if(fragment != null && fragment instanceof DailyFragment){
            ((DailyFragment) fragment).smartScroll(true);
        }
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        // This module never shows the module background.
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        // Adverts may be shown on this module.
        return true;
    }
}
