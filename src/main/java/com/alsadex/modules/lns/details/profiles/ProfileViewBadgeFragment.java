/*
 * Shows a profile header above the entity's badge string drawn as a barcode image, with optional
 * plain-text copies of the badge above or below it. After data loads, postLoadData fills the
 * header, gets the bitmap from generateBitmap, whose format comes from the provider's badge
 * display type, and picks which text labels to show from the badge display code. The header
 * reports its height through a size callback into mCurrentPaddingTop. Scroll events forwarded
 * through onScroll reach StickHeaderOnScrollListener, which moves the header with the first list
 * row. That listener is created in initActionBar, so initActionBar must run before any scroll
 * callback arrives.
 */
package com.alsadex.modules.lns.details.profiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.ContactEncoder;
import com.alsadex.R;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.lns.details.BaseLnsDetailsFragment;
import com.alsadex.modules.lns.details.ui.ProfileHeaderView;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.utils.MeasuresUtils;

import timber.log.Timber;

public class ProfileViewBadgeFragment extends BaseLnsDetailsFragment implements AbsListView.OnScrollListener {

    /**
     * Static, so every instance shares it. bindViews sets it, so it holds the result for whichever
     * instance was bound last.
     */
    public static boolean mModuleCanShowAdvert;
    private TextView mTopTextView;
    private TextView mBottomTextView;
    private LinearLayout mBadgeLinearLayout;
    private ImageView mBadgeImageView;
    /**
     * Header height in pixels, taken from the header's size-change callback.
     */
    private int mCurrentPaddingTop;
    private StickHeaderOnScrollListener mStickHeaderOnScrollListener;
    protected ProfileHeaderView mProfileHeaderView;

    /**
     * The caller builds the bundle, and it becomes the fragment's arguments unchanged.
     */
    public static ProfileViewBadgeFragment newInstance(Bundle bundle){
        ProfileViewBadgeFragment ret = new ProfileViewBadgeFragment();
        ret.setArguments(bundle);
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.profile_view_badge_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mProfileHeaderView = (ProfileHeaderView) v.findViewById(R.id.lns_details_header_view);
        // The callback ignores the w and h it is passed and reads the header's current height
        // instead.
        mProfileHeaderView.setOnSizeChangedInterface(new ProfileHeaderView.OnSizeChangedInterface() {

            @Override
            public void onsizeChanged(ProfileHeaderView view, int oldw, int oldh, int w, int h) {
                int newPaddingTop = mProfileHeaderView.getHeight();
                setCurrentPaddingTop(newPaddingTop);
            }
        });
        mTopTextView = (TextView) v.findViewById(R.id.badge_topTextView);
        mBottomTextView = (TextView) v.findViewById(R.id.badge_bottomTextView);
        mBadgeImageView = (ImageView) v.findViewById(R.id.badge_encoded_imageView);
        mBadgeLinearLayout = (LinearLayout) v.findViewById(R.id.badge_linearLayout);
        // Runs after super.bindViews. moduleCanShowAdverts tolerates a null entity, so this works
        // even before data has loaded.
        mModuleCanShowAdvert = moduleCanShowAdverts();
    }

