/*
 * Renders html and htmli18n field values as styled text, layering annotation spans over the parsed
 * HTML. Highlight-flagged annotations get a highlight background and the others an annotation
 * background. When the dispatcher is in annotation or stabilo mode, the text becomes selectable
 * with a custom long-press action mode and CustomMovementMethod. Otherwise links are handled by
 * LinkMovementMethod. The dispatcher is cast to LnsBaseAdapter, so this delegate only works under
 * that adapter.
 */
package com.alsadex.modules.lns.details.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alsadex.common.html.GoomeoWebViewHandler;
import com.alsadex.common.html.Html;
import com.alsadex.common.ui.spans.AnnotationBackgroundSpan;
import com.alsadex.common.ui.spans.HighlightBackgroundSpan;
import com.alsadex.common.ui.views.selectableonlongclickviews.CustomMovementMethod;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.modules.lns.details.actionbarmodes.LongPressModeCallbackICS;

import java.util.List;

@DelegateAdapterType(type={"html", "htmli18n"}, viewType=ViewType.TEXT)
public class HtmlDelegateAdapter implements DelegateAdapter<LnsField> {

	public HtmlDelegateAdapter() {
	}

	@Override
	public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String itemType, int position, boolean isEditingMode) {

		AbstractViewHolder.TextViewHolder holder = (AbstractViewHolder.TextViewHolder) ViewType.TEXT.getViewHolder(convertView);

		LnsField mItemToDisplay = item;

		if (TextUtils.isEmpty(mItemToDisplay.getStringValue())) {
			holder.textView.setText(null);
		}
		else {
			// The parse result is cast to Spannable so the spans below can be added to it in
			// place.
			Spannable htmlContent = (Spannable) Html.fromHtml(mItemToDisplay.getStringValue(), null, new GoomeoWebViewHandler(mItemToDisplay));

			List<MvLnsAnnotationNote> annotations = mItemToDisplay.getAnnotations();

			if (annotations != null && !annotations.isEmpty()) {
				for (MvLnsAnnotationNote annot : annotations) {

					int start = annot.getOffsetStart();
					// The end offset is start plus length, and the boxed length is unboxed here.
					int end = start + annot.getLength().intValue();

					// Annotations that do not fit the text are skipped. For text of length 100,
					// start 95 with length 10 gives end 105 and is dropped. A start equal to the
					// length is dropped too.
					if (start < htmlContent.length() && end <= htmlContent.length()) {
						if (Boolean.TRUE.equals(annot.getStabilo())) {
							htmlContent.setSpan(new HighlightBackgroundSpan(), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						}
						else {
							htmlContent.setSpan(new AnnotationBackgroundSpan(annot), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						}
					}
				}
			}

			holder.lnsField = mItemToDisplay;
			holder.textView.setText(htmlContent);

			// Long-press and touch handling is set up only for non-empty values.
			setupLongPress((LnsBaseAdapter) baseAdapter, holder.textView, mItemToDisplay);
		}
		convertView.setClickable(false);

		// CustomMovementMethod is used in annotation or stabilo mode; otherwise the stock link
		// handling is used.
		if(((LnsBaseAdapter) baseAdapter).isAnnotation() || ((LnsBaseAdapter) baseAdapter).isStabilo()){
			holder.textView.setMovementMethod(CustomMovementMethod.getInstance());
		}
		else {
			holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
		}

		return convertView;
	}


	private void setupLongPress(LnsBaseAdapter baseAdapter, final TextView textView, final LnsField lnsField) {
		if(baseAdapter.isAnnotation() || baseAdapter.isStabilo()) {
			setCustomSelectionActionModeCallbackICS(textView, lnsField);
		}

		// The touch is passed to the view's own handling first, then the soft keyboard is hidden.
		// Returning true consumes the event.
		textView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.onTouchEvent(event);
				InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm!=null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				return true;
			}
		});
	}

	// setTextIsSelectable needs API 11, which the annotation marks.
	@TargetApi(11)
	private void setCustomSelectionActionModeCallbackICS(final TextView textView, final LnsField lnsField) {
		textView.setTextIsSelectable(true);
		textView.setCustomSelectionActionModeCallback(new LongPressModeCallbackICS(textView, lnsField));
	}
}
