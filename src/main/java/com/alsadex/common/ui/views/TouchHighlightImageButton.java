package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An ImageButton that darkens its image while pressed.
 */
public class TouchHighlightImageButton extends ImageButton {

    private static final int HIGHLIGHT = Color.argb(0x55, 0, 0, 0);

    public TouchHighlightImageButton(Context context) {
        super(context);
    }

    public TouchHighlightImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            canvas.drawColor(HIGHLIGHT);
        }
    }
}
