/*
 * Shows a rating bar preset to a value given at creation, inside the shared CustomDialog frame.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.alsadex.R;

public class RateDialog extends CustomDialog {

    private static final String KEY_RATE = "key_rate";

    public static RateDialog newInstance(String title, int rate) {
        RateDialog dialog = new RateDialog();
        Bundle args = initArguments(2, title, -1, -1, null, true);
        args.putInt(KEY_RATE, rate);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected View getContentView() {
        View content = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_rating, null);
        // A negative rate, including the -1 fallback for a missing key, skips the preset and keeps
        // the layout default.
        int rate = getArguments().getInt(KEY_RATE, -1);

        if (rate >= 0) {
            RatingBar bar = (RatingBar) content.findViewById(R.id.visit_rating);
            // The int widens to the float that setRating takes, so 3 becomes 3.0.
            bar.setRating(rate);
        }

        return content;
    }
}
