package com.alsadex.modules.profile.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.alsadex.utils.MeasuresUtils;
import com.squareup.picasso.Transformation;

/**
 * Crops the picture to a centred circle with a border of the given width and colour.
 */
public class CircleTransform implements Transformation {

    private final int mBorderWidth;
    private final int mBorderColor;
    private final String mKey;

    /**
     * A white border, its width in dp.
     */
    public CircleTransform(int borderWidth) {
        this(borderWidth, true, "#FFFFFF");
    }

    /**
     * @param inDp whether borderWidth is in dp (else in pixels)
     * @param color the border colour, "#RRGGBB"
     */
    public CircleTransform(int borderWidth, boolean inDp, String color) {
        mBorderWidth = inDp ? MeasuresUtils.DpToPx(borderWidth) : borderWidth;
        mBorderColor = Color.parseColor(color);
        mKey = "circle(" + mBorderWidth + "," + color + ")";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        Bitmap ret = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        if (mBorderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(mBorderWidth);
            border.setColor(mBorderColor);
            canvas.drawCircle(radius, radius, radius - mBorderWidth / 2f, border);
        }
        if (square != source) {
            square.recycle();
        }
        source.recycle();
        return ret;
    }

    @Override
    public String key() {
        return mKey;
    }
}
