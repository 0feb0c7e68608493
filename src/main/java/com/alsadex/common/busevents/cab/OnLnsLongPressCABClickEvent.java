package com.alsadex.common.busevents.cab;

import android.widget.TextView;

import com.alsadex.models.LnsField;

/**
 * Posted when an item of the text selection action bar is picked on an LNS field.
 */
public class OnLnsLongPressCABClickEvent {
    public TextView textView;
    public int actionId;
    public LnsField lnsField;

    public OnLnsLongPressCABClickEvent(TextView textView, int actionId, LnsField lnsField) {
        this.textView = textView;
        this.actionId = actionId;
        this.lnsField = lnsField;
    }
}
