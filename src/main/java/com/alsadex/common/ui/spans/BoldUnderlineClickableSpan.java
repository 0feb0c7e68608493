/*
 * Abstract clickable span drawn fake-bold and underlined; subclasses supply onClick.
 */
package com.alsadex.common.ui.spans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UpdateAppearance;

public abstract class BoldUnderlineClickableSpan extends ClickableSpan implements
        UpdateAppearance {
    @Override
    public void updateDrawState(TextPaint tp) {
        // Skipping super keeps the text's own color rather than the link color.
        tp.setFakeBoldText(true);
        tp.setUnderlineText(true);
    }

}
