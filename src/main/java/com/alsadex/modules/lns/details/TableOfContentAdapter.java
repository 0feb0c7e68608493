/*
 * Adapts a list of sections to rows that show the module title above each section's text, all in
 * the given text color.
 */
package com.alsadex.modules.lns.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.models.LnsSection;

import java.util.List;

public class TableOfContentAdapter extends ArrayAdapter<LnsSection> {
    private Context mContext;
	private LayoutInflater mLayoutInflater;
	private String mModuleTitle;
	private int mTextColor;
	
	static class ViewHolder {
		TextView title;
		TextView subtitle;
	}
	
	/**
	 * @param SectionItems list of LnsSection
	 */
	public TableOfContentAdapter(final Context context, final List<LnsSection> SectionItems, final String moduleTitle, final int textcolor) {
		super(context, android.R.layout.simple_list_item_1, SectionItems);
        mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mModuleTitle = moduleTitle;
		mTextColor = textcolor;
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is none to recycle. Color and title are the same
		// for every row, so they are set once here and recycled rows keep them.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.lns_details_dropdownview, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.textview_lns_details_dropdownview_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.textview_lns_details_dropdownview_subtitle);
			holder.title.setTextColor(mTextColor);
			holder.subtitle.setTextColor(mTextColor);
			holder.title.setText(mModuleTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The subtitle is the only content that depends on position, and it comes from the
		// section's toString.
		LnsSection lnsSection = getItem(position);
		
		holder.subtitle.setText(lnsSection.toString());
		return convertView;
	}
}
