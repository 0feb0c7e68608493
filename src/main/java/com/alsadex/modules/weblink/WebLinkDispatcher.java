/*
 * Opens a web-link module according to its stored settings. A link that GUri recognises is fired
 * as an in-app action; otherwise the display option picks an embedded WebLinkModuleFragment or the
 * external browser.
 */
package com.alsadex.modules.weblink;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsadex.guri.GUri;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;
import com.alsadex.utils.IntentUtils;

public class WebLinkDispatcher {
    public static void launch(GEMainActivity act, long eventId, String moduleId) {
        WebLinkModuleProvider weblProvider = new WebLinkModuleProvider(eventId, moduleId);

        final String displayOption = weblProvider.getDisplayOption();
        Uri uri = Uri.parse(weblProvider.getLink());

        GUri guri = GUri.from(uri);
        if (guri.isValid()) {
            guri.fire(act);
        } else {
            // "app" embeds the page without the open-in-browser action, "browser" leaves the app,
            // and any other value embeds the page with the action.
            switch (displayOption) {
                case "app":
                    handleFragment(act, weblProvider, eventId, moduleId, false);
                    break;
                case "browser":
                    handleBrowser(act, weblProvider);
                    break;
                default:
                    handleFragment(act, weblProvider, eventId, moduleId, true);
                    break;
            }
        }
    }

    private static void handleFragment(GEMainActivity act, final WebLinkModuleProvider weblProvider, final long eventId, final String moduleId, boolean displayButton) {
        // Title and URL are null, so the fragment falls back to the module's own name and URL,
        // loaded by id.
        Bundle args = WebLinkModuleFragment.buildBundle(
                eventId,
                moduleId,
                null,
                null,
                displayButton
        );
        Fragment fragment = WebLinkModuleFragment.newInstance(args);
        act.changeModule(fragment, weblProvider.getMenuId(), false);
    }

    private static void handleBrowser(GEMainActivity act, final WebLinkModuleProvider weblProvider) {
        IntentUtils.launchWebIntent(act, weblProvider.getLink());
    }
}
