package com.alsadex.modules.lns;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.v4.modules.LnsV4Parser;
import com.alsadex.models.LnsEntity;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LnsDetailsTest {

    private final AppHost host = new AppHost();
    private final DaoSession db = Application.getInstance().getDaoSession(1);

    @After
    public void tearDown() { host.stop(); }

    private Activity open(String entity) throws Exception {
        Activity top = host.startServer().home();
        Ui.click(top, "Exhibitors");
        Ui.click(host.run(2000), entity);
        return host.run(2000);
    }

    @Test
    public void detailShowsTheFieldsStarsAFavouriteAndGuidesMe() throws Exception {
        Activity top = open("Blue Software Stand A2");
        List<String> texts = Ui.texts(top);
        assertTrue(texts.toString(), texts.contains("https://example.org/blue") && texts.contains("Guide me"));

        Ui.click(top, "Favourite");
        host.run(500);
        assertEquals(Boolean.TRUE, db.getLnsEntityDao().load("e2").getSingleVisit().getFavorite());

        Ui.click(top, "Guide me");
        host.run(1500);
        assertTrue(host.server().requests().contains("GET /guideme/ 200"));
        assertEquals(View.VISIBLE, top.findViewById(R.id.linearLayout_lns_tutorial_guide_me_success).getVisibility());

        // The entity's category shows and opens that category's list.
        Ui.click(top, "Software");
        texts = Ui.texts(host.run(2000));
        assertTrue(texts.toString(), texts.contains("Cloud Nine Stand B1") && !texts.contains("Acme Robotics Stand A1"));
    }

    @Test
    public void commentAndLikeReachTheServer() throws Exception {
        Activity top = open("Blue Software Stand A2");
        assertTrue(host.server().requests().contains("GET /v4/social/ex1/e2 200"));
        top.findViewById(R.id.socialbar_action_text).performClick();
        host.run(300);
        ((EditText) top.findViewById(R.id.edittext)).setText("Nice stand");
        top.findViewById(R.id.imageview_send).performClick();
        host.run(2000);
        assertEquals("Nice stand", db.getCommentDao().loadAll().get(0).getMessage());
        assertTrue(AppHost.texts(top.findViewById(R.id.socialbar_list)).contains("Nice stand"));
        assertEquals("[1]", AppHost.texts((View) top.findViewById(R.id.socialbar_action_text).getParent()).toString());

        top.findViewById(R.id.socialbar_action_like).performClick();
        host.run(1500);
        assertTrue(host.server().requests().contains("POST /v4/social/like 200"));
        assertEquals(1, (int) db.getLnsEntityDao().load("e2").getLikeCount());
        assertEquals("[1]", AppHost.texts((View) top.findViewById(R.id.socialbar_action_like).getParent()).toString());
    }

    @Test
    public void audioGuidePlaysTheDownloadedTrackAndGalleryOpensTheViewer() throws Exception {
        Activity top = open("Acme Robotics Stand A1");
        // The track was fetched into the app's cache when the event was installed.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/com.alsadex/cache/tour.mp3").length() > 0);
        Ui.click(top, "Tour of the stand");
        host.run(500);
        // No headset plugged: the screen asks for one first.
        assertTrue(Ui.texts(top).contains("Plug in your headphones to listen."));
        top.findViewById(R.id.button_headphone_confirm).performClick();
        host.run(1500);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(top.getString(R.string.audio_note)));
        ShadowDialog.getLatestDialog().dismiss();

        ((ViewGroup) top.findViewById(R.id.LinearLayout_lns_details_gallery)).getChildAt(0).performClick();
        top = host.run(2000);
        assertTrue(top instanceof GEGalleryActivity);
        assertTrue(Ui.texts(top).contains("Media"));
    }

    @Test
    public void fileUrlsKeepTheirCase() throws Exception {
        JsonParser jp = new ObjectMapper().getFactory().createParser(
                "{\"_id\":\"u1\",\"f\":[{\"fdid\":\"photos\",\"foa\":[{\"tp\":\"image\",\"url\":\"http://h/Files/Plan.png\"}]}]}");
        jp.nextToken();
        new LnsV4Parser(0, db, 1, false).parseElement(jp, null);
        assertEquals("http://h/Files/Plan.png", db.getFileObjectDao().loadAll().get(0).getUrl());
    }

    @Test
    public void entityJsonReadsItsTextStatus() throws Exception {
        assertEquals("busy", new ObjectMapper().readValue("{\"_id\":\"u2\",\"status\":\"busy\"}", LnsEntity.class).getStatus());
    }

    @Test
    public void selectedTextIsHighlightedAndStored() throws Exception {
        Activity top = open("Acme Robotics Stand A1");
        String shown = Ui.texts(top).stream().filter(t -> t.startsWith("Industrial")).findFirst().get();
        TextView desc = (TextView) AppHost.find(top.getWindow().getDecorView(), shown);
        android.text.Selection.setSelection((android.text.Spannable) desc.getText(), 0, 10);
        android.view.ActionMode.Callback cab = desc.getCustomSelectionActionModeCallback();
        android.view.ActionMode mode = desc.startActionMode(cab, android.view.ActionMode.TYPE_PRIMARY);
        cab.onActionItemClicked(mode, mode.getMenu().findItem(1));
        host.run(500);
        com.alsadex.models.MvLnsAnnotationNote note = Application.getInstance().getDaoSession(1).getMvLnsAnnotationNoteDao().loadAll().get(0);
        assertEquals("Industrial", note.getText());
        assertEquals(Boolean.TRUE, note.getStabilo());
    }
}
