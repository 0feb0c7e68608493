/*
 * Shows a collapsible header for one entity: an optional header image, an avatar, a title, a block
 * of description and date lines, and rows of action buttons, all measured, laid out and drawn by
 * hand. setValues must run before the header shows anything: it stores the design, entity, actions
 * and action bar, then builds the action bar title, fills texts and images, builds the action rows
 * and applies colors. Until an entity is set, onMeasure reports zero height and dispatchDraw draws
 * nothing. The host scrolls the header through setCurrentTranslationY, which clamps the offset,
 * switches the color-ratio and action bar title animations, and raises elevation as the header
 * collapses.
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
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.CircleBitmapDrawable;
import com.alsadex.common.ui.spans.AlphaForegroundSpan;
import com.alsadex.common.ui.views.imageviews.ParallaxImageView;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.lns.details.lnsactions.LnsDetailAction;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.GEDateFormat;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MeasuresUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import hugo.weaving.DebugLog;

import java.util.List;

/**
 * Measuring, layout and drawing handle only the five children looked up in init, so any other
 * child added to this group is never measured, positioned or drawn.
 */
public class LnsHeaderView extends ViewGroup {

    /**
     * Interpolators
     */
    private static final Interpolator fAvatarInterpolator = new DecelerateInterpolator();

    /**
     * Elevation reached when the translation hits its clamp, scaled linearly from zero at no
     * translation.
     */
    private static final float MAX_ELEVATION = MeasuresUtils.DpToPx(8);

    private LayoutInflater mLayoutInflater;

    private TextView mTextViewTitle;

    private SubtitableTextView mTextViewDescriptions;

    private ImageView mAvatarImageView;

    private ParallaxImageView mImageViewHeader;

    private ViewGroup mViewGroupActions;

    /**
     * Replaced wholesale by setValues; refreshActions rebuilds every row from it, and
     * refreshActionsState tolerates null here.
     */
    private List<LnsDetailAction> mActions;

    private ActionBar mActionBar;

    /**
     * The entity title wrapped in the alpha span over its full length; null when the title is
     * empty, in which case the action bar title is set to null on each show frame.
     */
    private SpannableString mActionBarTitle;
    private AlphaForegroundSpan mActionBarTitleSpan;

    private int mActionBarHeight;

    private Drawable mColorDrawable;

    /**
     * The entity displayed in the header view.
     */
    private LnsEntity mEntity;

    /**
     * Drive the color ratio between fixed endpoints, so reversing mid-animation jumps to the new
     * start value instead of continuing smoothly.
     */
    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;
    /**
     * Created anew on every setValues by refreshActionBarTitle; each one animates the alpha of the
     * current span.
     */
    private ObjectAnimator mShowActionBarTitleAnimator;
    private ObjectAnimator mHideActionBarTitleAnimator;

    private ModuleDesignProvider mDesign;

    /**
     * Last applied vertical offset; never below the clamp computed in setCurrentTranslationY.
     */
    private int mCurrentTranslation;

    /**
     * Guards animateHide and animateShow so each animator is restarted only when the state
     * actually flips, not on every scroll event.
     */
    private boolean mIsHidden;

    private String mModuleType;

    private String mCatIcon;

    private final RectF fRect1 = new RectF(), fRect2 = new RectF();

    private OnSizeChangedInterface mOnSizeChangedInterface;

    /**
     * Overwritten to true in init so the state starts as hidden, matching the span alpha of zero
     * set in initTitle.
     */
    private boolean mActionBarTitleHidden = false;

    public LnsHeaderView(Context context) {
        this(context, null);
    }

    public LnsHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so all three paths inflate the layout and build the animators.
     */
    public LnsHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Use this method to set all values for the Header.
     * @param design the ModuleDesignProvider of the displayed entity.
     * @param entity the entity to display
     * @param actions the actions to attach to this header
     * @param actionBar the action bar whose title and background are driven by this header
     * @param moduleType the type of the module displaying the entity
     * @param catIcon the icon url used as avatar for social feed modules
     */
    public void setValues(ModuleDesignProvider design, LnsEntity entity,
                          List<LnsDetailAction> actions, ActionBar actionBar,
                          String moduleType, String catIcon) {
        // Order matters below: initTitle needs mDesign for the span color, refreshViews needs
        // mEntity and a non-null moduleType because it calls equals on it, and refreshDesign needs
        // a non-null action bar.
        mDesign = design;
        mEntity = entity;
        mActions = actions;
        mActionBar = actionBar;
        mModuleType = moduleType;
        mCatIcon = catIcon;

        // The span must exist before any title text is built around it.
        initTitle();
        refreshViews();
        refreshActions();
        refreshDesign();
    }

