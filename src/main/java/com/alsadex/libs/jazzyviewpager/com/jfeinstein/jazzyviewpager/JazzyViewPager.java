package com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * A ViewPager that animates its pages while they scroll, according to its transition effect.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, ZoomOutAndIn
    }

    private static final float ZOOM_MAX = 0.5f;

    private final SparseArray<Object> mObjs = new SparseArray<Object>();
    private TransitionEffect mEffect = TransitionEffect.Standard;

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float scale = 1f;
                if (mEffect == TransitionEffect.ZoomOutAndIn && position > -1 && position < 1) {
                    scale = 1 - ZOOM_MAX * Math.abs(position);
                }
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(scale);
            }
        });
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect;
    }

    /**
     * Records the object the adapter made for a position (null once it is destroyed).
     */
    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(position, obj);
    }

    public Object getObjectForPosition(int position) {
        return mObjs.get(position);
    }
}
