/*
 * Models the rows of the networking menu. Each element holds a name, a description, either a
 * drawable icon or an icon URL, and a count. Nested subclasses build the fixed rows (business
 * card, encounters, messages) and one row per NetworkItem, each tinting a bundled icon with the
 * design provider's text colour. Rows implementing NetworkElementTypable expose a type key, which
 * is passed to NetworkingModuleProvider.getItemsCount to obtain and refresh their count.
 */
package com.alsadex.modules.networking.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.models.NetworkItem;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.utils.DrawableUtils;

public abstract class NetworkingListElement {

	public interface OnNetworkingListElementClickListener {
		void onNetworkingListElementClick(NetworkingListElement rowElement);
	}

	private OnNetworkingListElementClickListener mListener;

	public void setOnNetworkingListElementClickListener(
			OnNetworkingListElementClickListener listener) {
		mListener = listener;
	}

	private String mName;
	private String mDescription;
	private Drawable mIcon;
	private String mIconUrl;
	/**
	 * A count of -1 means no count; the adapter shows the badge only for values above zero.
	 */
	private int mCount;

	/**
	 * The URL and drawable constructors exclude each other: each one sets the other icon field to
	 * null, so an element never carries both.
	 */
	public NetworkingListElement(String name, String description,
								 int count, String iconUrl) {
		mName = name;
		mDescription = description;
		mIconUrl = iconUrl;
		mIcon = null;
		mCount = count;
	}

	public NetworkingListElement(String name, String description,
								 int count, Drawable icon) {
		mName = name;
		mDescription = description;
		mIcon = icon;
		mIconUrl = null;
		mCount = count;
	}

	/**
	 * Without a count argument the count defaults to -1, so no badge appears until setCount is
	 * called.
	 */
	public NetworkingListElement(String name, String description, String iconUrl) {
		mName = name;
		mDescription = description;
		mIconUrl = iconUrl;
		mIcon = null;
		mCount = -1;
	}

	public NetworkingListElement(String name, String description, Drawable icon) {
		mName = name;
		mDescription = description;
		mIcon = icon;
		mIconUrl = null;
		mCount = -1;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	public void setIconUrl(String iconUrl) {
		mIconUrl = iconUrl;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		mCount = count;
	}

	private void performClick() {
		if (mListener != null) {
			mListener.onNetworkingListElementClick(this);
		}
	}

	public static class MCardElement extends NetworkingListElement {

		public MCardElement(ModuleDesignProvider designProvider) {
			// This uses the three-argument drawable constructor, so the row starts with count -1.
			// Because it has no type, refreshItemsCount never gives it a count.
			super(Application.getInstance().getString(R.string.business_card),
					Application.getInstance().getString(R.string.business_card_description),
					DrawableUtils.withColorFilter(
							ContextCompat.getDrawable(Application.getInstance(),
									R.drawable.ic_action_businesscard_holo_dark),
							designProvider.getTextColor()));
		}
	}

	public static class EncounterElement extends NetworkingListElement {

		/**
		 * The adapter passes in the encounter count and later updates it through setCount on index
		 * 1.
		 */
		public EncounterElement(int count, ModuleDesignProvider designProvider) {
			super(Application.getInstance().getString(R.string.encounters),
					Application.getInstance().getString(R.string.encounters_description),
					count,
					DrawableUtils.withColorFilter(
							ContextCompat.getDrawable(Application.getInstance(),
									R.drawable.ic_action_encounters_holo_dark),
							designProvider.getTextColor()));
		}
	}

	public static class MessageElement extends NetworkingListElement
			implements NetworkingListElement.NetworkElementTypable {

		public MessageElement(Context context, ModuleDesignProvider designProvider) {
			// The description is an empty string rather than null. The starting count is read from
			// the provider with the same type key that getType returns.
			super(context.getString(R.string.messages), "",
					NetworkingModuleProvider.getInstance().getItemsCount("msge"),
					DrawableUtils.withColorFilter(
							ContextCompat.getDrawable(context,
									R.drawable.ic_action_email_holo_dark),
							designProvider.getTextColor()));
		}

		@Override
		public String getType() {
			return "msge";
		}
	}

	public static class NetworkElement extends NetworkingListElement
			implements NetworkElementTypable {

		String mType;

		/*
		Builds a network list item from a NetworkItem.
		 */
		public NetworkElement(NetworkItem item,
							  ModuleDesignProvider designProvider) {
			// The description is null and the count starts at -1. The setCount call below then
			// replaces it with the provider's count for this item's type.
			super(item.getTitle(),
					null,
					-1,
					DrawableUtils.withColorFilter(
							ContextCompat.getDrawable(Application.getInstance(),
									R.drawable.ic_action_users_holo_dark),
							designProvider.getTextColor()));

			if ("whothere".equals(item.getType())) {
			}

			// The type is kept so that refreshItemsCount can query the provider with it again
			// later.
			mType = item.getType();
			setCount(NetworkingModuleProvider.getInstance().getItemsCount(mType));
		}

		@Override
		public String getType() {
			return mType;
		}

	}

	/**
	 * Marks rows whose count depends on a provider type key; the adapter's refreshItemsCount
	 * updates only rows that implement it.
	 */
	public interface NetworkElementTypable {
		String getType();

	}
}
