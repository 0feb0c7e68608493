/*
 * Shows an entity's fields as an editable list under a profile header and sends the edited values
 * to a profile update service. Once postLoadData receives the loaded fields, it builds the adapter
 * over a field list fetched from the provider and keeps that same list reference in
 * mLnsFieldListToSend. Text-edit events write new values into that list, and the submit button
 * turns it into a map from field description id to string value for UpdateProfileInfoService. The
 * header's measured height is pushed to the adapter as a top margin, and scroll callbacks move the
 * header by an offset taken from the first visible row. A submit result event shows a toast and,
 * on success, opens the main activity.
 */
package com.alsadex.modules.profile.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Toast;

import com.alsadex.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.BaseLnsDetailsFragment;
import com.alsadex.modules.lns.details.adapters.EditTextWatcher;
import com.alsadex.modules.lns.details.adapters.LnsBaseAdapter;
import com.alsadex.modules.lns.details.javaannotations.LNSDetailsFragmentType;
import com.alsadex.modules.lns.details.ui.BottomBarView;
import com.alsadex.modules.lns.details.ui.ProfileHeaderView;
import com.alsadex.modules.lns.details.ui.QuickReturnStickyListView;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.services.UpdateProfileInfoService;
import com.alsadex.utils.CollectionsUtils;

import java.util.HashMap;
import java.util.List;

@LNSDetailsFragmentType(
        type = "profile_edit"
)
public class ProfileEditFragment extends BaseLnsDetailsFragment implements AbsListView.OnScrollListener {

    /**
     * Bundle key for the field to scroll to; buildBundle always writes it and stores 0 when no
     * field id is given.
     */
    public static final String KEY_FIELD_ID = "key_field_id";
    /**
     * Static, so one value is shared by every instance; bindViews overwrites it from
     * moduleCanShowAdverts, which returns false here.
     */
    public static boolean mModuleCanShowAdvert;
    protected QuickReturnStickyListView mListView;
    protected ProfileHeaderView mProfileHeaderView;
    protected LnsBaseAdapter mLnsBaseAdapter;
    protected BottomBarView mBottomBarView;
    protected Button mSubmitButton;
    /**
     * Created in initActionBar; the fragment's own onScroll and onScrollStateChanged forward to
     * it, so they need initActionBar to have run first.
     */
    private StickHeaderOnScrollListener mStickHeaderOnScrollListener;
    /**
     * Last header height handed to the adapter as its top margin; starts at 0 until the header
     * reports a size.
     */
    private int mCurrentPaddingTop;
    /**
     * The same list reference given to the adapter in postLoadData, so values written by the
     * text-edit handler are what launchEditProfileUpdate sends; null until postLoadData runs.
     */
    private List<LnsField> mLnsFieldListToSend;


