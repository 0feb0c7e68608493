package com.alsadex.libs.viewbadger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A TextView, inflated from XML, shown as a badge over a target view. On first display the target
 * is wrapped in a FrameLayout that also holds the badge.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private View mTarget;
    private int mPosition = POSITION_TOP_RIGHT;
    private int mMarginHorizontal;
    private int mMarginVertical;

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTargetView(View target) {
        mTarget = target;
    }

    public void setBadgePosition(int position) {
        mPosition = position;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        mMarginHorizontal = horizontal;
        mMarginVertical = vertical;
    }

    /**
     * Puts the badge next to its target if it is not yet there, at its position and margins.
     */
    public void applyLayoutParams() {
        if (getParent() == null) {
            ViewGroup parent = (ViewGroup) mTarget.getParent();
            if (!(parent instanceof Container)) {
                int index = parent.indexOfChild(mTarget);
                ViewGroup.LayoutParams targetParams = mTarget.getLayoutParams();
                parent.removeView(mTarget);
                Container container = new Container(getContext());
                parent.addView(container, index, targetParams);
                container.addView(mTarget, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                parent = container;
            }
            parent.addView(this);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int h = mMarginHorizontal;
        int v = mMarginVertical;
        switch (mPosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                lp.setMargins(h, v, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                lp.setMargins(h, 0, 0, v);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                lp.setMargins(0, 0, h, v);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                lp.setMargins(h, v, 0, 0);
                break;
            default:
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                lp.setMargins(0, v, h, 0);
                break;
        }
        setLayoutParams(lp);
    }

    public void show(boolean animate) {
        show(animate ? fade(0, 1) : null);
    }

    public void show(Animation animation) {
        applyLayoutParams();
        setVisibility(VISIBLE);
        if (animation != null) {
            startAnimation(animation);
        }
    }

    public void hide(boolean animate) {
        hide(animate ? fade(1, 0) : null);
    }

    public void hide(Animation animation) {
        if (animation == null) {
            setVisibility(GONE);
            return;
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        startAnimation(animation);
    }

    /**
     * True while the badge is placed by its target and visible.
     */
    @Override
    public boolean isShown() {
        return getParent() != null && getVisibility() == VISIBLE;
    }

    private static Animation fade(float from, float to) {
        Animation ret = new AlphaAnimation(from, to);
        ret.setDuration(200);
        return ret;
    }

    private static class Container extends FrameLayout {
        Container(Context context) {
            super(context);
        }
    }
}
