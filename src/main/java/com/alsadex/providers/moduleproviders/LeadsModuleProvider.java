/*
 * Serves the Leads module's stored data for one event: module, settings, QR code layout,
 * encounters and qualifiers, read through greenDAO DAOs. Settings sub-objects are reached by
 * walking from the module to its settings and then reloading each part by id. Each change to an
 * encounter or qualifier, except the two id-only qualifier methods, is first passed to
 * LeadsLicenceTask for remote sync or delete, and only then applied to the local row. Reads and
 * writes go through getDaoSession(), which follows the application's current event, while
 * getModule(String) uses the event id held by the instance.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.common.tasks.LeadsLicenceTask;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.dao.LeadsQRCodeFieldsDao;
import com.alsadex.dao.LeadsQualifierQualifiersDao;
import com.alsadex.dao.LeadsSettingsDao;
import com.alsadex.dao.LeadsSettingsExportDao;
import com.alsadex.dao.LeadsSettingsLeadsDao;
import com.alsadex.dao.LeadsSettingsQualifierDao;
import com.alsadex.dao.LeadsSettingsScanDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQRCodeFields;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsExport;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsQualifier;
import com.alsadex.models.LeadsSettingsScan;

import java.util.List;

public class LeadsModuleProvider extends ModuleProvider {

    /**
     * Shared instance built lazily by getInstance; volatile with the second null-or-old check
     * inside the lock, so two threads racing past the first check create only one.
     */
    private static volatile LeadsModuleProvider instance = null;

    private String mModuleId;

    private long mEventId;

    /**
     * Takes the application's current event id and leaves the module id null; getInstance uses
     * this constructor, so getModule() on the shared instance loads with a null id.
     */
    public LeadsModuleProvider() {
        super();
        this.mEventId = Application.getInstance().getEventId();
    }

    public LeadsModuleProvider(long eventId, String moduleId) {
        super();
        this.mEventId = eventId;
        this.mModuleId = moduleId;
    }

    public static LeadsModuleProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (LeadsModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new LeadsModuleProvider();
                }
            }
        }

        return instance;
    }

    public static String menuId() {
        return "leads";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    @Override
    public AbstractPojo getEntity(long id) {
        return null;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public LeadsModule getModule() {
        return getModule(mModuleId);
    }

    /**
     * Loads from the session of mEventId, fixed at construction, rather than from getDaoSession();
     * if the application later switches event, this still reads the old one.
     */
    public LeadsModule getModule(String moduleId) {
        return Application.getInstance().getDaoSession(mEventId).getLeadsModuleDao().load(moduleId);
    }

    /**
     * Returns the last row of the whole settings table; with an empty table, get(size - 1) is
     * get(-1) and throws IndexOutOfBoundsException.
     */
    public LeadsSettings getLeadsSettings() {
        LeadsSettingsDao lsDao = getDaoSession().getLeadsSettingsDao();
        lsDao.loadAll();
        return lsDao.loadAll().get(lsDao.loadAll().size() - 1);
    }

    /**
     * Always resolves the application's current event id on each call, so the same provider can
     * read another event's database after a switch.
     */
    public DaoSession getDaoSession(){
        return Application.getInstance().getDaoSession(Application.getInstance().getEventId());
    }

    /**
     * Walks module, then its settings, then the scan part, and reloads that part by its id from
     * the scan DAO; a missing module or part throws NullPointerException. The three getters below
     * follow the same path.
     */
    public LeadsSettingsScan getLeadsSettingsScan() {
        LeadsSettingsScanDao lssDao = getDaoSession().getLeadsSettingsScanDao();
        return lssDao.load(this.getModule().getLeadsSettings().getLeadsSettingsScan().getId());
    }

    public LeadsSettingsLeads getLeadsSettingsLeads() {
        LeadsSettingsLeadsDao lslDao = getDaoSession().getLeadsSettingsLeadsDao();
        return lslDao.load(this.getModule().getLeadsSettings().getLeadsSettingsLeads().getId());
    }

    public LeadsSettingsQualifier getLeadsSettingsQualifier() {
        LeadsSettingsQualifierDao lsqDao = getDaoSession().getLeadsSettingsQualifierDao();
        return lsqDao.load(this.getModule().getLeadsSettings().getLeadsSettingsQualifier().getId());
    }

    public LeadsSettingsExport getLeadsSettingsExport() {
        LeadsSettingsExportDao lseDao = getDaoSession().getLeadsSettingsExportDao();
        return lseDao.load(this.getModule().getLeadsSettings().getLeadsSettingsExport().getId());
    }

    /**
     * Same last-row rule as getLeadsSettings: the newest-inserted QR code wins, and an empty table
     * throws.
     */
    public LeadsQRCode getLeadsQRCode() {
        LeadsQRCodeDao lqDao = getDaoSession().getLeadsQRCodeDao();
        return lqDao.loadAll().get(lqDao.loadAll().size() - 1);
    }

    /**
     * Keeps only the fields whose IdLeadsQRCode matches the QR code from getLeadsQRCode, so it
     * fails the same way when no QR code is stored.
     */
    public List<LeadsQRCodeFields> getLeadsQRCodeFields() {
        LeadsQRCodeFieldsDao lqfDao = getDaoSession().getLeadsQRCodeFieldsDao();
        List<LeadsQRCodeFields> lqfList = lqfDao.queryBuilder()
                .where(LeadsQRCodeFieldsDao.Properties.IdLeadsQRCode.eq(getLeadsQRCode().getId())).build().list();
        return lqfList;
    }

    public List<LeadsEncounter> getLeadsEncounterList() {
        LeadsEncounterDao leadsEncounterDao = getDaoSession().getLeadsEncounterDao();
        return leadsEncounterDao.queryBuilder().build().list();
    }

    /**
     * greenDAO unique() gives null when no row matches and throws DaoException when more than one
     * does.
     */
    public LeadsEncounter getLeadsEncounterById(String id) {
        LeadsEncounterDao leadsEncounterDao = getDaoSession().getLeadsEncounterDao();
        LeadsEncounter leadsEncounter = leadsEncounterDao.queryBuilder().where(LeadsEncounterDao.Properties.Id.eq(id)).build().unique();
        return leadsEncounter;
    }

    /**
     * Remote sync runs before the local update, both under the current event id; if syncLeads
     * throws, the local row stays unchanged.
     */
    public void updateLeadsEncounter(LeadsEncounter leadsEncounter) {
        LeadsLicenceTask.syncLeads(leadsEncounter, Application.getInstance().getEventId());
        LeadsEncounterDao leadsEncounterDao = getDaoSession().getLeadsEncounterDao();
        leadsEncounterDao.update(leadsEncounter);
    }

    public void deleteLeadsEncounterById(String id) {
        LeadsEncounterDao leadsEncounterDao = getDaoSession().getLeadsEncounterDao();
        LeadsEncounter leadsEncounter = getLeadsEncounterById(id);
        // The remote delete is requested before the local row is removed, under the id the sync
        // uses: the encounter id for vcard codes, else the badge (a missing id throws there for badge
        // codes, and passes null to delete for vcard ones).
        LeadsLicenceTask.deleteLeads(LeadsQRCode.getQRCodeType().equals("vcard") ? id : leadsEncounter.getBadge(), Application.getInstance().getEventId());
        leadsEncounterDao.delete(leadsEncounter);
    }

    /**
     * Same order as updateLeadsEncounter: remote sync first, then the local row.
     */
    public void updateQualifier(LeadsQualifierQualifiers qualifier) {
        LeadsLicenceTask.syncQualifier(qualifier, Application.getInstance().getEventId());
        LeadsQualifierQualifiersDao leadsQualifierQualifiersDao = getDaoSession().getLeadsQualifierQualifiersDao();
        leadsQualifierQualifiersDao.update(qualifier);
    }

    /**
     * Makes no remote call and writes the loaded row back with its own values; an unknown id is
     * silently ignored.
     */
    public void updateQualifier(String id) {
        LeadsQualifierQualifiersDao leadsQualifierQualifiersDao = getDaoSession().getLeadsQualifierQualifiersDao();
        LeadsQualifierQualifiers qualifier = leadsQualifierQualifiersDao.queryBuilder().where(LeadsQualifierQualifiersDao.Properties._id.eq(id)).build().unique();
        if (qualifier != null) {
            leadsQualifierQualifiersDao.update(qualifier);
        }
    }

    public void deleteQualifier(LeadsQualifierQualifiers qualifier) {
        LeadsLicenceTask.deleteQualifier(qualifier, Application.getInstance().getEventId());
        LeadsQualifierQualifiersDao leadsQualifierQualifiersDao = getDaoSession().getLeadsQualifierQualifiersDao();
        leadsQualifierQualifiersDao.delete(qualifier);
    }

    /**
     * Unlike deleteQualifier, this removes only the local row and requests no remote delete.
     */
    public void deleteQualifierById(String id) {
        LeadsQualifierQualifiersDao leadsQualifierQualifiersDao = getDaoSession().getLeadsQualifierQualifiersDao();
        LeadsQualifierQualifiers qualifier = getLeadsQualifierQualifiersById(id);
        leadsQualifierQualifiersDao.delete(qualifier);
    }

    public LeadsQualifierQualifiers getLeadsQualifierQualifiersById(String id) {
        LeadsQualifierQualifiersDao leadsQualifierQualifiersDao = getDaoSession().getLeadsQualifierQualifiersDao();
        LeadsQualifierQualifiers qualifier = leadsQualifierQualifiersDao.queryBuilder().where(LeadsQualifierQualifiersDao.Properties._id.eq(id)).build().unique();
        return qualifier;
    }

}
