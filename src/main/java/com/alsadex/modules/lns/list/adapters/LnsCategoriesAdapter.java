/*
 * Binds a list of LnsCategory rows into category items for a sticky-header list that shows one
 * blank header for all rows. Rows reuse views through a ViewHolder cached in the view's tag. Fixed
 * styling (text color, counter visibility) is applied only when a row is inflated, while the
 * per-category content is rebound on every call. setNewData swaps the backing list, closing the
 * old one first when it is a greenDAO LazyList, then stores the search text and refreshes.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.adapters.GEAdapter;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.DateUtils;
import com.squareup.picasso.Target;

import de.greenrobot.dao.query.LazyList;

import java.util.Date;
import java.util.List;

public class LnsCategoriesAdapter extends GEAdapter<LnsCategory> implements StickyListHeadersAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<LnsCategory> mData;
	private ModuleDesignProvider mDesign;
	private LnsModuleProvider mModuleProvider;
	/**
	 * Fixed at construction from the settings; it decides both whether the count view is shown at
	 * inflate time and whether counts are bound.
	 */
	private boolean mDisplayCounters;

	public LnsCategoriesAdapter(Context context, List<LnsCategory> data, ModuleDesignProvider design, LnsModuleProvider moduleProvider, LnsSettings lnsSettings) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mData = data;
		mDesign = design;
		mModuleProvider = moduleProvider;
		mDisplayCounters = BooleanUtils.trueIfNull(lnsSettings.getDisplayCategoriesCounter());
	}

	/**
	 * For categories whose display is "date", the name is parsed as a decimal count of
	 * milliseconds since the Unix epoch and formatted in the app's current time zone; a name that
	 * is not a number makes parseLong throw NumberFormatException. Any other display shows the
	 * name unchanged.
	 */
	private String formatDisplayName(LnsCategory item) {
		String displayName;
		if (!TextUtils.isEmpty(item.getDisplay()) && item.getDisplay().equals("date")) {
			Date date = new Date(Long.parseLong(item.getName()));
			displayName = DateUtils.getSchedulerDate(date, Application.getInstance().getCurrentTimeZone());
		} else {
			displayName = item.getName();
		}
		return displayName;
	}

	static class ViewHolder {
		TextView name;
		TextView count;
		RelativeLayout lockedCategoryIcon;
		ImageView img;
		View color;
		FlipImageView star;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list asks for no items before data is set.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public LnsCategory getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so the same category can get a different id after setNewData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		LnsCategory category = getItem(position);

		if (convertView == null) {
			holder = new ViewHolder();

			// Inflating with the parent but attachToRoot false resolves the item's layout params
			// against the list without adding the view to it here.
			convertView = mLayoutInflater.inflate(R.layout.lns_list_item_category, parent, false);
			convertView.setTag(holder);

			holder.name = (TextView) convertView.findViewById(R.id.textView_list_item_category_name);
			holder.count = (TextView) convertView.findViewById(R.id.textView_list_item_category_count);
			holder.lockedCategoryIcon = (RelativeLayout) convertView.findViewById(R.id.locked_category_icon);

			holder.img = (ImageView) convertView.findViewById(R.id.imageview_list_item_category_img);
			holder.color = convertView.findViewById(R.id.view_list_item_color_indicator);
			holder.star = (FlipImageView) convertView.findViewById(R.id.checkBox_star);

			// Text color and counter visibility are the same for every row, so they are set only
			// on inflate and a recycled view keeps them.
			holder.name.setTextColor(mDesign.getTextColor());
			holder.count.setVisibility(mDisplayCounters ? View.VISIBLE : View.GONE);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnsCategory item = getItem(position);

		holder.name.setText(formatDisplayName(item));
		// The lock icon is set on every bind so recycled views follow the current category.
		if (!TextUtils.isEmpty(category.getDisplay()) && category.getDisplay().equals("lock")) {
			holder.lockedCategoryIcon.setVisibility(View.VISIBLE);
		} else {
			holder.lockedCategoryIcon.setVisibility(View.GONE);
		}
		// When counters are hidden the count view is already gone, so its text is not updated.
		if (mDisplayCounters) {
			holder.count.setText(String.valueOf(item.getCount()));
		}

		if (!TextUtils.isEmpty(item.getIcon())) {
			GEPicasso.loadWithPlaceHolder(mContext, item.getIcon()).into(holder.img);
			holder.img.setVisibility(View.VISIBLE);
		} else {
			holder.img.setVisibility(View.GONE);
		}

		if (item.getColor() != null) {
			// The color is sent as the path segment of a "colors" scheme URI, and the indicator
			// view is cast to a Picasso Target, so that view must implement Target or the cast
			// throws ClassCastException.
			GEPicasso.with(mContext).load(new Uri.Builder().scheme("colors").appendPath(String.valueOf(item.getColor())).build()).into((Target) holder.color);
			holder.color.setVisibility(View.VISIBLE);
		} else {
			holder.color.setVisibility(View.GONE);
		}

		// Backgrounds alternate by position: rows 0, 2 and 4 use the even color, and rows 1, 3 and
		// 5 use the odd one.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.color.ge_list_even_color);
		} else {
			convertView.setBackgroundResource(R.color.ge_list_odd_color);
		}

		return convertView;
	}

	/**
	 * Every row shares header id 0, so the sticky list shows one header, an empty View created
	 * once and then reused.
	 */
	@Override
	public View getHeaderView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = new View(mContext);
		}
		return view;
	}

	@Override
	public long getHeaderId(int i) {
		return 0;
	}

	@Override
	public void setNewData(List<LnsCategory> data, String currentSearch) {
		// The old list is closed before the reference is dropped; the new list is kept open and
		// stays with the adapter until the next call.
		if (mData != null && mData instanceof LazyList) {
			((LazyList) mData).close();
		}

		mData = data;
		// The search text is stored before notifyDataSetChanged so the redraw uses it.
		setCurrentSearch(currentSearch);
		notifyDataSetChanged();
	}
}
