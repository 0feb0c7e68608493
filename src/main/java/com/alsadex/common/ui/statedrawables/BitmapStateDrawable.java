/*
 * Layer drawable that shows the index-1 drawable in its first slot while selected or pressed, and
 * the original first layer otherwise.
 */
package com.alsadex.common.ui.statedrawables;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class BitmapStateDrawable extends LayerDrawable {

	private final Drawable mDefaultDrawable;

	public BitmapStateDrawable(Drawable[] layers) {
		super(layers);
		mDefaultDrawable = layers[0];
	}

	@Override
    protected boolean onStateChange(int[] states) {
		// Entries are handled in order, and each later match overrides an earlier one: {enabled,
		// pressed} ends on the index-1 drawable, but {pressed, focused} ends on the default, since
		// focused falls into the last branch.
		for (int state : states) {
		    if (state == android.R.attr.state_selected || state == android.R.attr.state_pressed) {
				  // Set pressed state drawable.
		    	super.setDrawableByLayerId(getId(0), getDrawable(1));
		    } else if (state == -android.R.attr.state_selected || state == -android.R.attr.state_pressed) {
				  // Restore default drawable.
		    	super.setDrawableByLayerId(getId(0), mDefaultDrawable);
		    } else  if (state != android.R.attr.state_window_focused
		    		&& state != android.R.attr.state_accelerated
		    		&& state != android.R.attr.state_enabled){
		    	super.setDrawableByLayerId(getId(0), mDefaultDrawable);
		    }
	    }
	    return super.onStateChange(states);
    }
	
	@Override
    public boolean isStateful() {
	    return true;
    }
}
