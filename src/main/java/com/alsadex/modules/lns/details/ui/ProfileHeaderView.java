/*
 * Builds a scrolling profile header for an LnsEntity. It inflates a title, descriptions, a banner
 * image, an avatar and rows of action buttons, then measures, lays out and draws those children
 * itself. setValues must run before the view is used. It sets up the action-bar title and its fade
 * animators, fills text and images, rebuilds the action rows and then applies design colors, in
 * that order. While the host scrolls, setCurrentTranslationY clamps and applies a vertical offset.
 * It also switches between an animated colorRatio (0 shown, 1 hidden) and a fading action-bar
 * title. Until an entity is set, onMeasure reports zero height and dispatchDraw draws nothing.
 */
package com.alsadex.modules.lns.details.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.picasso.BlurTransformation;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.CircleBitmapDrawable;
import com.alsadex.common.ui.spans.AlphaForegroundSpan;
import com.alsadex.common.ui.views.imageviews.ArrowImageView;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.lns.details.lnsactions.LnsDetailAction;
import com.alsadex.modules.profile.ui.CircleTransform;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.GEDateFormat;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MeasuresUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import hugo.weaving.DebugLog;

import java.util.List;

public class ProfileHeaderView extends ViewGroup {

    /**
     * Callback for size changes; note that it receives the old width and height before the new
     * ones, the reverse of View.onSizeChanged.
     */
    public interface OnSizeChangedInterface {
        void onsizeChanged(ProfileHeaderView source, int oldw, int oldh, int w, int h);
    }

    private static final Interpolator fAvatarInterpolator = new DecelerateInterpolator();

    private static final float MAX_ELEVATION = MeasuresUtils.DpToPx(8);

    /**
     * Lets ObjectAnimator drive mCurrentRatio through setCurrentRatio, which invalidates on every
     * frame; mShowAnimator and mHideAnimator animate through this property.
     */
    private static final Property<ProfileHeaderView, Float> COLOR_RATIO_PROPERTY = new Property<ProfileHeaderView, Float>(Float.class, "colorRatio") {

        @Override
        public void set(ProfileHeaderView object, Float value) {
            object.setCurrentRatio(value);
        }

        @Override
        public Float get(ProfileHeaderView object) {
            return object.getCurrentRatio();
        }
    };

    /**
     * Scratch rectangles that getOnScreenRect fills inside interpolate, kept as fields so each
     * call reuses them instead of allocating.
     */
    private final RectF fRect1 = new RectF();

    private final RectF fRect2 = new RectF();

    private OnSizeChangedInterface mOnSizeChangedInterface;

    /**
     * Guards animateHide and animateShow so repeated scroll events in the same state do not
     * restart the running animator.
     */
    private boolean mIsHidden;

    /**
     * Last offset applied by setCurrentTranslationY after clamping; interpolate subtracts it to
     * cancel this view's own shift.
     */
    private int mCurrentTranslation;

    private TextView mTextViewTitle;

    private SubtitableTextView mTextViewDescriptions;

    private ImageView mAvatarImageView;

    private ObjectAnimator mShowAnimator, mHideAnimator;

    private ObjectAnimator mShowActionBarTitleAnimator;

    private ObjectAnimator mHideActionBarTitleAnimator;

    private List<LnsDetailAction> mActions;

    /**
     * After refreshActions, holds one horizontal LinearLayout per row of action text views.
     */
    private ViewGroup mViewGroupActions;

    private LayoutInflater mLayoutInflater;

    private String mModuleType;

    private String mCatIcon;

    private View mLinearLayout_header;

    private ArrowImageView mImageViewHeader;

    private Drawable mColorDrawable;

    /**
     * Animated between 0 (header shown) and 1 (header hidden) by the colorRatio animators.
     */
    private float mCurrentRatio;

    private ActionBar mActionBar;

    /**
     * init sets this to true before any animation runs, matching the span alpha of 0 set in
     * initTitle.
     */
    private boolean mActionBarTitleHidden = false;

    private int mActionBarHeight;

    private SpannableString mActionBarTitle;

    /**
     * Mutable alpha span over the whole action-bar title; the title animators change its alpha and
     * re-set the title on every frame.
     */
    private AlphaForegroundSpan mActionBarTitleSpan;

