/*
 * Shows one entity's details: a header view, a strip of marker icons, a list of fields fed by
 * LnsBaseAdapter, a bottom bar of actions and, when the settings enable it, a social bar, plus
 * overlays for the guide-me tutorial and a headphone prompt. The factories pack the ids and flags
 * into an argument bundle. bindViews then finds and inflates the views, postLoadData fills them
 * once the fields are loaded, and a scroll listener slides the header and markers with the list.
 * Bus handlers react to text selections (saving annotations), entity and visit changes, guide-me
 * progress and social events. Several views are held in static fields so static helpers can reach
 * them, and onDestroy clears those fields only for the fragment that last bound them.
 */
package com.alsadex.modules.lns.details;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.actions.OnGuideMeEvent;
import com.alsadex.common.busevents.actions.OnMapViewClickEvent;
import com.alsadex.common.busevents.actions.OnWebViewPopupClickEvent;
import com.alsadex.common.busevents.cab.OnLnsLongPressCABClickEvent;
import com.alsadex.common.busevents.lns.OnLnsEntityModifiedEvent;
import com.alsadex.common.busevents.social.OnCommentsEvent;
import com.alsadex.common.busevents.social.OnEmailNotConfirmedEvent;
import com.alsadex.common.busevents.spannables.OnLnsAnnotationClickEvent;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.common.ui.dialogs.WebViewDialog;
import com.alsadex.common.ui.dialogs.lns.AnnotationNoteDialog;
import com.alsadex.common.ui.socialbar.SocialBar;
import com.alsadex.entities.Coordinate;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsMarker;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.lns.LnsManager;
import com.alsadex.modules.lns.LnsUtils;
import com.alsadex.modules.lns.MapViewActivity;
import com.alsadex.modules.lns.details.abstracts.AbstractsLnsDetailsFragment;
import com.alsadex.modules.lns.details.actionbarmodes.LongPressModeCallbackCommon;
import com.alsadex.modules.lns.details.adapters.AudioguideDelegateAdapter;
import com.alsadex.modules.lns.details.adapters.LnsBaseAdapter;
import com.alsadex.modules.lns.details.javaannotations.LNSDetailsFragmentDispatcher;
import com.alsadex.modules.lns.details.lnsactions.LnsDetailAction;
import com.alsadex.modules.lns.details.lnsactions.TableOfContentActionView;
import com.alsadex.modules.lns.details.news.NewsLnsDetailsFragment;
import com.alsadex.modules.lns.details.ui.BottomBarView;
import com.alsadex.modules.lns.details.ui.LnsHeaderView;
import com.alsadex.modules.lns.details.ui.QuickReturnStickyListView;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.services.GuideMeService;
import com.alsadex.services.social.RefreshSocialService;
import com.alsadex.utils.AppMsgUtils;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MeasuresUtils;

import java.util.List;

// ==================== HOW IS THE UI BUILT ? ================================

//
// The Layout is divided into this way:
// (R.layout....) => file_name.xml
//
// LnsView (R.layout.lns_details_layout)
//
// In this layout we should feed it with 3 pieces:
// LnsHeaderView => R.id.lns_details_header_view
// ListView => R.id.listview_lns_details
// BottomBarView => R.id.bottom_bar_view

@LNSDetailsFragmentDispatcher(lnsClasses = {AbstractsLnsDetailsFragment.class, NewsLnsDetailsFragment.class})
public class LnsDetailsFragment extends BaseLnsDetailsFragment implements AbsListView.OnScrollListener {


    // Argument key for the field to scroll to once data is loaded; buildBundle always writes it,
    // storing 0 when no field id is given.
    public static final String KEY_FIELD_ID = "key_field_id";

    // Argument key for the social bar switch, taken from the module settings by the entity-based
    // factory and false in the other factories.
    public static final String KEY_SOCIALBAR_ACTIVATED = "key_socialbar_activated";

    // Argument key for the social bar parameter string, null unless the module settings supply
    // one.
    public static final String KEY_SOCIALBAR_PARAMS = "key_socialbar_params";

    protected Button mEditProfileButton;
    // Created in postLoadData, so it stays null until the fields have loaded; setCurrentPaddingTop
    // checks for that.
    protected LnsBaseAdapter mLnsBaseAdapter;
    protected ActionMode mActionMode;
    // Field list; its scroll position drives the header and marker translation through
    // StickHeaderOnScrollListener.
    protected QuickReturnStickyListView mListView;
    // These views are static so the static setHeadphoneViewVisibility and
    // sendHeaderBottomBarToBack can reach them. Each new instance's bindViews overwrites them, so
    // they point at the views of the most recently bound fragment until it is destroyed.
    protected static LnsHeaderView mLnsHeaderView;
    // Fragment whose views the static fields currently hold; onDestroy compares against it so an
    // older instance being destroyed doesn't clear a newer one's views.
    private static LnsDetailsFragment mBoundFragment;
    // Header elevation saved by sendHeaderBottomBarToBack before it sets -1, and put back by
    // restoreHeaderElevation.
    private static float mHeaderElevation;
    // Horizontal strip of marker icons whose top margin follows the header height and the scroll
    // offset.
    protected LinearLayout mLnsMarkersView;
    protected static BottomBarView mBottomBarView;
    protected String mActionBarTitle;
    // Set in bindViews from getFragmentManager() and cleared in onDestroy along with the other
    // static views.
    public static FragmentManager mFragmentManager;
    // Result of moduleCanShowAdverts, captured at bind time and shared statically across
    // instances.
    public static boolean mModuleCanShowAdvert;

    // Kept from onCreate because the headphone overlay it restores doesn't exist until bindViews
    // inflates it.
    private Bundle mSavedInstanceState = null;
    // Header height, used as the base top margin of the marker strip before scroll translation is
    // added.
    private int mMarkersMarginTop;
    // Header height plus marker strip height, passed to the adapter as the top margin of the list
    // content.
    private int mCurrentPaddingTop;

