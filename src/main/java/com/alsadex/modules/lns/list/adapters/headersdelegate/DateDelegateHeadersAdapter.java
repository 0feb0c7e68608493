/*
 * Groups rows by the calendar day of their start date, formatted as a medium-style date in the
 * given time zone. Rows whose formatted day is the same get the same header id, which is the hash
 * of that formatted string.
 */
package com.alsadex.modules.lns.list.adapters.headersdelegate;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsListCursorHelper;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateDelegateHeadersAdapter implements DelegateHeaderAdapter {

	private DateFormat mDateFormat;
	
	public DateDelegateHeadersAdapter(TimeZone timezone) {
		mDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
		mDateFormat.setTimeZone(timezone);
	}

	@Override
	public CharSequence getHeaderText(Cursor entity) {
		Date date = LnsListCursorHelper.getStartDate(entity);
		String dateStr = (date == null) ? "" : mDateFormat.format(date);
		return dateStr;
	}

	@Override
	public long getHeaderId(Cursor entity) {
		Date date = LnsListCursorHelper.getStartDate(entity);
		// Rows without a start date all share id 0, and getHeaderText gives them empty text.
		long id = (date == null) ? 0 : mDateFormat.format(date).hashCode();
		return id;
	}
}
