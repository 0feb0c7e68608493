/*
 * A mutable holder that pairs an unread count with an unseen count, letting a loader return both
 * as one result; the setters let callers change either count afterwards.
 */
package com.alsadex.loaders;

public class NotificationsUnreadUnseen {
    private int mCountUnread;
    private int mCountUnseen;

    public NotificationsUnreadUnseen(int countUnread, int countUnseen) {
        mCountUnread = countUnread;
        mCountUnseen = countUnseen;
    }

    public int getCountUnread() {
        return mCountUnread;
    }

    public void setCountUnread(int countUnread) {
        mCountUnread = countUnread;
    }

    public int getCountUnseen() {
        return mCountUnseen;
    }

    public void setCountUnseen(int countUnseen) {
        mCountUnseen = countUnseen;
    }
}