    // Overlay stubs, all three inflated straight away in bindViews.
    public ViewStub mTutorialGuideMeFirstLaunchView;
    public ViewStub mTutorialGuideMeSuccessView;
    public ViewStub mAudioguideHeadphoneView;

    // Audioguide
    public static Button mButtonHeadPhoneConfirm;
    // Confirm button of the first-launch tutorial; its listener is set each time that overlay is
    // shown.
    public static Button mButtonTutorialGuideMeFirstLaunchConfirm;

    // Headphone prompt overlay; its visibility is saved in onSaveInstanceState and restored in
    // bindViews.
    public static LinearLayout mLinearLayoutCheckHeadphoneView;
    public static LinearLayout mLinearLayoutTutorialGuideMeFirstLaunchView;
    public static LinearLayout mLinearLayoutTutorialGuideMeSuccessView;

    // Installed on the list in initActionBar; the fragment's own OnScrollListener methods forward
    // to it.
    private StickHeaderOnScrollListener mStickHeaderOnScrollListener;
    // Created in bindViews so guide-me events can always dismiss it, and replaced by a fresh one
    // each time guide-me starts.
    private ProgressDialog mProgressDialog;
    // Posts the delayed dismissal of the guide-me progress dialog; onDestroy removes any pending
    // post.
    private final Handler mGuideMeHandler = new Handler();

    // Created in bindViews only when the social bar is activated, so it is null otherwise and
    // callers check for that.
    private SocialBar mSocialBar;
    private static String mCatIcon;

    // Static methods

    public static LnsDetailsFragment newInstance(Bundle args) {
        // Every other factory ends here, so the bundle is the only state passed into a new
        // fragment.
        LnsDetailsFragment fragment = new LnsDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Reads the social bar switch and parameters from the entity's module settings; with no
    // settings the bar stays off and the parameters stay null.
    public static LnsDetailsFragment newInstance(LnsEntity lnsEntity, String catIcon) {
        LnsSettings settings = lnsEntity.getLnsModule().getLnsSettings();
        boolean socialBarActivated = false;
        String socialBarParams = null;
        if (settings != null) {
            socialBarActivated = BooleanUtils.isTrue(settings.getSocialBarActivated());
            socialBarParams = settings.getSocialBarParams();
        }
       // Passes no field id, so the fragment opens at its restored or top position.
       return newInstance(buildBundle(lnsEntity.getIdModule(), lnsEntity.getId(), null, socialBarActivated, socialBarParams, catIcon));
    }
    public static LnsDetailsFragment newInstance(String idModule, String entityId) {
        // Social bar off, no field to scroll to and no category icon.
        return newInstance(buildBundle(idModule, entityId, null, false, null, null));
    }



    public static LnsDetailsFragment newInstance(String idModule, String entityId, Long fieldID) {
        // Same as the two-argument form but with a field id for postLoadData to scroll to.
        return newInstance(buildBundle(idModule, entityId, fieldID, false, null, null));
    }

    // ========= Bundle for arguments

    private static Bundle buildBundle(String idModule, String entityId, Long fieldID, boolean socialBarActivated, String socialBarParams, String catIcon) {
        // The category icon is kept in a static field as well as in the bundle; postLoadData
        // reads it from the fragment's arguments. The three-argument overloads pass null and
        // clear it.
        mCatIcon = catIcon;
        // The QR code and NFC flags are false for every bundle built through the factories of this
        // class.
        return buildBundle(idModule, entityId, fieldID, socialBarActivated, socialBarParams, false, false, catIcon);
    }

    private static Bundle buildBundle(String idModule, String entityId, Long fieldID, boolean socialBarActivated, String socialBarParams, boolean qrcode, boolean nfcActivated, String catIcon) {
        // Keys written here are read back through getArguments(), for example key_catIcon in
        // postLoadData and KEY_FIELD_ID in getFieldID.
        Bundle B = new Bundle();
        B.putString("key_lns_module_id", idModule);
        B.putString("key_entity_id", entityId);
        // A null field id is stored as 0, so getFieldID returns 0 rather than null for bundles
        // built here.
        B.putLong(KEY_FIELD_ID, fieldID == null ? 0 : fieldID);
        B.putBoolean(KEY_SOCIALBAR_ACTIVATED, socialBarActivated);
        B.putString(KEY_SOCIALBAR_PARAMS, socialBarParams);
        B.putBoolean("key_qrcode", qrcode);
        B.putBoolean("key_nfc", nfcActivated);
        B.putString("key_catIcon", catIcon);
        return B;
    }

    public static void collectArguments(LnsEntity entity, Bundle B) {
        // Delegates to the base class so callers can fill a bundle from an entity through this
        // class.
        BaseLnsDetailsFragment.collectArguments(entity, B);
    }



    // ========= Android Lifecylce

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Held until bindViews, which runs after the layout exists and needs it to restore the
        // headphone overlay.
        mSavedInstanceState = savedInstanceState;
    }

