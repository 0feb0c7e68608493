/*
 * Splits rows into two sections by the highlight flag. Highlighted rows get id 0 and the highlight
 * label, and all others get id 1 and the other label. The text is chosen from the id, so the two
 * always agree.
 */
package com.alsadex.modules.lns.list.adapters.headersdelegate;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsListCursorHelper;

public class HighlightDelegateHeadersAdapter implements DelegateHeaderAdapter {

	private CharSequence mHighlight;
	private CharSequence mNotHighlight;

	public HighlightDelegateHeadersAdapter(CharSequence highlight, CharSequence notHighlight) {
		mHighlight = highlight;
		mNotHighlight = notHighlight;
	}

	@Override
	public CharSequence getHeaderText(Cursor entity) {
		return getHeaderId(entity) == 0 ? mHighlight : mNotHighlight;
	}

	@Override
	public long getHeaderId(Cursor entity) {
		return LnsListCursorHelper.isHighlight(entity) ? 0 : 1;
	}
}
