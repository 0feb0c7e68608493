/*
 * Builds SQL condition fragments for list filters, with builders appending their bound values to a
 * shared args list in the same order as their placeholders. The time zone given to the constructor
 * decides which calendar day a date filter matches.
 */
package com.alsadex.modules.lns.list;

import com.alsadex.dao.LnsEntityDao;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FiltersManager {
    private String mLink;
    private boolean mVisit;
    private boolean mHighlight;
    private TimeZone mTimeZone;

    public FiltersManager(TimeZone timeZone) {
        mTimeZone = timeZone;
    }

    private class FieldsFilter implements SQLBuilder {
        String link;
        List<String> fdIds;

        @Override
        public String buildSQL(List<String> args) {
            if (CollectionsUtils.isEmpty(fdIds)) {
                return "";
            }

            return null;
        }
    }

    private class DatesFilter implements SQLBuilder {
        String link;
        List<Date> dates;

        @Override
        public String buildSQL(List<String> args) {
            // No dates yields an empty string rather than a condition.
            if (CollectionsUtils.isEmpty(dates)) {
                return "";
            } else {
                // The offset in effect at each date, in whole minutes, is used. Example: an offset of
                // 19800000 ms gives 330, so the request offset is '330 minutes'.
                int i = 0;
                String[] conditions = new String[dates.size()];
                for (Date d : dates) {
                    int offsetMinutes = mTimeZone.getOffset(d.getTime()) / (1000 * 60);
                    String requestOffset = "'" + offsetMinutes + " minutes'";
                    // Each condition converts the millisecond StartDate column to seconds and
                    // compares both sides as calendar days after shifting them by the same offset.
                    conditions[i++] =
                            " ( Date(T." + LnsEntityDao.Properties.StartDate.columnName
                                    + "/1000, 'unixepoch', " + requestOffset + ")= Date(?, 'unixepoch'," + requestOffset + ")) ";

                    // Bound value for this condition's placeholder, in seconds to match the
                    // unixepoch modifier.
                    args.add(String.valueOf(d.getTime() / 1000));
                }

                // The conditions are joined with link, so two dates give two conditions separated
                // by link.
                return StringUtils.join(link, conditions);
            }
        }
    }

    private class FilterEntry implements SQLBuilder {
        String link;
        List<FilterEntry> children;
        List<String> categories;

        @Override
        public String buildSQL(List<String> args) {
            return null;
        }
    }

    interface SQLBuilder {
        String buildSQL(List<String> args);
    }
}
