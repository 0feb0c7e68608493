/*
 * Turns a touch point inside an EditText into a character offset and starts text selection from
 * there, but only when InformationsContent.isICS() returns false. selectText is the entry point.
 * It moves the point from view coordinates into layout coordinates by removing padding, clamping
 * it and adding scroll. The layout then resolves that point to a line and an offset, the cursor is
 * placed at the offset, and the view is asked to start selecting.
 */
package com.alsadex.common.ui.views.selectableonlongclickviews;

import android.annotation.TargetApi;
import android.widget.EditText;

import com.alsadex.utils.InformationsContent;

public class SelectTextDelegate {

    private EditText mTextView;

    public SelectTextDelegate(EditText textView) {
        mTextView = textView;
    }

    /**
     * Does nothing when isICS() is true. When the view has no layout yet the offset is -1, so the
     * cursor stays where it was, but startSelectingText is still sent.
     */
    public void selectText(int firstPositionX, int firstPositionY) {
        if (!InformationsContent.isICS()) {
            mTextView.setCursorVisible(true);
            // Place the cursor at the touched offset so selection starts there.
            final int offset = getOffsetSelectedTextFroyo(firstPositionX, firstPositionY);
            if (offset >= 0) {
                mTextView.setSelection(offset);
            }

            mTextView.onTextContextMenuItem(android.R.id.startSelectingText);
        }
    }

    @TargetApi(value = 14)
    private int getOffsetSelectedTextICS(int firstPositionX, int firstPositionY) {
        return mTextView.getOffsetForPosition(firstPositionX, firstPositionY);
    }

    private int getOffsetSelectedTextFroyo(int firstPositionX, int firstPositionY) {
        int offset = 0;

        // The layout is null until the view has been laid out, and -1 tells selectText to skip
        // moving the cursor.
        if (mTextView.getLayout() == null) {
            offset = -1;
        } else {
            final int line = getLineAtCoordinateFroyo(firstPositionY);
            offset = getOffsetAtCoordinateFroyo(line, firstPositionX);
        }

        return offset;
    }

    private int getLineAtCoordinateFroyo(float y) {
        y -= mTextView.getTotalPaddingTop();
        // Clamp the position to inside of the view.
        y = Math.max(0.0f, y);
        // Clamps y to the padded area before adding scroll. For example, with height 100 and top
        // and bottom padding 8, a touch at y=120 becomes 112 and then min(91, 112) = 91, and a
        // touch at y=4 becomes -4 and then 0.
        y = Math.min(mTextView.getHeight() - mTextView.getTotalPaddingBottom() - 1, y);
        y += mTextView.getScrollY();

        return mTextView.getLayout().getLineForVertical((int) y);
    }

    private int getOffsetAtCoordinateFroyo(int line, float x) {
        x = convertToLocalHorizontalCoordinateFroyo(x);
        // Returns the character offset on that line closest to the local x.
        return mTextView.getLayout().getOffsetForHorizontal(line, x);
    }

    private int convertToLocalHorizontalCoordinateFroyo(float x) {
        x -= mTextView.getTotalPaddingLeft();
        // Clamp the position to inside of the view.
        x = Math.max(0.0f, x);
        x = Math.min(mTextView.getWidth() - mTextView.getTotalPaddingRight() - 1, x);
        x += mTextView.getScrollX();
        // Casting to int drops any fractional pixel, so 12.7 becomes 12.
        return (int) x;
    }
}
