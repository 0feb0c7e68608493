/*
 * Opens the web-link module, or a single web link in a web view, by starting GEMainActivity.
 * tryDispatch stringifies its input, or passes null, and hands it to the inherited dispatch.
 * Unlike the visit and photobooth dispatchers, the constructor does not call
 * setLaunchModuleIfNoTarget.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.WebLinkModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;

public class WebLinkModuleDispatcher extends AbstractModuleDispatcher<String> {
    public static final String fID = WebLinkModuleProvider.menuId();

    public WebLinkModuleDispatcher(Context c, long id) {
        super(c, id);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent i = new Intent(mContext, GEMainActivity.class);
        i.setAction("key_dispatch_module");
        i.putExtra("key_dispatch_module", WebLinkModuleProvider.menuId());
        i.putExtra("key_dispatch_module_id", getModuleID());
        startActivity(i);
        return true;
    }

    @Override
    protected boolean dispatchToElement(String o) {
        DaoSession daoSession = Application.getInstance().getDaoSession(getEventID());
        // Looked up by the stringified key in the session of this dispatcher's event. Null means
        // no such link, so nothing is started and false is returned.
        WebLinkModule wlm = daoSession.getWebLinkModuleDao().load(o);
        if(wlm == null)
            return false;

        Intent i = new Intent(mContext, GEMainActivity.class);
        i.setAction("key_dispatch_webview");
        // The web view receives the link's id, and its name as the title.
        i.putExtra("args_module_id", wlm.getId());
        i.putExtra("args_title", wlm.getName());
        startActivity(i);
        return true;
    }

    @Override
    public boolean tryDispatch(Object data) {
        if (data == null) { // no corresponding element, dispatch to module
            return dispatch(null);
        }
        else { // analyse element
            return dispatch(data.toString());
        }
    }
}
