/*
 * Background span whose color, yellow_banana, is read from the application's resources when the
 * span is built.
 */
package com.alsadex.common.ui.spans;

import android.text.style.BackgroundColorSpan;

import com.alsadex.Application;
import com.alsadex.R;

public class HighlightBackgroundSpan extends BackgroundColorSpan{

	public HighlightBackgroundSpan() {
		super(Application.getInstance().getResources().getColor(R.color.yellow_banana));
	}
}
