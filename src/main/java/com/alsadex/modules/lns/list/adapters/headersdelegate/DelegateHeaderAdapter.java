/*
 * For the cursor's current row, implementations return a section label and a long id, and rows
 * meant to share a header get equal ids.
 */
package com.alsadex.modules.lns.list.adapters.headersdelegate;

import android.database.Cursor;

public interface DelegateHeaderAdapter {

	public CharSequence getHeaderText(Cursor entity);
	
	public long getHeaderId(Cursor entity);
}
