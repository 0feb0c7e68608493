/*
 * Builds a calendar-insert action whose constructor turns the start and end dates into epoch
 * milliseconds, and whose performClick opens the device calendar editor with those times and the
 * text fields. Each date is read as year, month, day, hour and minute in the application's current
 * time zone. Those same clock fields are then set again in the device's default zone, so the event
 * shows at the same wall-clock time on the phone.
 */
package com.alsadex.modules.basic.details;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.actions.Actionnable;
import com.alsadex.utils.InformationsContent;

import java.util.Calendar;
import java.util.Date;

public class AddCalendarAction implements Actionnable {

    private Context mContext;
    private String mTitle;
    private String mDesccription;
    private String mEventLocation;
    private long mStartDateMillis;
    private long mEndDateMillis;

    public AddCalendarAction(Context context, String title, String description, String eventLocation, Date startDate, Date endDate) {
        super();
        mContext = context;
        mTitle = title;
        mDesccription = description;
        mEventLocation = eventLocation;

        // Reading the fields through a calendar in the application's time zone gives the clock
        // time as the event's zone sees it, not as the device sees it.
        Calendar calendarStart = Calendar.getInstance(Application.getInstance().getCurrentTimeZone());
        calendarStart.setTime(startDate);
        Calendar phoneCalendarStart = Calendar.getInstance();
        // Cleared first, so seconds and milliseconds are zero.
        phoneCalendarStart.clear();
        // The fields are set again in the device's default zone. For example, 10:30 read in UTC+2
        // becomes 10:30 in a UTC device zone, so the millis shift by two hours and any seconds are
        // dropped.
        phoneCalendarStart.set(
            calendarStart.get(Calendar.YEAR),
            calendarStart.get(Calendar.MONTH),
            calendarStart.get(Calendar.DATE),
            calendarStart.get(Calendar.HOUR_OF_DAY),
            calendarStart.get(Calendar.MINUTE)
            );

        this.mStartDateMillis = phoneCalendarStart.getTimeInMillis();

        Calendar calendarEnd = Calendar.getInstance(Application.getInstance().getCurrentTimeZone());
        calendarEnd.setTime(endDate);
        Calendar phoneCalendarEnd = Calendar.getInstance();
        // Same clearing as for the start, so the end time also has zero seconds and milliseconds.
        phoneCalendarEnd.clear();
        phoneCalendarEnd.set(
            calendarEnd.get(Calendar.YEAR),
            calendarEnd.get(Calendar.MONTH),
            calendarEnd.get(Calendar.DATE),
            calendarEnd.get(Calendar.HOUR_OF_DAY),
            calendarEnd.get(Calendar.MINUTE)
            );

        this.mEndDateMillis = phoneCalendarEnd.getTimeInMillis();
    }

    @Override
    public void performClick() {
        // Nothing happens when no app on the device can handle the calendar insert screen.
        // Opens the calendar's insert screen with the fields prefilled. The begin and end times
        // are epoch milliseconds.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        // This item type makes the intent resolve to a calendar event editor; the extras below are
        // its prefilled fields.
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("title", mTitle);
        intent.putExtra("description", mDesccription);
        intent.putExtra("eventLocation", mEventLocation);
        intent.putExtra("beginTime", mStartDateMillis);
        intent.putExtra("endTime", mEndDateMillis);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return;
        }
    }
}
