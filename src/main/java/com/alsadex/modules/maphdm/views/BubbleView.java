/*
 * Shows a clickable map bubble with a favourite icon and reports a click to a listener, together
 * with the GeoItem last set on it. Every constructor runs the same init.
 */
package com.alsadex.modules.maphdm.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsadex.R;
import com.alsadex.modules.maphdm.map.datamanager.model.GeoItem;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;

public class BubbleView extends RelativeLayout {

    public interface BubbleClickListener {
        public void onBubbleClicked(GeoItem geoItem);
    }

    /**
     * Layout inflated by init; it must contain an ImageView with id imageViewFavIcon.
     */
    protected int layoutId = R.layout.hdm_item_bubble_view;


    public ImageView imageViewFavIcon;

    private GeoItem geoItem;
    private BubbleClickListener bubbleClickListener;

    public BubbleView(Context context) {
        super(context);
        init();
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init();
    }

    @TargetApi(21)
    public BubbleView(Context context, AttributeSet attrs, int style, int style_res) {
        super(context, attrs, style, style_res);
        init();
    }

    public BubbleView(Context context, String title) {
        super(context);
        init();
    }


    private void init() {

        inflate(getContext(), layoutId, this);


        imageViewFavIcon = (ImageView) findViewById(R.id.imageViewFavIcon);

        // Clicks are ignored until setItem and setBubbleClickListener have both supplied non-null
        // values.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (geoItem != null && bubbleClickListener != null) {
                    bubbleClickListener.onBubbleClicked(geoItem);
                }
            }
        });
    }

    public void setIcon() {
        // The module provider chooses the icon and puts it into the image view.
        MapHDMobilModuleProvider.getInstance().setMyVisitIcon(getContext(), imageViewFavIcon);
    }

    public void setItem(GeoItem item) {
        geoItem = item;
    }

    public void setBubbleClickListener(BubbleClickListener listener) {
        bubbleClickListener = listener;
    }

}
