/*
 * Base list adapter for module entity rows from a cursor, with sticky section headers. Each row's
 * view type and header come from the cursor's highlighted column. When highlightFirst is set,
 * flagged rows share one "highlights" header. All other rows get their header text and id from a
 * delegate, which is alphabetical by default and can be swapped. A case-insensitive search pattern
 * is kept for subclasses that bold the matched text while binding rows.
 */
package com.alsadex.modules.lns.base;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.R;
import com.alsadex.modules.lns.list.LnsListCursorHelper;
import com.alsadex.modules.lns.list.adapters.headersdelegate.AlphaDelegateHeadersAdapter;
import com.alsadex.modules.lns.list.adapters.headersdelegate.DelegateHeaderAdapter;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import java.util.regex.Pattern;

public abstract class LnsEntityBaseCursorAdapter extends CursorAdapter implements StickyListHeadersAdapter {

    protected ModuleDesignProvider mModuleDesignProvider;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected StyleSpan mBoldSpannable;
    /**
     * Null when there is no search or it is empty; otherwise matches the search text literally, so
     * that "a.b" matches only the dot and not any character.
     */
    protected Pattern mCurrentPatternSearch;

    private String mCurrentSearch;
    private DelegateHeaderAdapter mDelegateHeaderAdapter;
    private boolean mHighlightFirst;

    public LnsEntityBaseCursorAdapter(Context context, Cursor data, ModuleDesignProvider moduleDesignProvider, boolean highlightFirst) {
        // Automatic requery is off, so new data arrives only through swapCursor in setNewData.
        super(context, data, false);

        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mModuleDesignProvider = moduleDesignProvider;
        mBoldSpannable = new StyleSpan(Typeface.BOLD);
        mDelegateHeaderAdapter = new AlphaDelegateHeadersAdapter();
        mHighlightFirst = highlightFirst;
    }

    /**
     * Refreshes the list at once because every header id and header text depends on the delegate.
     */
    public void setDelegateHeadersAdapter(DelegateHeaderAdapter delegateHeadersAdapter) {
        mDelegateHeaderAdapter = delegateHeadersAdapter;
        notifyDataSetChanged();
    }

    //region SEARCH =========================================================================================================================================
    public void setCurrentSearch(String search) {
        // Nothing happens when the value equals the current one, including two nulls. A change to
        // null or "" clears the pattern. This does not refresh the views by itself.
        if (search == null || !search.equals(mCurrentSearch)) {
            if (search != null || mCurrentSearch != null) {
                mCurrentSearch = search;

                if (TextUtils.isEmpty(mCurrentSearch))
                    mCurrentPatternSearch = null;
                else
                    mCurrentPatternSearch = Pattern.compile(Pattern.quote(mCurrentSearch), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            }
        }
    }

    /**
     * The search is set before the swap so that rows rebound for the new cursor already see the
     * new pattern.
     */
    public void setNewData(Cursor newData, String search) {
        setCurrentSearch(search);
        swapCursor(newData);
    }
    //endregion SEARCH ======================================================================================================================================

    //region ADAPTER =========================================================================================================================================
    @Override
    public int getItemViewType(int position) {
        Cursor c = getItem(position);
        // Flagged rows get view type 2, and other rows alternate 0 and 1 by position; this must
        // stay in line with getViewTypeCount.
        return !c.isNull(LnsListCursorHelper.INDEX_HIGHLIGHTED) && c.getInt(LnsListCursorHelper.INDEX_HIGHLIGHTED) != 0 ? 2 : position % 2;
    }

    @Override
    public int getViewTypeCount() {
        return 2 + 1;
    }

    /**
     * Returns the adapter's cursor moved to this position, so callers read the current row and
     * must not keep it across positions.
     */
    @Override
    public Cursor getItem(int position) {
        return (Cursor) super.getItem(position);
    }
    //endregion ADAPTER =========================================================================================================================================

    //region HEADERS =========================================================================================================================================
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Colors are applied only when the view is inflated; reused header views keep the colors
        // they had.
        if (v == null) {
            TextView tv = (TextView) mLayoutInflater.inflate(R.layout.list_separator, parent, false);
            tv.setBackgroundColor(mModuleDesignProvider.getActionBarEndColor());
            tv.setTextColor(mModuleDesignProvider.getActionBarTitleColor());
            v = tv;
        }

        Cursor c = getItem(position);
        CharSequence text;
        if (mHighlightFirst && isItemHighlight(c))
            text = mContext.getString(R.string.highlights);
        else
            text = mDelegateHeaderAdapter.getHeaderText(c);

        ((TextView) v).setText(text);
        return v;
    }

    @Override
    public long getHeaderId(int position) {
        Cursor c = getItem(position);
        // All flagged rows share the id -1, so the list groups them under a single header when
        // they are adjacent.
        return mHighlightFirst && isItemHighlight(c) ? -1 : mDelegateHeaderAdapter.getHeaderId(c);
    }

    private boolean isItemHighlight(Cursor c) {
        return !c.isNull(LnsListCursorHelper.INDEX_HIGHLIGHTED) && c.getInt(LnsListCursorHelper.INDEX_HIGHLIGHTED) != 0;
    }
    //endregion HEADERS =========================================================================================================================================
}
