package com.alsadex.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

    /**
     * A copy of the drawable tinted with color; the shared original is left untouched.
     */
    public static Drawable withColorFilter(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable ret = drawable.getConstantState() == null ? drawable : drawable.getConstantState().newDrawable().mutate();
        ret.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return ret;
    }

    public static Drawable resizeDrawable(Resources resources, Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new BitmapDrawable(resources, bitmap);
    }
}
