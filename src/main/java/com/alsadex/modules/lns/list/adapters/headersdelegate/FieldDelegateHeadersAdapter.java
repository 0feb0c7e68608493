/*
 * Groups rows by the field value read from the cursor row. The value itself is the header text and
 * its string hash is the header id.
 */
package com.alsadex.modules.lns.list.adapters.headersdelegate;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsListCursorHelper;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;

public class FieldDelegateHeadersAdapter implements DelegateHeaderAdapter {

	private String mLnsFieldDescriptionId;
	private LnsModuleProvider mLnsModuleProvider;
	
	public FieldDelegateHeadersAdapter(String lnsFieldDescriptionId, LnsModuleProvider lnsModuleProvider) {
		mLnsFieldDescriptionId = lnsFieldDescriptionId;
		mLnsModuleProvider = lnsModuleProvider;
	}

	@Override
	public CharSequence getHeaderText(Cursor entity) {
		return LnsListCursorHelper.getFieldValue(entity);
	}

	@Override
	public long getHeaderId(Cursor entity) {
		String fieldValue = LnsListCursorHelper.getFieldValue(entity);
		// A null field value gives id 0, and getHeaderText returns null for that row.
		return fieldValue != null ? fieldValue.hashCode() : 0;
	}
}
