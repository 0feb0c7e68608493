/*
 * Watches one edit-text row and, after each change, posts an edit event on the default EventBus
 * carrying the field's description id and the new text. The field is looked up from the dispatcher
 * by the position given at construction. The watcher must therefore be replaced whenever its row
 * is rebound to another position.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.Editable;
import android.text.TextWatcher;

import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.LnsField;

public class EditTextWatcher implements TextWatcher {

	private int position;
	private DelegateAdapterDispatcher data;

	public EditTextWatcher(int initialPosition, DelegateAdapterDispatcher mData) {
		this.position = initialPosition;
		this.data = mData;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Read at change time, so the comparison below uses whatever field the dispatcher holds at
		// this position now.
		LnsField field = (LnsField) data.getItem(position);

		// Bare social network prefixes and unchanged values are not reported as edits
		if (!s.toString().equals("https://www.facebook.com/") &&
				!s.toString().equals("https://plus.google.com/") &&
				!s.toString().equals("https://www.instagram.com/") &&
				!s.toString().equals("https://www.linkedin.com/in/") &&
				!s.toString().equals("https://www.twitter.com/") &&
				!s.toString().equals("https://vimeo.com/") &&
				!s.toString().equals(field.getStringValue())) {

			EventBus.getDefault().post(new OnTextFieldEdited(field.getIdFieldDescription(), s.toString()));
		}

	}

	public class OnTextFieldEdited {
		public String id;
		public String value;

		public OnTextFieldEdited(String id, String value) {
			super();
			this.id = id;
			this.value = value;
		}

	}

}
