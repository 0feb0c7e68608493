/*
 * Asks for a password under a caller-supplied message. The caller decides whether the dialog can
 * be cancelled. The message is kept in the fragment arguments and shown when getContentView
 * inflates the layout. getPasswordText then reads the field.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.R;

public class PromptDialog extends CustomDialog {

    private static final String KEY_MESSAGE = "key_message";

    private EditText mEditTextPassword;

    public static PromptDialog newInstance(String message, boolean cancelable) {
        PromptDialog dialog = new PromptDialog();
        // No title is passed, so only the message explains the prompt.
        Bundle args = initArguments(2, null, -1, -1, null, cancelable);
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected View getContentView() {
        LinearLayout layoutPrompt = (LinearLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_prompt, null);
        TextView libelle = (TextView) layoutPrompt.findViewById(R.id.libelle);
        mEditTextPassword = (EditText) layoutPrompt.findViewById(R.id.passwd);

        libelle.setText(getArguments().getString(KEY_MESSAGE));
        return layoutPrompt;
    }

    public String getPasswordText() {
        // Call only after getContentView has run, because the field is assigned there.
        return mEditTextPassword.getText().toString();
    }
}
