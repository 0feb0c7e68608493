package com.alsadex.extras;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MooBoxTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    /** Started by its manifest entry, the MooBox shows each moo, its underline follows the page, and leaving finishes it. */
    @Test
    public void mooBoxShowsTheMoosAndItsUnderlineFollowsThePage() throws Exception {
        host.startServer();
        Activity moo = host.start(new Intent().setClassName(Application.getInstance(), "com.alsadex.extras.moobox.MooBoxActivity"));
        host.run(500);
        ViewGroup thumbs = moo.findViewById(R.id.indicators_moobox);
        assertEquals(moo.getResources().getStringArray(R.array.moobox).length, thumbs.getChildCount());
        for (int i = 0; i < thumbs.getChildCount(); i++) {
            assertNotNull(((ImageView) thumbs.getChildAt(i).findViewById(R.id.imageview_moo_thumb)).getDrawable());
        }
        assertNotNull(((ImageView) moo.findViewById(R.id.imageview_moo)).getDrawable());

        ViewPager pager = moo.findViewById(R.id.viewpager_moobox);
        int next = (pager.getCurrentItem() + 1) % thumbs.getChildCount();
        pager.setCurrentItem(next, true);
        host.run(500);
        for (int i = 0; i < thumbs.getChildCount(); i++) {
            assertEquals(i == next ? 1f : 0f, thumbs.getChildAt(i).findViewById(R.id.view_moo_thumb).getAlpha(), 0f);
        }

        host.launch();
        host.run(300);
        assertTrue(moo.isFinishing());
    }
}