    // Looks up every view, inflates the overlay stubs and fills the static view fields; it must
    // run before postLoadData, which assumes these views exist.
    @Override
    protected void bindViews(View V) {
        super.bindViews(V);
        // Cleared here; onPause stores the live action bar title in it and onResume sets it back.
        mActionBarTitle = "";
        mLnsMarkersView = (LinearLayout) V.findViewById(R.id.lns_details_markers);
        mListView = (QuickReturnStickyListView) V.findViewById(R.id.listview_lns_details);
        // Recorded before the static views are replaced so onDestroy can tell whether they still
        // belong to this instance.
        mBoundFragment = this;
        mLnsHeaderView = (LnsHeaderView) V.findViewById(R.id.lns_details_header_view);
        // Each time the header resizes, the markers sit right under it and the list content starts
        // under both. Example: header 300 px and markers 40 px give a marker top margin of 300 and
        // a list top margin of 340.
        mLnsHeaderView.setOnSizeChangedInterface(new LnsHeaderView.OnSizeChangedInterface() {
            @Override
            public void onsizeChanged(LnsHeaderView v, int oldw, int oldh, int w, int h) {
                int markersMarginTop = mLnsHeaderView.getHeight();
                setMarkersMarginTop(markersMarginTop);
                int listViewPaddingTop = mLnsHeaderView.getHeight() + mLnsMarkersView.getHeight();
                setCurrentPaddingTop(listViewPaddingTop);
            }
        });

        mLnsHeaderView.setVisibility(View.VISIBLE);

        // Divider removed and its height zeroed so the fields stack without gaps.
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        // The social bar attaches to the sliding panel found in the social bar layout chosen by
        // getFragmentLayoutResource.
        if (isSocialBarActivated()) {
            mSocialBar = new SocialBar((ActionBarActivity) getActivity(), getDesignProvider(), V.findViewById(R.id.slidinguppanellayout), getEventID(), getModuleId(), getLnsEntityID());
        }

        mTutorialGuideMeFirstLaunchView = (ViewStub) V.findViewById(R.id.lns_details_tutorial_guide_me_first_launch);
        mTutorialGuideMeSuccessView = (ViewStub) V.findViewById(R.id.lns_details_tutorial_guide_me_success);
        mAudioguideHeadphoneView = (ViewStub) V.findViewById(R.id.lns_details_audio_use_headphone);

        // Inflated immediately so the overlay layouts and buttons below can be found; a ViewStub
        // can only be inflated once, which is fine because bindViews inflates them in a fresh
        // view.
        mTutorialGuideMeFirstLaunchView.inflate();
        mTutorialGuideMeSuccessView.inflate();
        mAudioguideHeadphoneView.inflate();

        mLinearLayoutCheckHeadphoneView = (LinearLayout) V.findViewById(R.id.linearLayout_lns_audio_use_headphone);
        mLinearLayoutTutorialGuideMeFirstLaunchView = (LinearLayout) V.findViewById(R.id.linearLayout_lns_tutorial_guide_me_first_launch);
        mLinearLayoutTutorialGuideMeSuccessView = (LinearLayout) V.findViewById(R.id.linearLayout_lns_tutorial_guide_me_success);
        mButtonHeadPhoneConfirm = (Button) V.findViewById(R.id.button_headphone_confirm);
        mButtonTutorialGuideMeFirstLaunchConfirm = (Button) V.findViewById(R.id.button_guide_me_first_launch_confirm);

        // Only GONE and VISIBLE are restored; any other saved value leaves the overlay as the
        // layout defines it.
        if (mSavedInstanceState != null) {
            if (mLinearLayoutCheckHeadphoneView != null) {
                int isHeadsetVisible = mSavedInstanceState.getInt("headphone_visibility");
                if (isHeadsetVisible == View.GONE)
                    mLinearLayoutCheckHeadphoneView.setVisibility(View.GONE);
                if (isHeadsetVisible == View.VISIBLE)
                    mLinearLayoutCheckHeadphoneView.setVisibility(View.VISIBLE);
            }
        }

        mBottomBarView = (BottomBarView) V.findViewById(R.id.bottom_bar_view);
        mEditProfileButton = (Button) V.findViewById(R.id.edit_profile_btn);
        // Evaluated here because getLnsEntity() and getModule() are needed by
        // moduleCanShowAdverts.
        mModuleCanShowAdvert = moduleCanShowAdverts();
        mFragmentManager = getFragmentManager();
        // Created up front so that onDestroy and the guide-me handlers always have a dialog to
        // dismiss.
        mProgressDialog = new CompatProgressDialog(getActivity()).newInstance();

    }

