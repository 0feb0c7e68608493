/*
 * Fills a text-with-icon row with a date field, shown beside a calendar icon and formatted as a
 * complete date in the device's current time zone.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.utils.DateUtils;

import java.util.TimeZone;

@DelegateAdapterType(type = "date", viewType = ViewType.TEXT_ICON)
public class DateDelegateAdapter implements DelegateAdapter<LnsField> {

	@Override
	public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String itemType, int position,
			boolean isEditingMode) {
		// For this view type the recycled view is itself the TextView, so no holder is used.
		TextView textView = (TextView) convertView;
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_calendar_day_holo_light, 0, 0, 0);
		String value = DateUtils.getCompleteDate(item.getDateValue(), TimeZone.getDefault());
		// An empty result clears the text, so a recycled row does not keep the previous item's
		// date.
		if (TextUtils.isEmpty(value)) {
			textView.setText(null);
		} else {
			textView.setText(value);
		}
		return convertView;
	}

}
