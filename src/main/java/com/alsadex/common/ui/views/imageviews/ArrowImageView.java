package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alsadex.utils.MeasuresUtils;

/**
 * An image with an arrow cut in the middle of its bottom edge, pointing up.
 */
public class ArrowImageView extends ImageView {

    private static final int ARROW_SIZE = MeasuresUtils.DpToPx(10);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrow = new Path();

    public ArrowImageView(Context context) {
        this(context, null);
    }

    public ArrowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float bottom = getHeight();
        mArrow.reset();
        mArrow.moveTo(centerX - ARROW_SIZE, bottom);
        mArrow.lineTo(centerX, bottom - ARROW_SIZE);
        mArrow.lineTo(centerX + ARROW_SIZE, bottom);
        mArrow.close();
        canvas.drawPath(mArrow, mPaint);
    }
}
