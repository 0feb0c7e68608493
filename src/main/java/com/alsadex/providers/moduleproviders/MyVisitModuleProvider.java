/*
 * Answers the visit module's settings and data for the current event. The constructor reads the
 * single Visit row once, and the flag and text getters answer from that cached row, falling back
 * to false or null when there is none, so they keep the values read when the instance was built.
 * Other methods query the current DAO session directly for home buttons, encounters and visit
 * notes, and the download prompt flag and last timestamp sit in preferences under keys that carry
 * the event id.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EncounterDao;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.VisitDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.models.Encounter;
import com.alsadex.models.HomeButton;
import com.alsadex.models.LnsModule;
import com.alsadex.models.Visit;
import com.alsadex.providers.HomeProvider;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;

import java.util.List;

public class MyVisitModuleProvider extends ModuleProvider {

    /**
     * %d takes the event id, so each event has its own download prompt flag and timestamp.
     */
    public static final String fKeyShouldAskDownload = "key_should_ask_download_%d";
    public static final String fKeyTimeStamp = "key_timestamp_%d";

	private static volatile MyVisitModuleProvider instance = null;
    private Visit mVisitEntity;

    /**
     * The Visit row is read only here; later database changes are not seen until a new instance is
     * built.
     */
    protected MyVisitModuleProvider() {
        DaoSession s = Application.getInstance().getCurrentDaoSession();
        VisitDao visitDAO = s.getVisitDao();
        mVisitEntity = visitDAO.queryBuilder().unique();
    }
	public static MyVisitModuleProvider getInstance() {
        // Checked again inside the class lock, so two threads passing the first test cannot both
        // build an instance.
        if (instanceNullOrOld(instance))
            synchronized (MyVisitModuleProvider.class) {
                if (instanceNullOrOld(instance))
                    instance = new MyVisitModuleProvider();
            }
        return instance;
	}

    public static String menuId() {
        return "myVisit";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    @Override
    public AbstractPojo getEntity(long entityId) {
        return null;
    }

    public boolean isModuleMapActivated() {
        DaoSession s = Application.getInstance().getCurrentDaoSession();
        HomeButtonDao buttonDAO = s.getHomeButtonDao();
        // The map module counts as active when a home button with module "map" exists.
        HomeButton pdt = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Module.eq("map")).unique();
        return pdt == null ? false : true;
    }

    public boolean isModuleLnsActivated(LnsModule lnsModule) {
        DaoSession s = Application.getInstance().getCurrentDaoSession();
        HomeButtonDao buttonDAO = s.getHomeButtonDao();
        // A button must match both the LNS menu id and this module's id; the count is used so
        // several matching buttons still give true.
        long count = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Module.eq(LnsModuleProvider.menuId()),
                HomeButtonDao.Properties.ModuleId.eq(lnsModule.getId())).count();
        return count > 0;
    }

    public boolean hasRepport() {
        return (mVisitEntity != null) && BooleanUtils.isTrue(mVisitEntity.getReportEnabled());
    }

    public boolean getMailChecked() {
        return (mVisitEntity != null) ? BooleanUtils.isTrue(mVisitEntity.getCheckboxChecked()) : false;
    }

    public String getMailText() {
        return (mVisitEntity != null) ? mVisitEntity.getCheckboxText() : null;
    }

    public String getCnilText() {
        return (mVisitEntity != null) ? mVisitEntity.getLegalMentionsText() : null;
    }

    public boolean hasLegalMentions() {
        return (mVisitEntity != null) ? BooleanUtils.isTrue(mVisitEntity.getLegalMentionsEnabled()) : false;
    }

    public void removeEncounter(Encounter entity) {
        DaoSession s = Application.getInstance().getCurrentDaoSession();
        EncounterDao dao = s.getEncounterDao();
        dao.delete(entity);
    }

    public Encounter getEncounter(long id) {
        DaoSession s = Application.getInstance().getCurrentDaoSession();
        EncounterDao dao = s.getEncounterDao();
        return dao.load(id);
    }

    @Override
    public boolean getIsMyVisitMenuActivated() {
        // This provider always reports false here.
        return false;
    }

    public boolean isActivated() {
        // Both a "visit" home module and a stored Visit row are required.
        return HomeProvider.getInstance().hasModule("visit") && mVisitEntity != null;
    }

    public void removeMyVisit() {
        DaoSession s = Application.getInstance().getCurrentDaoSession();
		// Only the MvLns rows and their annotation, audio, photo, video and written notes are
		// cleared; encounters and the Visit row remain.
		s.getMvLnsDao().deleteAll();
        s.getMvLnsAnnotationNoteDao().deleteAll();
        s.getMvLnsAudioNoteDao().deleteAll();
        s.getMvLnsPhotoNoteDao().deleteAll();
        s.getMvLnsVideoNoteDao().deleteAll();
        s.getMvLnsWrittenNoteDao().deleteAll();
    }

    public static void resetSingleton() {
        // Clears the shared reference, so the Visit row cached by the old instance is no longer
        // reached through it.
        instance = null;
    }

    public boolean shouldAskDownload() {
        // Defaults to true, so the prompt is asked for an event until false has been stored for
        // it.
        return  Application.getInstance().getPreferences().getBoolean(String.format(fKeyShouldAskDownload, Application.getInstance().getEventId()), true);
    }

    public long getLastTimeStamp() {
        // 0 is returned when no timestamp has been stored for the event.
        return  Application.getInstance().getPreferences().getLong(String.format(fKeyTimeStamp, Application.getInstance().getEventId()), 0);
    }

    public void setShouldAskDownload(boolean shouldAskDownloadContact) {
        Application.getInstance().getPreferences().edit().putBoolean(String.format(fKeyShouldAskDownload, Application.getInstance().getEventId()), shouldAskDownloadContact).apply();
    }

    public boolean needAuthent() {
        List<Visit> visits = Application.getInstance().getCurrentDaoSession().getVisitDao().loadAll();

        // Authentication is needed only when the first stored visit is marked connected and the
        // current event has no profile.
        return !CollectionsUtils.isEmpty(visits) && BooleanUtils.isTrue(visits.get(0).getIsConnected())
                && ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfile() == null;
    }

    public Visit getVisit(long eventId) {
        // This reads the DAO session of the given event, not the current one.
        return Application.getInstance().getDaoSession(eventId).getVisitDao().queryBuilder().unique();
    }
}