    /**
     * Passes the given bundle straight to setArguments, so a null bundle leaves the fragment
     * without arguments and getFieldID would then fail.
     */
    public static ProfileEditFragment newInstance(Bundle bundle) {
        ProfileEditFragment fragment = new ProfileEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds arguments with no field id, so the bundle holds 0 under KEY_FIELD_ID and both scan
     * flags are false.
     */
    public static ProfileEditFragment newInstance(LnsEntity lnsEntity) {
        return newInstance(buildBundle(lnsEntity.getIdModule(), lnsEntity.getId(), null));
    }

    public static ProfileEditFragment newInstance(String idModule, String idEntity) {
        return newInstance(buildBundle(idModule, idEntity, null));
    }

    private static Bundle buildBundle(String idModule, String idEntity, Long fieldID) {
        return buildBundle(idModule, idEntity, fieldID, false, false);
    }

    /**
     * Packs the keys read elsewhere: module id, entity id, field id and the two scan flags.
     */
    private static Bundle buildBundle(String idModule, String idEntity, Long fieldID, boolean scanQrcode, boolean scanNFC) {
        Bundle bundle = new Bundle();
        bundle.putString("key_lns_module_id", idModule);
        bundle.putString("key_entity_id", idEntity);
        // The null check avoids unboxing a null Long, which would throw a NullPointerException.
        bundle.putLong(KEY_FIELD_ID, fieldID == null ? 0 : fieldID);
        bundle.putBoolean("key_qrcode", scanQrcode);
        bundle.putBoolean("key_nfc", scanNFC);
        return bundle;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.profile_view_details_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mListView = (QuickReturnStickyListView) view.findViewById(R.id.listview_lns_details);
        mProfileHeaderView = (ProfileHeaderView) view.findViewById(R.id.lns_details_header_view);
        // On every size change the header's current height becomes the list's top padding; the w
        // and h arguments are not used, getHeight is read instead.
        mProfileHeaderView.setOnSizeChangedInterface(new ProfileHeaderView.OnSizeChangedInterface() {
            @Override
            public void onsizeChanged(ProfileHeaderView view, int w, int h, int oldw, int oldh) {
                int newPaddingTop = mProfileHeaderView.getHeight();
                setCurrentPaddingTop(newPaddingTop);
            }
        });
        mProfileHeaderView.setVisibility(View.VISIBLE);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);

        mBottomBarView = (BottomBarView) view.findViewById(R.id.bottom_bar_view);
        mSubmitButton = (Button) view.findViewById(R.id.edit_profile_btn);


        mModuleCanShowAdvert = moduleCanShowAdverts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLnsBaseAdapter != null) {
            mLnsBaseAdapter.setNewData(null);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        mStickHeaderOnScrollListener.onScrollStateChanged(absListView, state);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstItem, int visibleCount, int totalCount) {
        mStickHeaderOnScrollListener.onScroll(absListView, firstItem, visibleCount, totalCount);
    }

    /**
     * Does nothing when the height is unchanged, so repeated size callbacks with the same height
     * cause no redraw. Before an adapter exists the value is only stored, and postLoadData applies
     * it when it creates the adapter.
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

    @SuppressWarnings("unchecked")
    @Override
    protected void postLoadData(Object data) {
        // Looks up the field descriptions for the entity's structure and lets the provider fill
        // empty fields for the entity from them and the loaded data.
        List<LnsFieldDescription> lnsFieldDescriptions = getProvider().getLnsFielDescriptionByStructureId(getIdStructure(mLnsEntity));
        getProvider().fillEmptyLnsFields(mLnsEntity, lnsFieldDescriptions, (List<LnsField>) data);

        // The displayed list is read back from the provider by entity id rather than taken from
        // data directly.
        List<LnsField> fieldList = getProvider().getFieldsForDetails(mLnsEntity.getId(), null);
        mLnsFieldListToSend = fieldList;
        mLnsBaseAdapter = new LnsBaseAdapter(getActivity(), fieldList, getProvider().hasStabilo(getIdStructure(mLnsEntity)), getLnsEntity(), getDesignProvider(), true);
        // Applies the stored padding at once, since the header may have reported its height before
        // this adapter existed.
        mLnsBaseAdapter.setCurrentTopMargin(getCurrentPaddingTop());

        mProfileHeaderView.setValues(ProfileModuleDesignProvider.getInstance(), getLnsEntity(), mPrimaryListActions, ((ActionBarActivity) getActivity()).getSupportActionBar(), getModuleType(), null);
        mProfileHeaderView.setBackgroundColor(Color.WHITE);
        mProfileHeaderView.setVisibility(View.VISIBLE);

        mBottomBarView.setValues(getDesignProvider());
        mListView.setAdapter(mLnsBaseAdapter);
        // The saved list position is restored first, so the later scrollToField call decides where
        // the list lands when a field was requested.
        restoreListPosition(mListView);

        // Scrolling is only tried when the adapter has rows.
        if (mLnsBaseAdapter.getCount() > 0) {
            scrollToField(getFieldID());
        }
        // The options menu is rebuilt only when there are secondary actions.
        if (!CollectionsUtils.isEmpty(mSecondaryActions)) {
            getActivity().invalidateOptionsMenu();
        }

        mBottomBarView.setActions(mTertiaryListActions);

        mListView.setVisibility(View.VISIBLE);

        mSubmitButton.setVisibility(View.VISIBLE);
        mSubmitButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_header_reference));
        mSubmitButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_header_reference));
        mSubmitButton.setText(R.string.submit);
        // The listener is attached only after mLnsFieldListToSend is set, so a click always has a
        // list to send.
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchEditProfileUpdate();
            }
        });
        // The base postLoadData runs last, after every view here has been filled.
        super.postLoadData(data);
    }

    /**
     * Each field contributes its description id and current string value; with duplicate ids the
     * later field wins, e.g. fields (a,"x") and (a,"y") give {a:"y"}.
     */
    private void launchEditProfileUpdate() {
        HashMap<String, String> data = new HashMap<>();
        for (LnsField item : mLnsFieldListToSend) {
            data.put(item.getIdFieldDescription(), item.getStringValue());
        }
        UpdateProfileInfoService.launchService(getActivity(), getEventID(), data);
    }