    // For each marker code on the entity, adds the icon of the first module marker with the same
    // code. Codes with no match add nothing, and a code listed twice on the entity adds two icons.
    // When either list is null or empty the strip is left untouched.
    private void addMarkers() {

        List<String> fieldMarkers = getLnsEntity().getMarkers();
        List<LnsMarker> markers = getLnsEntity().getLnsModule().getLnsMarkerList();


        if (markers == null || markers.size() <= 0 || fieldMarkers == null || fieldMarkers.size() <= 0) {
            return;
        }

        // The strip is shown only when there are markers to match, with 12 dp horizontal and 4 dp
        // vertical padding.
        mLnsMarkersView.setVisibility(View.VISIBLE);
        mLnsMarkersView.setPadding(MeasuresUtils.DpToPx(12), MeasuresUtils.DpToPx(4), MeasuresUtils.DpToPx(12), MeasuresUtils.DpToPx(4));
        for (String marker : fieldMarkers) {

            for (LnsMarker lnsModuleMarker : markers) {

                if (lnsModuleMarker.getCode().equals(marker)) {
                    ImageView markerIv = new ImageView(getActivity());
                    // Each icon is loaded asynchronously at 16×16 dp.
                    GEPicasso.with(getActivity())
                            .load(lnsModuleMarker.getUrl())
                            .resize(MeasuresUtils.DpToPx(16), MeasuresUtils.DpToPx(16))
                            .into(markerIv);
                    markerIv.setPadding(MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2));
                    mLnsMarkersView.addView(markerIv);
                    // Stops at the first match so one entity code yields at most one icon.
                    break;
                }
            }
        }

    }


    // Clears adapter data, drops any pending dialog dismissal and dismisses the dialog; the static
    // views are cleared only if this fragment bound them last.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLnsBaseAdapter != null)
            mLnsBaseAdapter.setNewData(null);
        // Removes the one-second dismissal posted by the guide-me handler so it can't run after
        // the fragment is gone.
        mGuideMeHandler.removeCallbacksAndMessages(null);
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        if (mBoundFragment == this) {
            mBoundFragment = null;
            mLnsHeaderView = null;
            mBottomBarView = null;
            mFragmentManager = null;
            mButtonHeadPhoneConfirm = null;
            mButtonTutorialGuideMeFirstLaunchConfirm = null;
            mLinearLayoutCheckHeadphoneView = null;
            mLinearLayoutTutorialGuideMeFirstLaunchView = null;
            mLinearLayoutTutorialGuideMeSuccessView = null;
        }
    }

    // The action bar background depends on the entity: a transparent drawable when it has no
    // header image, otherwise a gradient over the image.
    @Override
    public LnsModuleDesignProvider initDesignProvider() {
        return new LnsModuleDesignProvider(getModuleId()) {
            @Override
            public Drawable getActionBarBackgroundDrawable() {
                if (TextUtils.isEmpty(LnsDetailsFragment.this.getLnsEntity().getHeaderImage()))
                    return ContextCompat.getDrawable(LnsDetailsFragment.this.getActivity(), R.drawable.transparent);
                boolean light = ((GEBaseActivity) LnsDetailsFragment.this.getTopParentFragment().getActivity()).isActionBarLight();
                // Fades from a half-transparent white (light bar) or black (dark bar), alpha 0x77,
                // at the top to fully transparent at the bottom so the title stays readable over
                // the image.
                return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{light ? 0x77FFFFFF : 0x77000000, 0});
            }
        };
    }

    // True only when the entity is missing or isn't the user's own profile, and the module type is
    // "info" or "social-feed". Example: the user's own profile in an "info" module gives false.
    @Override
    protected boolean moduleCanShowAdverts() {
        return (getLnsEntity() == null || !getLnsEntity().getIsmyprofile())
                && ("info".equals(getModule().getType()) // Only if the type is INFO !!
                || "social-feed".equals(getModule().getType()));  // Only if the type is SOCIAL-FEED !!
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return true;
    }

    // Returns true to consume the back press. With a social bar the decision is left entirely to
    // it. Otherwise one press closes one overlay in this order: headphone prompt, both tutorials
    // together, success tutorial, first-launch tutorial. When none is open, the list's loading
    // flag is cleared and the press passes through.
    @Override
    public boolean onBackPressed() {
        boolean blockEvent;
        if (mSocialBar != null) {
            blockEvent = mSocialBar.onBackPressed();
        } else {
            blockEvent = true;
            if (mLinearLayoutCheckHeadphoneView.getVisibility() == View.VISIBLE) {
                mLinearLayoutCheckHeadphoneView.setVisibility(View.GONE);
                restoreHeaderElevation();
            } else if (mLinearLayoutTutorialGuideMeSuccessView.getVisibility() == View.VISIBLE && mLinearLayoutTutorialGuideMeFirstLaunchView.getVisibility() == View.VISIBLE) {
                mLinearLayoutTutorialGuideMeSuccessView.setVisibility(View.GONE);
                bringHeaderBottomBarToFront();
                mLinearLayoutTutorialGuideMeFirstLaunchView.setVisibility(View.GONE);
                // Marks the first-launch tutorial as seen so postLoadData won't show it again.
                Application.getInstance().setTutorialGuideMeFirstLaunch(false);

            } else if (mLinearLayoutTutorialGuideMeSuccessView.getVisibility() == View.VISIBLE) {
                mLinearLayoutTutorialGuideMeSuccessView.setVisibility(View.GONE);
                bringHeaderBottomBarToFront();

            } else if (mLinearLayoutTutorialGuideMeFirstLaunchView.getVisibility() == View.VISIBLE) {
                mLinearLayoutTutorialGuideMeFirstLaunchView.setVisibility(View.GONE);
                Application.getInstance().setTutorialGuideMeFirstLaunch(false);

            } else {
                // Clears the list fragment's loading flag before leaving the screen.
                LnsListFragment.mLoadingEntity = false;
                blockEvent = false;
            }
        }

        return blockEvent;
    }

    @Override
    protected AdapterView getCurrentListView() {
        return mListView;
    }

    @Override
    public int getFragmentLayoutResource() {
        // The social bar needs its own layout, which provides the sliding panel bindViews passes
        // to it.
        return isSocialBarActivated() ? R.layout.lns_details_socialbar_layout : R.layout.lns_details_layout;
    }

    protected QuickReturnStickyListView getListView() {
        return mListView;
    }

    // Null only when the arguments lack the key; bundles built in this class always carry it, with
    // 0 when no field was given.
    protected Long getFieldID() {
        return getArguments().containsKey(KEY_FIELD_ID) ? getArguments().getLong(KEY_FIELD_ID) : null;
    }

    @Override
    protected String getActionBarTitle() {
        // Left empty because the header shows the entity itself.
        return "";
    }

    // Receives the loaded field list. It adds markers, builds the adapter with the current top
    // margin, fills the header and bottom bar, then restores the list position before scrolling to
    // a requested field, so the requested field wins. When the social bar is on, it gets its
    // parameters and cached comments and a social refresh is started. Last, the first-launch
    // guide-me tutorial is shown if the module has a guide-me action and the app flag is still
    // set.
    @Override
    protected void postLoadData(Object result) {
        List<LnsField> LBFVList = (List<LnsField>) result;
        addMarkers();
        mLnsBaseAdapter = new LnsBaseAdapter(getActivity(), LBFVList, getProvider().hasStabilo(getIdStructure(mLnsEntity)), getLnsEntity(), getDesignProvider(), false);
        // Applies the padding measured so far; later header resizes reach the adapter through
        // setCurrentPaddingTop.
        mLnsBaseAdapter.setCurrentTopMargin(getCurrentPaddingTop());
        // The category icon is read from the arguments that buildBundle filled.
        mLnsHeaderView.setValues(getDesignProvider(), getLnsEntity(), mPrimaryListActions, ((ActionBarActivity) getActivity()).getSupportActionBar(), getModuleType(), getArguments().getString("key_catIcon"));
        mLnsHeaderView.setVisibility(View.VISIBLE);
        mBottomBarView.setValues(getDesignProvider());
        mListView.setAdapter(mLnsBaseAdapter);
        restoreListPosition(mListView);
        // Scrolling needs rows, so it is skipped when the adapter is empty.
        if (mLnsBaseAdapter.getCount() > 0)
            scrollToField(getFieldID());
        // Rebuilds the options menu so onCreateOptionsMenu can add the secondary actions.
        if (!CollectionsUtils.isEmpty(mSecondaryActions))
            getActivity().invalidateOptionsMenu();
        mBottomBarView.setActions(mTertiaryListActions);

        if (isSocialBarActivated()) {
            mSocialBar.setSocialBarParams(getSocialBarParams());
            if (!CollectionsUtils.isEmpty(mCommentList))
                mSocialBar.setComments(mCommentList);
            RefreshSocialService.startService(getActivity(), getEventID(), getModuleId(), getLnsEntityID());

        }
        mListView.setVisibility(View.VISIBLE);
        // The base class runs after the list is visible and the adapter is set.
        super.postLoadData(result);

        // Ok, When everything is loaded : do we have to show the tutorialGuideMeFirstLaunchView layout ???

        if (!TextUtils.isEmpty(hasGuideMeAction())) {
            if (Application.getInstance().getTutorialGuideMeFirstLaunch()) {
                setGuideMeFirstLaunchViewVisibility();
            }
        }
    }

    // Returns the name of the first module action of type "guideMe", or null when there is none or
    // the list is empty. The name is used as a label in the tutorial texts and as the presence
    // test in postLoadData.
    private String hasGuideMeAction(){
        String action = null;
        List<LnsAction> lnsActionList = getModule().getLnsStructure().getLnsActionList();
        if (!CollectionsUtils.isEmpty(lnsActionList)) {
            for (LnsAction lnsAction : lnsActionList) {
                if (lnsAction.getType().equals("guideMe")) {
                    action = lnsAction.getName();
                    break;
                }
            }
        }
        return action;
    }

    // Saves the current text selection as an annotation and marks it at once. Example: selecting
    // characters 10 to 25 gives offset 10, the 15-character text and length 15. The note is
    // written with insertOrReplace, an OnLnsEntityModifiedEvent makes this fragment reload its
    // fields, and a highlight or an annotation is counted in the stats.
    private void saveAnnotation(OnLnsLongPressCABClickEvent event, String note, LnsField lnsField) {

        if (getLnsEntity() == null) {
            return;
        }

        // The visit must exist before its id is read below.
        generateVisitIfNeeded();

        TextView textView = event.textView;
        // The cast needs the TextView to hold Spannable text; the span is added to that same
        // object, so the mark shows without resetting the text.
        Spannable spannable = (Spannable) textView.getText();
        MvLnsAnnotationNote annotationNote = new MvLnsAnnotationNote(LnsUtils.generateUniqueId());
        annotationNote.setFieldId(lnsField.getId());
        annotationNote.setVisitId(mLnsEntity.getSingleVisit().getId());
        // The highlight action is the highlighter (stabilo)
        annotationNote.setStabilo(event.actionId == LongPressModeCallbackCommon.fHIGHLIGHT_ID);
        annotationNote.setOffsetStart(textView.getSelectionStart());
        CharSequence selectedText = spannable.subSequence(textView.getSelectionStart(), textView.getSelectionEnd());
        annotationNote.setText(selectedText.toString());
        annotationNote.setLength(annotationNote.getText().length());
        annotationNote.setNote(note);
        annotationNote.setTimestamp(System.currentTimeMillis());

        // SPAN_INCLUSIVE_INCLUSIVE covers the full selection, including both ends.
        spannable.setSpan(LnsUtils.getSpannableBackground(annotationNote.getStabilo(), annotationNote), textView.getSelectionStart(), textView.getSelectionEnd(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        Application.getInstance().getCurrentDaoSession().getMvLnsAnnotationNoteDao().insertOrReplace(annotationNote);
        EventBus.getDefault().post(new OnLnsEntityModifiedEvent());
        if (Boolean.TRUE.equals(annotationNote.getStabilo())) {
            StatsManager.getInstance().saveNoteStabilo(getEventID(), getLnsEntityID());
        } else {
            StatsManager.getInstance().saveNoteAnnotation(getEventID(), getLnsEntityID());
        }
    }

    // Creates a visit on the entity only when one is needed, so repeated calls keep the same
    // visit.
    private void generateVisitIfNeeded() {
        if (getLnsEntity() != null) {
            mLnsEntity.createVisitIfNeeded();
        }
    }

    // Builds a plain note for the selection and opens the note dialog. Unlike saveAnnotation it
    // assigns no id, marks nothing and saves nothing here.
    public void showCreateAnnotationDialog(OnLnsLongPressCABClickEvent event) {
        CharSequence text = event.textView.getText().subSequence(event.textView.getSelectionStart(), event.textView.getSelectionEnd());

        MvLnsAnnotationNote note = new MvLnsAnnotationNote();
        note.setFieldId(event.lnsField.getId());
        generateVisitIfNeeded();
        note.setVisitId(mLnsEntity.getSingleVisit().getId());
        note.setStabilo(false);
        note.setLength(text.length());
        note.setText(text.toString());
        note.setOffsetStart(event.textView.getSelectionStart());
        note.setTimestamp(System.currentTimeMillis());

        showAnnotationDialog(note);
    }

    private void showAnnotationDialog(MvLnsAnnotationNote note) {
        AnnotationNoteDialog annotationNoteDialog = AnnotationNoteDialog.newInstance(note);
        // Shown through the fragment manager under a fixed tag.
        annotationNoteDialog.show(getFragmentManager(), "tag_annotationnotedialog");
    }

    // Menu item ids are the sequential index of each action, so onOptionsItemSelected can map an
    // id back to its position in mSecondaryListActions. The menu order comes from each action's
    // priority, and no item is shown in the action bar.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mSecondaryListActions != null) {
            int index = 0;
            for (LnsDetailAction action : mSecondaryListActions) {
                if (action instanceof TableOfContentActionView) {
                    TableOfContentActionView tocAction = (TableOfContentActionView) action;
                    // The table of contents fills the menu itself, starting from the index it is
                    // given.
                    tocAction.fillMenu(menu, index++);
                } else if (action.hasSubMenu()) {
                    SubMenu subMenu = menu.addSubMenu(0, index++, action.getLnsAction().getPrio().intValue(), action.getText());
                    subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                    action.setupSubMenu(subMenu);
                } else {
                    MenuItem menuItem = menu.add(0, index++, action.getLnsAction().getPrio().intValue(), action.getText());
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // An id inside the action list's range maps to an action by position. Items that open a
       // submenu are skipped here because their submenu entries handle the click.
       if (mSecondaryListActions != null && !mSecondaryListActions.isEmpty()
                && item.getItemId() >= 0 && item.getItemId() < mSecondaryListActions.size()) {
            LnsDetailAction lnsDetailAction = mSecondaryListActions.get(item.getItemId());
            if (lnsDetailAction != null && !lnsDetailAction.hasSubMenu()) {
                lnsDetailAction.performClick();
                return true;
            }

        }
        // The home button also clears the list fragment's loading flag before the default
        // handling.
        if (item.getItemId() == android.R.id.home)
            LnsListFragment.mLoadingEntity = false;

        return super.onOptionsItemSelected(item);
    }

    // Returns early when the value is unchanged to avoid relaying out the list. Before the adapter
    // exists the value is only stored, and postLoadData applies it.
    public void setCurrentPaddingTop(int currentPaddingTop) {
        if (mCurrentPaddingTop == currentPaddingTop)
            return;
        mCurrentPaddingTop = currentPaddingTop;
        if (mLnsBaseAdapter != null) {
            mLnsBaseAdapter.setCurrentTopMargin(getCurrentPaddingTop());
            mLnsBaseAdapter.notifyDataSetChanged();
        }
    }

    public int getCurrentPaddingTop() {
        return mCurrentPaddingTop;
    }


    // Stores the value even when the strip is empty; setMarkersTranslationY adds the scroll offset
    // to it later. The layout params are cast to FrameLayout.LayoutParams, so the strip's parent
    // must be a FrameLayout.
    public void setMarkersMarginTop(int markersMarginTop) {
        if (mMarkersMarginTop == markersMarginTop) {
            return;
        }
        mMarkersMarginTop = markersMarginTop;

        if (mLnsMarkersView.getChildCount() > 0) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLnsMarkersView.getLayoutParams();
            lp.topMargin = mMarkersMarginTop;
            mLnsMarkersView.setLayoutParams(lp);
        }
    }

    public int getMarkersMarginTop() {
        return mMarkersMarginTop;
    }

    @Override
    protected void initViews() {
        // The list's action color is set only when InformationsContent.isICS() is false.
        super.initViews();
        if (!InformationsContent.isICS())
            mListView.setActionsColor(getDesignProvider().getActionBarEndColor());
        if (isSocialBarActivated()) {
            // Styles the social bar to match the design provider and whether the action bar is
            // light.
            mSocialBar.setDesign(getDesignProvider(), ((GEBaseActivity) getActivity()).isActionBarLight());
        }
    }

    @Override
    public void onResume() {
        // The social bar resumes before the base class runs.
        if (mSocialBar != null) {
            mSocialBar.onResume();
        }
        super.onResume();
        ActionBar AB = ((ActionBarActivity) getActivity()).getSupportActionBar();
        if (AB != null) {
            // Sets a solid end-color background and the title saved in onPause.
            AB.setBackgroundDrawable(new ColorDrawable(getDesignProvider().getActionBarEndColor()));
            AB.setTitle(mActionBarTitle);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the current title so onResume can put it back after other screens change it.
        ActionBar AB = ((ActionBarActivity) getActivity()).getSupportActionBar();
        if (AB != null && AB.getTitle() != null)
            mActionBarTitle = AB.getTitle().toString();

        if (mSocialBar != null) {
            mSocialBar.onPause();
        }
    }

    // Headers don't stick; scrolling is handled by StickHeaderOnScrollListener instead.
    @Override
    protected void initActionBar() {
        super.initActionBar();
        mStickHeaderOnScrollListener = new StickHeaderOnScrollListener();
        mListView.setAreHeadersSticky(false);
        mListView.setOnScrollListener(mStickHeaderOnScrollListener);
    }

    // A negative adapter position means the field wasn't found, and nothing moves. The top offset
    // adds the action bar height, the header action row height and the marker strip height, so the
    // field lands just below them. Example: 147 + 120 + 40 gives 307 px.
    private void scrollToField(Long fieldID) {
        if (fieldID != null) {
            int position = mLnsBaseAdapter.getFieldPositionForField(fieldID);
            if (position >= 0) {
                mListView.setSelectionFromTopWithHeaderHeight(position,
                        getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material)
                                + mLnsHeaderView.getActionsHeight() + mLnsMarkersView.getMeasuredHeight());
                mListView.setSelected(false);
            }
        }
    }

    // Same offset as scrollToField, used by the table of contents; the position is used as
    // returned, with no negative check.
    private void scrollToSection(LnsSection section) {
        int position = mLnsBaseAdapter.getFieldPositionForSection(section);
        mListView.setSelectionFromTopWithHeaderHeight(position, getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material)
                + mLnsHeaderView.getActionsHeight() + mLnsMarkersView.getMeasuredHeight());
        mListView.setSelected(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwards to the listener that initActionBar created, which must exist by the time the
        // list scrolls.
        mStickHeaderOnScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mStickHeaderOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }


    // Moves the marker strip and the header along with the list content while the first row is on
    // screen.
    class StickHeaderOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            View firstChild = view.getChildAt(0);
            if (firstChild != null) {
                // With the first row on screen, the offset is its top minus the list padding.
                // Example: padding 340 and row top 300 give -40, so the markers' top margin
                // becomes 300 − 40 = 260. Once the first row has scrolled away, Integer.MIN_VALUE
                // pushes the strip far off screen, and adding a non-negative margin to it can't
                // overflow.
                int translationY = firstVisibleItem == 0 ? firstChild.getTop() - mListView.getPaddingTop() : Integer.MIN_VALUE;
                setMarkersTranslationY(translationY);
                mLnsHeaderView.setCurrentTranslationY(translationY);
            }
        }
    }

    private void setMarkersTranslationY(int currentTranslationY) {
        // Base margin plus the scroll offset; the strip has no translation property of its own
        // here, so the margin is changed instead.
        int topMargin = getMarkersMarginTop() + currentTranslationY;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLnsMarkersView.getLayoutParams();
        lp.topMargin = topMargin;
        mLnsMarkersView.setLayoutParams(lp);
    }


    // === Events

    public void onEventMainThread(OnLnsLongPressCABClickEvent event) {
        // The highlighter is saved at once without a note. Any other action opens the note dialog.
        if (event.actionId == LongPressModeCallbackCommon.fHIGHLIGHT_ID) {
            saveAnnotation(event, null, event.lnsField);
        } else {
            showCreateAnnotationDialog(event);
        }
    }

    // Tapping an existing annotation reopens the note dialog with that note.
    public void onEventMainThread(OnLnsAnnotationClickEvent event) {
        showAnnotationDialog(event.annotationNote);
    }

    // Re-reads the entity, drops its cached fields and refills the adapter with fields ordered by
    // section, so new annotations appear.
    public void onEventMainThread(OnLnsEntityModifiedEvent event) {
        mLnsEntity.refresh();
        mLnsEntity.resetLnsFieldList();
        List<LnsField> listFields = getProvider().getFieldsOrderedBySection(getLnsEntityID(), getModule());
        mLnsBaseAdapter.setNewData(listFields);
    }

    // A visit change can change the favourite state, so the "fav" action is refreshed in the
    // header and bottom bar and the options menu is rebuilt.
    public void onEventMainThread(LnsManager.LnsVisitChangedEvent event) {
        mLnsHeaderView.refreshActionsState("fav");
        mBottomBarView.refreshActionsState("fav");
        getActivity().invalidateOptionsMenu();
    }

    public void onEventMainThread(OnWebViewPopupClickEvent event) {
        // The title may be null and is passed as a string only when present.
        DialogFragment fragment = WebViewDialog.newInstance(event.html, event.title == null ? null : event.title.toString());
        fragment.show(getFragmentManager(), "webviewdialog");
    }


    public void onEventMainThread(OnCommentsEvent event) {
        // Only comments for this event, module and entity reach the social bar.
        if (isThisEntity(event.eventID, event.moduleID, event.lnsEntityID))
            mSocialBar.onCommentsEvent(event);
    }

    // Reacts only to this fragment's event id. The message shows inside the social bar when it is
    // expanded; otherwise other messages are cancelled and it shows on its own. The social bar is
    // then told to stop loading.
    public void onEventMainThread(OnEmailNotConfirmedEvent event) {
        if (event.getEventId() == getEventID()) {
            AppMsg appMsg = AppMsgUtils.makeEmailNotConfirmedAppMsg(getActivity(), null);
            if (mSocialBar != null && mSocialBar.isExpanded()) {
                mSocialBar.showAppMsg(appMsg);
            } else {
                AppMsgUtils.cancelAllAndShow(appMsg);
            }
            // Ok, we got an error .... Let's stop the loading ...
            if (mSocialBar != null) {
                mSocialBar.onError();
            }
        }
    }

    public void onEventMainThread(TableOfContentActionView.OnSectionClickEvent event) {
        scrollToSection(event.getLnsSection());
    }

    public void onEventMainThread(OnMapViewClickEvent event) {
        if (event.getEventId() == getEventID()) {
            // Opens the map screen at the event's coordinates, only for this fragment's event id.
            Intent intent = MapViewActivity.buildIntent(getActivity(), Coordinate.from(event.getCoordinates()));
            startActivity(intent);
        }
    }

    // On start, any earlier dialog is dismissed and a new non-cancelable progress dialog is shown,
    // then dismissed after 1000 ms. On stop, the current dialog is dismissed.
    public void onEventMainThread(GuideMeService.OnGuideMeStateChanged event) {

        if (event.started)  {
            mProgressDialog.dismiss();
            mProgressDialog = new CompatProgressDialog(getActivity()).newInstance();
            mProgressDialog.setMessage(getString(R.string.guideme_processing));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            // Captured in a local so the delayed dismissal closes this dialog even if
            // mProgressDialog has been replaced by then.
            final ProgressDialog progressDialog = mProgressDialog;
            mGuideMeHandler.postDelayed(new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                }
            }, 1000);

        } else {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void statsAction() {
        super.statsAction();
        // Records a details view for the event, module and entity after the base statistics.
        StatsManager.getInstance().saveLnsDetails(getEventID(), getModuleId(), getLnsEntityID());
    }

    // Static so code without a fragment reference can show the prompt; it works on the views of
    // the most recently bound fragment. Confirming launches the audio dialog for the url, hides
    // the prompt and restores the header elevation; hiding it also removes the button listener.
    public static void setHeadphoneViewVisibility(boolean isVisible, final String url) {
        if (isVisible) {
            sendHeaderBottomBarToBack();
            mLinearLayoutCheckHeadphoneView.setVisibility(View.VISIBLE);
            mButtonHeadPhoneConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioguideDelegateAdapter.launchAudioDialog(url);
                    mLinearLayoutCheckHeadphoneView.setVisibility(View.GONE);
                    restoreHeaderElevation();
                }
            });

        } else {
            mLinearLayoutCheckHeadphoneView.setVisibility(View.GONE);
            restoreHeaderElevation();
            mButtonHeadPhoneConfirm.setOnClickListener(null);
        }
    }

    public void onEventMainThread(OnGuideMeEvent event) {
        // A success shows the success tutorial once; a second success while it is open changes
        // nothing.
        if (event.mSuccess) {
            if (mLinearLayoutTutorialGuideMeSuccessView.getVisibility() != View.VISIBLE) {
                setGuideMeSuccessViewVisibility();
            }
        } else {
            // A failure only shows a short toast.
            Toast.makeText(getActivity(), getResources().getString(R.string.guideme_fail), Toast.LENGTH_SHORT).show();
        }

    }

    // Android app Guide Me

    public void setGuideMeFirstLaunchViewVisibility() {
        // The bottom bar stops taking clicks while the tutorial covers it; tapping the overlay or
        // its button hides it and makes the bar clickable again.
        mBottomBarView.setClickable(false);
        mLinearLayoutTutorialGuideMeFirstLaunchView.setVisibility(View.VISIBLE);
        TextView textview = (TextView) mLinearLayoutTutorialGuideMeFirstLaunchView.findViewById(R.id.textview_guide_me_first_launch);
        if (textview != null) {
            // The help text is formatted with the guide-me action's name.
            String value = String.format(getResources().getString(R.string.guideme_help), hasGuideMeAction());
            textview.setText(value);
        }

        mLinearLayoutTutorialGuideMeFirstLaunchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LnsDetailsFragment.this.hideGuideMeFirstLaunchHelper();
                mBottomBarView.setClickable(true);
            }
        });


        mButtonTutorialGuideMeFirstLaunchConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LnsDetailsFragment.this.hideGuideMeFirstLaunchHelper();
                mBottomBarView.setClickable(true);
            }
        });

    }

    public void setGuideMeSuccessViewVisibility() {
        // Sends the header behind the overlay and hides the bottom bar. Tapping the overlay brings
        // both back and also closes a first-launch tutorial still open, marking it as seen.
        sendHeaderBottomBarToBack();
        mLinearLayoutTutorialGuideMeSuccessView.setVisibility(View.VISIBLE);

        mLinearLayoutTutorialGuideMeSuccessView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLinearLayoutTutorialGuideMeSuccessView.setVisibility(View.GONE);
                bringHeaderBottomBarToFront();
                if (mLinearLayoutTutorialGuideMeFirstLaunchView.getVisibility() == View.VISIBLE) {
                    mLinearLayoutTutorialGuideMeFirstLaunchView.setVisibility(View.GONE);
                    Application.getInstance().setTutorialGuideMeFirstLaunch(false);
                }
            }
        });


        TextView textViewTitle = (TextView) mLinearLayoutTutorialGuideMeSuccessView.findViewById(R.id.textView_guide_me_name);
        if (textViewTitle != null) {
            // The title shows the guide-me action's name.
            textViewTitle.setText(hasGuideMeAction());
        }


        ImageView imageViewBackground = (ImageView) mLinearLayoutTutorialGuideMeSuccessView.findViewById(R.id.imageView_guide_me_background_map);
        if (imageViewBackground != null) {
            GEPicasso.with(Application.getInstance().getApplicationContext())
                    .load(R.drawable.guide_me_success_background_map)
                    .centerCrop()
                    .resize(MeasuresUtils.getDeviceWidthHeight().x, MeasuresUtils.getDeviceWidthHeight().y / 5)
                    .into(imageViewBackground);
        }


        TextView textViewLnsName = (TextView) mLinearLayoutTutorialGuideMeSuccessView.findViewById(R.id.textView_guide_me_lns_name);
        if (textViewLnsName != null) {
            LnsEntity lnsEntity = getLnsEntity();
            // The entity's title is shown under the guide-me name.
            textViewLnsName.setText(lnsEntity.getTitle());
        }
    }

    // Hides the tutorial, marks it as seen in the app so postLoadData won't show it again, and
    // brings the header and bottom bar forward.
    public void hideGuideMeFirstLaunchHelper() {
        mLinearLayoutTutorialGuideMeFirstLaunchView.setVisibility(View.GONE);
        Application.getInstance().setTutorialGuideMeFirstLaunch(false);
        bringHeaderBottomBarToFront();
    }


    // Only a value other than -1 is saved, so a second call keeps the real elevation. Example:
    // elevation 4 is saved as 4 and set to -1; a repeat call sees -1 and keeps 4.
    private static void sendHeaderBottomBarToBack() {
        // Elevation -1 drops the header behind the overlays. bringHeaderBottomBarToFront shows
        // the bottom bar again and restores the previous elevation.
        if (ViewCompat.getElevation(mLnsHeaderView) != -1.0f)
            mHeaderElevation = ViewCompat.getElevation(mLnsHeaderView);
        ViewCompat.setElevation(mLnsHeaderView, -1.0f);
        mBottomBarView.setVisibility(View.GONE);
    }

    // Acts only when the header is at -1, so calling it when nothing was sent back leaves the
    // elevation alone.
    private static void restoreHeaderElevation() {
        if (ViewCompat.getElevation(mLnsHeaderView) == -1.0f)
            ViewCompat.setElevation(mLnsHeaderView, mHeaderElevation);
    }


    // Restores the elevation and shows the bottom bar that sendHeaderBottomBarToBack hid.
    private void bringHeaderBottomBarToFront() {
        restoreHeaderElevation();
        mBottomBarView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the headphone overlay's visibility for bindViews to restore.
        outState.putInt("headphone_visibility", mLinearLayoutCheckHeadphoneView.getVisibility());
    }
}
