/*
 * Builds a horizontal top bar of equally weighted icon buttons followed by an overflow menu, and
 * can paint a blurred bitmap behind them that fades in. The constructor themes the context, and
 * onFinishInflate then adds the ActionMenuView, which must stay the last child because clearItems
 * and setButtonsList insert and remove only in front of it. setButtonsList turns each
 * HomeTopButton into an ImageView whose icon depends on its module and the theme, and reports taps
 * through Callbacks. Both count setters find their icon by the id setupImageView gave it and share
 * one badge view.
 */
package com.alsadex.common.ui.views.homebar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.TintTypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.messages.DisplayErrorEvent;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.dao.PushNotificationDao;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.libs.viewbadger.BadgeView;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.profile.ProfileFragment;
import com.alsadex.modules.profile.ui.CircleTransform;
import com.alsadex.providers.CreditsModuleProvider;
import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.ToastUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class HomeBar extends LinearLayout implements Target, ActionMenuView.OnMenuItemClickListener {
    public static final String MODULE_SEARCH = "search";
    public static final String MODULE_BADGE = "badge";
    public static final String MODULE_NOTIFICATIONS_CENTER = NotificationsModuleProvider.menuId();
    public static final String MODULE_QRCODE = "qrcode";
    public static final String MODULE_CONFI = "confi";
    public static final String MODULE_PROFILE = "profile";

    private List<HomeTopButton> mButtonsList;
    private Callbacks mCallbacks;
    private Bitmap mBlurryBitmap;
    private Paint mBlurryPaint;
    private final Rect mSrc = new Rect();
    private final Rect mDest = new Rect();
    /**
     * Single styled attribute resolved in setButtonsList to get the item background drawable for
     * each button.
     */
    private final int[] attrs = new int[] {
            R.attr.actionBarItemBackground
    };
    /**
     * Shared by setNotificationsCount and setProfileNotificationsCount; whichever call last builds
     * a badge replaces this reference, so a later hide or text update from either method acts on
     * that badge.
     */
    private BadgeView mNotificationsCountBadgeView;
    private Animation mBadgeInAnimation;
    private Animation mBadgeOutAnimation;

    private ActionMenuView mActionMenuView;
    private int mPopupTheme;
    private Context mPopupContext;

    public HomeBar(Context context) {
        this(context, null);
    }

    public HomeBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public HomeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(themifyContext(context, attrs, defStyleAttr), attrs, defStyleAttr);

        setOrientation(HORIZONTAL);

        setDividerPadding(getResources().getDimensionPixelSize(R.dimen.home_bar_divider_padding));

        setupAnimations();

        mBlurryPaint = new Paint();
        mBlurryPaint.setFilterBitmap(true);

        // Set before the popup theme is read because setPopupTheme only replaces it when the id
        // differs from mPopupTheme, which starts at 0, so a theme id of 0 leaves this default in
        // place.
        mPopupContext = getContext();

        final TintTypedArray a = TintTypedArray.obtainStyledAttributes(getContext(), attrs,
                R.styleable.HomeBar, defStyleAttr, 0);

        // Index 0 of the HomeBar styleable is the popup theme; index 1 was already read by
        // themifyContext before the super constructor ran.
        setPopupTheme(a.getResourceId(0, 0));

        a.recycle();

        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void setPopupTheme(int resId) {
        if (mPopupTheme != resId) {
            mPopupTheme = resId;
            if (resId == 0) {
                mPopupContext = getContext();
            } else {
                mPopupContext = new ContextThemeWrapper(getContext(), resId);
            }
        }
    }

    private void setupAnimations() {
        // The badge scales in from nothing over 330 ms with an overshoot, and the out animation
        // does the reverse with an anticipate pull-back.
        mBadgeInAnimation = new ScaleAnimation(0f, 1f, 0f, 1f);
        mBadgeInAnimation.setInterpolator(new OvershootInterpolator());
        mBadgeInAnimation.setDuration(330L);
        mBadgeOutAnimation = new ScaleAnimation(1f, 0f, 1f, 0f);
        mBadgeOutAnimation.setInterpolator(new AnticipateInterpolator());
        mBadgeOutAnimation.setDuration(330L);
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mButtonsList = new ArrayList<>();
        // Added last and kept last: clearItems removes every child except the final one, and
        // setButtonsList inserts buttons just before it, so this must run before either method.
        mActionMenuView = new ActionMenuView(getContext());
        addView(mActionMenuView);

        createPopup();
    }

    private void createPopup() {
        // The menu is inflated with mPopupContext so its items take the popup theme, and the
        // preferences entry is removed when the profile feature is present.
        mActionMenuView.setPopupTheme(mPopupTheme);
        SupportMenuInflater menuInflater = new SupportMenuInflater(mPopupContext);
        menuInflater.inflate(R.menu.overflow_home, mActionMenuView.getMenu());
        MenuItem prefMenuItem = mActionMenuView.getMenu().findItem(R.id.menu_preferences);
        if(prefMenuItem!= null && ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).hasProfileFeature()) {
            mActionMenuView.getMenu().removeItem(R.id.menu_preferences);
        }

        mActionMenuView.setOnMenuItemClickListener(this);
    }

    public void setConfigurationChanged(Configuration newConfig) {
        // Read from resources again so the bar's height matches the action bar height of the
        // configuration now in effect; getLayoutParams needs layout params already set by a
        // parent.
        int height = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    public void clearItems() {
        mButtonsList = new ArrayList<>();
        // Removes children 0 through count minus 2, keeping the ActionMenuView at the end.
        removeViews(0, getChildCount() - 1);
    }



    public void setNotificationsCount(int countUnseen, int countUnread, boolean isThemeLight) {
        // This id is set only by setupImageView for the notifications module, so without that
        // button the method does nothing.
        ImageView view = (ImageView) findViewById(R.id.imageview_notifications);
        if(view == null) {
            return;
        }

        // The icon reflects whether anything is unread, while the badge number shows the unseen
        // count.
        if (countUnread > 0){
            view.setImageResource(isThemeLight?R.drawable.ic_action_unread_holo_light:R.drawable.ic_action_unread_holo_dark);
        }else{
            view.setImageResource(isThemeLight ? R.drawable.ic_action_read_holo_light : R.drawable.ic_action_read_holo_dark);
        }

        if (countUnseen <= 0) {
            if (mNotificationsCountBadgeView != null) {
                mNotificationsCountBadgeView.hide(mBadgeOutAnimation);
            }
        } else {
            // A new badge is built when none exists or the current one is not shown, for example
            // after a hide; otherwise only its text changes. Its margins are 12 dp across and 8 dp
            // upward.
            if (mNotificationsCountBadgeView == null || (!mNotificationsCountBadgeView.isShown())) {
                mNotificationsCountBadgeView = (BadgeView) LayoutInflater.from(getContext()).inflate(R.layout.badge_notifications, this, false);

                mNotificationsCountBadgeView.setTargetView(view);
                mNotificationsCountBadgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                mNotificationsCountBadgeView.setBadgeMargin(MeasuresUtils.DpToPx(12), -MeasuresUtils.DpToPx(8));
                mNotificationsCountBadgeView.setText(String.valueOf(countUnseen));

                mNotificationsCountBadgeView.show(mBadgeInAnimation);
            } else {
                mNotificationsCountBadgeView.setText(String.valueOf(countUnseen));
            }
        }
    }

    public void setProfileNotificationsCount(int countUnseen, int countUnread, boolean isThemeLight) {
        // Stored before the view lookup, so the static count is updated even when no profile
        // button exists.
        ProfileFragment.mNotificationsCount = countUnseen;

        ImageView view = (ImageView) findViewById(R.id.imageview_profile);
        if(view == null) {
            return;
        }
        if (countUnseen <= 0) {
            if (mNotificationsCountBadgeView != null) {
                mNotificationsCountBadgeView.hide(mBadgeOutAnimation);
            }
        } else {
            // Unlike setNotificationsCount, the badge appears by being made visible, without the
            // in-animation.
            if (mNotificationsCountBadgeView != null && (mNotificationsCountBadgeView.isShown())) {
                mNotificationsCountBadgeView.setText(String.valueOf(countUnseen));
                mNotificationsCountBadgeView.applyLayoutParams();
                mNotificationsCountBadgeView.setVisibility(View.VISIBLE);
            } else {
                mNotificationsCountBadgeView = (BadgeView) LayoutInflater.from(getContext()).inflate(R.layout.badge_notifications, this, false);
                mNotificationsCountBadgeView.setTargetView(view);
                mNotificationsCountBadgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                mNotificationsCountBadgeView.setBadgeMargin(MeasuresUtils.DpToPx(12), -MeasuresUtils.DpToPx(8));
                mNotificationsCountBadgeView.setText(String.valueOf(countUnseen));
                mNotificationsCountBadgeView.applyLayoutParams();
                mNotificationsCountBadgeView.setVisibility(View.VISIBLE);
            }
        }
    }

    public int getProfileNotificationsCount() {
        // Counts push notifications of the current event whose status is 1 or less.
        return (int) Application.getInstance().getDaoSession(Application.getInstance().getEventId()).getPushNotificationDao().queryBuilder().where(PushNotificationDao.Properties.Status.le(1)).count();
    }

    public void setButtonsList(List<HomeTopButton> listIcons, boolean isThemeLight) {
        clearItems();

        // Resolves actionBarItemBackground from the current theme; index 0 is the only entry in
        // attrs.
        TypedArray ta = getContext().obtainStyledAttributes(attrs);
        Drawable selector = ta.getDrawable(0);
        if (listIcons != null && listIcons.size() > 0) {
            // Only a non-empty list replaces mButtonsList. With a null or empty list, the empty
            // list set by clearItems stays in place.
            mButtonsList = listIcons;
            for (final HomeTopButton homeBarButton : listIcons) {
                final ImageView img = new ImageView(getContext());

                // Each button gets its own drawable from the constant state, so a pressed state
                // does not show on every button at once.
                img.setBackgroundDrawable(selector.getConstantState().newDrawable());

                // Profile buttons are not added when the profile feature is off, yet mButtonsList
                // still holds them.
                if(homeBarButton.getModule().equals("profile") && !ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).hasProfileFeature()){
                    continue;
                }

                setupImageView(img, homeBarButton.getModule(), isThemeLight);

                if (homeBarButton.getColorFilter() != null) {
                    img.setColorFilter(homeBarButton.getColorFilter());
                } else {
                    img.clearColorFilter();
                }

                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallbacks != null) {
                            mCallbacks.onButtonClicked(homeBarButton);
                        }
                    }
                });

                img.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ToastUtils.showAnchoredToast(v.getContext(), homeBarButton.getTitle(), v);
                        return true;
                    }
                });
                // The module tag lets other code find a button by module without relying on view
                // ids.
                img.setTag(R.id.topbar_module, homeBarButton.getModule());

                // Inserting at count minus 1 keeps list order with the menu last: from [menu] the
                // first button goes to index 0 giving [b1, menu], the second to index 1 giving
                // [b1, b2, menu].
                addView(img, getChildCount() - 1);
            }
        }
        ta.recycle();
    }



    private void setupImageView(ImageView imageView, String module, boolean lightTheme) {
        // Zero width with weight 1 shares the width left after the menu equally among all buttons.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        lp.weight = 1f;
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setLayoutParams(lp);

        // Each module is checked separately; an unknown module gets no image but still gets its
        // listeners and tag.
        if (MODULE_SEARCH.equals(module)) {
            imageView.setImageResource(lightTheme ? R.drawable.ic_action_search_holo_light : R.drawable.ic_action_search_holo_dark);
        }
        if (MODULE_BADGE.equals(module)) {
            imageView.setImageResource(lightTheme ? R.drawable.ic_action_badge_holo_light : R.drawable.ic_action_badge_holo_dark);
        }
        // The id lets setNotificationsCount find this view later; the first icon comes from the
        // provider's unread state.
        if (MODULE_NOTIFICATIONS_CENTER.equals(module)) {
            imageView.setId(R.id.imageview_notifications);
            NotificationsModuleProvider notificationsProvider = new NotificationsModuleProvider(Application.getInstance().getEventId());
            boolean hasUnreadNotifications = notificationsProvider.hasUnreadNotifications();
            if (hasUnreadNotifications) {
                imageView.setImageResource(lightTheme ? R.drawable.ic_action_unread_holo_light : R.drawable.ic_action_unread_holo_dark);
            } else {
                imageView.setImageResource(lightTheme ? R.drawable.ic_action_read_holo_light : R.drawable.ic_action_read_holo_dark);
            }
        }
        if (MODULE_QRCODE.equals(module)) {
            imageView.setImageResource(lightTheme ? R.drawable.ic_action_barcode_holo_light : R.drawable.ic_action_barcode_holo_dark);
        }
        if (MODULE_CONFI.equals(module)) {
            imageView.setImageResource(lightTheme ? R.drawable.ic_action_present_holo_light : R.drawable.ic_action_present_holo_dark);
        }
        if (MODULE_PROFILE.equals(module)) {
            // The guest avatar stays unless the user is connected and the profile has an icon,
            // which Picasso then loads over it as a 28 dp circle.
            imageView.setId(R.id.imageview_profile);
            imageView.setImageResource(lightTheme ? R.drawable.ic_avatar_guest_holo_light : R.drawable.ic_avatar_guest_holo_dark);

            if(ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).isConnected()) {
                LnsEntity entity = ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfile();
                if(entity!=null && !TextUtils.isEmpty(entity.getIcon())){
                    GEPicasso.loadWithPlaceHolder(Application.getInstance().getApplicationContext(), entity.getIcon())
                            .transform(new CircleTransform(2)).centerCrop().resize(MeasuresUtils.DpToPx(28),MeasuresUtils.DpToPx(28)).into(imageView);

                }

            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Background: the blurred bitmap, cropped to keep the bar's aspect ratio
        if (mBlurryBitmap != null) {
            // The scale maps bar pixels to bitmap pixels so the source crop keeps the bar's aspect
            // ratio: a 540 px wide bitmap on a 1080 by 112 bar gives 0.5, a 540 by 56 source,
            // stretched over the whole bar. It is drawn before super.draw so the children paint on
            // top.
            final float scale = (float)mBlurryBitmap.getWidth()/(float)getMeasuredWidth();
            mSrc.left = 0;
            mSrc.top = 0;
            mSrc.right = mBlurryBitmap.getWidth();
            mSrc.bottom = (int) (getMeasuredHeight() * scale);

            mDest.top = 0;
            mDest.left = 0;
            mDest.right = getMeasuredWidth();
            mDest.bottom = getMeasuredHeight();
            canvas.drawBitmap(mBlurryBitmap, mSrc, mDest, mBlurryPaint);
        }
        super.draw(canvas);
    }

    public void setBlurAlpha(float alpha) {
        // Driven by the ObjectAnimator in onBitmapLoaded through the blurAlpha property; 0.5
        // becomes paint alpha 127 after truncation, and invalidate repaints the background.
        mBlurryPaint.setAlpha((int) (alpha * 255));
        invalidate();
    }

    public float getBlurAlpha() {
        // Read by the animator as the property value, so 127 comes back as about 0.498.
        return mBlurryPaint.getAlpha() / 255f;
    }

    /** Handles the overflow menu entries. */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any other id falls through, and nothing happens.
        switch(item.getItemId()){
            case R.id.menu_preferences:
                launchPreferences();
                break;
            case R.id.menu_about:
                launchAbout();
                break;
            case R.id.menu_rate_app:
                launchRateApp();
                break;
        }

        return false;
    }

    private boolean launchAbout() {
        Intent intent = new Intent(getContext(), GEMainActivity.class);
        // GEMainActivity reads this action and extra to choose which module to open, here the
        // credits module.
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", CreditsModuleProvider.menuId());

        getContext().startActivity(intent);
        return true;
    }

    private boolean launchRateApp() {
        String appPackageName = getContext().getPackageName();
        // Opens the store page for this package; when no activity can handle it, startActivity
        // throws and an error event is posted to EventBus instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try{
            getContext().startActivity(intent);
        }catch (Exception e){
            EventBus.getDefault().post(new DisplayErrorEvent(getContext().getString(R.string.error_unknown_try_later)));
        }

        return true;
    }

    private boolean launchPreferences() {
        Intent intent = new Intent(getContext(), GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", "preferences");
        getContext().startActivity(intent);
        return true;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        // Delivering the same bitmap again does not restart the fade; a new one fades in from
        // alpha 0 over 500 ms.
        if (mBlurryBitmap != bitmap) {
            mBlurryBitmap = bitmap;

            ObjectAnimator
                    .ofFloat(this, "blurAlpha", 0, 1)
                    .setDuration(500)
                    .start();
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        // Drops the background without invalidate, so the last frame stays until the next redraw.
        mBlurryBitmap = null;
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        // Clears the background as a new load starts and repaints at once.
        mBlurryBitmap = null;
        invalidate();
    }

    private static Context themifyContext(Context context, AttributeSet attrs, int defStyleAttr) {
        // Static because it must run before the super constructor; a theme at index 1 wraps the
        // context so the whole view is built with it.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeBar, defStyleAttr, 0);
        final int themeId = a.getResourceId(1, 0);
        if (themeId != 0) {
            context = new ContextThemeWrapper(context, themeId);
        }
        a.recycle();
        return context;
    }

    /**
     * Receives the HomeTopButton of the tapped icon; it is set through setCallbacks, and while it
     * is null taps are ignored.
     */
    public interface Callbacks {
        public void onButtonClicked(HomeTopButton homeTopButton);
    }
}
