/*
 * Binds an address field into an edit-text row that shows the label and the stored value, with a
 * text watcher that reports edits by list position. When the field can't be edited (no
 * description, not marked editable, or not in editing mode), tapping the text launches an address
 * action with the stored value. Otherwise the text becomes editable multi-line input.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.actions.AddressAction;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.utils.BooleanUtils;

@DelegateAdapterType(type = "address", viewType = ViewType.EDIT_TEXT)
public class AddressDelegateAdapter implements DelegateAdapter<LnsField> {

	AbstractViewHolder.EditTextViewHolder holder;
	private AddressAction mAction;
	DelegateAdapterDispatcher mData;

	@Override
	public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String itemType, int position,
			boolean isEditingMode) {
		// Kept so the watcher created below reads fields from the same dispatcher.
		mData = baseAdapter;
		// The field is read from the dispatcher at this position rather than from the item
		// argument, so it matches what the watcher will look up.
		LnsField finalField = (LnsField) baseAdapter.getItem(position);
		LnsFieldDescription lnsFieldDescription = finalField.getLnsFieldDescription();
		holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);

		// The old watcher must come off before the setText calls below, or refilling a recycled
		// row would post an edit for its previous position.
		holder.textView.removeTextChangedListener(holder.watcher);
		holder.position = position;
		holder.label.setText(finalField.getLnsFieldDescription().getName());
		holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_directions_holo_light, 0, 0, 0);

		if (TextUtils.isEmpty(finalField.getStringValue())) {
			holder.textView.setText(null);
			holder.textView.setHint(null);
		} else {
			holder.textView.setText(finalField.getStringValue());
			holder.textView.setHint(finalField.getStringValue());
		}

		if (lnsFieldDescription == null || !BooleanUtils.falseIfNull(lnsFieldDescription.getEditable()) || !BooleanUtils.falseIfNull(isEditingMode)) {
			holder.textView.setClickable(true);
			// The listener captures the value at bind time, and each tap builds a new address
			// action.
			setOnClick(inflater.getContext(), finalField.getStringValue(), holder.textView);
			holder.textView.setInputType(InputType.TYPE_NULL);
			holder.textView.setSingleLine(false);
		} else {
			holder.textView.setClickable(true);
			holder.textView.setOnClickListener(null);
			holder.textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		}

		// Stored on the holder so the next bind of this recycled view can remove it.
		TextWatcher watcher = new EditTextWatcher(position, mData);
		holder.textView.addTextChangedListener(watcher);
		holder.watcher = watcher;
		return convertView;
	}

	private void setOnClick(final Context context, final String value, TextView textView) {
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAction = new AddressAction(context, value);
				mAction.performClick();
			}
		});

	}

}
