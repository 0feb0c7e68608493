/*
 * Loads, on a background thread, the non-empty categories under one category, using a module
 * provider built for the given event and module. When a parent category is passed, it decides
 * which category is listed and is also handed to the provider.
 */
package com.alsadex.modules.lns.list.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.models.LnsCategory;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;

import java.util.List;

public class CategoriesLoader extends AsyncTaskLoader<List<LnsCategory>> {

	private LnsCategory mCategoryParent;
	private LnsModuleProvider mLnsModuleProvider;
	private String mCategoryId;
	private boolean mWithFdid;
	private String mModuleId;

	public CategoriesLoader(Context context, long eventId, String moduleId, String cateId, LnsCategory cParent, boolean withFdid) {
		super(context);
		mModuleId = moduleId;
		mWithFdid = withFdid;
		mCategoryParent = cParent;
		// When both are given, cParent wins and its id replaces cateId.
		mCategoryId = cParent != null ? cParent.getId() : cateId;
		mLnsModuleProvider = new LnsModuleProvider(eventId, mModuleId);
	}

	@Override
	public List<LnsCategory> loadInBackground() {
		return mLnsModuleProvider.getCategoriesNoEmpty(mCategoryId, mCategoryParent, true);
	}
}
