/*
 * Maps a module identifier string to a constructor for the matching dispatcher, and builds one on
 * request. A fixed lookup table pairs each identifier with an anonymous SpecificFactory. build
 * normalises the identifier, looks it up and passes the context and id to the stored factory. The
 * table is filled once when the class loads and is read-only afterwards. getDaoSession stands
 * apart from this path and reads the session for the application's current event.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.providers.HomeProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ModuleDispatcherFactory {

    /**
     * Built with double-brace initialisation and wrapped as unmodifiable, so callers can read
     * entries but never add them. If two identifiers were equal, the later put would replace the
     * earlier one.
     */
    private static final Map<String, SpecificFactory> map = Collections.unmodifiableMap(
            new HashMap<String , SpecificFactory>(){{
                put("encounter", new SpecificFactory() { @Override public AbstractModuleDispatcher build(Context c, long id) { return new EncounterDispatcher(c, id);} });
                put(MapModuleDispatcher.fID, new SpecificFactory() { @Override public AbstractModuleDispatcher build(Context c, long id) { return new MapModuleDispatcher(c, id);} });
                put(LnsModuleDispatcher.fID, new SpecificFactory() { @Override public AbstractModuleDispatcher build(Context c, long id) { return new LnsModuleDispatcher(c, id);} });
                put(LiveModuleDispatcher.fID, new SpecificFactory() { @Override public AbstractModuleDispatcher build(Context c, long id) { return new LiveModuleDispatcher(c, id);} });
                put(HomeProvider.menuId(), new SpecificFactory() { @Override public AbstractModuleDispatcher build(Context c, long id) { return new HomeDispatcher(c, id);} });
                put(WebLinkModuleDispatcher.fID, new SpecificFactory() { @Override public AbstractModuleDispatcher build(Context c, long id) { return new WebLinkModuleDispatcher(c, id); } });
                put(LeadsModuleDispatcher.fID, new SpecificFactory() { @Override public AbstractModuleDispatcher build(Context c, long id) { return new LeadsModuleDispatcher(c, id); } });
                put(PhotoboothModuleDispatcher.fID, new SpecificFactory() { @Override public AbstractModuleDispatcher build(Context c, long id) { return new PhotoboothModuleDispatcher(c, id); } });
                put(MyVisitModuleDispatcher.fID, new SpecificFactory() { @Override public AbstractModuleDispatcher build(Context c, long id) { return new MyVisitModuleDispatcher(c, id); } });
                put(MediaModuleDispatcher.fID, new SpecificFactory() { @Override public AbstractModuleDispatcher build(Context c, long id) { return new MediaModuleDispatcher(c, id); } });
            }});

    /**
     * One-method constructor hook; each table entry implements it by calling the matching
     * dispatcher's (Context, long) constructor.
     */
    private interface SpecificFactory {
        public AbstractModuleDispatcher build(Context context, long id);
    }

    /**
     * Returns null for an identifier with no table entry. module_fid must be non-null, since
     * equals is called on it directly.
     */
    public static AbstractModuleDispatcher<?> build(Context context, String module_fid, long id) {
        // "media-legacy" is dispatched as "media"
        String fid = module_fid;
        if (module_fid.equals("media-legacy")) {
            fid = "media";
        }

        SpecificFactory specificFactory = map.get(fid);
        return specificFactory == null ? null : specificFactory.build(context, id);
    }

    public static DaoSession getDaoSession() {
        // Uses the application's current event id, not any id passed to build.
        return Application.getInstance().getDaoSession(Application.getInstance().getEventId());
    }
}
