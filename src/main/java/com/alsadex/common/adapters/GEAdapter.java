package com.alsadex.common.adapters;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Base adapter that keeps the current search as a case-insensitive, Unicode-aware regex.
 */
public abstract class GEAdapter<T> extends BaseAdapter {

    public abstract void setNewData(List<T> newData, String currentSearch);

    private String mCurrentSearch;
    protected Pattern mCurrentPatternSearch;

    public void setCurrentSearch(String search) {
        // Returns early when the search is unchanged, including null to null, so the pattern is
        // not recompiled. The text is quoted before compiling, so it matches literally.
        if (search != null && search.equals(mCurrentSearch) || search == null && mCurrentSearch == null)
            return;

        mCurrentSearch = search;
        // An empty search clears the pattern, just like null.
        if (TextUtils.isEmpty(mCurrentSearch)) {
            mCurrentPatternSearch = null;
        } else {
            mCurrentPatternSearch = Pattern.compile(Pattern.quote(mCurrentSearch), Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        }
    }

    @Override
    public abstract T getItem(int position);
}
