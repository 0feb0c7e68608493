/*
 * Makes a span that tints its text's background green_banana and, when tapped, posts an
 * OnLnsAnnotationClickEvent carrying its note to the default EventBus, so subscribers handle the
 * annotation.
 */
package com.alsadex.common.ui.spans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.spannables.OnLnsAnnotationClickEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.MvLnsAnnotationNote;

public class AnnotationBackgroundSpan extends ClickableSpan {
	
	private MvLnsAnnotationNote mAnnotationNote;
	public AnnotationBackgroundSpan(MvLnsAnnotationNote pAnnotationNote) {
		this.mAnnotationNote = pAnnotationNote;
	}
	
	@Override
	public void onClick(View widget) {
		EventBus.getDefault().post(new OnLnsAnnotationClickEvent(mAnnotationNote));
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Set before super, which then adds the link color and underline.
		ds.bgColor = Application.getInstance().getResources().getColor(R.color.green_banana);
		super.updateDrawState(ds);
	}
}
