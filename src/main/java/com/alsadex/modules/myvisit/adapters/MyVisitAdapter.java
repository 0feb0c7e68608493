/*
 * Binds a list of MyVisitElement rows into an Android list, recycling row views through a
 * ViewHolder kept as each row's tag. getView fills in the name and description, a count badge, a
 * lock marker for modules whose display value is "lock", and an icon. The icon comes from the
 * element's drawable first, then from a non-empty URL loaded through GEPicasso, and otherwise from
 * the design provider's default drawable. setNewData swaps the backing list, closing the old one
 * first if it is Closeable, and then notifies observers so the list redraws.
 */
package com.alsadex.modules.myvisit.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.models.LnsModule;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class MyVisitAdapter extends BaseAdapter {

    private List<MyVisitElement> mData;
    private LayoutInflater mInflater;
    private ModuleDesignProvider mDesign;
    private Activity mActivity;

    /**
     * mData is assigned before the try, so the list is kept even if the inflater lookup throws.
     */
    public MyVisitAdapter(Activity activity, List<MyVisitElement> data, ModuleDesignProvider design) {
        this.mData = data;
        try {
            mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mDesign = design;
            this.mActivity = activity;
        } catch (Exception e) {

        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getItem or getView for a
        // position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MyVisitElement getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder caches the four
        // child views so findViewById runs once per inflated row rather than on every bind.
        if (convertView == null) {
            vi = mInflater.inflate(R.layout.myvisit_sections_list_items, null);
            holder = new ViewHolder();
            holder.name = (SubtitableTextView) vi.findViewById(R.id.textView_myvisitlist_item_name);
            holder.count = (TextView) vi.findViewById(R.id.textView_myvisitlist_item_count);
            holder.icon = (ImageView) vi.findViewById(R.id.imageView_myvisitlist_item_icon);
            holder.lockedModuleIcon = (RelativeLayout) vi.findViewById(R.id.locked_module_icon);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        MyVisitElement element = mData.get(position);
        holder.name.setTextColor(mDesign.getTextColor());
        holder.name.setTexts(element.getName(), element.getDescription());
        // Any negative count hides the badge; -1 is the default for elements built from a
        // drawable. A count of 0 still shows "0".
        if (element.getCount() >= 0) {
            holder.count.setText(String.valueOf(element.getCount()));
            holder.count.setVisibility(View.VISIBLE);
        } else {
            holder.count.setVisibility(View.GONE);
        }

        try {
            // The marker is reset to GONE first because a recycled row may come from a locked
            // module. A locked module also hides the count badge that was just shown above. Any
            // exception thrown in this block is caught, and the marker stays hidden.
            holder.lockedModuleIcon.setVisibility(View.GONE);
            LnsModule module = element.getLnsModule();
            if (module != null && module.getDisplay().equals("lock")) {
                holder.lockedModuleIcon.setVisibility(View.VISIBLE);
                holder.count.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // Each branch sets the icon's tag and either cancels any pending Picasso request or starts
        // a new one. This keeps an image still loading for the row's previous element from landing
        // on the current one.
        if (element.getIcon() != null) {
            holder.icon.setTag(element.getIcon());
            GEPicasso.with(mActivity).cancelRequest(holder.icon);
            holder.icon.setImageDrawable(element.getIcon());
        } else if (element.getIconUrl() != null && element.getIconUrl().length() != 0) {
            holder.icon.setTag(element.getIconUrl());
            GEPicasso.with(mActivity).load(element.getIconUrl()).into(holder.icon);
        } else {
            holder.icon.setTag(mDesign.getDefaultDrawable());
            GEPicasso.with(mActivity).cancelRequest(holder.icon);
            holder.icon.setImageDrawable(mDesign.getDefaultDrawable());
        }

        // Rows alternate colours by position: positions 0 and 2 get the even colour, and positions
        // 1 and 3 get the odd colour.
        if (position % 2 == 0) {
            vi.setBackgroundResource(R.color.ge_list_even_color);
        } else {
            vi.setBackgroundResource(R.color.ge_list_odd_color);
        }
        return vi;
    }

    public void setNewData(List<MyVisitElement> data) {
        // The instanceof test is already false for null. If close throws an IOException, the trace
        // is printed and the swap still goes ahead.
        if (mData != null && mData instanceof Closeable) {
            try {
                ((Closeable) mData).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.mData = data;
        this.notifyDataSetChanged();
    }

    /**
     * Holds the child views of one inflated row so that rebinding a recycled row skips the view
     * lookups.
     */
    static class ViewHolder {
        public ImageView icon;
        public SubtitableTextView name;
        public TextView count;
        public RelativeLayout lockedModuleIcon;
    }
}
