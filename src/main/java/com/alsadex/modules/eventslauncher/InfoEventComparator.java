package com.alsadex.modules.eventslauncher;

import com.alsadex.models.InfoEvent;

import java.util.Comparator;

/**
 * Orders info events by start time, with no start time first. Equal start times, or two missing
 * start times, compare as 0.
 */
public class InfoEventComparator implements Comparator<InfoEvent> {
    @Override
    public int compare(InfoEvent lhs, InfoEvent rhs) {
        if (lhs.getStart() == null) {
            return rhs.getStart() == null ? 0 : -1;
        } else if (rhs.getStart() != null && lhs.getStart().getTime() <= rhs.getStart().getTime()) {
            return lhs.getStart().getTime() == rhs.getStart().getTime() ? 0 : -1;
        } else {
            return 1;
        }
    }
}
