/*
 * Holds a message text with a success or error tag, and can show the text in a CustomDialog with a
 * single OK button that only dismisses it. showDialog never reads the tag, so both kinds look the
 * same there.
 */
package com.alsadex.entities;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.ui.dialogs.CustomDialog;

public class ResultMessage {
    public static enum ResultMessageType {
        TYPE_SUCCESS,
        TYPE_ERROR
    }

    private String mMessage;
    private ResultMessageType mResultMessageType;

    public ResultMessage(String message, ResultMessageType resultMessageType) {
        mMessage = message;
        mResultMessageType = resultMessageType;
    }

    /**
     * Leaves message and type null until the setters are called.
     */
    public ResultMessage() {
    }
    public String getMessage() {
        return mMessage;
    }
    public void setMessage(String message) {
        mMessage = message;
    }
    public ResultMessageType getResultMessageType() {
        return mResultMessageType;
    }
    public void setResultMessageType(ResultMessageType resultMessageType) {
        mResultMessageType = resultMessageType;
    }

    public void showDialog(FragmentManager fragmentManager) {
        CustomDialog customDialog = CustomDialog.newInstance(null, mMessage, true);
        // The button label comes from the application's string resources rather than from the
        // FragmentManager's host.
        customDialog.setPositiveButton(Application.getInstance().getString(R.string.ok), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        // Shown under a fixed tag in the given FragmentManager.
        customDialog.show(fragmentManager, "resultmessagedialog");
    }
}
