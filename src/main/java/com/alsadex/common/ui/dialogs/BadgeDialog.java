/*
 * Dialog with one text field for a badge id, prefilled from the newInstance arguments. Callers
 * read the entered value through getText once the content view exists.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.alsadex.R;

public class BadgeDialog extends CustomDialog {

	protected static final String KEY_BADGEID = "key_badgeid";
	private EditText mEditText;

	public static BadgeDialog newInstance(String title, String badgeId) {
		BadgeDialog frag = new BadgeDialog();
		Bundle args = initArguments(2, title, -1, -1, null, true);
		// Kept in the arguments bundle so that getContentView can read it back when it builds the
		// view.
		args.putString(KEY_BADGEID, badgeId);
		frag.setArguments(args);
		return frag;
	}

	@Override
	protected View getContentView() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.dialog_badge, null);
		mEditText = (EditText)view.findViewById(R.id.editText_badge);
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					((EditText)v).setSelection(((EditText)v).getText().length());
					// On focus the cursor moves to the end of any existing text and the soft
					// keyboard is forced visible.
					getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		//Set the value of the badge if exists
		String badgeId = getArguments().getString(KEY_BADGEID);
		// A null or empty id leaves the field blank.
		if(badgeId != null && badgeId.length() > 0) mEditText.setText(badgeId);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public Editable getText() {
		// mEditText is set only in getContentView, so calling this before the view is built fails.
		return mEditText.getText();
	}

}
