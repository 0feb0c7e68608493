/*
 * Groups rows by start date plus a short-style time, both in the given time zone. The header id
 * hashes the full date-time string. The header text leaves out the date when the previous row's
 * start is on the same short-format day. Checking the previous row moves the cursor back one row
 * and then returns it to its current position.
 */
package com.alsadex.modules.lns.list.adapters.headersdelegate;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsListCursorHelper;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeDelegateHeadersAdapter implements DelegateHeaderAdapter {

	private DateFormat mDateTimeFormat;
	private DateFormat mDateFormat;
	private DateFormat mTimeFormat;
	
	public DateTimeDelegateHeadersAdapter(TimeZone timezone) {
		mDateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
		mDateTimeFormat.setTimeZone(timezone);
		
		mTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
		mTimeFormat.setTimeZone(timezone);
		
		mDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		mDateFormat.setTimeZone(timezone);
	}
	
	@Override
	public CharSequence getHeaderText(Cursor entity) {
		// Example: rows starting at 10:00 and 14:30 on the same day. The second row's text is only
		// its time, and its id still differs from the first row's because ids hash both date and
		// time.
		DateFormat dateFormat = sameDayThanPrec(entity) ? mTimeFormat : mDateTimeFormat;
		Date date = LnsListCursorHelper.getStartDate(entity);
		String dateStr = (date == null) ? "" : dateFormat.format(date);
		return dateStr;
	}

	@Override
	public long getHeaderId(Cursor entity) {
		DateFormat dateFormat = mDateTimeFormat;
		Date date = LnsListCursorHelper.getStartDate(entity);
		long id = (date == null) ? 0 : dateFormat.format(date).hashCode();
		return id;
	}

	private boolean sameDayThanPrec(Cursor cursor) {
		boolean sameDay = false;
		int currentPos = cursor.getPosition();
		// Row 0 has no previous row, so it always shows the full date and time.
		if (currentPos != 0) {
			Date current = LnsListCursorHelper.getStartDate(cursor);
	
			if (cursor.moveToPrevious()) {
				Date previous = LnsListCursorHelper.getStartDate(cursor);
				cursor.moveToPosition(currentPos);
	
				// If either start date is missing, the rows count as different days and the full
				// text is shown.
				if (current != null && previous != null) {
					String currentDateStr = mDateFormat.format(current);
					String previousDateStr = mDateFormat.format(previous);
					sameDay = currentDateStr.equals(previousDateStr);
				}
			}
		}
		return sameDay;
	}
}
