/*
 * Binds the plain and internationalised text and textarea field types into an edit-text row. The
 * row shows the label, the stored value as both text and hint, and a watcher that reports edits by
 * list position. Input is enabled only when the field has a description marked editable and the
 * screen is in editing mode. In that case text and texti18n stay on one line, while the textarea
 * types wrap.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.utils.BooleanUtils;

@DelegateAdapterType(type = { "text", "texti18n", "textarea", "textareai18n" }, viewType = ViewType.EDIT_TEXT)
public class EditTextDelegateAdapter implements DelegateAdapter<LnsField> {

	AbstractViewHolder.EditTextViewHolder holder;
	DelegateAdapterDispatcher mData;

	@Override
	public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String itemType, int position,
			boolean isEditingMode) {
		mData = baseAdapter;
		LnsField finalField = (LnsField) baseAdapter.getItem(position);
		LnsFieldDescription lnsFieldDescription = finalField.getLnsFieldDescription();
		holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);

		// Removing the previous watcher before setText keeps the refill of a recycled row from
		// posting an edit for an old position.
		holder.textView.removeTextChangedListener(holder.watcher);
		holder.position = position;
		holder.label.setText(finalField.getLnsFieldDescription().getName());
		// Clears any icon a previous binding of this recycled view may have left, such as the
		// directions icon of the address row, which shares the same view type.
		holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		if (TextUtils.isEmpty(finalField.getStringValue())) {
			holder.textView.setText(null);
			holder.textView.setHint(null);
		} else {
			holder.textView.setText(finalField.getStringValue());
			holder.textView.setHint(finalField.getStringValue());
		}

		if (lnsFieldDescription != null && BooleanUtils.falseIfNull(lnsFieldDescription.getEditable()) && BooleanUtils.falseIfNull(isEditingMode)) {
			holder.textView.setClickable(true);
			holder.textView.setInputType(InputType.TYPE_CLASS_TEXT);
			if (lnsFieldDescription.getType().equals("text") || lnsFieldDescription.getType().equals("texti18n")) {
				holder.textView.setSingleLine(true);
			} else {
				holder.textView.setSingleLine(false);
			}
		} else {
			holder.textView.setClickable(false);
			// TYPE_NULL keeps the soft keyboard from opening on a read-only row.
			holder.textView.setInputType(InputType.TYPE_NULL);
		}


		TextWatcher watcher = new EditTextWatcher(position, mData);
		holder.textView.addTextChangedListener(watcher);
		holder.watcher = watcher;

		return convertView;
	}
}
