/*
 * Feeds a list view with Media rows, each showing the item name and an icon chosen by FileUtils
 * from its path, on alternating backgrounds from the design provider. The owning fragment passes
 * the list at construction and can swap it through setNewData, which closes the previous list
 * first when it is Closeable; passing null empties the view, since getCount then reports zero.
 */
package com.alsadex.modules.media.files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.models.Media;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.utils.FileUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class FilesListAdapter extends BaseAdapter {

    private List<Media> mData;
    private LayoutInflater mInflater;
    private ModuleDesignProvider mProvider;

    public FilesListAdapter(Context context, List<Media> data, ModuleDesignProvider provider) {
        mData = data;
        mProvider = provider;
        try {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException e) {
        }
    }

    public void setNewData(List<Media> data) {
        // Only a Closeable list is closed, and only when it is replaced; an IOException is printed
        // and the swap still happens.
        if (mData != null && mData instanceof Closeable) {
            try {
                ((Closeable) mData).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mData = data;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Media getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows move.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // A recycled row reuses the ViewHolder kept in its tag, so findViewById runs once per
        // inflated row.
        if (convertView == null) {
            vi = mInflater.inflate(R.layout.module_media_files_item, null);

            holder = new ViewHolder();
            holder.img = vi.findViewById(R.id.file_thumb);
            holder.txt = vi.findViewById(R.id.file_name);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        Media med = getItem(position);
        holder.txt.setText(med.getName());
        holder.img.setImageResource(FileUtils.getFileTypeRessource(med.getPath()));

        // Odd positions (1, 3, ...) take getPairListDrawable and even ones (0, 2, ...) take
        // getImpairListDrawable; the background is set on every call because a recycled row still
        // carries the one from its last position.
        if (position % 2 == 1) {
            vi.setBackgroundDrawable(mProvider.getPairListDrawable());
        } else {
            vi.setBackgroundDrawable(mProvider.getImpairListDrawable());
        }


        return vi;
    }


    private class ViewHolder {
        ImageView img;
        TextView txt;
    }


}
