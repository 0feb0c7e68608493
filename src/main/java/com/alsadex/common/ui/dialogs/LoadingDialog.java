package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * An indeterminate progress dialog with an optional title and a message.
 */
public class LoadingDialog extends DialogFragment {

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_MESSAGE = "key_message";

    public static LoadingDialog newInstance(String title, String message) {
        return newInstance(title, message, true);
    }

    public static LoadingDialog newInstance(String title, String message, boolean cancelable) {
        LoadingDialog ret = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        ret.setArguments(args);
        ret.setCancelable(cancelable);
        return ret;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setTitle(getArguments().getString(KEY_TITLE));
        dialog.setMessage(getArguments().getString(KEY_MESSAGE));
        return dialog;
    }
}
