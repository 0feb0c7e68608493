/*
 * Loads, on a background thread, a cursor of entities for one event and module, filtered by search
 * text, a category, visit-only and highlight-only flags, sort, a "what's now" mode and extra
 * category filters. The constructor works out which category id to query. loadInBackground reads
 * the event's time zone, takes a day date and field filters from the category type, and records
 * whether the module is in the user's visit. canShowBookmarks reports that last value only after a
 * load has run.
 */
package com.alsadex.modules.lns.list.loaders;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.StringUtils;

import java.util.Date;
import java.util.TimeZone;

public class EntitiesLoader extends AsyncTaskLoader<Cursor> {
	private long mEventId;
	private String mModuleId;
	private String mCategoryId;
	private LnsModuleProvider mLnsModuleProvider;
	private String mSearch;
	private boolean mShowBookmarks;
	private boolean mOnlyVisit;
	private boolean mOnlyHighlights;
	private LnsSort mSort;
	private boolean mWhatsNow;
	private LnsCategory mLnsCategory;
	private String[] mFiltersCategoriesId;
	private LnsSettings mLnsSettings;

	/**
	 * 
	 * @param filtersCategoriesId - "1;3;6"
	 */
	public EntitiesLoader(Context context, long eventId, String moduleId, String search, String cateId,
			LnsCategory lnsCategory, boolean onlyVisit, boolean onlyHighlights, LnsSort lnsSort, boolean whatsnow,
			String filtersCategoriesId, LnsSettings lnsSettings) {
		super(context);
		this.mEventId = eventId;
		this.mModuleId = moduleId;
		this.mSearch = search;
		this.mOnlyHighlights = onlyHighlights;
		this.mOnlyVisit = onlyVisit;
		this.mLnsModuleProvider = new LnsModuleProvider(eventId, moduleId);

		this.mSort = lnsSort;
		this.mLnsCategory = lnsCategory;
		// A null or empty filter string leaves mFiltersCategoriesId null rather than an empty
		// array.
		this.mFiltersCategoriesId = !TextUtils.isEmpty(filtersCategoriesId) ? StringUtils.split(
				filtersCategoriesId, ";") : null;

		if (mLnsCategory == null) {
			this.mCategoryId = cateId;
		} else {
			// lorsque le type est visit, all ou highlight : il se base sur l'id du parent.
			// C'est également le cas pour now lorsqu'il n'a pas de parent.
			final String typeNow = "now";
			// Example: a "visit" category whose parent id is "12" queries category "12", while a
			// "now" category that has a parent queries its own id.
			if ("all".equals(mLnsCategory.getType()) || "highlight".equals(mLnsCategory.getType())
					|| "visit".equals(mLnsCategory.getType())
					|| (typeNow.equals(mLnsCategory.getType()) && mLnsCategory.getCategoryParent() == null)) {
				this.mCategoryId = mLnsCategory.getIdCategoryParent();
			} else {
				this.mCategoryId = mLnsCategory.getId();
			}
		}

		this.mWhatsNow = whatsnow;

		this.mLnsSettings = lnsSettings;
	}

	@Override
	public Cursor loadInBackground() {
		Date date = null;
		TimeZone tz = null;

		// Reads the event's single InfoEvent row; it may be null when the table has no row.
		InfoEvent infoEvent = Application.getInstance().getDaoSession(mEventId).getInfoEventDao().queryBuilder()
				.unique();
		// The day date comes from the category alone, with or without an InfoEvent row.
		if (mLnsCategory != null && "day".equals(mLnsCategory.getType())) {
			// For "day" categories, the target holds a millisecond timestamp as text, and a
			// non-numeric target makes parseLong throw out of the load.
			date = new Date(Long.parseLong(mLnsCategory.getTarget()));
		}
		// Uses the device's default zone when there is no event row or the row has no zone id.
		tz = infoEvent == null || infoEvent.getTimezone() == null ? TimeZone.getDefault() : TimeZone
				.getTimeZone(infoEvent.getTimezone());

		final String TYPE_FIELD = "field";
		final String TYPE_FIELD_LEAF = "fieldLeaf";

		// Null settings or a flag that is not true both mean highlighted entities are not moved to
		// the top.
		boolean isHighlightOnTop = mLnsSettings != null && BooleanUtils.isTrue(mLnsSettings.getHighlightOnTop());

		// Stored in a field so canShowBookmarks can report it once the load has run.
		mShowBookmarks = mLnsModuleProvider.isInMyVisit();
		String fdId = null;
		String fdOptionId = null;
		if (mLnsCategory != null) {
			// The category type is switched on as a string, so a null type throws
			// NullPointerException here.
			switch (mLnsCategory.getType()) {
			case TYPE_FIELD:
				fdId = mLnsCategory.getIdFieldDescription();
				break;
			case TYPE_FIELD_LEAF:
				fdId = mLnsCategory.getIdFieldDescription();
				// For a "fieldLeaf" category, its name is passed to the provider as the field
				// option id.
				fdOptionId = mLnsCategory.getName();
				break;
			default:
				break;
			}
		}
		return mLnsModuleProvider.getEntitiesCursor(mModuleId, mSearch, mCategoryId, mOnlyVisit, mOnlyHighlights, true,
				mSort, date, tz, mWhatsNow, isHighlightOnTop, mShowBookmarks, fdId, fdOptionId, mFiltersCategoriesId);
	}

	/**
	 * Returns the value from the most recent loadInBackground run, and false before any load has
	 * run.
	 */
	public boolean canShowBookmarks() {
		return mShowBookmarks;
	}

	public CharSequence getSearch() {
		return mSearch;
	}
}