    /**
     * Null until setValues; refreshDesign and initTitle dereference it without a check.
     */
    private ModuleDesignProvider mDesign;

    private LnsEntity mEntity;

    /**
     * The other two constructors delegate here, so init runs exactly once per instance.
     */
    public ProfileHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ProfileHeaderView(Context context) {
        this(context, null);
    }

    public ProfileHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Call order matters: initTitle needs mDesign and mEntity, and refreshActions builds the rows
     * that refreshDesign then recolors. The design is stored under its ModuleDesignProvider
     * supertype.
     */
    public void setValues(ProfileModuleDesignProvider design, LnsEntity entity, List<LnsDetailAction> actions, ActionBar actionBar, String moduleType, String catIcon) {
        mDesign = design;
        mEntity = entity;
        mActions = actions;
        mActionBar = actionBar;
        mModuleType = moduleType;
        mCatIcon = catIcon;

        initTitle();
        refreshViews();
        refreshActions();
        refreshDesign();
    }

    /**
     * Inflates the header layout into this view and caches its children; the later casts fail if
     * the layout ids hold other view types.
     */
    private void init(Context context) {
        mCurrentTranslation = 0;
        mLayoutInflater = LayoutInflater.from(context);
        mLayoutInflater.inflate(R.layout.widget_profile_header, this);

        mTextViewTitle = (TextView) findViewById(R.id.textview_lns_details_header_title);
        mTextViewDescriptions = (SubtitableTextView) findViewById(R.id.textview_lns_details_header_descriptions);
        mAvatarImageView =  (ImageView) findViewById(R.id.imageview_lns_details_header_title);
        mLinearLayout_header = findViewById(R.id.ll_profile_header);
        mImageViewHeader =  (ArrowImageView) findViewById(R.id.imageview_lns_details_header_image);

        mViewGroupActions = (ViewGroup) findViewById(R.id.layout_lns_details_actions);
        mIsHidden = false;
        mActionBarTitleHidden = true;
        // Height of the AppCompat action bar in pixels, read from its material dimension.
        mActionBarHeight = context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);

