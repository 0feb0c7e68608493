/*
 * List adapter that shows media categories by name and item count, using the ViewHolder pattern to
 * reuse row views. Rows alternate between even and odd background colors, and the text color comes
 * from the module design provider. setNewData swaps the backing list, closing the old one first
 * when it is Closeable.
 */
package com.alsadex.modules.media.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.models.CategoryMedia;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class CategoriesMediaAdapter extends BaseAdapter {

    private List<CategoryMedia> mData;

    private LayoutInflater mInflater;

    private ModuleDesignProvider mDesign;

    public CategoriesMediaAdapter(Context context, List<CategoryMedia> data, ModuleDesignProvider design) {
        mData = data;
        mDesign = design;
        try {
            // A null context leaves mInflater null instead of throwing here.
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException ignored) {
        }
    }

    public void setNewData(List<CategoryMedia> newData) {
        // Closing the old list releases what it holds before the reference is dropped; passing
        // null, as the category fragment does on destroy, just empties the adapter.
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
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CategoryMedia getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;//reuse views
        ViewHolder holder;
        if (convertView == null) {
            // inflate the layout
            view = mInflater.inflate(R.layout.categorieslist_items, null);

            // well set up the ViewHolder
            holder = new ViewHolder();
            holder.name = view.findViewById(R.id.textView_categorieslist_item_name);
            holder.count = view.findViewById(R.id.textView_categorieslist_item_count);

            // store the holder with the view.
            view.setTag(holder);

            // Text color is set only when a row is inflated, since a recycled row already carries
            // it.
            holder.name.setTextColor(mDesign.getTextColor());
        } else {
            // reuse
            holder = (ViewHolder) view.getTag();
        }

        // assign values to the view
        CategoryMedia item = mData.get(position);
        holder.name.setText(item.getName());
        // A null count hides the count view; visibility is set in both branches because a recycled
        // row may be in the other state.
        if (item.getCount() == null) {
            holder.count.setVisibility(View.GONE);
        } else {
            holder.count.setVisibility(View.VISIBLE);
            // Concatenation turns the count into text before it reaches setText.
            holder.count.setText("" + item.getCount());
        }

        // Position 0 gets the even color, 1 the odd one, and so on; this runs on every bind so
        // recycled rows take the right color.
        if (position % 2 == 0)
            view.setBackgroundResource(R.color.ge_list_even_color);
        else
            view.setBackgroundResource(R.color.ge_list_odd_color);

        return view;
    }

    static class ViewHolder {
        public TextView name;
        public TextView count;
    }
}
