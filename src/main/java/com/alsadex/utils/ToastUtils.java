/*
 * Shows a short toast near a given view. It reads the view's screen position and its window's
 * visible display frame, then anchors the toast below the top of the screen at the view's vertical
 * center, or above the bottom edge offset by the view's height.
 */
package com.alsadex.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {

    public static void showAnchoredToast(Context context, CharSequence message, View view) {
        int[] screenPos = new int[2]; // origin is device display
        final Rect displayFrame = new Rect(); // includes decorations (e.g.
                                              // status bar)

        view.getLocationOnScreen(screenPos);
        view.getWindowVisibleDisplayFrame(displayFrame);

        final int viewHeight = view.getHeight();
        // For example, a view at screen y=100 with height 40 has its center at 120.
        final int viewCenterY = screenPos[1] + viewHeight / 2;
        final Toast cheatSheet = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // The screen-space center is compared with the frame height. A center within that height
        // uses TOP gravity with the center as the y offset; otherwise BOTTOM gravity is offset by
        // the view's height.
        if (viewCenterY < displayFrame.height()) {
            // show along the top; follows action buttons
            cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, viewCenterY);
        }
        else {
            // show along the bottom center
            cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, viewHeight);
        }
        cheatSheet.show();
    }
}
