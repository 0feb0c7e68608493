/*
 * Shows one advertising campaign's image and reports load results and clicks to a Callback. The
 * view acts as its own Picasso Target. setNewCampaign stores the campaign and callback. An empty
 * source clears the image and reports at once. Otherwise it resolves a URL and loads it at the
 * view's measured width, waiting for a layout pass if that width is still zero. onBitmapLoaded
 * makes the view clickable. onBitmapFailed removes the click listener. Both report through
 * onBitmapSetted, so each non-empty load produces one completion call.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.utils.UIUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import fr.castorflex.android.ForegroundFeedbackImageView.ForegroundFeedbackImageView;

public class AdvertImageView extends ForegroundFeedbackImageView implements Target, View.OnClickListener {
	
	private Callback mCallback;
	private AdvertCampaign mAdvertCampaign;
	
	public AdvertImageView(Context context) {
		this(context, null);
	}

	public AdvertImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdvertImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.BLACK);
	}
	
	/**
	 * When the source is empty, the callback is called with no null check, so a non-null callback
	 * is required on that path.
	 */
	public void setNewCampaign(AdvertCampaign advertCampaign, Callback callback) {
		mCallback = callback;
		mAdvertCampaign = advertCampaign;
		String src = advertCampaign.getSrc();
		if(TextUtils.isEmpty(src)) {
			setImageBitmap(null);
			setOnClickListener(null);
			mCallback.onBitmapSetted(this, mAdvertCampaign);
		} else {
			final String url = UIUtils.getLandscapePortraitString(src);
			loadUrl(url);
		}
	}
	
	private void loadUrl(final String url) {
		int width = this.getMeasuredWidth();
		// If the width is zero, the view has not been measured yet, so a resize to width 0 cannot
		// be used.
		if(width == 0) {
			// Wait for the first layout pass so the target width is known
			getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					int width = AdvertImageView.this.getMeasuredWidth();
					if(width != 0) {
						// The listener removes itself on the first non-zero width, so the load
						// starts only once per listener.
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
						loadUrl(url, width);
					}
				}
			});
		} else {
			loadUrl(url, width);
		}
	}
	
	/**
	 * A target height of 0 makes Picasso keep the aspect ratio, and onlyScaleDown leaves smaller
	 * images at their own size. For example, a 2160x1080 image in a 1080px-wide view arrives as
	 * 1080x540.
	 */
	private void loadUrl(String url, int width) {
		GEPicasso.loadWithPlaceHolder(getContext(), url)
			.resize(width, 0)
			.onlyScaleDown()
			.into((Target) AdvertImageView.this);
	}
	
	public void setCallback(Callback callback) {
		mCallback = callback;
	}
	
	public interface Callback {
		public void onCampaignClicked(AdvertImageView advertImageView, AdvertCampaign advertCampaign);
		public void onBitmapSetted(AdvertImageView advertImageView, AdvertCampaign advertCampaign);
	}

	@Override
	public void onClick(View v) {
		if(mCallback != null) {
			mCallback.onCampaignClicked(AdvertImageView.this, mAdvertCampaign);
		}
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		// Results are checked against the campaign set most recently. A late result after a switch
		// to an empty-source campaign is dropped.
		if(TextUtils.isEmpty(mAdvertCampaign.getSrc())) return;
		AdvertImageView.this.setImageBitmap(bitmap);
		AdvertImageView.this.setOnClickListener(AdvertImageView.this);
		if(mCallback != null) {
			mCallback.onBitmapSetted(AdvertImageView.this, mAdvertCampaign);
		}
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
		// The previous bitmap stays shown, but clicks are turned off. onBitmapSetted is still
		// called, so callers get one completion signal for success and for failure.
		if(TextUtils.isEmpty(mAdvertCampaign.getSrc())) return;
		AdvertImageView.this.setOnClickListener(null);
		if(mCallback != null) {
			mCallback.onBitmapSetted(AdvertImageView.this, mAdvertCampaign);
		}
	}
	
	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {}
}