        setupAnimations();
    }

    /**
     * Both animators are created once and reused: show runs colorRatio from 1 to 0, hide from 0 to
     * 1, over the system short duration. Each has an explicit start value, so starting one after
     * cancelling the other restarts from its start value rather than from the current ratio.
     */
    private void setupAnimations() {
        mShowAnimator = ObjectAnimator.ofFloat(this, COLOR_RATIO_PROPERTY, 1f, 0f);
        mShowAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        mShowAnimator.setInterpolator(new DecelerateInterpolator());

        mHideAnimator = ObjectAnimator.ofFloat(this, COLOR_RATIO_PROPERTY, 0f, 1f);
        mHideAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        mHideAnimator.setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Every child gets MarginLayoutParams so that the casts in onMeasure and onLayout succeed;
     * checkLayoutParams rejects other types, so addView converts them through
     * generateLayoutParams(LayoutParams).
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return super.checkLayoutParams(p) && p instanceof MarginLayoutParams;
    }

    /**
     * Forwards to the listener, reordering the arguments to old size first.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mOnSizeChangedInterface != null) {
            mOnSizeChangedInterface.onsizeChanged(this, oldw, oldh, w, h);
        }
    }

    public OnSizeChangedInterface getOnSizeChangedInterface() {
        return mOnSizeChangedInterface;
    }

    public void setOnSizeChangedInterface(OnSizeChangedInterface onSizeChangedInterface) {
        mOnSizeChangedInterface = onSizeChangedInterface;
    }

    /**
     * A null or empty title makes the view GONE, which also removes it from measuring, layout and
     * drawing.
     */
    private void refreshTitleText() {
        String name = mEntity.getTitle();

        if (TextUtils.isEmpty(name)) {
            mTextViewTitle.setVisibility(GONE);
        } else {
            mTextViewTitle.setText(name);
            mTextViewTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * Joins up to three lines, each added with a trailing newline: description, description2 and
     * the formatted date range. The last newline is then dropped. Example: description "A", no
     * description2, dates "B" gives "A\nB\n" and then "A\nB". If all three are empty, the view is
     * hidden.
     */
    private void refreshDescriptions() {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(mEntity.getDescription())) {
            sb.append(mEntity.getDescription()).append('\n');
        }

        if (!TextUtils.isEmpty(mEntity.getDescription2())) {
            sb.append(mEntity.getDescription2()).append('\n');
        }

        // Formats the start and end dates in the application's current time zone, with a display
        // option chosen by shouldDisplayTimeIfSameDay.
        CharSequence dates = new GEDateFormat.Builder()
                .timeZone(Application.getInstance().getCurrentTimeZone())
                .displayOptions(shouldDisplayTimeIfSameDay() ? 2 : 0).build()
                .format(mEntity.getStartDate(), mEntity.getEndDate());

        if (!TextUtils.isEmpty(dates)) {
            sb.append(dates).append('\n');
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        if (sb.length() == 0) {
            mTextViewDescriptions.setVisibility(GONE);
        } else {
            mTextViewDescriptions.setTexts(null, sb.toString());
            mTextViewDescriptions.setVisibility(VISIBLE);
        }
    }

    /**
     * True for every module type except "info", including a null type, because equals is called on
     * the literal.
     */
    private boolean shouldDisplayTimeIfSameDay() {
        return !"info".equals(mModuleType);
    }

    /**
     * Appends linesCount empty full-width horizontal rows with children centered vertically; zero
     * or a negative count adds none.
     */
    private void generateLines(int linesCount) {
        while (linesCount > 0) {
            LinearLayout linearLayout = new LinearLayout(getContext());

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(lp);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            mViewGroupActions.addView(linearLayout);
            linesCount--;
        }
    }

    /**
     * Passing the parent gives the inflated view LinearLayout params, and attachToRoot is false,
     * so refreshActions can adjust margins before adding it.
     */
    private TextView inflateTextView(ViewGroup parent) {
        return (TextView) mLayoutInflater.inflate(R.layout.widget_textview_lns_details_action, parent, false);
    }

    /**
     * Only valid after a measure pass; before one it is 0.
     */
    public int getActionsHeight() {
        return mViewGroupActions.getMeasuredHeight();
    }

    /**
     * Applies the design's title color to the title, the descriptions and, recursively, every
     * TextView among the actions. The background is painted with the action bar end color.
     */
    public void refreshDesign() {
        mTextViewTitle.setTextColor(mDesign.getActionBarTitleColor());
        mTextViewDescriptions.setTextColor(mDesign.getActionBarTitleColor());
        mColorDrawable = new ColorDrawable(mDesign.getActionBarEndColor());
        setBackgroundColor(mDesign.getActionBarEndColor());

        refreshTextColor(mViewGroupActions);

    }

    /**
     * Depth-first walk: TextViews are recolored, ViewGroups are descended, and any other view is
     * ignored.
     */
    private void refreshTextColor(View view) {

        if(view instanceof TextView) {
            ((TextView)view).setTextColor(mDesign.getActionBarTitleColor());
        }else if(view instanceof ViewGroup) {

            for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                refreshTextColor(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Rebuilds the action rows from scratch on each call. Actions fill rows of up to
     * maxItemsPerLine in list order. One case breaks a row early: if the row already holds max-1
     * items, exactly one action remains after the current one, and this is the second-to-last row.
     * Example with max 3 and 4 actions: nbLines = ceil(4/3) = 2. Actions 0 and 1 go to row 0. For
     * action 2, the row count is 2, one action is left after it, and the row index is 0 = 2-2, so
     * it moves to row 1 with action 3. The result is 2+2 instead of 3+1.
     */
    public void refreshActions() {
        mViewGroupActions.removeAllViews();

        if (CollectionsUtils.isEmpty(mActions)) {
            mViewGroupActions.setVisibility(GONE);
        } else {
            mViewGroupActions.setVisibility(VISIBLE);

            int maxItemsPerLine = getResources().getInteger(R.integer.lns_details_header_max_actions_per_line);
            int nbLines = (int) Math.ceil((float) mActions.size() / maxItemsPerLine);

            // Counts the actions after the one currently being placed; it reaches 0 at the last
            // action.
            int actionsLeft = mActions.size() - 1;

            int currentLine = 0;
            int actionsInCurrentLine = 0;

            int linesCount = nbLines;

            //We generate previously the lines to keep the height constants
            generateLines(linesCount);

            // The dimension is doubled here and halved at use, so neighbouring items each get one
            // dimension on the facing side: a gap of twice the dimension between them.
            int margins = getResources().getDimensionPixelSize(R.dimen.lns_details_header_action_margin);
            margins *= 2;

            for (LnsDetailAction action : mActions) {
                if (actionsInCurrentLine == maxItemsPerLine
                        || (actionsInCurrentLine == (maxItemsPerLine - 1) && actionsLeft == 1 && currentLine == linesCount - 2)) {
                    currentLine++;
                    actionsInCurrentLine = 0;
                }

                // Relies on generateLines having created nbLines rows, which are addressed by
                // index.
                ViewGroup currentViewGroup = (ViewGroup) mViewGroupActions.getChildAt(currentLine);
                TextView textview = inflateTextView(currentViewGroup);

                if (mDesign != null) {
                    textview.setTextColor(mDesign.getActionBarTitleColor());
                }

                //there's already an item on the line, need to update previous item's margins
                if (actionsInCurrentLine != 0) {
                    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) currentViewGroup.getChildAt(
                            currentViewGroup.getChildCount() - 1)
                            .getLayoutParams();
                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) textview.getLayoutParams();
                    lp1.rightMargin = margins / 2;
                    lp2.leftMargin = margins / 2;
                }

                currentViewGroup.addView(textview);

                if (!TextUtils.isEmpty(action.getLnsAction().getIcon())) {
                    // The inflated text view is cast to a Picasso Target and receives the icon
                    // bitmap itself; a view that is not a Target throws ClassCastException here.
                    GEPicasso.with(getContext()).load(action.getLnsAction().getIcon()).into((Target) textview);
                }

                action.attach(textview);

                actionsInCurrentLine++;
                actionsLeft--;
            }
        }
    }

    /**
     * With an empty title, mActionBarTitle becomes null and applyActionBarTitle does nothing.
     * Otherwise, the title is wrapped in the shared span and two fade animators are built. Each
     * animator gives only an end alpha, so it starts from the span's current alpha. The update
     * listener re-sets the title on every frame so the action bar redraws with the new alpha.
     */
    private void refreshActionBarTitle() {
        if (TextUtils.isEmpty(mEntity.getTitle())) {
            mActionBarTitle = null;
        } else {
            mActionBarTitle = new SpannableString(mEntity.getTitle());
            mActionBarTitle.setSpan(mActionBarTitleSpan, 0, mActionBarTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ValueAnimator.AnimatorUpdateListener titleUpdater = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    applyActionBarTitle();
                }
            };

            mShowActionBarTitleAnimator = ObjectAnimator.ofFloat(mActionBarTitleSpan, AlphaForegroundSpan.ALPHA_PROPERTY, 1);
            mShowActionBarTitleAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            mShowActionBarTitleAnimator.setInterpolator(new LinearInterpolator());
            mShowActionBarTitleAnimator.addUpdateListener(titleUpdater);

            mHideActionBarTitleAnimator = ObjectAnimator.ofFloat(mActionBarTitleSpan, AlphaForegroundSpan.ALPHA_PROPERTY, 0);
            mHideActionBarTitleAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            mHideActionBarTitleAnimator.setInterpolator(new LinearInterpolator());
            mHideActionBarTitleAnimator.addUpdateListener(titleUpdater);

            applyActionBarTitle();
        }
    }

    /**
     * No-op when there is no action bar or no title.
     */
    private void applyActionBarTitle() {
        if (mActionBar != null && mActionBarTitle != null) {
            mActionBar.setTitle(mActionBarTitle);
        }
    }

    /**
     * Creates a fresh span in the design's title color with alpha 0, so the action-bar title
     * starts transparent until animateShowActionBarTitle fades it in.
     */
    private void initTitle() {
        mActionBarTitleSpan = new AlphaForegroundSpan(mDesign.getActionBarTitleColor());
        mActionBarTitleSpan.setAlpha(0);

        refreshActionBarTitle();
    }

    /**
     * With an icon, the banner loads blurred at device width and the avatar loads at 80 dp through
     * mAvatarTarget. Without one, the guest placeholder goes to the avatar and the banner ends
     * INVISIBLE, not GONE, so onMeasure and onLayout still reserve its height.
     */
    private void refreshViews() {
        refreshTitleText();
        refreshDescriptions();

        if (!TextUtils.isEmpty(mEntity.getIcon())) {
            refreshImage(mImageViewHeader, mEntity.getIcon(), null, null, MeasuresUtils.getDeviceWidthHeight().x, true, true);
            refreshImage(mAvatarImageView, mEntity.getIcon(), mAvatarTarget, null, MeasuresUtils.DpToPx(80), false, false);
            mAvatarImageView.setVisibility(VISIBLE);
        } else {
            refreshImage(mAvatarImageView, null, mAvatarTarget, null, MeasuresUtils.DpToPx(80), false, false);
            refreshImage(mImageViewHeader, null, null, null, MeasuresUtils.getDeviceWidthHeight().x, false, false);
            mImageViewHeader.setVisibility(View.INVISIBLE);
            mAvatarImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Kept in a field because Picasso holds Targets only weakly; a local instance could be
     * collected before the bitmap arrives. The loaded bitmap is wrapped in a CircleBitmapDrawable,
     * while a failed load or placeholder leaves the avatar unchanged.
     */
    private Target mAvatarTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Drawable d = new CircleBitmapDrawable(getContext(), bitmap);
            mAvatarImageView.setImageDrawable(d);
            mAvatarImageView.setVisibility(VISIBLE);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Starts showAnimator first when one is given. A non-empty url loads either blurred or
     * circle-cropped at 80 dp. An empty url loads the guest drawable, and also sets the banner to
     * a one-pixel bitmap of the header background color and shows both images. A size above 0
     * resizes to a size-by-size square with center crop; with size 0 and no target, fit() is used
     * instead.
     */
    private void refreshImage(final ImageView view, final String url, final Target target, final Animator showAnimator, int size, boolean changeVisibility, boolean blurImage) {
        boolean hasIcon = false;
        if (!TextUtils.isEmpty(url)) {
            hasIcon = true;
        }

        if (showAnimator != null) {
            showAnimator.start();
        }

        RequestCreator rc;
        if (hasIcon) {
            if (blurImage) {
                rc = GEPicasso.loadWithPlaceHolder(getContext(), url)
                        .transform(new BlurTransformation());
            }else {
                rc = GEPicasso.loadWithPlaceHolder(getContext(), url)
                        .transform(new CircleTransform(0)).centerCrop().resize(MeasuresUtils.DpToPx(80), MeasuresUtils.DpToPx(80));
            }

        } else {
            rc = GEPicasso.with(Application.getInstance().getApplicationContext())
                    .load(R.drawable.ic_avatar_guest_holo_dark)
                    .transform(new CircleTransform(0)).centerCrop();

            Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));

            mImageViewHeader.setImageBitmap(bmp);
            mImageViewHeader.setVisibility(VISIBLE);
            mAvatarImageView.setVisibility(VISIBLE);
        }

        if (size > 0) {
            rc.resize(size, size).centerCrop();
        } else if (target == null) {
            rc.fit().centerCrop();
        }

        // A target takes precedence over the view; with no target, only a non-empty url is loaded
        // into the view.
        if (target != null) {
            rc.into(target);
        } else if (hasIcon) {
            rc.into(view);
        }

        // changeVisibility forces VISIBLE; otherwise a GONE view is raised to INVISIBLE so it
        // takes space in layout without being forced visible.
        if (changeVisibility) {
            view.setVisibility(VISIBLE);
        } else if (view.getVisibility() == GONE) {
            view.setVisibility(INVISIBLE);
        }
    }


    public LnsEntity getEntity() {
        return mEntity;
    }

    /**
     * Refreshes only the actions whose type equals the given one; type must be non-null because
     * equals is called on it.
     */
    public void refreshActionsState(String type) {
        if (mActions != null) {
            for (LnsDetailAction action : mActions) {
                if (type.equals(action.getLnsAction().getType())) {
                    action.refreshData();
                }
            }
        }
    }

    /**
     * Cancels the opposite animator before starting, so the two never run together on colorRatio.
     */
    public void animateHide() {
        if (!mIsHidden) {
            mIsHidden = true;
            mShowAnimator.cancel();
            mHideAnimator.start();
        }
    }

    public void animateShow() {
        if (mIsHidden) {
            mIsHidden = false;
            mHideAnimator.cancel();
            mShowAnimator.start();
        }
    }

    /**
     * The title animators stay null until refreshActionBarTitle has seen a non-empty title, hence
     * the null checks.
     */
    private void animateShowActionBarTitle() {
        if (mActionBarTitleHidden) {
            mActionBarTitleHidden = false;

            if (mHideActionBarTitleAnimator != null) {
                mHideActionBarTitleAnimator.cancel();
            }

            if (mShowActionBarTitleAnimator != null) {
                mShowActionBarTitleAnimator.start();
            }
        }
    }

    private void animateHideActionBarTitle() {
        if (!mActionBarTitleHidden) {
            mActionBarTitleHidden = true;

            if (mShowActionBarTitleAnimator != null) {
                mShowActionBarTitleAnimator.cancel();
            }

            if (mHideActionBarTitleAnimator != null) {
                mHideActionBarTitleAnimator.start();
            }
        }
    }

    /**
     * Gives 0 for a GONE banner, so the hide check in setCurrentTranslationY relies on the
     * translation alone.
     */
    private int getImageHeaderHeight() {
        return mImageViewHeader.getVisibility() != GONE ? mImageViewHeader.getHeight() : 0 ;
    }

    /**
     * Clamps the offset so the header can slide up until only the actions strip remains. Example:
     * height 600 with actions 100 gives a limit of -500, so -700 becomes -500. Once the banner has
     * scrolled fully off (banner height 400 with offset -450 gives -50 < 0), the header animates
     * to hidden and the action-bar title fades in. Otherwise the header shows and the title fades
     * out.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setCurrentTranslationY(int currentTranslationY) {
        int maxTranslation = -(getMeasuredHeight() - mViewGroupActions.getMeasuredHeight());
        mCurrentTranslation = Math.max(currentTranslationY, maxTranslation);

        if (getImageHeaderHeight() + mCurrentTranslation < 0) {
            animateHide();

            if (mImageViewHeader.getVisibility() == GONE && mCurrentTranslation >= 0) {
                animateHideActionBarTitle();
            } else {
                animateShowActionBarTitle();
            }
        } else {
            animateShow();
            animateHideActionBarTitle();
        }

        // When InformationsContent.isICS() is true, the offset is applied as a translation.
        // Otherwise it becomes a top margin, which requires a FrameLayout parent because of the
        // cast, followed by a relayout of the parent.
        if (InformationsContent.isICS()) {
            setTranslationY(mCurrentTranslation);
            invalidate();
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.gravity = Gravity.TOP;
            lp.topMargin = mCurrentTranslation;
            getParent().requestLayout();
        }
    }

    public float getCurrentRatio() {
        return mCurrentRatio;
    }

    /**
     * Invalidates so the next draw sees the new ratio.
     */
    public void setCurrentRatio(float currentRatio) {
        mCurrentRatio = currentRatio;
        invalidate();
    }

    /**
     * Width always takes the full spec size. Children are measured with the parent's specs through
     * measureChild, so their margins are not subtracted from the available width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getPaddingTop() + getPaddingBottom();

        // Before setValues there is no entity, so the header collapses to zero height.
        if (mEntity == null) {
            height = 0;
            setMeasuredDimension(width, height);
        } else {
            if (mImageViewHeader.getVisibility() != GONE) {
                measureChild(mImageViewHeader, widthMeasureSpec, heightMeasureSpec);
                height += mImageViewHeader.getMeasuredHeight();
            }

            if (mAvatarImageView.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mAvatarImageView.getLayoutParams();
                measureChild(mAvatarImageView, widthMeasureSpec, heightMeasureSpec);

                int avatarWidth = width - lp.leftMargin - lp.rightMargin;

                if (mImageViewHeader.getVisibility() == GONE) {
                    height += mAvatarImageView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                }
            }

            if (mTextViewTitle.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mTextViewTitle.getLayoutParams();
                measureChild(mTextViewTitle, widthMeasureSpec, heightMeasureSpec);
                height += mTextViewTitle.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

                //If no actions no datetext, add some padding
                if (mTextViewDescriptions.getVisibility() == GONE && mViewGroupActions.getVisibility() == GONE) {
                    height += MeasuresUtils.DpToPx(8);
                }
            }

            if (mTextViewDescriptions.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mTextViewDescriptions.getLayoutParams();
                measureChild(mTextViewDescriptions, widthMeasureSpec, heightMeasureSpec);

                height += mTextViewDescriptions.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

                //If no actions, add some padding
                if (mViewGroupActions.getVisibility() == GONE) {
                    height += MeasuresUtils.DpToPx(8);
                }
            }

            height = mImageViewHeader.getMeasuredHeight();

            // The actions strip adds its measured height plus its top and bottom margins.
            if (mViewGroupActions.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mViewGroupActions.getLayoutParams();
                measureChild(mViewGroupActions, widthMeasureSpec, heightMeasureSpec);
                height += mViewGroupActions.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }

            setMeasuredDimension(width, height);
        }
    }

    @DebugLog
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            int currentY = 0;

            if (mImageViewHeader.getVisibility() != GONE) {
                mImageViewHeader.layout(l, currentY, r, mImageViewHeader.getMeasuredHeight());
            }
            // Fixed 25-pixel offset from the top before the avatar.
            currentY += 25;

            if (mAvatarImageView.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mAvatarImageView.getLayoutParams();
                mAvatarImageView.layout(l, currentY, r, currentY + mAvatarImageView.getMeasuredHeight());
                currentY = mAvatarImageView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + 25;
            }

            if (mTextViewTitle.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mTextViewTitle.getLayoutParams();
                mTextViewTitle.layout(l, currentY, r, currentY + mTextViewTitle.getMeasuredHeight());
                currentY += mTextViewTitle.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }

            if (mTextViewDescriptions.getVisibility() != GONE) {
                mTextViewDescriptions.layout(l, currentY, r, currentY + mTextViewDescriptions.getMeasuredHeight());
            }

            // The actions strip is pinned to the bottom edge inside its margins, independent of
            // currentY. That keeps it in the part that stays on screen when setCurrentTranslationY
            // pushes the header to its limit.
            if (mViewGroupActions.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mViewGroupActions.getLayoutParams();
                mViewGroupActions.layout(l + lp.leftMargin, getMeasuredHeight() - lp.bottomMargin - mViewGroupActions.getMeasuredHeight() , r - lp.rightMargin, getMeasuredHeight() - lp.bottomMargin);
            }
        }
    }

    /**
     * Draws children in a fixed order, ending with the avatar so it sits on top of the banner and
     * texts. GONE children are skipped, and nothing is drawn without an entity.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mEntity != null) {
            long drawingTime = getDrawingTime();

            if (mImageViewHeader.getVisibility() != GONE) {
                drawChild(canvas, mImageViewHeader, drawingTime);
            }

           if (mTextViewTitle.getVisibility() != GONE) {
               drawChild(canvas, mTextViewTitle, drawingTime);
           }

            if (mTextViewDescriptions.getVisibility() != GONE) {
                drawChild(canvas, mTextViewDescriptions, drawingTime);
            }

            if (mViewGroupActions.getVisibility() != GONE) {
                drawChild(canvas, mViewGroupActions, drawingTime);
            }

            if (mAvatarImageView.getVisibility() != GONE) {
                drawChild(canvas, mAvatarImageView, drawingTime);
            }
        }
    }

    /**
     * Moves and scales from toward to's bounds by interpolation (0 leaves it unchanged, 1 matches
     * to). Example: widths 100 and 50 at 0.5 give scaleX = 1 + (0.5 - 1) × 0.5 = 0.75. Translation
     * is the distance between the two centers times interpolation; mCurrentTranslation is
     * subtracted to cancel this view's own offset. from must have non-zero size, or the scale
     * becomes infinite or NaN.
     */
    private void interpolate(View from, View to, float interpolation) {
        getOnScreenRect(fRect1, from);
        getOnScreenRect(fRect2, to);

        float scaleX = 1f + (fRect2.width() / fRect1.width() - 1f) * interpolation;
        float scaleY = 1f + (fRect2.height() / fRect1.height() - 1f) * interpolation;
        float translationX = .5f * ((fRect2.left + fRect2.right - fRect1.left - fRect1.right) * interpolation);
        float translationY = .5f * ((fRect2.top + fRect2.bottom - fRect1.top - fRect1.bottom) * interpolation);

        from.setTranslationX(translationX);
        from.setTranslationY(translationY - mCurrentTranslation);
        from.setScaleX(scaleX);
        from.setScaleY(scaleY);
    }

    /**
     * Fills the given rect with the view's bounds in its parent's coordinates and returns the same
     * rect.
     */
    private RectF getOnScreenRect(RectF rect, View view) {
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }
}
