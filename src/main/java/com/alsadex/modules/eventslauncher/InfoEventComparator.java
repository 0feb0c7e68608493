package com.alsadex.modules.eventslauncher;

import com.alsadex.models.InfoEvent;

import java.util.Comparator;

/**
 * Orders info events by start time, with no start time first. It never returns 0, so equal start
 * times compare as -1 both ways and the contract does not hold for them.
 */
public class InfoEventComparator implements Comparator<InfoEvent> {
    @Override
    public int compare(InfoEvent lhs, InfoEvent rhs) {
        if (lhs.getStart() == null) {
            return -1;
        } else if (rhs.getStart() != null && lhs.getStart().getTime() <= rhs.getStart().getTime()) {
            return -1;
        } else {
            return 1;
        }
    }
}
