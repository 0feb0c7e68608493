package com.alsadex.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Signed number of calendar days from second to first in the zone: tomorrow against today
     * gives 1, the same day gives 0.
     */
    public static int getDifference(Date first, Date second, TimeZone timeZone) {
        return (int) (dayNumber(first, timeZone) - dayNumber(second, timeZone));
    }

    private static long dayNumber(Date date, TimeZone timeZone) {
        long time = date.getTime();
        return (long) Math.floor((time + timeZone.getOffset(time)) / (double) DAY_MS);
    }

    public static boolean isSameDay(Date first, Date second, TimeZone timeZone) {
        return getDifference(first, second, timeZone) == 0;
    }

    public static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.ERA) == second.get(Calendar.ERA)
                && first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    public static Calendar DateToCalendar(Date date) {
        Calendar ret = Calendar.getInstance();
        ret.setTime(date);
        return ret;
    }

    /**
     * True when the two ranges overlap; ranges that only touch do not.
     */
    public static boolean areSameTime(Date start1, Date end1, Date start2, Date end2) {
        return start1.before(end2) && start2.before(end1);
    }

    /**
     * One date at midnight for each day from begin's day to end's day; the end day is left out
     * unless inclusive.
     */
    public static List<Date> generateDatesBetween(Date begin, Date end, boolean inclusive) {
        if (begin == null || end == null || begin.after(end)) {
            throw new IllegalArgumentException("Invalid range " + begin + " - " + end);
        }
        List<Date> ret = new ArrayList<Date>();
        Calendar day = DateToCalendar(begin);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Calendar last = DateToCalendar(end);
        while (day.before(last) && !isSameDay(day, last)) {
            ret.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (inclusive) {
            ret.add(day.getTime());
        }
        return ret;
    }

    public static String getSchedulerDate(Date date, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    public static String getScreenDates(Date start, Date end, TimeZone timeZone) {
        return new GEDateFormat(timeZone, GEDateFormat.DISPLAY_DATE).format(start, end);
    }

    public static String getScreenHours(Date start, Date end, TimeZone timeZone) {
        return new GEDateFormat(timeZone, GEDateFormat.DISPLAY_TIME).format(start, end);
    }

    public static String getCompleteDate(Date date, TimeZone timeZone) {
        return new GEDateFormat(timeZone, GEDateFormat.DISPLAY_DATE_TIME).format(date, null);
    }
}
