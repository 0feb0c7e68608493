package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Wraps a preexisting dialog so that it is managed by the fragment framework
 */
public class WrapperDialogFragment extends DialogFragment {
    /**
     * Not stored in arguments or saved state, so it is lost if the framework recreates the
     * fragment.
     */
    private Dialog mDialog;

    public WrapperDialogFragment() {

    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Returns whatever setDialog stored. When the framework recreated the fragment, the
        // wrapped dialog is gone, so the fragment shows no dialog and closes itself.
        if (mDialog == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
        return mDialog;
    }

    public void setDialog(final Dialog dialog) {
        mDialog = dialog;
    }
}
