package com.alsadex.modules.profile.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alsadex.utils.MeasuresUtils;

/**
 * Dialog list rows with an icon before each text.
 */
public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

    private final Integer[] mIcons;

    public ArrayAdapterWithIcon(Context context, String[] items, Integer[] icons) {
        super(context, android.R.layout.select_dialog_item, items);
        mIcons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView ret = (TextView) super.getView(position, convertView, parent);
        ret.setCompoundDrawablesWithIntrinsicBounds(mIcons[position], 0, 0, 0);
        ret.setCompoundDrawablePadding(MeasuresUtils.DpToPx(12));
        return ret;
    }
}
