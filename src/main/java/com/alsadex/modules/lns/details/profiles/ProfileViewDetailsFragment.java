/*
 * Shows a profile entity's fields in a list below a profile header, with a bottom action bar and
 * an optional edit button. Loaded field data arrives in postLoadData, which builds the
 * LnsBaseAdapter, fills the header and the bottom bar, restores the list position and scrolls to
 * the field id from the arguments. The header height, reported by its size callback, is kept in
 * mCurrentPaddingTop and passed to the adapter as its top margin. List scrolling drives
 * StickHeaderOnScrollListener, which translates the header with the first row. Bus events open a
 * web-view dialog or a map screen.
 */
package com.alsadex.modules.lns.details.profiles;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.actions.OnMapViewClickEvent;
import com.alsadex.common.busevents.actions.OnWebViewPopupClickEvent;
import com.alsadex.common.ui.dialogs.WebViewDialog;
import com.alsadex.entities.Coordinate;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsSection;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.MapViewActivity;
import com.alsadex.modules.lns.details.BaseLnsDetailsFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.modules.lns.details.adapters.LnsBaseAdapter;
import com.alsadex.modules.lns.details.javaannotations.LNSDetailsFragmentType;
import com.alsadex.modules.lns.details.ui.BottomBarView;
import com.alsadex.modules.lns.details.ui.ProfileHeaderView;
import com.alsadex.modules.lns.details.ui.QuickReturnStickyListView;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.profile.ui.ProfilePhotoHomeFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.InformationsContent;

import java.util.List;

@LNSDetailsFragmentType(type = "profile")
public class ProfileViewDetailsFragment extends BaseLnsDetailsFragment implements AbsListView.OnScrollListener {

    /**
     * Static and shared by every instance, so it is overwritten each time an instance runs
     * bindViews.
     */
    public static boolean mModuleCanShowAdvert;
    protected QuickReturnStickyListView mListView;
    protected LnsBaseAdapter mLnsBaseAdapter;
    protected ProfileHeaderView mProfileHeaderView;
    protected BottomBarView mBottomBarView;
    protected Button mEditProfileButton;
    /**
     * Arguments key for the field to scroll to. buildBundle always writes it, storing 0 when no
     * field is given.
     */
    public static final String KEY_FIELD_ID = "key_field_id";


    private int mCurrentPaddingTop;

    private StickHeaderOnScrollListener mStickHeaderOnScrollListener;

    public static ProfileViewDetailsFragment newInstance(Bundle bundle){
        ProfileViewDetailsFragment ret = new ProfileViewDetailsFragment();
        ret.setArguments(bundle);
        return ret;
    }

    /**
     * Uses the entity's own module id and entity id, with no target field.
     */
    public static ProfileViewDetailsFragment newInstance(LnsEntity entity) {
        return newInstance(buildBundle(entity.getIdModule(), entity.getId(), null));
    }

    public static ProfileViewDetailsFragment newInstance(String moduleId, String entityId) {
        return newInstance(buildBundle(moduleId, entityId, null));
    }

    /**
     * Shortcut that sets both the qrcode and nfc flags to false.
     */
    private static Bundle buildBundle(String moduleId, String entityId, Long fieldID) {
        return buildBundle(moduleId, entityId, fieldID, false, false);
    }

