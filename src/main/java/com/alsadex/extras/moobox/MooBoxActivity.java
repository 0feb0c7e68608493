/*
 * Screen that pages through moos built from the R.array.moobox names, with a row of tappable
 * thumbnails in a horizontal scroll view. Each thumbnail's underline view is fully visible only
 * for the current page. onPageSelected fades the underlines and scrolls the row so the selected
 * thumbnail is on screen. The starting page is random, and its sound plays 100 ms after creation.
 */
package com.alsadex.extras.moobox;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsadex.R;
import com.alsadex.common.ui.views.CustomViewPager;
import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.alsadex.utils.InformationsContent;

public class MooBoxActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

	private CustomViewPager mViewPager;
	private MooboxAdapter mAdapter;
	/**
	 * Underline views, indexed by the same position as the pager pages.
	 */
	private View[] mListView;
	private ImageView[] mListImageView;
	/**
	 * Index of the selected page; onPageSelected reads the old value before replacing it.
	 */
	private int mCurrentItemPosition;
	/**
	 * Scroll view that wraps the thumbnail row, taken as the indicator layout's parent.
	 */
	private HorizontalScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moobox_layout);

		mViewPager = findViewById(R.id.viewpager_moobox);

		String[] files = getResources().getStringArray(R.array.moobox);
		Moo[] list = new Moo[files.length];
		int i = 0;
		for (String s : files) {
			list[i++] = new Moo(s);
		}
		mAdapter = new MooboxAdapter(getSupportFragmentManager(), this, list, mViewPager);

		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomOutAndIn);

		LinearLayout layout = findViewById(R.id.indicators_moobox);
		mScrollView = (HorizontalScrollView) layout.getParent();
		LayoutInflater inflater = LayoutInflater.from(this);

		mListImageView = new ImageView[list.length];
		mListView = new View[list.length];
		i = 0;
		//Random value
		mCurrentItemPosition = (int) (Math.random() * list.length);
		for (Moo m : list) {
			final int position = i;
			// Inflated without a parent, then added to the indicator row further down.
			View v = inflater.inflate(R.layout.moo_thumb, null);

			mListImageView[i] = v.findViewById(R.id.imageview_moo_thumb);
			mListView[i] = v.findViewById(R.id.view_moo_thumb);
			// The thumbnail drawable is looked up by name among the raw resources at runtime.
			mListImageView[i].setImageResource(getResources().getIdentifier(m.getThumb(), "raw", getPackageName()));
			if (i == mCurrentItemPosition) {
				mListView[i].setAlpha(1);
			} else {
				mListView[i].setAlpha(0);
			}

			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The page change is animated, so the sound is delayed by 100 ms to give the
					// adapter time to provide the fragment for that position.
					mViewPager.setCurrentItem(position, true);
					
					Handler h = new Handler(Looper.myLooper());
					h.postDelayed(new Runnable() {
						@Override
						public void run() {
							// To be sure to have the same position, as it is
							// possible the position has changed during this
							// time
							MooFragment fragment = (MooFragment) mAdapter.getFragmentAtPosition(position);
							if (fragment != null) {
								fragment.playSound();
							}
						}
					}, 100);
				}
			});

			layout.addView(v);
			i++;
		}
		// mCurrentItemPosition already holds the target, so an onPageSelected callback from this
		// call takes neither scroll branch.
		mViewPager.setCurrentItem(mCurrentItemPosition, false);
		
		// Plays the initial page's sound once its fragment exists; a null fragment is skipped
		// silently.
		Handler h = new Handler(Looper.myLooper());
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				// To be sure to have the same position, as it is possible the
				// position has changed during this time
				MooFragment fragment = (MooFragment) mAdapter.getFragmentAtPosition(mCurrentItemPosition);
				if (fragment != null) {
					fragment.playSound();
				}
			}
		}, 100);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Brings the initially selected thumbnail into view once the layout has its sizes.
		refreshHorizontalScroll();
	}

	@Override
	protected void onPause() {
		// Any pause ends the activity, so leaving the screen never keeps it around.
		if (!isFinishing()) {
			finish();
		}
		super.onPause();
	}

	private void refreshHorizontalScroll() {
		// Posted 10 ms later on the main thread so the thumbnail views have their positions; this
		// only ever scrolls right.
		Handler h = new Handler(Looper.getMainLooper());
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Scroll on the new position
				RelativeLayout p = (RelativeLayout) mListView[mCurrentItemPosition].getParent();
				// If the view is outside of the screen
				int delta = p.getRight() - (mScrollView.getScrollX() + InformationsContent.getScreenWidth());
				if (delta > 0) {
					mScrollView.smoothScrollBy(delta, 0);
				}
			}
		}, 10);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
		// Moving forward: scroll by how far the thumbnail's right edge passes the visible right
		// edge. For example, right 1500, scrollX 200 and screen width 1080 give delta 220.
		if (position > mCurrentItemPosition) {
			// From left to right
			// Scroll on the new position
			RelativeLayout p = (RelativeLayout) mListView[position].getParent();
			// If the view is outside of the screen
			int delta = p.getRight() - (mScrollView.getScrollX() + InformationsContent.getScreenWidth());
			if (delta > 0) {
				mScrollView.smoothScrollBy(delta, 0);
			}
		} else if (position < mCurrentItemPosition) {
			// From right to left
			// Scroll on the new position
			RelativeLayout p = (RelativeLayout) mListView[position].getParent();
			// If the view is outside of the screen
			int delta = p.getLeft() - mScrollView.getScrollX();
			if (delta < 0) {
				mScrollView.smoothScrollBy(delta, 0);
			}
		}

		// Animate underline
		ObjectAnimator.ofFloat(mListView[mCurrentItemPosition], "alpha", 0).setDuration(100).start();
		mCurrentItemPosition = position;
		ObjectAnimator.ofFloat(mListView[mCurrentItemPosition], "alpha", 1).setDuration(100).start();
	}
}
