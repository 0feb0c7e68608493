/*
 * Pages through an array of image references, one PhotoFragment per page, on a black background
 * with no module background or adverts. bindViews looks up the pager and the line indicator.
 * initViews then reads the images and start position from the arguments, attaches the adapter and
 * indicator, and on ICS adds a custom page transition. The adapter reads mImages from the
 * enclosing fragment, so it only has pages once initViews has stored them.
 */
package com.alsadex.common.ui.gallery;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsadex.R;
import com.alsadex.libs.viewpagerindicator.LinePageIndicator;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.utils.InformationsContent;

public class GEGalleryFragment
             extends GEBasicFragment<ModuleProvider, ModuleDesignProvider> {

    private String[] mImages;
    private int mStartPosition;

    private ViewPager mViewPager;
    private LinePageIndicator mLinePageIndicator;

    public static GEGalleryFragment newInstance(Bundle arguments){
        GEGalleryFragment ret = new GEGalleryFragment();

        ret.setArguments(arguments);

        return ret;
    }

    @Override
    protected String getActionBarTitle() {
        // The title comes from the arguments bundle built by GEGalleryActivity.buildIntent.
        return this.getArguments().getString(GEGalleryActivity.KEY_TITLE);
    }

    @Override
    protected void bindViews(View v) {
	super.bindViews(v);
	mViewPager = (ViewPager) v.findViewById(R.id.viewpager_gallery);
	mLinePageIndicator = (LinePageIndicator) v.findViewById(R.id.viewpagerindicator_gallery);
    }

    @Override
    protected void initViews() {
	super.initViews();

	mImages = getArguments().getStringArray(GEGalleryActivity.KEY_IMAGES);
	// Defaults to the first page when no start position was given. The value goes only to the
	// indicator; the pager itself is not set to it here.
	mStartPosition = getArguments().getInt(GEGalleryActivity.KEY_START_POSITION, 0);

	mViewPager.setAdapter(new ImagesAdapter(getChildFragmentManager()));
	mLinePageIndicator.setViewPager(mViewPager, mStartPosition);
	// The transformer uses the View alpha, translation and scale setters, so it is installed only
	// when InformationsContent.isICS reports true; otherwise pages keep the plain slide.
	if (InformationsContent.isICS()) {
	    // Passing true draws pages in reverse order, so the page sliding off to the left is drawn
	    // above the page fading in behind it.
	    mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
	        @Override
	        public void transformPage(View view, float position) {
	            int pageWidth = view.getWidth();
	            if (position < -1) { // [-Infinity,-1)
	                // This page is way off-screen to the left.
	                view.setAlpha(0);

	            } else if (position <= 0) { // [-1,0]
	                // Use the default slide transition when moving to the left page
	                view.setAlpha(1);
	                // Resets the values the (0,1] branch may have set, since the same view moves
	                // between branches as it scrolls.
	                view.setTranslationX(0);
	                view.setScaleX(1);
	                view.setScaleY(1);

	            } else if (position <= 1) { // (0,1]
	                // Fade the page out.
	                view.setAlpha(1 - position);

	                // Counteract the default slide transition
	                view.setTranslationX(pageWidth * -position);

	                // Scale the page down (between 0.75 and 1)
	                float scaleFactor = 0.75f + (1 - Math.abs(position)) * (1 - 0.75f);
	                // At position 0.5 the page has alpha 0.5 and is shifted left by half its width
	                // to cancel the slide. It is scaled to 0.75 + 0.5 × 0.25 = 0.875, and at
	                // position 1 it reaches scale 0.75 and alpha 0.
	                view.setScaleX(scaleFactor);
	                view.setScaleY(scaleFactor);

	            } else { // (1,+Infinity]
	                // This page is way off-screen to the right.
	                view.setAlpha(0);
	            }
	        }
	    });
	}
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.gallery_fragment;
    }

    @Override
    public ModuleDesignProvider initDesignProvider() {
	return ModuleDesignProvider.getInstance();
    }

    @Override
    public ModuleProvider initProvider() {
	// Returns no module provider; the gallery's data comes from its arguments.
	return null;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
	return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
	return false;
    }

    @Override
    protected int getDefaultBackgroundColor() {
	return Color.BLACK;
    }

    /**
     * FragmentStatePagerAdapter may destroy the fragments of off-screen pages and keep only their
     * saved state, so long image arrays do not keep every PhotoFragment alive.
     */
    class ImagesAdapter extends FragmentStatePagerAdapter{

	public ImagesAdapter(FragmentManager fm) {
	    super(fm);
	}

	@Override
	public Fragment getItem(int position) {
	    // Each page gets only the image option; no title, action bar or button options are passed
	    // to gallery pages.
	    return PhotoFragment.newInstance(new PhotoFragment.Options()
                    .image(mImages[position]));
	}

	@Override
	public int getCount() {
	    // Null images give an empty pager instead of an exception in getItem.
	    return (mImages == null ? 0 : mImages.length);
	}

	@Override
	public int getItemPosition(Object object) {
	    // Existing pages keep their positions on notifyDataSetChanged; mImages is assigned only in
	    // initViews.
	    return POSITION_UNCHANGED;
	}
    }


}
