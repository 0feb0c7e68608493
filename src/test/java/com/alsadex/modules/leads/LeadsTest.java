package com.alsadex.modules.leads;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.SyncLeadsContent;
import com.alsadex.modules.qrcode.QrCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeadsTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aScannedBadgeIsStoredSyncedShownExportedAndQualifiersAreAdded() throws Exception {
        Activity home = host.startServer().home();
        shadowOf(Application.getInstance()).grantPermissions(android.Manifest.permission.CAMERA);
        Ui.click(home, "Leads");
        Ui.click(host.run(2000), "Scan");
        Activity scanner = host.run(1000);
        assertTrue(scanner instanceof QrCodeActivity);
        // A code without the configured field count is refused: its text is shown and scanning goes on.
        Ui.scan(scanner, "B2001;Doe;Jane");
        host.run(700);
        assertEquals("B2001;Doe;Jane", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Application.getInstance().getDaoSession(1).getLeadsEncounterDao().count());
        Ui.scan(scanner, "B2001;Doe;Jane;Acme;jane@example.org");
        host.run(3000);
        assertTrue(scanner.isFinishing());
        Ui.backTo(home);
        Activity screen = host.run(1000);

        List<LeadsEncounter> leads = Application.getInstance().getDaoSession(1).getLeadsEncounterDao().loadAll();
        assertEquals(1, leads.size());
        assertEquals("B2001", leads.get(0).getBadge());
        assertTrue(host.server().requests().contains("POST /v4/leads/sync 200"));
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).contains("Jane Doe"));

        // Export all leads: a CSV file in Download, sent with ACTION_SEND.
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download").mkdirs();
        Ui.click(screen, "Export");
        host.run(500);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        Ui.click(Ui.find(dialog.getWindow().getDecorView(), screen.getString(R.string.leads_export_all_leads)));
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        java.io.File csv = new java.io.File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(csv.getName(), csv.getName().startsWith("demoexpo_leads_"));
        String text = new String(java.nio.file.Files.readAllBytes(csv.toPath()), "Cp1252");
        assertTrue(text, text.contains("\r\nDoe;Jane;Acme;jane@example.org;") && !text.contains("null"));

        // Deleted from its details (still open), the lead is synced away: the next sync (the qualifier's) doesn't bring it back.
        screen.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new org.robolectric.fakes.RoboMenuItem(R.id.menu_delete));
        host.run(1500);

        // A new qualifier is listed and synced too.
        Ui.click(screen, "Qualifiers");
        host.run(1000);
        ((EditText) screen.findViewById(R.id.edittext_new_product)).setText("Warm lead");
        screen.findViewById(R.id.button_new_tick_product).performClick();
        host.run(1500);
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).contains("Warm lead"));
        assertEquals(0, Application.getInstance().getDaoSession(1).getLeadsEncounterDao().count());
        assertEquals(3, java.util.Collections.frequency(host.server().requests(), "POST /v4/leads/sync 200"));

        // Selected, it is edited, then deleted, from the selection's action bar; each change is synced and listed.
        android.widget.ListView list = screen.findViewById(R.id.listview);
        java.lang.reflect.Field mode = android.widget.AbsListView.class.getDeclaredField("mChoiceActionMode");
        mode.setAccessible(true);
        list.setItemChecked(AppHost.texts(list).indexOf("Warm lead"), true);
        ((android.view.ActionMode) mode.get(list)).getMenu().performIdentifierAction(R.id.menu_edit, 0);
        ((EditText) screen.findViewById(R.id.edittext_new_product)).setText("Warmer lead");
        screen.findViewById(R.id.button_new_tick_product).performClick();
        host.run(1500);
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.toString(), texts.contains("Warmer lead") && !texts.contains("Warm lead"));
        list.setItemChecked(texts.indexOf("Warmer lead"), true);
        ((android.view.ActionMode) mode.get(list)).getMenu().performIdentifierAction(R.id.menu_delete, 0);
        host.run(1500);
        assertEquals("[Hot lead, Cold lead]", AppHost.texts(list).toString());
        assertEquals(5, java.util.Collections.frequency(host.server().requests(), "POST /v4/leads/sync 200"));
    }

    /** A vCard lead's phone, mail or address with a type but an empty value is synced with an empty value. */
    @Test
    public void aVCardEntryWithATypeAndAnEmptyValueIsKept() {
        SyncLeadsContent content = new SyncLeadsContent();
        content.setTels("work" + (char) 30 + "0102030405" + (char) 29 + "home" + (char) 30);
        content.setMails("work" + (char) 30);
        assertEquals(2, content.getTels().size());
        assertEquals("", content.getTels().get(1).getData());
        assertEquals("", content.getMails().get(0).getData());
    }

    @Test
    public void theLeadsListIsSortedByDateThenByName() throws Exception {
        Activity home = host.startServer().home();
        com.alsadex.dao.LeadsEncounterDao dao = Application.getInstance().getDaoSession(1).getLeadsEncounterDao();
        for (String[] l : new String[][]{{"Zoe", "1000"}, {"Adam", "2000"}}) {
            LeadsEncounter e = new LeadsEncounter();
            e.setFirstname(l[0]);
            e.setDate(new java.util.Date(Long.parseLong(l[1])));
            dao.insert(e);
        }
        Ui.click(home, "Leads");
        Activity screen = host.run(2000);
        Ui.click(screen, "My leads");
        host.run(1000);
        android.widget.ListView list = screen.findViewById(R.id.listview);
        assertEquals("Zoe", ((LeadsEncounter) list.getItemAtPosition(0)).getName());
        screen.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new org.robolectric.fakes.RoboMenuItem(R.id.sort_by_name));
        host.run(500);
        list = screen.findViewById(R.id.listview);
        assertEquals("Adam", ((LeadsEncounter) list.getItemAtPosition(0)).getName());
    }

    @Test
    public void aSyncAnswerCutShortKeepsTheStoredLeads() throws Exception {
        host.startServer().home();
        com.alsadex.dao.DaoSession session = Application.getInstance().getDaoSession(1);
        session.getLeadsEncounterDao().insert(new LeadsEncounter(null, 1L, "B1", "Old", "Ann", null, null, null, null, null, null, null, null, null, null, null, new java.util.Date(), false, null, null, null, null, null, null));
        try {
            new com.alsadex.mappers.v4.LeadsResponseParser(10, session, 1).parse(new java.io.ByteArrayInputStream("{\"leads\":[".getBytes()));
        } catch (com.alsadex.mappers.exception.MapperException expected) {
        }
        assertEquals(1, session.getLeadsEncounterDao().count());
    }

    @Test
    public void threeTilesAreRebuiltWhenASyncCountsTheLeads() throws Exception {
        Activity home = host.startServer().home();
        com.alsadex.dao.LeadsSettingsExportDao exports = Application.getInstance().getDaoSession(1).getLeadsSettingsExportDao();
        for (com.alsadex.models.LeadsSettingsExport e : exports.loadAll()) {
            e.setEnabled(false);
            exports.update(e);
        }
        Ui.click(home, "Leads");
        host.run(2000);
        // What the leads sync posts once it has the new count: the tiles are rebuilt.
        com.alsadex.libs.eventbus.de.greenrobot.event.EventBus.getDefault().post(new LeadsModuleFragment.LeadsCount(0));
        List<String> texts = AppHost.texts(host.run(1000).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Scan") && texts.contains("Qualifiers") && !texts.contains("Export"));
    }

    @Test
    public void todaysExportHoldsOnlyTodaysLeads() throws Exception {
        Activity home = host.startServer().home();
        com.alsadex.dao.LeadsEncounterDao dao = Application.getInstance().getDaoSession(1).getLeadsEncounterDao();
        dao.insert(new LeadsEncounter(null, 1L, "B1", "Old", "Ann", null, null, null, null, null, null, null, null, null, null, null, new java.util.Date(1000), false, null, null, null, null, null, null));
        dao.insert(new LeadsEncounter(null, 1L, "B2", "New", "Bob", null, null, null, null, null, null, null, null, null, null, null, new java.util.Date(), false, null, null, null, null, null, null));
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download").mkdirs();
        Ui.click(home, "Leads");
        Activity screen = host.run(2000);
        Ui.click(screen, "Export");
        host.run(500);
        Ui.click(Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.leads_export_today_leads)));
        Intent send = shadowOf(screen).getNextStartedActivity();
        String text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())), "Cp1252");
        assertTrue(text, text.contains("New;Bob") && !text.contains("Old;Ann"));
        // The fifth comment's column is separated from the qualifiers' column.
        assertTrue(text, text.contains(screen.getString(R.string.comment_x, 5) + ";" + screen.getString(R.string.qualifiers) + "\r\n"));
    }
}
