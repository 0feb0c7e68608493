/*
 * Toggles a TextView between one line and ten lines on each tap, and swallows long presses.
 */
package com.alsadex.common.ui.views.textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ShrinkTextView extends TextView {

	/**
	 * Starts false, so the first click sets a one-line limit and the next click sets ten lines.
	 */
	private boolean mIsShrunk;

	public ShrinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public ShrinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public ShrinkTextView(Context context) {
		super(context);
		init(null);
	}

	private void init(AttributeSet attrs) {		
		mIsShrunk = false;
		setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				toggleSize();				
			}
		});
		
		setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so releasing it does not also count as a
				// click and toggle the size.
				return true;				
			}
		});		
	}

	private void toggleSize() {
		// The flag is flipped first and the new state chooses the limit: false to true sets 1
		// line, and true to false sets 10.
		mIsShrunk = !mIsShrunk;			
		if(!mIsShrunk) {
			setMaxLines(10);	
		} else {			
			setMaxLines(1);
		}
	}
}
