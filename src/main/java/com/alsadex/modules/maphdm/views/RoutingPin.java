/*
 * Horizontal pin inflated from a layout holding one ImageView. setRoutingPin shows the start
 * drawable for START and the end drawable for any other value, END included. Every constructor
 * runs the same init.
 */
package com.alsadex.modules.maphdm.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.R;

public class RoutingPin extends LinearLayout {

    protected int layoutId = R.layout.hdm_custom_pin;
    protected int startPin = R.drawable.hdm_content_card_icon_routing_start;
    protected int endPin = R.drawable.hdm_content_card_icon_routing_end;

    public ImageView routingPin;

    public static final int START = 0;
    public static final int END = 1;

    public RoutingPin(Context context) {
        super(context);
        init();
    }

    public RoutingPin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoutingPin(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init();
    }

    @TargetApi(21)
    public RoutingPin(Context context, AttributeSet attrs, int style, int style_res) {
        super(context, attrs, style, style_res);
        init();
    }

    public RoutingPin(Context context, String title) {
        super(context);
        init();
    }


    private void init() {

        setOrientation(LinearLayout.HORIZONTAL);

        inflate(getContext(), layoutId, this);

        // The layout must contain an ImageView with id pin_icon; otherwise routingPin is null and
        // setRoutingPin throws.
        routingPin = (ImageView) findViewById(R.id.pin_icon);

    }

    public void setRoutingPin(int type) {
        if (type == START) {
            routingPin.setImageResource(startPin);
        } else {
            routingPin.setImageResource(endPin);
        }
    }
}
