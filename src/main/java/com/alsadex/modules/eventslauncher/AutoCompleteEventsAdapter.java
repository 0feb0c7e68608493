/*
 * Supplies search suggestions for a SearchView by turning a list of InfoEvent objects into an
 * in-memory cursor of id, name and icon columns, filtered by a case-insensitive substring of the
 * name. build creates the first, unfiltered cursor. setNewData and setNewSearch rebuild the cursor
 * and swap it in with changeCursor. The last search is kept, so new data is filtered the same way.
 * The list is also kept next to the cursor, so findItem can map a clicked row back to its
 * InfoEvent by id.
 */
package com.alsadex.modules.eventslauncher;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.models.InfoEvent;
import com.alsadex.utils.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteEventsAdapter extends CursorAdapter {
	
	/**
	 * Code relies on this column order by index: findItem reads the id at 0, and bindView reads
	 * the name at 1 and the icon at 2.
	 */
	private static final String[] COLUMNS = {
		InfoEventDao.Properties.Id.columnName,
		InfoEventDao.Properties.Name.columnName,
		InfoEventDao.Properties.Icon.columnName
	};

    static class ViewHolder {
    	TextView textview;
		ImageView imageview;
    }
	
	private List<InfoEvent> mData;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	
	private String mCurrentSearch;

	public AutoCompleteEventsAdapter(Context context, Cursor c, List<InfoEvent> data) {
		super(context, c, false);
		mData = data;
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	public static AutoCompleteEventsAdapter build(Context context, List<InfoEvent> data) {
		Cursor c = updateCursor(data, null);
		return new AutoCompleteEventsAdapter(context, c, data);
	}
	
	/**
	 * Builds one row per event, in list order. An empty or null search keeps every event.
	 * Otherwise an event with an empty name is dropped, and the rest must contain the search
	 * ignoring case: search "fest" keeps "Jazz FESTival". A null list gives an empty cursor.
	 */
	private static Cursor updateCursor(List<InfoEvent> data, String search) {
		List<Iterable<Object>> values = new ArrayList<Iterable<Object>>();
		if (data != null) {
			for (InfoEvent infoEvent : data) {
				String name = infoEvent.getName();
				if (TextUtils.isEmpty(search) || (!TextUtils.isEmpty(name) && name.toUpperCase().contains(search.toUpperCase()))) {
					List<Object> value = new ArrayList<Object>();
					value.add(infoEvent.getId());
					value.add(infoEvent.getName());
					value.add(infoEvent.getIcon());
					values.add(value);
				}
			}
			
		}
		Cursor c = CursorUtils.makeCursor(COLUMNS, values);
		c.moveToFirst();
		return c;
	}

	/**
	 * Reads the id from column 0 of the cursor row at position, then scans the current list for
	 * the first event with that id. Returns null when there is no row or no match.
	 */
	public InfoEvent findItem(int position) {
		Cursor c = (Cursor) getItem(position);
		if (c != null) {
			long eventId = c.getLong(0);
			for (InfoEvent infoEvent : mData) {
				if (infoEvent.getId() == eventId)
					return infoEvent;
			}
		}
		return null;
	}
	
	public void setNewData(List<InfoEvent> data) {
		mData = data;
		Cursor c = updateCursor(mData, mCurrentSearch);
		changeCursor(c);
	}
	
	public void setNewSearch(String search) {
		// Skips the rebuild when the search is unchanged: two nulls or equal strings stop here. A
		// null after a non-null search passes, which clears the filter.
		if (search != mCurrentSearch && (search == null || !search.equals(mCurrentSearch))) {
			mCurrentSearch = search;
			Cursor c = updateCursor(mData, search);
			changeCursor(c);
		}
	}
	
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// initialize the view holder for this view
        ViewHolder holder = new ViewHolder();
        View convertView = mLayoutInflater.inflate(R.layout.simple_list_item_image_text, parent, false);
        holder.textview = convertView.findViewById(R.id.textview);
        holder.imageview = convertView.findViewById(R.id.imageview);
        convertView.setTag(holder);
        return convertView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
        holder.textview.setText(cursor.getString(1));
        
        String icon = cursor.getString(2);
        // An empty icon makes the image INVISIBLE, so the row keeps its layout space.
        if (!TextUtils.isEmpty(icon)) {
        	GEPicasso.loadWithPlaceHolder(mContext, icon).into(holder.imageview);
        	holder.imageview.setVisibility(View.VISIBLE);
        } else
        	holder.imageview.setVisibility(View.INVISIBLE);
	}

}