    @Override
    protected int getActionBarInset() {
        return 0;
    }

    /**
     * Bundles from the factory methods always contain this key, so they yield 0 rather than null
     * when no field was chosen; null comes only from a supplied bundle without the key.
     */
    protected Long getFieldID() {
        return getArguments().containsKey(KEY_FIELD_ID) ? getArguments().getLong(KEY_FIELD_ID) : null;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        // A transparent action bar background lets the profile header show behind it.
        Drawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        actionBar.setBackgroundDrawable(colorDrawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setProfileStatusBarColor();
        }

        mStickHeaderOnScrollListener = new StickHeaderOnScrollListener();
        // Headers stay non-sticky; the custom listener moves the profile header instead.
        mListView.setAreHeadersSticky(false);
        mListView.setOnScrollListener(mStickHeaderOnScrollListener);
    }

    @Override
    protected String getActionBarTitle() {
        return "";
    }

    /**
     * A null id or a position below 0 (field not found) leaves the list where it is. The row is
     * placed below an offset equal to the default action bar height in pixels plus the header's
     * actions height.
     */
    private void scrollToField(Long fieldID) {
        if (fieldID != null) {
            int fieldPosition = mLnsBaseAdapter.getFieldPositionForField(fieldID);
            if (fieldPosition >= 0) {
                mListView.setSelectionFromTopWithHeaderHeight(fieldPosition, getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) + mProfileHeaderView.getActionsHeight());
                mListView.setSelected(false);
            }
        }
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    class StickHeaderOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //Nothing
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The translation is 0 until a first child is found.
            int currentTranslationY = 0;
            View v = view.getChildAt(0);

            // With no child views (empty or not yet laid out list) the header is left unchanged.
            if (v != null) {
                if (firstVisibleItem == 0) {
                    // The distance of the first row's top from the list's top padding, e.g. top 40
                    // and padding 300 give -260.
                    int headerHeight = v.getTop() - mListView.getPaddingTop();
                    currentTranslationY = headerHeight;
                } else {
                    // Once the first row has scrolled out, Integer.MIN_VALUE is passed instead of
                    // a distance.
                    currentTranslationY = Integer.MIN_VALUE;
                }

                mProfileHeaderView.setCurrentTranslationY(currentTranslationY);
            }
        }
    }


    public void onEventMainThread(EditTextWatcher.OnTextFieldEdited event) {
        // Every field whose description id matches gets the new value, not only the first; with no
        // match nothing changes.
        for (int i = 0; i < mLnsFieldListToSend.size(); i++) {
            if (mLnsFieldListToSend.get(i).getIdFieldDescription().equals(event.id)) {
                mLnsFieldListToSend.get(i).setStringValue(event.value);
            }
        }
    }

    public void onEventMainThread(UpdateProfileInfoService.OnEditProfileSubmit event) {
        // Success shows a toast and starts the main activity with the profile home action; failure
        // only shows a retry message and stays here.
        if (event.success == true) {
            Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_SHORT).show();
            Intent i = new Intent(getActivity(), GEMainActivity.class);
            i.setAction("key_dispatch_profile_home");

            getActivity().startActivity(i);
        } else {
            Toast.makeText(getActivity(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
        }
    }
}
