package com.alsadex.utils;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * GEDateFormat permits to format date depending to application needs
 */
public class GEDateFormat{

  public static final int DISPLAY_DATE = 0;
  public static final int DISPLAY_TIME = 1;
  public static final int DISPLAY_DATE_TIME = 2;

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({DISPLAY_DATE, DISPLAY_TIME, DISPLAY_DATE_TIME})
  public @interface DisplayOptions {

  }

  private TimeZone mTimeZone;
  @DisplayOptions
  private int mDisplayOptions;

  /**
   * Builder Constructor
   */
  public GEDateFormat(TimeZone timeZone, @DisplayOptions int displayOptions) {
    mTimeZone = timeZone;
    mDisplayOptions = displayOptions;
  }

  /**
   * Format a date having a start date and end date.
   * The display depend how you created
   * the instance of GEDateFormat.
   *
   * @param dateStart the start date to format
   * @param dateEnd   the end date to format
   *
   * @return the string formatted from dateStart and dateEnd or null if both are null
   */
  @Nullable
  public String format(@Nullable final Date dateStart, @Nullable final Date dateEnd) {
    String result;

    // 1. Compute constraints on date
    if (dateStart == null && dateEnd == null) {
      result = null;
    } else if (dateStart != null && dateEnd != null) {
      // Same-day ranges drop the repeated date on the end side, e.g. "Mar 3, 2015 10:00 - 11:30"
      // with DISPLAY_DATE_TIME.
      if (DateUtils.isSameDay(dateStart, dateEnd, mTimeZone)) {
        result = formatSameDay(dateStart, dateEnd);
      } else {
        result = formatDifferentDays(dateStart, dateEnd);
      }
    } else {
      // With only one bound present, that single date is formatted alone, without any separator.
      result = formatSimpleDate(dateStart == null ? dateEnd : dateStart);
    }

    return result;
  }

  /**
   * Builder Pattern
   * Permit to build an instance of GEDateFormat
   */
  public static class Builder {

    /**
     * Defaults to the device zone and full date-and-time output when the builder setters are not
     * called.
     */
    private TimeZone mTimeZone = TimeZone.getDefault();
    private
    @DisplayOptions
    int mDisplayOptions = DISPLAY_DATE_TIME;

    public GEDateFormat build() {
      // A null zone set through timeZone() is rejected here rather than failing later inside
      // DateFormat.setTimeZone.
      Preconditions.checkNotNull(mTimeZone, "TimeZone cannot be null");

      return new GEDateFormat(mTimeZone, mDisplayOptions);
    }

    public Builder timeZone(TimeZone timeZone) {
      this.mTimeZone = timeZone;

      return this;
    }

    public Builder displayOptions(@DisplayOptions int displayOptions) {
      this.mDisplayOptions = displayOptions;

      return this;
    }

  }

  /**
   * Format a date interval having a start date and end date.
   * The display depend how you created
   * the instance of GEDateFormat.
   *
   * @param dateStart the start date to format
   * @param dateEnd   the end date to format
   *
   * @return the string formatted from the two dates
   */
  private String formatDifferentDays(Date dateStart, Date dateEnd) {
    String result;

    // Identical instants print once instead of as "X - X".
    if (dateStart.equals(dateEnd)) {
      result = formatSimpleDate(dateStart);
    } else {
      DateFormat dfStart = null, dfEnd = null;

      // An unknown option leaves both formats null, so each side becomes null before the join.
      switch (mDisplayOptions) {
        case DISPLAY_DATE:
          dfStart = DateFormat.getDateInstance(DateFormat.MEDIUM);
          dfEnd = DateFormat.getDateInstance(DateFormat.MEDIUM);
          break;
        case DISPLAY_TIME:
          dfStart = DateFormat.getTimeInstance(DateFormat.SHORT);
          dfEnd = DateFormat.getTimeInstance(DateFormat.SHORT);
          break;
        case DISPLAY_DATE_TIME:
          dfStart = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
          dfEnd = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
          break;
      }

      // A fresh DateFormat is created per call because DateFormat instances are not thread-safe
      // and setTimeZone mutates them.
      String formattedStart = setTimeZoneAndFormat(dfStart, dateStart);
      String formattedEnd = setTimeZoneAndFormat(dfEnd, dateEnd);

      result = StringUtils.join(" - ", new String[] { formattedStart, formattedEnd });
    }

    return result;
  }

  /**
   * Format a date interval whose start and end are within the same day.
   * The display depend how you created
   * the instance of GEDateFormat.
   *
   * @param dateStart the start date to format
   * @param dateEnd   the end date to format
   *
   * @return the string formatted from the two dates
   */
  private String formatSameDay(Date dateStart, Date dateEnd) {
    String result;

    if (dateStart.equals(dateEnd)) {
      result = formatSimpleDate(dateStart);
    } else {
      DateFormat dfStart = null, dfEnd = null;

      switch (mDisplayOptions) {
        // With DISPLAY_DATE on the same day dfEnd stays null, so only the start side is formatted;
        // the end date would repeat the same day.
        case DISPLAY_DATE:
          dfStart = DateFormat.getDateInstance(DateFormat.MEDIUM);
          break;
        case DISPLAY_TIME:
          dfStart = DateFormat.getTimeInstance(DateFormat.SHORT);
          dfEnd = DateFormat.getTimeInstance(DateFormat.SHORT);
          break;
        case DISPLAY_DATE_TIME:
          dfStart = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
          // The end shows time only because its date equals the start's date in mTimeZone.
          dfEnd = DateFormat.getTimeInstance(DateFormat.SHORT);
          break;
      }

      String formattedStart = setTimeZoneAndFormat(dfStart, dateStart);
      String formattedEnd = setTimeZoneAndFormat(dfEnd, dateEnd);

      result = StringUtils.join(" - ", new String[] { formattedStart, formattedEnd });
    }

    return result;
  }

  /**
   * Return a string date formatted from a DateFormat, a TimeZone
   * to apply to the DateFormat, and the date to format.
   *
   * @param df          the DateFormat constructed before the call.
   * @param dateToApply the date to apply on the TimeZone and format on the DateFormat.
   *
   * @return the date formatted or null if an argument is null.
   */
  @Nullable
  private String setTimeZoneAndFormat(@Nullable DateFormat df, @Nullable Date dateToApply) {
    String result = null;
    if (df != null && dateToApply != null) {
      // The zone must be set before format, otherwise the JVM default zone is used and day
      // boundaries can shift.
      df.setTimeZone(mTimeZone);
      result = df.format(dateToApply);
    }

    return result;
  }

  /**
   * Format a simple date
   * The display depend how you created
   * the instance of GEDateFormat.
   *
   * @param date the date to format
   *
   * @return the string formatted or null if the display option is unknown
   */
  private String formatSimpleDate(Date date) {
    String result;
    DateFormat df = null;

    switch (mDisplayOptions) {
      case DISPLAY_DATE:
        df = DateFormat.getDateInstance(DateFormat.MEDIUM);
        break;
      case DISPLAY_TIME:
        df = DateFormat.getTimeInstance(DateFormat.SHORT);
        break;
      case DISPLAY_DATE_TIME:
        df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        break;
    }

    // Reached only for an option outside the three constants, which the IntDef check flags only at
    // compile time.
    if (df == null) {
      result = null;
    } else {
      df.setTimeZone(mTimeZone);
      result = df.format(date);
    }

    return result;
  }
}
