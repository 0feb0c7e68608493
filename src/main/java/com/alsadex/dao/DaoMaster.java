/*
 * Defines and manages the SQLite schema for every greenDAO entity table and hands out sessions
 * that use it. The static createAllTables and dropAllTables methods run each DAO's own table DDL
 * against a database. The nested helpers plug this into SQLiteOpenHelper: OpenHelper builds the
 * schema when a database file is first created, and DevOpenHelper handles upgrades, either by
 * rebuilding from scratch or by handing the work to UpdateProvider. An instance registers each DAO
 * class with AbstractDaoMaster, and newSession passes the resulting configuration map to a
 * DaoSession bound to the same database.
 */
package com.alsadex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alsadex.providers.UpdateProvider;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 184): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Android compares this number with the version stored in the database file. A higher value
     * here makes SQLiteOpenHelper call onUpgrade with both numbers. It must be raised whenever a
     * table definition changes, or existing installs keep their old tables. A lower value than the
     * stored one reaches SQLiteOpenHelper's default onDowngrade, which throws.
     */
    public static final int SCHEMA_VERSION = 184;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Tables are created one at a time in this fixed order. When this runs from onCreate,
        // SQLiteOpenHelper wraps the call in a transaction, so a failure partway rolls back the
        // tables already created. Any new DAO has to appear in this list, in dropAllTables and in
        // the constructor's registration list, or it will be missing from creation, upgrade or
        // sessions.
        RootDataDao.createTable(db, ifNotExists);
        InfoEventDao.createTable(db, ifNotExists);
        AuthGeneralDao.createTable(db, ifNotExists);
        AuthDesignProfileDao.createTable(db, ifNotExists);
        AuthNotLoggedDao.createTable(db, ifNotExists);
        AuthMyVisitDao.createTable(db, ifNotExists);
        AuthLoginDao.createTable(db, ifNotExists);
        AuthLoginConnectorsDao.createTable(db, ifNotExists);
        AuthentRegistrationDao.createTable(db, ifNotExists);
        AuthStructureDao.createTable(db, ifNotExists);
        AuthFieldDao.createTable(db, ifNotExists);
        AuthProfileMenuDao.createTable(db, ifNotExists);
        SplashDao.createTable(db, ifNotExists);
        DesignDao.createTable(db, ifNotExists);
        MenuTemplateDao.createTable(db, ifNotExists);
        HomeButtonDao.createTable(db, ifNotExists);
        HomeTopButtonDao.createTable(db, ifNotExists);
        InfoDao.createTable(db, ifNotExists);
        PartnerDao.createTable(db, ifNotExists);
        VisitDao.createTable(db, ifNotExists);
        EncounterDao.createTable(db, ifNotExists);
        LeadsEncounterDao.createTable(db, ifNotExists);
        LeadsFieldsIndexDao.createTable(db, ifNotExists);
        BadgeDao.createTable(db, ifNotExists);
        StatDao.createTable(db, ifNotExists);
        NetworkItemDao.createTable(db, ifNotExists);
        MyAgendaDao.createTable(db, ifNotExists);
        MyAgendaFormDao.createTable(db, ifNotExists);
        MyAgendaGroupDao.createTable(db, ifNotExists);
        MyAgendaEventDao.createTable(db, ifNotExists);
        AccountDao.createTable(db, ifNotExists);
        DownloadDao.createTable(db, ifNotExists);
        PushNotificationDao.createTable(db, ifNotExists);
        StartupDao.createTable(db, ifNotExists);
        EventsLauncherModuleDao.createTable(db, ifNotExists);
        ExternalEventDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
        ListItemDao.createTable(db, ifNotExists);
        ListElementDao.createTable(db, ifNotExists);
        AdvertCampaignDao.createTable(db, ifNotExists);
        AdvertDao.createTable(db, ifNotExists);
        AdvertConfigDao.createTable(db, ifNotExists);
        PhotoboothDao.createTable(db, ifNotExists);
        StatisticDao.createTable(db, ifNotExists);
        LnsModuleDao.createTable(db, ifNotExists);
        LnsStructureDao.createTable(db, ifNotExists);
        LnsActionDao.createTable(db, ifNotExists);
        LnsSectionDao.createTable(db, ifNotExists);
        BadgeStructureDao.createTable(db, ifNotExists);
        LnsFieldDescriptionDao.createTable(db, ifNotExists);
        LnsEntityDao.createTable(db, ifNotExists);
        LnsFieldDao.createTable(db, ifNotExists);
        ProfileSettingsDao.createTable(db, ifNotExists);
        LnsCategoryDao.createTable(db, ifNotExists);
        LnsSettingsDao.createTable(db, ifNotExists);
        MvLnsDao.createTable(db, ifNotExists);
        MvLnsAudioNoteDao.createTable(db, ifNotExists);
        MvLnsVideoNoteDao.createTable(db, ifNotExists);
        MvLnsPhotoNoteDao.createTable(db, ifNotExists);
        MvLnsAnnotationNoteDao.createTable(db, ifNotExists);
        MvLnsWrittenNoteDao.createTable(db, ifNotExists);
        FileObjectDao.createTable(db, ifNotExists);
        LnsSortDao.createTable(db, ifNotExists);
        LnsMarkerDao.createTable(db, ifNotExists);
        ALnsEntityCategoryDao.createTable(db, ifNotExists);
        MapModuleDao.createTable(db, ifNotExists);
        PoiDao.createTable(db, ifNotExists);
        MapLocationDao.createTable(db, ifNotExists);
        PlanDao.createTable(db, ifNotExists);
        BoothDao.createTable(db, ifNotExists);
        WallDao.createTable(db, ifNotExists);
        WaypointDao.createTable(db, ifNotExists);
        LeadsModuleDao.createTable(db, ifNotExists);
        LeadsSettingsDao.createTable(db, ifNotExists);
        LeadsSettingsScanDao.createTable(db, ifNotExists);
        LeadsSettingsLeadsDao.createTable(db, ifNotExists);
        LeadsSettingsQualifierDao.createTable(db, ifNotExists);
        LeadsSettingsExportDao.createTable(db, ifNotExists);
        LeadsQRCodeDao.createTable(db, ifNotExists);
        LeadsQRCodeFieldsDao.createTable(db, ifNotExists);
        LeadsQRCodeFieldsListDao.createTable(db, ifNotExists);
        LeadsQualifierDao.createTable(db, ifNotExists);
        LeadsQualifierQualifiersDao.createTable(db, ifNotExists);
        LeadsExportDao.createTable(db, ifNotExists);
        LeadsExportFormatDao.createTable(db, ifNotExists);
        MyAgendaV4ModuleDao.createTable(db, ifNotExists);
        AttendeeDirectoryModuleDao.createTable(db, ifNotExists);
        MapHDMobilModuleDao.createTable(db, ifNotExists);
        MapHDMobilMapJsonRootDao.createTable(db, ifNotExists);
        MapHDMobilMapJsonMapDao.createTable(db, ifNotExists);
        MapHDMobilMapJsonVersionsDao.createTable(db, ifNotExists);
        BeaconModuleDao.createTable(db, ifNotExists);
        BeaconTriggerDao.createTable(db, ifNotExists);
        WebLinkModuleDao.createTable(db, ifNotExists);
        MediaModuleDao.createTable(db, ifNotExists);
        MediaDao.createTable(db, ifNotExists);
        CategoryMediaDao.createTable(db, ifNotExists);
        AMediaCateDao.createTable(db, ifNotExists);
        CreditsDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // This mirrors the create list entry for entry. With ifExists true, as the upgrade path
        // passes, a table that an older schema never had is skipped instead of raising an error.
        // With false, the first absent table throws and the drops after it do not run.
        RootDataDao.dropTable(db, ifExists);
        InfoEventDao.dropTable(db, ifExists);
        AuthGeneralDao.dropTable(db, ifExists);
        AuthDesignProfileDao.dropTable(db, ifExists);
        AuthNotLoggedDao.dropTable(db, ifExists);
        AuthMyVisitDao.dropTable(db, ifExists);
        AuthLoginDao.dropTable(db, ifExists);
        AuthLoginConnectorsDao.dropTable(db, ifExists);
        AuthentRegistrationDao.dropTable(db, ifExists);
        AuthStructureDao.dropTable(db, ifExists);
        AuthFieldDao.dropTable(db, ifExists);
        AuthProfileMenuDao.dropTable(db, ifExists);
        SplashDao.dropTable(db, ifExists);
        DesignDao.dropTable(db, ifExists);
        MenuTemplateDao.dropTable(db, ifExists);
        HomeButtonDao.dropTable(db, ifExists);
        HomeTopButtonDao.dropTable(db, ifExists);
        InfoDao.dropTable(db, ifExists);
        PartnerDao.dropTable(db, ifExists);
        VisitDao.dropTable(db, ifExists);
        EncounterDao.dropTable(db, ifExists);
        LeadsEncounterDao.dropTable(db, ifExists);
        LeadsFieldsIndexDao.dropTable(db, ifExists);
        BadgeDao.dropTable(db, ifExists);
        StatDao.dropTable(db, ifExists);
        NetworkItemDao.dropTable(db, ifExists);
        MyAgendaDao.dropTable(db, ifExists);
        MyAgendaFormDao.dropTable(db, ifExists);
        MyAgendaGroupDao.dropTable(db, ifExists);
        MyAgendaEventDao.dropTable(db, ifExists);
        AccountDao.dropTable(db, ifExists);
        DownloadDao.dropTable(db, ifExists);
        PushNotificationDao.dropTable(db, ifExists);
        StartupDao.dropTable(db, ifExists);
        EventsLauncherModuleDao.dropTable(db, ifExists);
        ExternalEventDao.dropTable(db, ifExists);
        CommentDao.dropTable(db, ifExists);
        ListItemDao.dropTable(db, ifExists);
        ListElementDao.dropTable(db, ifExists);
        AdvertCampaignDao.dropTable(db, ifExists);
        AdvertDao.dropTable(db, ifExists);
        AdvertConfigDao.dropTable(db, ifExists);
        PhotoboothDao.dropTable(db, ifExists);
        StatisticDao.dropTable(db, ifExists);
        LnsModuleDao.dropTable(db, ifExists);
        LnsStructureDao.dropTable(db, ifExists);
        LnsActionDao.dropTable(db, ifExists);
        LnsSectionDao.dropTable(db, ifExists);
        BadgeStructureDao.dropTable(db, ifExists);
        LnsFieldDescriptionDao.dropTable(db, ifExists);
        LnsEntityDao.dropTable(db, ifExists);
        LnsFieldDao.dropTable(db, ifExists);
        ProfileSettingsDao.dropTable(db, ifExists);
        LnsCategoryDao.dropTable(db, ifExists);
        LnsSettingsDao.dropTable(db, ifExists);
        MvLnsDao.dropTable(db, ifExists);
        MvLnsAudioNoteDao.dropTable(db, ifExists);
        MvLnsVideoNoteDao.dropTable(db, ifExists);
        MvLnsPhotoNoteDao.dropTable(db, ifExists);
        MvLnsAnnotationNoteDao.dropTable(db, ifExists);
        MvLnsWrittenNoteDao.dropTable(db, ifExists);
        FileObjectDao.dropTable(db, ifExists);
        LnsSortDao.dropTable(db, ifExists);
        LnsMarkerDao.dropTable(db, ifExists);
        ALnsEntityCategoryDao.dropTable(db, ifExists);
        MapModuleDao.dropTable(db, ifExists);
        PoiDao.dropTable(db, ifExists);
        MapLocationDao.dropTable(db, ifExists);
        PlanDao.dropTable(db, ifExists);
        BoothDao.dropTable(db, ifExists);
        WallDao.dropTable(db, ifExists);
        WaypointDao.dropTable(db, ifExists);
        LeadsModuleDao.dropTable(db, ifExists);
        LeadsSettingsDao.dropTable(db, ifExists);
        LeadsSettingsScanDao.dropTable(db, ifExists);
        LeadsSettingsLeadsDao.dropTable(db, ifExists);
        LeadsSettingsQualifierDao.dropTable(db, ifExists);
        LeadsSettingsExportDao.dropTable(db, ifExists);
        LeadsQRCodeDao.dropTable(db, ifExists);
        LeadsQRCodeFieldsDao.dropTable(db, ifExists);
        LeadsQRCodeFieldsListDao.dropTable(db, ifExists);
        LeadsQualifierDao.dropTable(db, ifExists);
        LeadsQualifierQualifiersDao.dropTable(db, ifExists);
        LeadsExportDao.dropTable(db, ifExists);
        LeadsExportFormatDao.dropTable(db, ifExists);
        MyAgendaV4ModuleDao.dropTable(db, ifExists);
        AttendeeDirectoryModuleDao.dropTable(db, ifExists);
        MapHDMobilModuleDao.dropTable(db, ifExists);
        MapHDMobilMapJsonRootDao.dropTable(db, ifExists);
        MapHDMobilMapJsonMapDao.dropTable(db, ifExists);
        MapHDMobilMapJsonVersionsDao.dropTable(db, ifExists);
        BeaconModuleDao.dropTable(db, ifExists);
        BeaconTriggerDao.dropTable(db, ifExists);
        WebLinkModuleDao.dropTable(db, ifExists);
        MediaModuleDao.dropTable(db, ifExists);
        MediaDao.dropTable(db, ifExists);
        CategoryMediaDao.dropTable(db, ifExists);
        AMediaCateDao.dropTable(db, ifExists);
        CreditsDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because SQLiteOpenHelper.onUpgrade is abstract, so each concrete helper must
     * decide how an older database is brought up to SCHEMA_VERSION.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Passing SCHEMA_VERSION here is what lets the first getWritableDatabase or
            // getReadableDatabase call choose between onCreate, onUpgrade or neither for this file
            // name.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // This uses the same log tag as the upgrade message, so creation and upgrade can be
            // followed together in logcat.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);

            // False is used because onCreate runs only on an empty database, and it is also
            // reached right after every table has been dropped. In both cases none of the tables
            // exist yet. If one did exist, CREATE TABLE would throw and the surrounding
            // transaction would roll back.
            createAllTables(db, false);
        }
    }

    /** Drops and recreates all tables when upgrading from before version 43, otherwise applies update statements. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * This adds nothing to OpenHelper's constructor. The database name and factory pass
         * straight through, with the version fixed at SCHEMA_VERSION.
         */
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // This message is logged on every upgrade, whichever branch below is then taken.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");

            // Example: a file stored at version 42 takes the drop-and-recreate branch and loses
            // all rows in every table. A file at version 43 instead goes to
            // UpdateProvider.updateStatement with oldVersion 43 and newVersion 184.
            if (oldVersion < 43) {
                // drop all + onCreate
                dropAllTables(db, true);
                // This runs on the same db inside the upgrade transaction, after every table is
                // dropped and before they are recreated.
                UpdateProvider.removeVersions(db);
                // Recreating through onCreate uses createAllTables with ifNotExists false. That
                // succeeds here only because the drop above removed every table in the same list.
                onCreate(db);
            }
            else {
                // else update statement SQL
                UpdateProvider.updateStatement(db, oldVersion, newVersion);
            }
        }
    }

    /**
     * The db passed in is the one every session and DAO from this master will use. The super call
     * records it along with SCHEMA_VERSION. Each registerDaoClass call builds a DaoConfig for that
     * class from its table name and Properties and stores it in daoConfigMap, keyed by the class.
     * A DAO left out of this list has no config, so sessions cannot provide it.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(RootDataDao.class);

        registerDaoClass(InfoEventDao.class);
        registerDaoClass(AuthGeneralDao.class);
        registerDaoClass(AuthDesignProfileDao.class);
        registerDaoClass(AuthNotLoggedDao.class);
        registerDaoClass(AuthMyVisitDao.class);
        registerDaoClass(AuthLoginDao.class);
        registerDaoClass(AuthLoginConnectorsDao.class);
        registerDaoClass(AuthentRegistrationDao.class);
        registerDaoClass(AuthStructureDao.class);
        registerDaoClass(AuthFieldDao.class);
        registerDaoClass(AuthProfileMenuDao.class);
        registerDaoClass(SplashDao.class);
        registerDaoClass(DesignDao.class);
        registerDaoClass(MenuTemplateDao.class);
        registerDaoClass(HomeButtonDao.class);
        registerDaoClass(HomeTopButtonDao.class);
        registerDaoClass(InfoDao.class);
        registerDaoClass(PartnerDao.class);
        registerDaoClass(VisitDao.class);
        registerDaoClass(EncounterDao.class);
        registerDaoClass(LeadsEncounterDao.class);
        registerDaoClass(LeadsFieldsIndexDao.class);
        registerDaoClass(BadgeDao.class);
        registerDaoClass(StatDao.class);
        registerDaoClass(NetworkItemDao.class);
        registerDaoClass(MyAgendaDao.class);
        registerDaoClass(MyAgendaFormDao.class);
        registerDaoClass(MyAgendaGroupDao.class);
        registerDaoClass(MyAgendaEventDao.class);
        registerDaoClass(AccountDao.class);
        registerDaoClass(DownloadDao.class);
        registerDaoClass(PushNotificationDao.class);
        registerDaoClass(StartupDao.class);
        registerDaoClass(EventsLauncherModuleDao.class);
        registerDaoClass(ExternalEventDao.class);
        registerDaoClass(CommentDao.class);
        registerDaoClass(ListItemDao.class);
        registerDaoClass(ListElementDao.class);
        registerDaoClass(AdvertCampaignDao.class);
        registerDaoClass(AdvertDao.class);
        registerDaoClass(AdvertConfigDao.class);
        registerDaoClass(PhotoboothDao.class);
        registerDaoClass(StatisticDao.class);
        registerDaoClass(LnsModuleDao.class);
        registerDaoClass(LnsStructureDao.class);
        registerDaoClass(LnsActionDao.class);
        registerDaoClass(LnsSectionDao.class);
        registerDaoClass(BadgeStructureDao.class);
        registerDaoClass(LnsFieldDescriptionDao.class);
        registerDaoClass(LnsEntityDao.class);
        registerDaoClass(LnsFieldDao.class);
        registerDaoClass(ProfileSettingsDao.class);
        registerDaoClass(LnsCategoryDao.class);
        registerDaoClass(LnsSettingsDao.class);
        registerDaoClass(MvLnsDao.class);
        registerDaoClass(MvLnsAudioNoteDao.class);
        registerDaoClass(MvLnsVideoNoteDao.class);
        registerDaoClass(MvLnsPhotoNoteDao.class);
        registerDaoClass(MvLnsAnnotationNoteDao.class);
        registerDaoClass(MvLnsWrittenNoteDao.class);
        registerDaoClass(FileObjectDao.class);
        registerDaoClass(LnsSortDao.class);
        registerDaoClass(LnsMarkerDao.class);
        registerDaoClass(ALnsEntityCategoryDao.class);
        registerDaoClass(MapModuleDao.class);
        registerDaoClass(PoiDao.class);
        registerDaoClass(MapLocationDao.class);
        registerDaoClass(PlanDao.class);
        registerDaoClass(BoothDao.class);
        registerDaoClass(WallDao.class);
        registerDaoClass(WaypointDao.class);
        registerDaoClass(LeadsModuleDao.class);
        registerDaoClass(LeadsSettingsDao.class);
        registerDaoClass(LeadsSettingsScanDao.class);
        registerDaoClass(LeadsSettingsLeadsDao.class);
        registerDaoClass(LeadsSettingsQualifierDao.class);
        registerDaoClass(LeadsSettingsExportDao.class);
        registerDaoClass(LeadsQRCodeDao.class);
        registerDaoClass(LeadsQRCodeFieldsDao.class);
        registerDaoClass(LeadsQRCodeFieldsListDao.class);
        registerDaoClass(LeadsQualifierDao.class);
        registerDaoClass(LeadsQualifierQualifiersDao.class);
        registerDaoClass(LeadsExportDao.class);
        registerDaoClass(LeadsExportFormatDao.class);
        registerDaoClass(MyAgendaV4ModuleDao.class);
        registerDaoClass(AttendeeDirectoryModuleDao.class);
        registerDaoClass(MapHDMobilModuleDao.class);
        registerDaoClass(MapHDMobilMapJsonRootDao.class);
        registerDaoClass(MapHDMobilMapJsonMapDao.class);
        registerDaoClass(MapHDMobilMapJsonVersionsDao.class);
        registerDaoClass(BeaconModuleDao.class);
        registerDaoClass(BeaconTriggerDao.class);
        registerDaoClass(WebLinkModuleDao.class);
        registerDaoClass(MediaModuleDao.class);
        registerDaoClass(MediaDao.class);
        registerDaoClass(CategoryMediaDao.class);
        registerDaoClass(AMediaCateDao.class);
        registerDaoClass(CreditsDao.class);
    }

    /**
     * Each call returns a new DaoSession over the shared db and config map. The Session identity
     * scope means entities loaded through one session are cached per key, so loading the same key
     * twice returns the same object within that session.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // This lets the caller pick the identity scope. For example, IdentityScopeType.None turns
        // off the per-session entity cache, so each load builds a new object.
        return new DaoSession(db, type, daoConfigMap);
    }
}
