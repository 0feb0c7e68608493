package com.alsadex.beacon;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IMessenger;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.dao.StatDao;
import com.alsadex.models.BeaconTrigger;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.stats.StatsManager;
import com.renvotia.PosHost;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.service.BeaconService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BeaconTriggerTest {

    private final AppHost host = new AppHost();
    private final Application app = Application.getInstance();

    @After
    public void tearDown() {
        host.stop();
    }

    /** As on a device, the beacon library's service is created when bound, after the app set its beacon layouts. */
    static class LazyBeaconService extends IMessenger.Stub {
        private Messenger service;

        @Override
        public void send(Message msg) throws RemoteException {
            if (service == null) {
                service = new Messenger(Robolectric.buildService(BeaconService.class).create().get().onBind(new Intent()));
            }
            service.send(msg);
        }
    }

    private BluetoothAdapter device() throws Exception {
        BluetoothAdapter bt = PosHost.device();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeaconService.class), new LazyBeaconService());
        return bt;
    }

    private long stats() {
        return app.getDaoSession(1).getStatDao().queryBuilder()
                .where(StatDao.Properties.Code.eq(StatsManager.BEACON), StatDao.Properties.Data.eq("bt1")).count();
    }

    private int notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size();
    }

    @Test
    public void theEntranceBeaconFiresItsTriggerOnceUntilReset() throws Exception {
        BluetoothAdapter bt = device();
        host.startServer().home();
        byte[] entrance = PosHost.frame("e2c56db5-dffb-48d2-b050-d0f5a71096e0", 1, 1, -59);
        // beacon(..._1_1) && countLT(1): one notification and one BEACON stat, however long the beacon is heard
        assertTrue(PosHost.runUntil(15000, () -> PosHost.hear(bt, entrance, -60) && notifications() > 0 && stats() > 0));
        PosHost.runUntil(8000, () -> !PosHost.hear(bt, entrance, -60));
        assertEquals(1, notifications());
        assertEquals(1, stats());
        // the hidden search text ib_reset zeroes the counts: the trigger fires again
        host.start(new Intent(Intent.ACTION_SEARCH).setClass(app, GEMainActivity.class).putExtra(SearchManager.QUERY, "ib_reset"));
        assertTrue(PosHost.runUntil(15000, () -> PosHost.hear(bt, entrance, -60) && notifications() == 2 && stats() == 2));
    }

    @Test
    public void withBluetoothOffHomeOffersOnceToTurnItOn() throws Exception {
        BluetoothAdapter bt = device();
        shadowOf(bt).setEnabled(false);
        Activity main = host.startServer().home();
        assertTrue(main.findViewById(R.id.button_bluetooth).performClick());
        assertTrue(bt.isEnabled());
        assertTrue(app.getPreferences().getBoolean("preferences_asked_bluetooth", false));
    }

    @Test
    public void triggerExpressions() {
        BeaconTrigger trigger = new BeaconTrigger("t");
        Beacon seen = new Beacon.Builder().setId1("e2c56db5-dffb-48d2-b050-d0f5a71096e0").setId2("1").setId3("7").build();
        GEFunctionEvaluator evaluator = new GEFunctionEvaluator(trigger, Collections.singletonList(seen));
        assertTrue(Evaluator.evaluate("beacon(E2C56DB5-DFFB-48D2-B050-D0F5A71096E0_1_7) && countLT(1)", evaluator));
        assertFalse(Evaluator.evaluate("beacon(E2C56DB5-DFFB-48D2-B050-D0F5A71096E0_1_8) || countGT(0)", evaluator));
        trigger.incrementCount();
        assertFalse(Evaluator.evaluate("beacon(E2C56DB5-DFFB-48D2-B050-D0F5A71096E0_1_7) && countLT(1)", evaluator));
        assertTrue(Evaluator.evaluate("countE(1) && interval(60)", evaluator)); // never fired: no last time
        trigger.setLastTriggerTimestamp(System.currentTimeMillis());
        assertFalse(Evaluator.evaluate("interval(60)", evaluator));
        assertTrue(Evaluator.evaluate("true || false && false", evaluator)); // && binds tighter
        assertFalse(Evaluator.evaluate("(true || false) && false", evaluator));
        assertTrue(Evaluator.evaluate("dateBetween(0," + Long.MAX_VALUE + ")", evaluator));
        for (String wrong : new String[]{"dateBetween(2,1)", "beacon()", "true &", "maybe"}) {
            try {
                Evaluator.evaluate(wrong, evaluator);
                fail(wrong);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
