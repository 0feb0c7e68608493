/*
 * An image view with a numeric badge that is created on the first positive count. The badge colors
 * come from setBadgeColors and are applied only at creation, so they must be set before the first
 * positive setCount. A count of zero or less hides the badge, and so does this view becoming GONE.
 * A new count on a visible badge pulses it on both axes when animated.
 */
package com.alsadex.common.ui.views.imageviews;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.alsadex.R;
import com.alsadex.libs.viewbadger.BadgeView;
import com.alsadex.utils.MeasuresUtils;

public class SocialBarImageView extends ImageView {
	
	/**
	 * Null until setCount first gets a positive count. The change animators are built at that same
	 * moment.
	 */
	private BadgeView mBadgeView;
	private int mBadgeBorderColor;
	private int mBadgeBackgroundColor;
	private int mBadgeTextColor;
	private Animation mBadgeInAnimation;
	private Animation mBadgeOutAnimation;
	private AnimatorSet mAnimatorSetChange;
	private ObjectAnimator mObjectAnimatorChange1;
	private ObjectAnimator mObjectAnimatorChange2;

	public SocialBarImageView(Context context) {
		this(context, null);
	}
	
	public SocialBarImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SocialBarImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupAnimations();
	}
	
	private void setupAnimations() {
		// The four-argument ScaleAnimation scales around the top-left corner, growing from 0 to
		// full size over 330ms with overshoot.
		mBadgeInAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
		mBadgeInAnimation.setInterpolator(new OvershootInterpolator());
		mBadgeInAnimation.setDuration(330);
		
		mBadgeOutAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
		mBadgeOutAnimation.setInterpolator(new AnticipateInterpolator());
		mBadgeOutAnimation.setDuration(330);
	}
	
	/**
	 * Each axis goes to 1.3 over 150ms and then reverses once, so a pulse lasts 300ms and ends at
	 * scale 1.0. The animators need mBadgeView to be non-null, so this runs only after inflation.
	 */
	private void setupChangeAnimations() {
		mObjectAnimatorChange1 = ObjectAnimator.ofFloat(mBadgeView, "scaleX", 1.3f).setDuration(150);
		mObjectAnimatorChange1.setInterpolator(new AccelerateInterpolator());
		mObjectAnimatorChange1.setRepeatMode(ObjectAnimator.REVERSE);
		mObjectAnimatorChange1.setRepeatCount(1);
		mObjectAnimatorChange2 = ObjectAnimator.ofFloat(mBadgeView, "scaleY", 1.3f).setDuration(150);
		mObjectAnimatorChange2.setInterpolator(new AccelerateInterpolator());
		mObjectAnimatorChange2.setRepeatMode(ObjectAnimator.REVERSE);
		mObjectAnimatorChange2.setRepeatCount(1);
		mAnimatorSetChange = new AnimatorSet();
		mAnimatorSetChange.playTogether(mObjectAnimatorChange1, mObjectAnimatorChange2);
	}
	
	/**
	 * Stored only. Changing these after the badge exists has no effect on it.
	 */
	public void setBadgeColors(int borderColor, int backgroundColor, int textColor) {
		this.mBadgeBorderColor = borderColor;
		this.mBadgeBackgroundColor = backgroundColor;
		this.mBadgeTextColor = textColor;
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if(visibility == View.GONE && mBadgeView != null && mBadgeView.isShown()) {
			mBadgeView.hide(false);
		}
	}
	
	public void setCount(int count, boolean animated) {
		if(count <= 0) {
			if(mBadgeView != null && mBadgeView.isShown()) {
				mBadgeView.hide(false);
			}
		} else {
			if(mBadgeView == null) {
				mBadgeView = (BadgeView) LayoutInflater
						.from(getContext())
						.inflate(R.layout.badge_socialbar, null, false);
				// The badge layout's background must be a LayerDrawable with at least two layers.
				// Layer 0 is tinted with the border color and layer 1 with the background color.
				// MULTIPLY gives exactly the chosen color only on white layers.
				LayerDrawable background = (LayerDrawable)mBadgeView.getBackground();
				background.getDrawable(0).setColorFilter(mBadgeBorderColor, PorterDuff.Mode.MULTIPLY);
				background.getDrawable(1).setColorFilter(mBadgeBackgroundColor, PorterDuff.Mode.MULTIPLY);
				mBadgeView.setTextColor(mBadgeTextColor);
				mBadgeView.setTargetView(this);
				mBadgeView.setBadgePosition(BadgeView.POSITION_CENTER);
				// The margins are 12dp and 8dp, converted to pixels for the current screen.
				mBadgeView.setBadgeMargin(MeasuresUtils.DpToPx(12), MeasuresUtils.DpToPx(8));
				setupChangeAnimations();
			}
			if(!mBadgeView.isShown()) {
				mBadgeView.setText(String.valueOf(count));
				if(animated) {
					mBadgeView.show(mBadgeInAnimation);
				} else {
					mBadgeView.show(false);
				}
			} else if(!mBadgeView.getText().toString().equals(String.valueOf(count))) {
				mBadgeView.setText(String.valueOf(count));
				if(animated) {
					// A pulse that is already running is not restarted, so quick updates do not
					// stack pulses.
					if(!mAnimatorSetChange.isRunning()) {
						mAnimatorSetChange.cancel();
						mAnimatorSetChange.start();
					}
				}
			}
		}
	}
}