    private void init(Context context) {
        this.mCurrentTranslation = 0;
        mLayoutInflater = LayoutInflater.from(context);
        // Inflating with this view as root makes the layout's views direct children, which the
        // findViewById calls and the manual measure and layout code rely on.
        mLayoutInflater.inflate(R.layout.widget_lns_header, this);
        mTextViewTitle = (TextView) findViewById(R.id.textview_lns_details_header_title);
        mTextViewDescriptions = (SubtitableTextView) findViewById(R.id.textview_lns_details_header_descriptions);
        mAvatarImageView = (ImageView) findViewById(R.id.imageview_lns_details_header_title);
        mImageViewHeader = (ParallaxImageView) findViewById(R.id.imageview_lns_details_header_image);
        mViewGroupActions = (ViewGroup) findViewById(R.id.layout_lns_details_actions);

        mIsHidden = false;
        // The action bar title starts hidden, so the first scroll past the image fades it in.
        mActionBarTitleHidden = true;
        mActionBarHeight = context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);

        setupAnimations();
    }

    private void setupAnimations() {
        // Show runs the ratio from 1 to 0 and hide from 0 to 1, both with the platform short
        // animation time.
        mShowAnimator = ObjectAnimator.ofFloat(this, COLOR_RATIO_PROPERTY, 1, 0);
        mShowAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        mShowAnimator.setInterpolator(new DecelerateInterpolator());
        mHideAnimator = ObjectAnimator.ofFloat(this, COLOR_RATIO_PROPERTY, 0, 1);
        mHideAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        mHideAnimator.setInterpolator(new DecelerateInterpolator());
    }


    /**
     * Children always get MarginLayoutParams, because onMeasure and onLayout cast every child's
     * params to that type.
     */
    @Override
    protected MarginLayoutParams generateDefaultLayoutParams() {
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

    /**
     * Rejecting other params makes ViewGroup convert them through
     * generateLayoutParams(LayoutParams), so the casts cannot fail.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return super.checkLayoutParams(p) && p instanceof MarginLayoutParams;
    }

    /**
     * The listener receives the old width and height first, then the new ones.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.mOnSizeChangedInterface != null) {
            this.mOnSizeChangedInterface.onsizeChanged(this, oldw, oldh, w, h);
        }
    }

    public OnSizeChangedInterface getOnSizeChangedInterface() {
        return mOnSizeChangedInterface;
    }

    public void setOnSizeChangedInterface(
            OnSizeChangedInterface onSizeChangedInterface) {
        this.mOnSizeChangedInterface = onSizeChangedInterface;
    }

    /**
     * An empty or null title hides the title view, which then takes no space in measure or layout.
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
     * Builds one line per present item: description, second description, then the formatted date
     * range. For example, description "A", no second description and dates "Mon" give "A\nMon\n",
     * trimmed to "A\nMon".
     */
    private void refreshDescriptions() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mEntity.getDescription())) {
            sb.append(mEntity.getDescription()).append('\n');
        }
        if (!TextUtils.isEmpty(mEntity.getDescription2())) {
            sb.append(mEntity.getDescription2()).append('\n');
        }

        // The display option passed to the formatter depends only on shouldDisplayTimeIfSameDay.
        CharSequence dates = new GEDateFormat.Builder()
                .timeZone(Application.getInstance().getCurrentTimeZone())
                .displayOptions(shouldDisplayTimeIfSameDay() ? 2 : 0)
                .build()
                .format(mEntity.getStartDate(),
                        mEntity.getEndDate());
        if(!TextUtils.isEmpty(dates)) {
            sb.append(dates).append('\n');
        }

        // Delete the last '\n'
        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);

        // If no line was added the whole block is hidden rather than shown empty.
        if(sb.length() == 0) {
            mTextViewDescriptions.setVisibility(GONE);
        } else {
            mTextViewDescriptions.setTexts(null, sb.toString());
            mTextViewDescriptions.setVisibility(VISIBLE);
        }
    }

    /**
     * True for every module type except "info", including a null type.
     */
    private boolean shouldDisplayTimeIfSameDay() {
        return !"info".equals(mModuleType);
    }

    /**
     * Adds one empty horizontal row per requested line; zero or a negative count adds none.
     */
    private void generateLines(int linesCount) {
        for(; linesCount > 0; --linesCount) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(lp);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            mViewGroupActions.addView(linearLayout);
        }
    }

    private TextView inflateTextView(ViewGroup parent) {
        return (TextView) mLayoutInflater.inflate(R.layout.widget_textview_lns_details_action, parent, false);
    }

    /**
     * Measured value, so it is zero until the first measure pass.
     */
    public int getActionsHeight() {
        return mViewGroupActions.getMeasuredHeight() ;
    }

    /**
     * Recolors the title, descriptions and every text view already inside the action rows, and
     * sets both this view's and the action bar's background to the design's end color; mDesign and
     * mActionBar must be non-null.
     */
    public void refreshDesign(){

        mTextViewTitle.setTextColor(mDesign.getActionBarTitleColor());
        mTextViewDescriptions.setTextColor(mDesign.getActionBarTitleColor());

        mColorDrawable = new ColorDrawable(mDesign.getActionBarEndColor());
        setBackgroundColor(mDesign.getActionBarEndColor());
        refreshTextColor(mViewGroupActions);

        mActionBar.setBackgroundDrawable(new ColorDrawable(mDesign.getActionBarEndColor()));
    }

    /**
     * Walks the subtree depth first, coloring every TextView, including subclasses, and descending
     * only into ViewGroups.
     */
    private void refreshTextColor(View view){
        if(view instanceof TextView){
            ((TextView)view).setTextColor(mDesign.getActionBarTitleColor());
        } else if(view instanceof ViewGroup){
            for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++){
                refreshTextColor(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Rebuilds all rows from scratch. Actions fill each line up to the per-line maximum, but when
     * the second-to-last line is one short of full and exactly one action would remain, the
     * current one moves down so the last line is not left with a single action.
     */
    public void refreshActions(){
        mViewGroupActions.removeAllViews();

        if(CollectionsUtils.isEmpty(mActions)) {
            mViewGroupActions.setVisibility(GONE);
        } else {
            mViewGroupActions.setVisibility(VISIBLE);

            int maxItemsPerLine = getResources().getInteger(R.integer.lns_details_header_max_actions_per_line);

            // For example, a maximum of 3 and 4 actions give ceil(4/3) = 2 lines.
            int nbLines = (int) Math.ceil((float) mActions.size() / maxItemsPerLine);
            int linesCount = nbLines;
            // Counts the actions after the one being placed; it starts at size minus one and drops
            // after each placement.
            int actionsLeft = mActions.size() - 1;
            int currentLine = 0;
            int actionsInCurrentLine = 0;

            generateLines(linesCount);

            int margins = getResources().getDimensionPixelSize(R.dimen.lns_details_header_action_margin);
            margins *= 2;

            for(LnsDetailAction action : mActions) {
                if(actionsInCurrentLine == maxItemsPerLine || (actionsInCurrentLine == maxItemsPerLine-1 && actionsLeft == 1 && (currentLine == linesCount-2))) {
                    ++currentLine;
                    actionsInCurrentLine = 0;
                }

                ViewGroup currentViewGroup = (ViewGroup) mViewGroupActions.getChildAt(currentLine);

                // Inflating against the row gives the view LinearLayout params, which the margin
                // casts below rely on.
                TextView textview = inflateTextView(currentViewGroup);
                if(mDesign != null)
                    textview.setTextColor(mDesign.getActionBarTitleColor());

                // Between neighbors, the previous view's right margin and the new view's left
                // margin are each set to the action margin dimension, so the gap is twice it; the
                // first view of a line keeps its inflated margins.
                if(actionsInCurrentLine != 0) {
                    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) currentViewGroup.getChildAt(currentViewGroup.getChildCount()-1).getLayoutParams();
                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) textview.getLayoutParams();
                    lp1.rightMargin = margins/2;
                    lp2.leftMargin = margins/2;
                }

                currentViewGroup.addView(textview);

                if (!TextUtils.isEmpty(action.getLnsAction().getIcon())) {
                    // The cast assumes the view inflated from the action layout implements
                    // Picasso's Target; the icon is loaded straight into it.
                    GEPicasso.with(getContext()).load(action.getLnsAction().getIcon()).into((Target) textview);
                }

                // Binds the action to its view; refreshActionsState later calls refreshData on the
                // same action objects.
                action.attach(textview);
                ++actionsInCurrentLine;
                --actionsLeft;
            }
        }

    }

    /**
     * Rebuilds the title text around the span created in initTitle and creates both title
     * animators for it.
     */
    private void refreshActionBarTitle(){
        if(TextUtils.isEmpty(mEntity.getTitle())) {
            mActionBarTitle = null;
        } else {
            mActionBarTitle = new SpannableString(mEntity.getTitle());
            mActionBarTitle.setSpan(mActionBarTitleSpan, 0, mActionBarTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // With one value the animator starts from the span's current alpha, so a fade reversed
        // midway continues from where it was.
        mShowActionBarTitleAnimator = ObjectAnimator.ofFloat(mActionBarTitleSpan, AlphaForegroundSpan.ALPHA_PROPERTY, 1);
        mShowActionBarTitleAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        mShowActionBarTitleAnimator.setInterpolator(new LinearInterpolator());

        mShowActionBarTitleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Setting the title on every frame pushes the span's changed alpha into the action
                // bar.
                mActionBar.setTitle(mActionBarTitle);
            }
        });

        mHideActionBarTitleAnimator = ObjectAnimator.ofFloat(mActionBarTitleSpan, AlphaForegroundSpan.ALPHA_PROPERTY, 0);
        mHideActionBarTitleAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        mHideActionBarTitleAnimator.setInterpolator(new LinearInterpolator());

        mHideActionBarTitleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each hide frame clears the title, so it leaves the bar on the first frame while
                // the span alpha still returns to 0 for the next fade in.
                mActionBar.setTitle("");
            }
        });
    }

    /**
     * A new span at alpha 0 on each call, so the title is transparent until the show animator
     * runs.
     */
    private void initTitle() {
        mActionBarTitleSpan = new AlphaForegroundSpan(mDesign.getActionBarTitleColor());
        mActionBarTitleSpan.setAlpha(0);
        refreshActionBarTitle();
    }

    /**
     * The header image always becomes visible when its URL is present; the avatar uses the
     * category icon for "social-feed" modules and the entity icon otherwise, loaded at the avatar
     * dimension through mAvatarTarget.
     */
    private void refreshViews() {
        refreshTitleText();
        refreshDescriptions();

        refreshImage(mImageViewHeader, mEntity.getHeaderImage(), null, null, -1, true);

        if(mModuleType.equals("social-feed") ) {
            refreshImage(mAvatarImageView, mCatIcon, mAvatarTarget, null, getResources().getDimensionPixelSize(R.dimen.lns_details_header_avatar), false);
        } else {
            refreshImage(mAvatarImageView, mEntity.getIcon(), mAvatarTarget, null, getResources().getDimensionPixelSize(R.dimen.lns_details_header_avatar), false);
        }
    }

    /**
     * Held in a field so the target stays reachable while Picasso, which keeps targets weakly,
     * finishes the load. A loaded bitmap is wrapped in a CircleBitmapDrawable and shown.
     */
    private Target mAvatarTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Drawable d = new CircleBitmapDrawable(getContext(), bitmap);
            mAvatarImageView.setImageDrawable(d);
            mAvatarImageView.setVisibility(VISIBLE);
        }

        // On failure the avatar stays as refreshImage left it: invisible, yet still reserving its
        // space in measure and layout.
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // Nothing to do
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // Nothing to do
        }
    };

    /**
     * Refreshes the image view if the provided iconUrl is valid.
     * @param iconUrl The Icon Url
     * @param target The target if you want to do some work upon the image. Can be null.
     * @param showAnimator The ObjectAnimator to use to display the image. It will be played if
     * an image is set/valid. Can be null.
     */
    private void refreshImage(ImageView view, String iconUrl, Target target,
                              Animator showAnimator, int size, boolean changeVisibility) {
        // Cases: an empty URL hides the view; a positive size resizes to a square and
        // center-crops; size of zero or less with no target fits the view's own bounds; size of
        // zero or less with a target loads at full size.
        if (TextUtils.isEmpty(iconUrl)) {
            view.setVisibility(GONE);
        } else {
            if (showAnimator != null) {
                showAnimator.start();
            }

            RequestCreator rc = GEPicasso.loadWithPlaceHolder(getContext(), iconUrl);
            if (size > 0) {
                rc.resize(size, size).centerCrop();
            } else if (target == null){
                rc.fit().centerCrop();
            }

            if (target != null) {
                rc.into(target);
            } else {
                rc.into(view);
            }

            // Without changeVisibility, a GONE view becomes INVISIBLE so it keeps its place in
            // layout until a target makes it visible.
            if(changeVisibility) {
                view.setVisibility(VISIBLE);
            } else if (view.getVisibility() == GONE) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public LnsEntity getEntity() {
        return mEntity;
    }

    /**
     * actionName must be non-null; every action whose type matches is refreshed, so duplicates of
     * one type all update.
     */
    public void refreshActionsState(String actionName) {
        if(mActions != null){
            for(LnsDetailAction action : mActions){
                if(actionName.equals(action.getLnsAction().getType())){
                    action.refreshData();
                }
            }
        }
    }

    /**
     * Cancelling the opposite animator first keeps two animators from writing the ratio at once.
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
     * Only reached from setCurrentTranslationY; the flag makes repeated scroll events start the
     * fade only once.
     */
    private void animateShowActionBarTitle() {
        if (mActionBarTitleHidden) {
            mActionBarTitleHidden = false;
            mHideActionBarTitleAnimator.cancel();
            mShowActionBarTitleAnimator.start();
        }
    }

    private void animateHideActionBarTitle() {
        if (!mActionBarTitleHidden) {
            mActionBarTitleHidden = true;
            mShowActionBarTitleAnimator.cancel();
            mHideActionBarTitleAnimator.start();
        }
    }

    /**
     * A GONE image counts as zero height, so the header then counts as past the image for any
     * negative offset.
     */
    private int getImageHeaderHeight() {
        return mImageViewHeader.getVisibility() != GONE ? mImageViewHeader.getHeight() : 0;
    }

    /**
     * Translates the header vertically, toggling the action bar title and adjusting the elevation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setCurrentTranslationY(int currentTranslationY) {
        // The clamp keeps the action rows on screen. For example, a 600px header with 100px of
        // actions clamps at -500, so a request of -700 becomes -500.
        int maxTranslation = -(getMeasuredHeight() - mViewGroupActions.getMeasuredHeight());
        this.mCurrentTranslation = Math.max(currentTranslationY, maxTranslation);
        mImageViewHeader.setCurrentTranslation(mCurrentTranslation);
        // The image has fully scrolled off once its height plus the offset is negative; for
        // example a 300px image at -350 switches to the hidden state and fades the action bar
        // title in.
        if (getImageHeaderHeight() + mCurrentTranslation < 0) {
            animateHide();
            if (mImageViewHeader.getVisibility() == GONE && mCurrentTranslation >= 0)
                animateHideActionBarTitle();
            else
                animateShowActionBarTitle();
        } else {
            // While any part of the image remains, the header returns to the shown state and the
            // action bar title is hidden.
            animateShow();
            animateHideActionBarTitle();
        }

        // When isICS() holds the view is moved with translationY; otherwise its top margin is
        // changed, which requires the parent to use FrameLayout params, and the parent is laid out
        // again.
        if (InformationsContent.isICS()) {
            setTranslationY(mCurrentTranslation);
            invalidate();
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.gravity = Gravity.TOP;
            lp.topMargin = mCurrentTranslation;
            getParent().requestLayout();
        }

        // Skipped when the header is no taller than its actions, avoiding a zero divisor. For
        // example, -250 over a clamp of -500 gives half of MAX_ELEVATION.
        if (maxTranslation != 0) {
            ViewCompat.setElevation(this, ((float) -mCurrentTranslation / -maxTranslation) * MAX_ELEVATION);
        }
    }

    /** Color ratio property and setter/getter **/
    private float mCurrentRatio;

    /**
     * Lets the ObjectAnimators in setupAnimations drive the ratio through these accessors without
     * reflection on the property name.
     */
    private static final Property<LnsHeaderView, Float> COLOR_RATIO_PROPERTY =
            new Property<LnsHeaderView, Float>(Float.class, "colorRatio") {

                @Override
                public void set(LnsHeaderView object, Float value) {
                    object.setCurrentRatio(value);
                }

                @Override
                public Float get(LnsHeaderView object) {
                    return object.getCurrentRatio();
                }
            };

    public float getCurrentRatio() {
        return mCurrentRatio;
    }

    /**
     * Invalidating schedules a redraw for each animated value.
     */
    public void setCurrentRatio(float currentRatio) {
        this.mCurrentRatio = currentRatio;
        invalidate();
    }

    /**
     * Width is always the size from the spec, whatever its mode. Height stacks padding, the image,
     * the larger of the avatar block and the text block, and the actions with their margins.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int height = getPaddingTop() + getPaddingBottom();

        // With no entity the view collapses to zero height, which also keeps the later code from
        // reading unset children state.
        if(mEntity == null) {
            height = 0;
            setMeasuredDimension(widthSize, height);
            return;
        }

        // image
        if (mImageViewHeader.getVisibility() != GONE) {
            measureChild(mImageViewHeader, widthMeasureSpec, heightMeasureSpec);

            height += mImageViewHeader.getMeasuredHeight();
        }

        // With a header image the avatar overlaps the image and sits beside the title only, so its
        // height counts just when the image is GONE.
        int cropsHeight;
        int titleTextWidth = widthSize;
        int descriptionsTextWidth = widthSize;
        int avatarHeight = 0;
        int textsHeight = 0;
        if (mAvatarImageView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mAvatarImageView.getLayoutParams();
            measureChild(mAvatarImageView, widthMeasureSpec, heightMeasureSpec);

            // The avatar's width and side margins are removed from the title width whenever it is
            // not GONE, including while invisible during loading.
            titleTextWidth -= mAvatarImageView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (mImageViewHeader.getVisibility() == GONE) {
                // The avatar is the main image here, and therefore should be put on top of the text.
                descriptionsTextWidth = titleTextWidth;
                avatarHeight = mAvatarImageView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }

        if (mTextViewTitle.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mTextViewTitle.getLayoutParams();
            // AT_MOST lets a short title wrap to its own width inside the space left beside the
            // avatar.
            int widthSpec = MeasureSpec.makeMeasureSpec(titleTextWidth - lp.leftMargin - lp.rightMargin, MeasureSpec.AT_MOST);

            measureChild(mTextViewTitle, widthSpec, heightMeasureSpec);
            textsHeight = mTextViewTitle.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (mTextViewDescriptions.getVisibility() == GONE &&
                    mViewGroupActions.getVisibility() == GONE) {
                // if no other elements are displayed, add a bit of space
                // for it to look better
                textsHeight += MeasuresUtils.DpToPx(8);
            }
        }

        if (mTextViewDescriptions.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mTextViewDescriptions.getLayoutParams();
            int widthSpec = MeasureSpec.makeMeasureSpec(descriptionsTextWidth - lp.leftMargin - lp.rightMargin, MeasureSpec.AT_MOST);
            measureChild(mTextViewDescriptions, widthSpec, heightMeasureSpec);
            textsHeight += mTextViewDescriptions.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (mViewGroupActions.getVisibility() == GONE) {
                // if no other elements are displayed, add a bit of space
                // for it to look better
                textsHeight += MeasuresUtils.DpToPx(8);
            }
        }

        // For example, with no image, an avatar of 48px plus 16px of margins gives 64; a 30px
        // title and 40px descriptions with no actions give 70 plus 8dp, so the text block wins.
        cropsHeight = Math.max(avatarHeight, textsHeight);
        height += cropsHeight;

        // actions
        if (mViewGroupActions.getVisibility() != GONE) {
            MarginLayoutParams lp =
                    (MarginLayoutParams) mViewGroupActions.getLayoutParams();
            measureChild(mViewGroupActions, widthMeasureSpec, heightMeasureSpec);

            height += mViewGroupActions.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }

        setMeasuredDimension(widthSize, height);
    }

    /**
     * Stacks the image at the top, then the avatar, title and descriptions; the action rows are
     * pinned to the bottom of the measured height instead of following the text.
     */
    @Override
    @DebugLog
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are positioned on every layout pass, so content or visibility changes inside
        // a child reposition it even when this view's bounds stay the same.
        {
            // image
            int currentY = 0;
            if (mImageViewHeader.getVisibility() != GONE) {
                mImageViewHeader.layout(l, currentY, r, mImageViewHeader.getMeasuredHeight());
                currentY += mImageViewHeader.getMeasuredHeight();
            }

            int titleLeft = l;
            int descriptionsLeft = l;
            if (mAvatarImageView.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mAvatarImageView.getLayoutParams();

                int left = lp.leftMargin;
                int right = left + mAvatarImageView.getMeasuredWidth();
                int top = currentY + lp.topMargin;
                // With an image, a title shorter than the avatar aligns the avatar's bottom with
                // the title's bottom so it overlaps the image. For example, image bottom 300,
                // avatar 80, title 40, title margin 8 give top 268 and bottom 348, matching the
                // title's bottom.
                if (mImageViewHeader.getVisibility() != GONE) {
                    int titleHeight = mTextViewTitle.getMeasuredHeight();
                    int topTitleMargin = ((MarginLayoutParams) mTextViewTitle.getLayoutParams()).topMargin;

                    if (titleHeight < mAvatarImageView.getMeasuredHeight()) {
                        top = currentY - mAvatarImageView.getMeasuredHeight() + titleHeight;
                    } else {
                        // Otherwise the avatar is centered on the title's height.
                        top = currentY + (titleHeight - mAvatarImageView.getMeasuredHeight())/2;
                    }

                    top += topTitleMargin;
                }

                int bottom = (top + mAvatarImageView.getMeasuredHeight());
                mAvatarImageView.layout(left, top, right, bottom);

                // The title starts at the avatar's right edge and then adds its own left margin.
                titleLeft = right;

                if (mImageViewHeader.getVisibility() == GONE) {
                    descriptionsLeft = titleLeft;
                }
            }

            if (mTextViewTitle.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mTextViewTitle.getLayoutParams();

                mTextViewTitle.layout(
                        titleLeft + lp.leftMargin, currentY + lp.topMargin,
                        titleLeft + lp.leftMargin + mTextViewTitle.getMeasuredWidth(),
                        currentY + lp.topMargin + mTextViewTitle.getMeasuredHeight());
                // getHeight already reflects the layout call just made, so it equals the measured
                // height here.
                currentY += mTextViewTitle.getHeight() + lp.topMargin + lp.bottomMargin;
            }

            if (mTextViewDescriptions.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mTextViewDescriptions.getLayoutParams();

                mTextViewDescriptions.layout(
                        descriptionsLeft + lp.leftMargin, currentY + lp.topMargin,
                        descriptionsLeft + lp.leftMargin +  mTextViewDescriptions.getMeasuredWidth(),
                        currentY + lp.topMargin + mTextViewDescriptions.getMeasuredHeight());
                currentY += mTextViewDescriptions.getHeight() + lp.topMargin + lp.bottomMargin;
            }

            // actions
            if (mViewGroupActions.getVisibility() != GONE) {
                MarginLayoutParams lp =
                        (MarginLayoutParams) mViewGroupActions.getLayoutParams();
                // Anchoring to the measured height keeps the actions at the bottom, the part that
                // stays visible when the header is translated up to its clamp.
                mViewGroupActions.layout(
                        l + lp.leftMargin,
                        getMeasuredHeight() - lp.bottomMargin - mViewGroupActions.getMeasuredHeight(),
                        r - lp.rightMargin,
                        getMeasuredHeight() - lp.bottomMargin);
            }
        }
    }

    /**
     * Draws in a fixed order with the avatar last, so it paints over the header image it overlaps;
     * nothing is drawn before an entity is set.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(mEntity != null) {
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

    private void interpolate(final View view1, final View view2, float interpolation) {
        getOnScreenRect(fRect1, view1);
        getOnScreenRect(fRect2, view2);

        float scaleX = 1 + (fRect2.width() / fRect1.width() - 1) * interpolation;
        float scaleY = 1 + (fRect2.height() / fRect1.height() - 1) * interpolation;
        float translationX = 0.5f * ((fRect2.left + fRect2.right) - (fRect1.left + fRect1.right)) * interpolation;
        float translationY = 0.5f * ((fRect2.top + fRect2.bottom) - (fRect1.top + fRect1.bottom)) * interpolation;

        view1.setTranslationX(translationX);
        view1.setTranslationY(translationY - mCurrentTranslation);
        view1.setScaleX(scaleX);
        view1.setScaleY(scaleY);
    }

    private RectF getOnScreenRect(RectF rect, View view) {
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    /**
     * Receives the header with its previous and new sizes, old width and height first.
     */
    public interface OnSizeChangedInterface {
        void onsizeChanged(LnsHeaderView lnsHeaderView, int oldx, int oldy, int x, int y);
    }
}
