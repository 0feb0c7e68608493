package com.alsadex.modules.lns;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.common.tasks.SendMyVisitTask;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.MvLnsWrittenNote;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Notes and my visit: stored by LnsManager, listed, synced through /v4/myvisit, report requested. */
@RunWith(RobolectricTestRunner.class)
public class MyVisitTest {

    private final AppHost host = new AppHost();
    private final Application app = Application.getInstance();
    private final DaoSession db = app.getDaoSession(1);

    @After
    public void tearDown() { host.stop(); }

    /** A visitor signed in with the sample account (the sign-in screens are the profile's job). */
    private Activity signedInHome() throws Exception {
        host.startServer();
        app.setAccessToken(1, AuthServiceFactory.getInstance()
                .loginProfile(1, "demo@example.org", "demo1234", null, null).get("access_token").toString());
        host.home();
        Ui.destroyFinished(host);
        return host.run(1500);
    }

    @Test
    public void writtenNoteAndRatingAreStoredAndListedInMyVisit() throws Exception {
        Activity top = host.startServer().home();
        Ui.click(top, "Exhibitors");
        Ui.click(host.run(2000), "Blue Software Stand A2");
        Ui.click(host.run(2000), "Notes");
        Ui.click(host.run(2000), "Add a note");
        host.run(500);
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.visit_writing)).setText("Ask for the price list");
        Ui.click(dialog, top.getString(R.string.submit));
        host.run(1000);
        assertTrue(Ui.texts(top).contains("Ask for the price list"));
        MvLnsWrittenNote note = db.getMvLnsWrittenNoteDao().loadAll().get(0);
        assertEquals("Ask for the price list", note.getWrittenNote());
        assertEquals("e2", note.getVisit().getEntId());

        // The 5-star card opens the rating dialog.
        ViewGroup cards = (ViewGroup) ((ViewGroup) top.findViewById(R.id.gridview_lns_notes_details)).getChildAt(0);
        cards.getChildAt(1).performClick();
        host.run(500);
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.visit_rating)).setRating(4);
        Ui.click(rate.getWindow().getDecorView(), top.getString(R.string.submit));
        host.run(500);
        assertEquals(Integer.valueOf(4), db.getLnsEntityDao().load("e2").getSingleVisit().getNote5());

        for (int i = 0; i < 3; i++) {
            top.onBackPressed();
            host.run(300);
        }
        Ui.click(top, "My visit");
        Ui.click(host.run(2000), "Notes\nYour notes");
        List<String> texts = Ui.texts(host.run(2000));
        assertTrue(texts.toString(), texts.contains("EXHIBITORS") && texts.contains("Blue Software Stand A2"));
        // Opening my visit sends the visit; without a signed-in profile the server refuses it.
        assertTrue(host.server().requests().contains("POST /v4/myvisit 401"));
    }

    @Test
    public void signedInVisitIsSyncedAndReportRequested() throws Exception {
        Activity top = signedInHome();
        new LnsManager(1).setFavorite("e2", true);
        Ui.click(top, "My visit");
        top = host.run(2000);
        assertTrue(Ui.texts(top).contains("1"));
        assertTrue(host.server().requests().contains("POST /v4/myvisit 200"));

        top.findViewById(R.id.menu_repport).performClick();
        top = host.run(4000); // past the grace period after which the paused home sends what is queued
        int sent = Collections.frequency(host.server().requests(), "POST /v4/myvisit 200");
        Ui.click(top, "Exhibitors");
        top.findViewById(R.id.button_validate).performClick();
        host.run(500);
        // No e-mail: nothing is sent.
        assertEquals(sent, Collections.frequency(host.server().requests(), "POST /v4/myvisit 200"));
        ((TextView) top.findViewById(R.id.email)).setText("ada@example.org");
        top.findViewById(R.id.button_validate).performClick();
        host.run(2000);
        assertEquals(sent + 1, Collections.frequency(host.server().requests(), "POST /v4/myvisit 200"));
        assertEquals(top.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void syncSendsTheNotesAndAFullSyncBringsThemBack() throws Exception {
        signedInHome();
        LnsManager manager = new LnsManager(1);
        manager.saveWrittenNote(db.getLnsEntityDao().load("e2"), null, "Call back");
        manager.setNote5(db.getLnsEntityDao().load("e2"), 4);
        assertEquals(1, new SendMyVisitTask(1).internalExecute(app));

        // Deleting keeps the row, marked, so that the deletion can be sent too.
        MvLnsWrittenNote note = db.getMvLnsWrittenNoteDao().loadAll().get(0);
        manager.deleteWritten(note);
        assertEquals(Boolean.TRUE, db.getMvLnsWrittenNoteDao().load(note.getId()).getIsDeleted());

        // A new install asks for the whole visit: the server's copy comes back.
        db.getMvLnsWrittenNoteDao().deleteAll();
        db.getMvLnsDao().deleteAll();
        db.clear();
        assertEquals(1, new SendMyVisitTask(1, true).internalExecute(app));
        assertEquals("Call back", db.getMvLnsWrittenNoteDao().load(note.getId()).getWrittenNote());
        assertEquals(Integer.valueOf(4), db.getLnsEntityDao().load("e2").getSingleVisit().getNote5());
    }

    @Test
    public void pickedPhotoIsStoredAndUploadedWhenMyVisitOpens() throws Exception {
        Activity top = host.startServer().home();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        Ui.click(top, "Exhibitors");
        Ui.click(host.run(2000), "Blue Software Stand A2");
        Ui.click(host.run(2000), "Notes");
        top = host.run(2000);
        assertTrue(AppHost.describe(top), top.findViewById(R.id.gridview_lns_notes_details) != null);
        ViewGroup cards = (ViewGroup) ((ViewGroup) top.findViewById(R.id.gridview_lns_notes_details)).getChildAt(0);
        Ui.click(cards.getChildAt(2), top.getString(R.string.add_note));
        host.run(500);
        java.io.File file = new java.io.File(app.getCacheDir(), "stand.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        android.net.Uri uri = android.net.Uri.fromFile(file);
        org.robolectric.shadows.ShadowActivity picker = org.robolectric.Shadows.shadowOf(top);
        picker.receiveResult(picker.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new android.content.Intent().setData(uri));
        host.run(500);
        assertEquals(uri.toString(), db.getMvLnsPhotoNoteDao().loadAll().get(0).getUri());

        for (int i = 0; i < 3; i++) {
            top.onBackPressed();
            host.run(300);
        }
        app.setAccessToken(1, AuthServiceFactory.getInstance()
                .loginProfile(1, "demo@example.org", "demo1234", null, null).get("access_token").toString());
        Ui.click(top, "My visit");
        host.run(4000);
        assertTrue(host.server().requests().toString(), host.server().requests().contains("POST /v4/myvisit/uploadFile 200"));
    }

    @Test
    public void profileBadgeIsDrawnAsItsBarcode() throws Exception {
        signedInHome();
        com.alsadex.providers.moduleproviders.ProfileModuleProvider profiles = com.alsadex.providers.moduleproviders.ProfileModuleProvider.getInstance(1);
        // What the profile menu's badge entry sends; the sample event asks for a QR code with the text below.
        Activity top = host.start(new android.content.Intent(app, com.alsadex.modules.basic.GEMainActivity.class)
                .setAction("key_dispatch_profile_badge").putExtras(LnsDetailsFragmentFactory.buildArguments(profiles.getProfile(), profiles.getProfileStructure())));
        host.run(1500);
        android.graphics.Bitmap code = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) top.findViewById(R.id.badge_encoded_imageView)).getDrawable()).getBitmap();
        assertEquals(code.getWidth(), code.getHeight());
        assertEquals("V00001", Ui.texts(top).get(0));
    }

    @Test
    public void visitMapOpensTheMapOfTheFavourites() throws Exception {
        Activity top = signedInHome();
        new LnsManager(1).setFavorite("e2", true);
        Ui.click(top, "My visit");
        top = host.run(2000);
        Ui.click(top, top.getString(R.string.visit_map) + "\n" + top.getString(R.string.visit_map_desc));
        host.run(2000);
        List<?> fragments = ((android.support.v4.app.FragmentActivity) top).getSupportFragmentManager().getFragments();
        android.support.v4.app.Fragment map = (android.support.v4.app.Fragment) fragments.get(fragments.size() - 1);
        assertEquals("[e2]", java.util.Arrays.toString(map.getArguments().getStringArray("mv_exh_ids")));
        assertEquals("p1", map.getArguments().getString("module_key"));
    }

    /** A favourite on two plans: the visit map asks which plan, and opens the chosen one with its favourites. */
    @Test
    public void visitMapAsksWhichPlanWhenTheFavouritesAreOnSeveral() throws Exception {
        Activity top = signedInHome();
        new LnsManager(1).setFavorite("e3", true);
        Ui.click(top, "My visit");
        top = host.run(2000);
        Ui.click(top, top.getString(R.string.visit_map) + "\n" + top.getString(R.string.visit_map_desc));
        host.run(1000);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals("[Hall A, Hall B]", AppHost.texts(choice.getWindow().getDecorView()).toString());
        Ui.click(choice.getWindow().getDecorView(), "Hall B");
        host.run(2000);
        List<?> fragments = ((android.support.v4.app.FragmentActivity) top).getSupportFragmentManager().getFragments();
        android.support.v4.app.Fragment map = (android.support.v4.app.Fragment) fragments.get(fragments.size() - 1);
        assertEquals("p2", map.getArguments().getString("module_key"));
        assertEquals("[e3]", java.util.Arrays.toString(map.getArguments().getStringArray("mv_exh_ids")));
    }
}
