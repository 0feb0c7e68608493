package com.alsadex.modules.myvisit.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alsadex.models.Plan;
import com.alsadex.providers.moduleproviders.MapModuleProvider;

import java.util.List;

/**
 * One row per plan, showing its name, for the dialog that picks the favourites' map.
 */
public class ChooseMapAdapter extends ArrayAdapter<Plan> {

    public ChooseMapAdapter(Activity activity, List<Plan> plans) {
        super(activity, android.R.layout.simple_list_item_1, plans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(MapModuleProvider.getPlanName(getItem(position)));
        return view;
    }
}