    private static Bundle buildBundle(String moduleId, String entityId, Long fieldID, boolean qrcode, boolean nfc) {
        Bundle bundle = new Bundle();

        bundle.putString("key_lns_module_id", moduleId);
        bundle.putString("key_entity_id", entityId);
        // A null fieldID is stored as 0. Because the key is always present, getFieldID returns 0
        // rather than null for bundles built here.
        bundle.putLong(KEY_FIELD_ID, fieldID == null ? 0 : fieldID);
        bundle.putBoolean("key_qrcode", qrcode);
        bundle.putBoolean("key_nfc", nfc);

        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mListView = (QuickReturnStickyListView) v.findViewById(R.id.listview_lns_details);
        mProfileHeaderView = (ProfileHeaderView) v.findViewById(R.id.lns_details_header_view);
        // Each size change passes through setCurrentPaddingTop, which refreshes the adapter once
        // it exists.
        mProfileHeaderView.setOnSizeChangedInterface(new ProfileHeaderView.OnSizeChangedInterface() {

            @Override
            public void onsizeChanged(ProfileHeaderView view, int oldw, int oldh, int w, int h) {
                int newPaddingTop = mProfileHeaderView.getHeight();
                setCurrentPaddingTop(newPaddingTop);
            }
        });
        mProfileHeaderView.setVisibility(View.VISIBLE);

        // Clearing the divider and setting its height to 0 removes the lines between rows.
        mListView.setDivider(null);
        mListView.setDividerHeight(0);

        mBottomBarView = (BottomBarView) v.findViewById(R.id.bottom_bar_view);

        mEditProfileButton = (Button) v.findViewById(R.id.edit_profile_btn);
        mModuleCanShowAdvert = moduleCanShowAdverts();

        // Profile editing takes priority over photo editing. Only the profile case sets the label
        // to R.string.edit. The photo case keeps the layout's text. When neither applies, the
        // button keeps its layout visibility.
        if(ProfileModuleProvider.getInstance(getEventID()).isProfileEditable()) {
            mEditProfileButton.setVisibility(View.VISIBLE);
            mEditProfileButton.setText(R.string.edit);
            mEditProfileButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_header_reference));
            mEditProfileButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_header_reference));
            mEditProfileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchEditProfile();
                }
            });
        } else if(ProfileModuleProvider.getInstance(getEventID()).isPhotoEditable()) {
            mEditProfileButton.setVisibility(View.VISIBLE);
            mEditProfileButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_header_reference));
            mEditProfileButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_header_reference));
            mEditProfileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchEditProfilePicture();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null if data never loaded, so it is checked first. Otherwise its data is
        // cleared with null.
        if(mLnsBaseAdapter != null) {
            mLnsBaseAdapter.setNewData(null);
        }
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        // Adverts need both conditions: the entity is not the user's own profile, and the module
        // type is "info" or "social-feed". The literal-first equals calls tolerate a null type,
        // but getModule() itself must be non-null.
        return ((getLnsEntity() == null || !getLnsEntity().getIsmyprofile()) &&
                ("info".equals(getModule().getType()) || "social-feed".equals(getModule().getType())));
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Clears the static loading flag shared with LnsListFragment whenever back is pressed
        // here.
        LnsListFragment.mLoadingEntity = false;
        return false;
    }

    @Override
    protected AdapterView getCurrentListView() {
        return mListView;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.profile_view_details_layout;
    }

    protected QuickReturnStickyListView getListView(){
        return mListView;
    }

    protected Long getFieldID() {
        // Returns null only when the key is missing, which cannot happen for bundles made by
        // buildBundle.
        return getArguments().containsKey(KEY_FIELD_ID) ? getArguments().getLong(KEY_FIELD_ID) : null;
    }

    @Override
    protected void postLoadData(Object result) {
        // Unchecked cast: the loaded result must be a list of LnsField.
        List<LnsField> list = (List<LnsField>) result;

        mLnsBaseAdapter = new LnsBaseAdapter(getActivity(), list,
            getProvider().hasStabilo(getIdStructure(mLnsEntity)),
            getLnsEntity(), getDesignProvider(), false);
        // Gives the new adapter the header height measured so far. Later size changes reach it
        // through setCurrentPaddingTop.
        mLnsBaseAdapter.setCurrentTopMargin(getCurrentPaddingTop());

        // The cast requires an ActionBarActivity host.
        mProfileHeaderView.setValues(ProfileModuleDesignProvider.getInstance(), getLnsEntity(), mPrimaryListActions, ((ActionBarActivity) this.getActivity()).getSupportActionBar(), getModuleType(), null);
        mProfileHeaderView.setBackgroundColor(Color.WHITE);

        mProfileHeaderView.setVisibility(View.VISIBLE);

        mBottomBarView.setValues(getDesignProvider());

        mListView.setAdapter(mLnsBaseAdapter);

        // The position is restored first, so the field scroll below is the last selection applied.
        restoreListPosition(mListView);

        // Scrolls only when the adapter has rows.
        if(mLnsBaseAdapter.getCount() > 0) {
            scrollToField(getFieldID());
        }

        // The options menu is rebuilt only when there are secondary actions to show.
        if(!CollectionsUtils.isEmpty(mSecondaryActions)) {
            getActivity().invalidateOptionsMenu();
        }

        mBottomBarView.setActions(mTertiaryListActions);

        mListView.setVisibility(View.VISIBLE);
        // The parent's postLoadData runs after the list is filled and made visible.
        super.postLoadData(result);
    }

    /**
     * Reopens GEMainActivity with the profile-edit dispatch action. Its arguments are built from
     * the user's own profile, plus a flag asking for dispatch-and-replace.
     */
    private void launchEditProfile(){
        Intent i = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
        i.setAction("key_dispatch_profile_edit");

        Bundle extras = LnsDetailsFragmentFactory.buildArguments(ProfileModuleProvider.getInstance(getEventID()).getProfile());
        extras.putBoolean("key_dispatch_and_replace", true);

        i.putExtras(extras);
        startActivity(i);
    }

    @Override
    protected int getActionBarInset() {
        return 0;
    }

    /**
     * Adds the photo editor as a fragment, so the host must be a GEMainActivity.
     */
    private void launchEditProfilePicture(){
        ProfilePhotoHomeFragment newFragment = new ProfilePhotoHomeFragment();
        ((GEMainActivity) getActivity()).addFragment(newFragment, "profile_profilePictureEdit");
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The list's action colour is set only when InformationsContent.isICS() is false.
        if(!InformationsContent.isICS()) {
            mListView.setActionsColor(getDesignProvider().getActionBarEndColor());
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        // The cast requires an ActionBarActivity host. The bar background is made fully
        // transparent.
        ActionBar actionBar = ((ActionBarActivity) this.getActivity()).getSupportActionBar();
        Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
        actionBar.setBackgroundDrawable(transparentDrawable);
        // The status bar colour is set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setProfileStatusBarColor();
        }

        // Creating the listener here is what makes the onScroll forwarding below usable. The
        // listener is attached to the list with sticky headers turned off.
        mStickHeaderOnScrollListener = new StickHeaderOnScrollListener();

        mListView.setAreHeadersSticky(false);

        mListView.setOnScrollListener(mStickHeaderOnScrollListener);
    }

    @Override
    protected String getActionBarTitle() {
        return "";
    }

    /**
     * Does nothing for a null id or a negative position. The row is placed below the default
     * action bar height plus the header's actions height: for example, 168 + 120 puts it 288
     * pixels from the top.
     */
    private void scrollToField(Long fieldID){
        if(fieldID == null) return ;

        int position = mLnsBaseAdapter.getFieldPositionForField(fieldID);
        if(position < 0) return ;

        mListView.setSelectionFromTopWithHeaderHeight(position, getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) + mProfileHeaderView.getActionsHeight());
        // Clears the selected state that setting the selection would otherwise leave.
        mListView.setSelected(false);
    }

    /**
     * Same placement as scrollToField, but finds the row by section.
     */
    private void scrollToSection(LnsSection section){
        int position = mLnsBaseAdapter.getFieldPositionForSection(section);

        mListView.setSelectionFromTopWithHeaderHeight(position, getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) + mProfileHeaderView.getActionsHeight());
        mListView.setSelected(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwards to the inner listener created in initActionBar.
        mStickHeaderOnScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mStickHeaderOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * A changed height is pushed to the adapter and its rows are redrawn. Before the adapter
     * exists, the value is only stored, and postLoadData reads it later.
     */
    public void setCurrentPaddingTop(int currentPaddingTop) {

        if (mCurrentPaddingTop != currentPaddingTop) {
            mCurrentPaddingTop = currentPaddingTop;
            if (mLnsBaseAdapter != null) {
                mLnsBaseAdapter.setCurrentTopMargin(getCurrentPaddingTop());
                mLnsBaseAdapter.notifyDataSetChanged();
            }
        }
    }

    public int getCurrentPaddingTop() {
        return mCurrentPaddingTop;
    }

  /**
   * When row 0 is first visible, the header's translation is that row's top minus the list's top
   * padding. For example, a top of 200 with padding 350 gives -150. Otherwise it passes
   * Integer.MIN_VALUE. A list with no child views leaves the header untouched.
   */
  class StickHeaderOnScrollListener implements AbsListView.OnScrollListener {


      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {

      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

          View v = view.getChildAt(0);
          if (v != null) {
              int i = (firstVisibleItem == 0) ? ((v.getTop()) - mListView.getPaddingTop()) : Integer.MIN_VALUE;
              mProfileHeaderView.setCurrentTranslationY(i);
          }
      }
  }

    /**
     * A null title stays null, and any other title is converted with toString. The dialog is shown
     * under the tag "webviewdialog".
     */
    public void onEventMainThread(OnWebViewPopupClickEvent event){
        DialogFragment dialog = WebViewDialog.newInstance(event.html, event.title == null ? null : event.title.toString());
        dialog.show(getFragmentManager(), "webviewdialog");
    }

    public void onEventMainThread(OnMapViewClickEvent event){
        // Acts only on map clicks whose event id matches this fragment's event, opening the map at
        // the event's coordinates.
        if(event.getEventId() == getEventID()) {
            Intent intent = MapViewActivity.buildIntent(getActivity(), Coordinate.from(event.getCoordinates()));
            startActivity(intent);
        }
    }
}
