/*
 * Feeds the networking menu list: it builds three fixed rows (business card, encounters, messages)
 * followed by one row per NetworkItem, and draws each as a name and description with an optional
 * count badge and an icon. Counts come from NetworkingModuleProvider. The overridden
 * notifyDataSetChanged re-reads the encounter count, and refreshItemsCount re-reads the per-type
 * counts before redrawing. Row backgrounds alternate using drawables from the
 * ModuleDesignProvider.
 */
package com.alsadex.modules.networking.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.models.NetworkItem;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NetworkingAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

    private Context mContext;

	private List<NetworkingListElement> mData;

	private ModuleDesignProvider mDesign;

	public NetworkingAdapter(Context context, List<NetworkItem> networkItemList,
							 ModuleDesignProvider design) {

		mContext = context;

		// Construction des éléments de la liste

		mData = new ArrayList<NetworkingListElement>();
		// The fixed rows keep this order: card at index 0, encounters at 1, messages at 2.
		// notifyDataSetChanged relies on the encounter row sitting at index 1.
		mData.add(new NetworkingListElement.MCardElement(design));
		// The provider's encounter count is narrowed to int with a cast; the same read is repeated
		// in notifyDataSetChanged.
		mData.add(new NetworkingListElement.EncounterElement((int) NetworkingModuleProvider.getInstance().getEncounterCount(), design));
		mData.add(new NetworkingListElement.MessageElement(context, design));

		// Génère un élément par NetworkItem
		for (NetworkItem element : networkItemList) {
			mData.add(new NetworkingListElement.NetworkElement(element, design));
		}

		mDesign = design;

		// The inflater is fetched once here, and getView uses it for every new row.
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void notifyDataSetChanged() {
		// Index 1 is the encounter row that the constructor placed there. The size check skips the
		// update for a null list or one with fewer than two rows, so get(1) cannot throw.
		if (mData != null && mData.size() >= 2) {
			// Mise à jour du nombre de rencontres
			mData.get(1).setCount((int) NetworkingModuleProvider.getInstance().getEncounterCount());
		}
		super.notifyDataSetChanged();
	}

	public void setNewData(List<NetworkingListElement> newData) {
		// The old list is closed only when it implements Closeable. An IOException is printed, and
		// the swap still happens.
		if (mData != null && mData instanceof Closeable) {
			try {
				((Closeable) mData).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mData = newData;
		// Going through the overridden notifyDataSetChanged also refreshes the count of the
		// element at index 1 of the new list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public NetworkingListElement getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are recycled. A view is inflated and its children cached in a ViewHolder only when
		// convertView is null; otherwise the holder is read back from the view's tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.myvisit_sections_list_items, null);
			holder = new ViewHolder();
			holder.name = (SubtitableTextView) convertView
					.findViewById(R.id.textView_myvisitlist_item_name);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.imageView_myvisitlist_item_icon);
			holder.count = (TextView) convertView
					.findViewById(R.id.textView_myvisitlist_item_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NetworkingListElement elem = getItem(position);

		int color = mDesign.getTextColor();
		holder.name.setTextColor(color);

		holder.name.setTexts(elem.getName(), elem.getDescription());

		// A count of 0 or less hides the badge, which covers the -1 carried by elements built
		// without a count. For example, a count of 5 shows "5".
		if (elem.getCount() > 0) {
			holder.count.setVisibility(View.VISIBLE);
			holder.count.setText(String.valueOf(elem.getCount()));
		} else {
			holder.count.setVisibility(View.GONE);
		}

		// A local drawable takes priority over a URL. The URL is loaded through GEPicasso only
		// when there is no drawable and the URL is not empty.
		if (elem.getIcon() != null) {
			GEPicasso.with(mContext).cancelRequest(holder.icon);
			holder.icon.setImageDrawable(elem.getIcon());
		} else {
			if (!TextUtils.isEmpty(elem.getIconUrl())) {
                GEPicasso.with(mContext).load(elem.getIconUrl()).into(holder.icon);
			}
		}

		// alternance des couleurs
		if (position % 2 == 1) {
			// Odd positions take the pair drawable and even positions the impair drawable. For
			// example, position 3 gives 3 % 2 == 1 and so the pair drawable.
			convertView.setBackgroundDrawable(mDesign.getPairListDrawable());
		} else {
			convertView.setBackgroundDrawable(mDesign.getImpairListDrawable());
		}

		return convertView;
	}

	/**
	 * Mise a jour du nombre d'éléments pour chaque item typé du menu
	 */
	public void refreshItemsCount() {
		for (NetworkingListElement elem : mData) {
			// Only rows implementing NetworkElementTypable (messages and network items) are
			// re-counted, keyed by their type. The encounter row is updated by the
			// notifyDataSetChanged call below instead.
			if (elem instanceof NetworkingListElement.NetworkElementTypable) {
				elem.setCount(NetworkingModuleProvider.getInstance().getItemsCount(
						((NetworkingListElement.NetworkElementTypable) elem).getType()));
			}
		}
		notifyDataSetChanged();
	}

	static class ViewHolder {
		SubtitableTextView name;

		ImageView icon;

		TextView count;
	}

}
