/*
 * Splits rows into two sections by the favorite flag read from the cursor. Flagged rows get id 0
 * and the in-visit label, and the others get id 1 and the not-in-visit label. The text is chosen
 * from the id, so the two always agree.
 */
package com.alsadex.modules.lns.list.adapters.headersdelegate;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsListCursorHelper;

public class VisitDelegateHeadersAdapter implements DelegateHeaderAdapter {

	private CharSequence mInMyVisit;
	private CharSequence mNotInMyVisit;

	public VisitDelegateHeadersAdapter(CharSequence inMyVisit, CharSequence notInMyVisit) {
		mInMyVisit = inMyVisit;
		mNotInMyVisit = notInMyVisit;
	}

	@Override
	public CharSequence getHeaderText(Cursor entity) {
		return getHeaderId(entity) == 0 ? mInMyVisit : mNotInMyVisit;
	}

	@Override
	public long getHeaderId(Cursor entity) {
		return LnsListCursorHelper.isFavorite(entity) ? 0 : 1;
	}
}
