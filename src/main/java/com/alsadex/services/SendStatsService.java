package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dao.StatisticDao;
import com.alsadex.models.Statistic;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.utils.JacksonUtils;
import com.alsadex.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Sends the stored statistics of an event, with the one-time ones, and deletes those sent.
 */
public class SendStatsService extends IntentService {

    public SendStatsService() {
        super(SendStatsService.class.getName());
    }

    public static void startService(Context context, long eventId) {
        Intent service = new Intent(context, SendStatsService.class);
        service.putExtra("key_event_id", eventId);
        context.startService(service);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra("key_event_id", 0L);
        // Without a network the stats stay stored for a later run.
        if (eventId == 0 || !NetworkUtils.hasNetwork()) {
            return;
        }
        try {
            StatisticDao dao = Application.getInstance().getDaoSession(eventId).getStatisticDao();
            List<Statistic> stored = dao.loadAll();
            List<Statistic> stats = new ArrayList<>(stored);
            stats.addAll(StatsManager.getInstance().generateOneTimeStats(this, eventId));
            Application.getInstance().getJacksonV4Service(eventId).sendStats(JacksonUtils.buildObjectMapper().writeValueAsString(stats));
            dao.deleteInTx(stored);
        } catch (Exception e) {
            Timber.w(e, "Stats of event %d not sent", eventId);
        }
    }
}
