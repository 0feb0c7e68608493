/*
 * Loads, from the DAO session of the given event, the Photobooth row whose key is the module id
 * passed to the constructor.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PhotoboothDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.models.Photobooth;

public class PhotoboothModuleProvider extends ModuleProvider {
    private long eventId;
    private String mModuleId;

    public PhotoboothModuleProvider(long eventId, String pModuleId) {
        super();
        this.eventId = eventId;
        mModuleId = pModuleId;
    }

    public static String menuId() {
        return "photomaton";
    }

    @Override
    public AbstractPojo getEntity(long pId) {
        return null;
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    /**
     * Returns null when no row has the module id as key.
     */
    public Photobooth loadPhotobooth() {
        DaoSession session = Application.getInstance().getDaoSession(eventId);
        PhotoboothDao dao = session.getPhotoboothDao();
        Photobooth photobooth = dao.load(mModuleId);
        return photobooth;
    }
}