    @Override
    public LnsModuleDesignProvider initDesignProvider() {
        // Action bar background depends on the entity: it is transparent when there is no header
        // image, and a fading gradient over an image otherwise.
        return new LnsModuleDesignProvider(getModuleId()){

            @Override
            public Drawable getActionBarBackgroundDrawable() {
                Drawable drawable;
                if (TextUtils.isEmpty(getLnsEntity().getHeaderImage())) {
                    drawable = ContextCompat.getDrawable(getActivity(), R.drawable.transparent);
                } else {
                    // The cast requires the top parent fragment's activity to be a GEBaseActivity.
                    // The gradient goes from white on a light bar, or black otherwise, at alpha
                    // 0x77 (119 of 255, about 47% opacity) down to fully transparent.
                    boolean light = ((GEBaseActivity) getTopParentFragment().getActivity()).isActionBarLight();
                    drawable = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{light ? 0x77ffffff : 0x77000000, 0x00000000});
                }
                return drawable;
            }
        };
    }

    @Override
    protected String getActionBarTitle() {
        return "";
    }

    @Override
    protected int getDefaultBackgroundColor(){
        return Color.WHITE;
    }

    @Override
    protected void postLoadData(Object result) {

        // The cast requires the host to be an ActionBarActivity. The header gets the shared
        // profile design provider, the entity and the primary actions.
        mProfileHeaderView.setValues(ProfileModuleDesignProvider.getInstance(), getLnsEntity(), mPrimaryListActions, ((ActionBarActivity) this.getActivity()).getSupportActionBar(), getModuleType(), null);
        mProfileHeaderView.setBackgroundColor(Color.WHITE);
        mProfileHeaderView.setVisibility(View.VISIBLE);

        String badge = getLnsEntity().getBadge();
        // Only a non-empty badge is drawn. generateBitmap can still return null for an unknown
        // type or an encoding error, and then the image view gets a null bitmap.
        if(!TextUtils.isEmpty(badge)){
            mBadgeImageView.setImageBitmap(generateBitmap(badge));

            // A display code of "top" shows the text above the image, "bottom" shows it below, and
            // "twice" shows both. Any other value shows neither label. The labels are never hidden
            // here.
            String displayCode = ProfileModuleProvider.getInstance(getEventID()).getDisplayCodeBadge();
            if(!TextUtils.isEmpty(displayCode)){
                if(displayCode.equals("top") || displayCode.equals("twice")){
                    mTopTextView.setText(badge);
                    mTopTextView.setVisibility(View.VISIBLE);
                }
                if(displayCode.equals("bottom") || displayCode.equals("twice")){
                    mBottomTextView.setText(badge);
                    mBottomTextView.setVisibility(View.VISIBLE);
                }
            }
        }
        // The parent's postLoadData runs only after the header and badge views are filled.
        super.postLoadData(result);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // onScroll and onScrollStateChanged dereference this listener, so they fail if it has not
        // been created yet.
        mStickHeaderOnScrollListener = new StickHeaderOnScrollListener();
    }

    @Override
    protected int getActionBarInset() {
        return 0;
    }

    /**
     * Sizes the image from the display width in pixels. A QR code is square, for example 1080×1080
     * on a 1080-pixel-wide screen. Code 128 and Code 39 use the full width and a height of
     * MeasuresUtils.DpToPx(150).
     */
    private Bitmap generateBitmap(String badge) {

        Bitmap bitmap = null;

        if (!TextUtils.isEmpty(badge))
        {
            try
            {
                Point displaySize = new Point();
                WindowManager m = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                Display display = m.getDefaultDisplay();
                display.getSize(displaySize);
                String type = ProfileModuleProvider.getInstance(getEventID()).getDisplayTypeBadge();
                // A null display type makes the String switch throw NullPointerException, which
                // the generic catch handles. An unmatched type falls through every case. In both
                // cases the result is null.
                switch (type){
                    case "qrcode":
                        bitmap = ContactEncoder.encodeAsBitmap(badge, BarcodeFormat.QR_CODE, displaySize.x , displaySize.x);
                        break;
                    case "code128":
                        bitmap = ContactEncoder.encodeAsBitmap(badge, BarcodeFormat.CODE_128, displaySize.x , MeasuresUtils.DpToPx(150));
                        break;
                    case "code39":
                        bitmap = ContactEncoder.encodeAsBitmap(badge, BarcodeFormat.CODE_39, displaySize.x , MeasuresUtils.DpToPx(150));
                        break;
                }
            }
            catch(WriterException e)
            {
                e.printStackTrace();
            }catch (IllegalArgumentException e){
                // Every failure path leaves the bitmap null. Only IllegalArgumentException is
                // logged through Timber; the other exceptions print a stack trace.
                Timber.e(e, "Could not encode barcode");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        // Adverts are allowed unless the entity is the user's own profile. A null entity counts as
        // allowed.
        return (getLnsEntity() == null || !getLnsEntity().getIsmyprofile());
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    public void setCurrentPaddingTop(int currentPaddingTop) {

       // Writes only when the height actually changes.
       if (mCurrentPaddingTop != currentPaddingTop) {
            mCurrentPaddingTop = currentPaddingTop;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwards to the inner listener, which initActionBar must already have created.
        mStickHeaderOnScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mStickHeaderOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * For each scroll, when the first visible item is row 0, the header's translation follows that
     * row's top minus the badge layout's top padding. For example, a row top of -40 with padding
     * 300 gives -340. Once row 0 has scrolled away, it passes Integer.MIN_VALUE instead.
     */
    class StickHeaderOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            View v = view.getChildAt(0);
            // getChildAt(0) is null when the list has no child views, and then the header is left
            // as it is.
            if (v != null) {
                int i = (firstVisibleItem == 0) ? ((v.getTop()) - mBadgeLinearLayout.getPaddingTop()) : Integer.MIN_VALUE;
                mProfileHeaderView.setCurrentTranslationY(i);
            }
        }
    }

}
