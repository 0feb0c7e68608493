/*
 * Lets the user edit a free-text note shown inside the shared CustomDialog frame. The starting
 * note travels in the fragment arguments. getContentView builds the field from those arguments,
 * and getText later reads back what was typed.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.alsadex.R;

public class NoteMDialog extends CustomDialog {

    private static final String KEY_NOTEM = "key_notem";

    private EditText mEditText;

    public static NoteMDialog newInstance(String title, String note) {
        NoteMDialog dialog = new NoteMDialog();
        // The note goes into the same argument bundle, so it is restored if the fragment is
        // recreated.
        Bundle args = initArguments(2, title, -1, -1, null, true);
        args.putString(KEY_NOTEM, note);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected View getContentView() {
        View content = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_commentaires, null);
        String note = getArguments().getString(KEY_NOTEM);

        mEditText = (EditText) content.findViewById(R.id.visit_writing);
        // When the field gains focus, the cursor moves after the existing text and the window is
        // asked to keep the soft keyboard open.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).setSelection(((EditText) v).getText().length());
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        // A null note leaves the layout's default text.
        if (note != null) {
            mEditText.setText(note);
        }

        return content;
    }

    public CharSequence getText() {
        // Gives null until getContentView has created the field.
        return (mEditText != null) ? mEditText.getText() : null;
    }
}
