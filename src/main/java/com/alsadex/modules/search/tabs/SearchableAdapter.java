/*
 * Adapts a list of Searchable items to list rows that show each item's title and descriptions on
 * alternating background colours. SearchTabFragment creates it with the first load and later swaps
 * the data through setNewData, which first closes the previous list if it is Closeable.
 */
package com.alsadex.modules.search.tabs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsadex.R;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.entities.Searchable;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SearchModuleDesignProvider;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class SearchableAdapter extends BaseAdapter {
    private List<? extends Searchable> mData;
    private LayoutInflater mInflater;
    private ModuleDesignProvider mDesign;

    /**
     * Caches the title view in the row's tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        public SubtitableTextView title;
    }

    public SearchableAdapter(Activity activity,
            List<? extends Searchable> data, ModuleDesignProvider design) {
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = data;
        mDesign = design;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, which onDestroy and a load with no result both rely on.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Searchable getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the data is replaced.
        return position;
    }

    public void setNewData(List<? extends Searchable> newData) {
        // The old list is closed before its reference is dropped so it can release what it holds;
        // an IOException is only printed, and the new data is set anyway.
        if (mData != null && mData instanceof Closeable) {
            try {
                ((Closeable) mData).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mData = newData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        View vi = convertView;
        ViewHolder holder;

        if (convertView == null) {
            vi = mInflater.inflate(R.layout.searchablelist_items, null);
            holder = new ViewHolder();

            holder.title = (SubtitableTextView) vi
                    .findViewById(R.id.textView_searchablelist_item_name);

            // The colour is set only when a row is inflated, because recycled rows keep it.
            holder.title.setTextColor(SearchModuleDesignProvider.getInstance().getTextColor());

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        Searchable data = getItem(position);

        holder.title.setTexts(data.getTitle(), data.getDescriptions());

        // Stripes by position: rows 0, 2 and 4 get the even colour and rows 1, 3 and 5 the odd
        // one. The colour is set on every bind because a recycled row may still carry the other
        // colour.
        if (position % 2 == 0) {
            vi.setBackgroundResource(R.color.ge_list_even_color);
        } else {
            vi.setBackgroundResource(R.color.ge_list_odd_color);
        }

        return vi;
    }
}
