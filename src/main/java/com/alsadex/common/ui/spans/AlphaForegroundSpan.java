package com.alsadex.common.ui.spans;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.Property;

/**
 * A text colour span whose alpha (0 to 1) can be animated through ALPHA_PROPERTY.
 */
public class AlphaForegroundSpan extends ForegroundColorSpan {

    public static final Property<AlphaForegroundSpan, Float> ALPHA_PROPERTY =
            new Property<AlphaForegroundSpan, Float>(Float.class, "alpha") {
                @Override
                public Float get(AlphaForegroundSpan span) {
                    return span.getAlpha();
                }

                @Override
                public void set(AlphaForegroundSpan span, Float value) {
                    span.setAlpha(value);
                }
            };

    private float mAlpha = 1;

    public AlphaForegroundSpan(int color) {
        super(color);
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        int color = getForegroundColor();
        ds.setColor(Color.argb((int) (Color.alpha(color) * mAlpha), Color.red(color), Color.green(color), Color.blue(color)));
    }
}
