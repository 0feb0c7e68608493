/*
 * Sends all the statistics stored for one event in a single request on its own thread, and deletes
 * them once the request succeeds. run returns early when there is no network or when the stats
 * cannot be read.
 */
package com.alsadex.modules.stats;

import com.alsadex.Application;
import com.alsadex.models.Stat;
import com.alsadex.requesters.v3.old.StatsRequester;
import com.alsadex.utils.NetworkUtils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class StatsTask extends Thread {

    private long mEventId;

    public StatsTask(long eventId) {
        mEventId= eventId;
    }

    @Override
    public void run() {
        if (!NetworkUtils.hasNetwork()) {
            return;
        }

        // All entries share one date: the moment of this run in whole seconds, so 5999 ms becomes
        // 5.
        Timestamp timeStamp = new Timestamp(Calendar.getInstance().getTime().getTime());

        Timber.d("Envoi des stats V3");

        List<Stat> stats;
        try {
            stats = Application.getInstance().getDaoSession(mEventId).getStatDao().loadAll();
        } catch (Exception e) {
            // A failed read ends the run quietly and leaves the stored stats in place.
            return;
        }
        // With no stored stats the loop adds nothing, and the request still goes out with an empty
        // string.
        String values = "";
        for (Stat stat : stats) {
            String data = stat.getData();
            String code = stat.getCode();
            // Each entry reads like code:A,date:5 or code:A,date:5,data:{...} and ends with a
            // semicolon.
            values += "code:" + code + ",date:" + Long.toString(timeStamp.getTime() / 1000);
            if (data != null && data.length() > 0) {
                values += ",data:" + data;
            }
            values += ";";
        }

        boolean hasSucceeded = true;
        try {
            new StatsRequester().request(mEventId, values);
        } catch (Exception e) {
            Timber.w(e, e.getMessage());
            hasSucceeded = false;
        }
        // Only the loaded list is deleted, and only after a successful send, so stats from a
        // failed send remain for the next run and stats stored in the meantime are kept.
        if (hasSucceeded) {
            Application.getInstance().getDaoSession(mEventId).getStatDao().deleteInTx(stats);
        }
    }
}
