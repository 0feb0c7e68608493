package com.alsadex.common.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.alsadex.R;

/**
 * Shows an error with an OK button. Closing it runs the click listener and finishes the activity
 * given to newInstance, if any.
 */
public class ExceptionDialog extends DialogFragment {

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_MESSAGE = "key_message";

    private Activity mActivityToFinish;
    private View.OnClickListener mOnClickListener;

    public static ExceptionDialog newInstance(String title, String message) {
        return newInstance(null, title, message);
    }

    public static ExceptionDialog newInstance(Activity activityToFinish, String title, String message) {
        ExceptionDialog ret = new ExceptionDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        ret.setArguments(args);
        ret.mActivityToFinish = activityToFinish;
        return ret;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(KEY_TITLE))
                .setMessage(getArguments().getString(KEY_MESSAGE))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        close(((AlertDialog) d).getButton(which));
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        close(null);
    }

    private void close(View view) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(view);
        }
        if (mActivityToFinish != null) {
            mActivityToFinish.finish();
        }
    }
}
