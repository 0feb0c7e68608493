/*
 * Layer drawable that darkens itself with a half-transparent black filter (127 << 24 is
 * 0x7F000000) while activated or pressed, and drops the filter otherwise.
 */
package com.alsadex.common.ui.statedrawables;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class StateDrawable extends LayerDrawable {

	public StateDrawable(Drawable[] layers) {
		super(layers);
	}

	@Override
    protected boolean onStateChange(int[] states) {
		boolean isChange = true;
		// The first activated or pressed entry, or its negation, sets the filter and returns true
		// without reaching super; other entries clear the filter. With {enabled, pressed}, enabled
		// clears it, then pressed shades.
		for (int state : states) {
		    if (state == android.R.attr.state_activated || state == android.R.attr.state_pressed) {
				  // Set pressed state color.
		    	super.setColorFilter(127 << 24, PorterDuff.Mode.SRC_ATOP);
		    	return isChange;
		    } else if (state == -android.R.attr.state_activated || state == -android.R.attr.state_pressed) {
				  // Clear pressed state color.
		    	super.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
		    	return isChange;
		    } else {
		    	super.setColorFilter(null);
		    }
	    }
		isChange = super.onStateChange(states);
	    return isChange;
    }
	
	@Override
    public boolean isStateful() {
	    return true;
    }
}
