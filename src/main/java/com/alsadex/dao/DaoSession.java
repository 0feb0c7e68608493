package com.alsadex.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import com.alsadex.models.RootData;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.AuthGeneral;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.AuthNotLogged;
import com.alsadex.models.AuthMyVisit;
import com.alsadex.models.AuthLogin;
import com.alsadex.models.AuthLoginConnectors;
import com.alsadex.models.AuthentRegistration;
import com.alsadex.models.AuthStructure;
import com.alsadex.models.AuthField;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.models.Splash;
import com.alsadex.models.Design;
import com.alsadex.models.MenuTemplate;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.Info;
import com.alsadex.models.Partner;
import com.alsadex.models.Visit;
import com.alsadex.models.Encounter;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsFieldsIndex;
import com.alsadex.models.Badge;
import com.alsadex.models.Stat;
import com.alsadex.models.NetworkItem;
import com.alsadex.models.MyAgenda;
import com.alsadex.models.MyAgendaForm;
import com.alsadex.models.MyAgendaGroup;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.Account;
import com.alsadex.models.Download;
import com.alsadex.models.PushNotification;
import com.alsadex.models.Startup;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.Comment;
import com.alsadex.models.ListItem;
import com.alsadex.models.ListElement;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertConfig;
import com.alsadex.models.Photobooth;
import com.alsadex.models.Statistic;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsStructure;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsSection;
import com.alsadex.models.BadgeStructure;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.ProfileSettings;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.models.FileObject;
import com.alsadex.models.LnsSort;
import com.alsadex.models.LnsMarker;
import com.alsadex.models.ALnsEntityCategory;
import com.alsadex.models.MapModule;
import com.alsadex.models.Poi;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.models.Booth;
import com.alsadex.models.Wall;
import com.alsadex.models.Waypoint;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsScan;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsQualifier;
import com.alsadex.models.LeadsSettingsExport;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQRCodeFields;
import com.alsadex.models.LeadsQRCodeFieldsList;
import com.alsadex.models.LeadsQualifier;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsExport;
import com.alsadex.models.LeadsExportFormat;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.models.MapHDMobilMapJsonRoot;
import com.alsadex.models.MapHDMobilMapJsonMap;
import com.alsadex.models.MapHDMobilMapJsonVersions;
import com.alsadex.models.BeaconModule;
import com.alsadex.models.BeaconTrigger;
import com.alsadex.models.WebLinkModule;
import com.alsadex.models.MediaModule;
import com.alsadex.models.Media;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.AMediaCate;
import com.alsadex.models.Credits;

import com.alsadex.dao.RootDataDao;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.dao.AuthGeneralDao;
import com.alsadex.dao.AuthDesignProfileDao;
import com.alsadex.dao.AuthNotLoggedDao;
import com.alsadex.dao.AuthMyVisitDao;
import com.alsadex.dao.AuthLoginDao;
import com.alsadex.dao.AuthLoginConnectorsDao;
import com.alsadex.dao.AuthentRegistrationDao;
import com.alsadex.dao.AuthStructureDao;
import com.alsadex.dao.AuthFieldDao;
import com.alsadex.dao.AuthProfileMenuDao;
import com.alsadex.dao.SplashDao;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.MenuTemplateDao;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.dao.InfoDao;
import com.alsadex.dao.PartnerDao;
import com.alsadex.dao.VisitDao;
import com.alsadex.dao.EncounterDao;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.dao.LeadsFieldsIndexDao;
import com.alsadex.dao.BadgeDao;
import com.alsadex.dao.StatDao;
import com.alsadex.dao.NetworkItemDao;
import com.alsadex.dao.MyAgendaDao;
import com.alsadex.dao.MyAgendaFormDao;
import com.alsadex.dao.MyAgendaGroupDao;
import com.alsadex.dao.MyAgendaEventDao;
import com.alsadex.dao.AccountDao;
import com.alsadex.dao.DownloadDao;
import com.alsadex.dao.PushNotificationDao;
import com.alsadex.dao.StartupDao;
import com.alsadex.dao.EventsLauncherModuleDao;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.dao.CommentDao;
import com.alsadex.dao.ListItemDao;
import com.alsadex.dao.ListElementDao;
import com.alsadex.dao.AdvertCampaignDao;
import com.alsadex.dao.AdvertDao;
import com.alsadex.dao.AdvertConfigDao;
import com.alsadex.dao.PhotoboothDao;
import com.alsadex.dao.StatisticDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.LnsStructureDao;
import com.alsadex.dao.LnsActionDao;
import com.alsadex.dao.LnsSectionDao;
import com.alsadex.dao.BadgeStructureDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.ProfileSettingsDao;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.MvLnsAudioNoteDao;
import com.alsadex.dao.MvLnsVideoNoteDao;
import com.alsadex.dao.MvLnsPhotoNoteDao;
import com.alsadex.dao.MvLnsAnnotationNoteDao;
import com.alsadex.dao.MvLnsWrittenNoteDao;
import com.alsadex.dao.FileObjectDao;
import com.alsadex.dao.LnsSortDao;
import com.alsadex.dao.LnsMarkerDao;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.dao.PoiDao;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.WallDao;
import com.alsadex.dao.WaypointDao;
import com.alsadex.dao.LeadsModuleDao;
import com.alsadex.dao.LeadsSettingsDao;
import com.alsadex.dao.LeadsSettingsScanDao;
import com.alsadex.dao.LeadsSettingsLeadsDao;
import com.alsadex.dao.LeadsSettingsQualifierDao;
import com.alsadex.dao.LeadsSettingsExportDao;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.dao.LeadsQRCodeFieldsDao;
import com.alsadex.dao.LeadsQRCodeFieldsListDao;
import com.alsadex.dao.LeadsQualifierDao;
import com.alsadex.dao.LeadsQualifierQualifiersDao;
import com.alsadex.dao.LeadsExportDao;
import com.alsadex.dao.LeadsExportFormatDao;
import com.alsadex.dao.MyAgendaV4ModuleDao;
import com.alsadex.dao.AttendeeDirectoryModuleDao;
import com.alsadex.dao.MapHDMobilModuleDao;
import com.alsadex.dao.MapHDMobilMapJsonRootDao;
import com.alsadex.dao.MapHDMobilMapJsonMapDao;
import com.alsadex.dao.MapHDMobilMapJsonVersionsDao;
import com.alsadex.dao.BeaconModuleDao;
import com.alsadex.dao.BeaconTriggerDao;
import com.alsadex.dao.WebLinkModuleDao;
import com.alsadex.dao.MediaModuleDao;
import com.alsadex.dao.MediaDao;
import com.alsadex.dao.CategoryMediaDao;
import com.alsadex.dao.AMediaCateDao;
import com.alsadex.dao.CreditsDao;


/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig rootDataDaoConfig;
    private final DaoConfig infoEventDaoConfig;
    private final DaoConfig authGeneralDaoConfig;
    private final DaoConfig authDesignProfileDaoConfig;
    private final DaoConfig authNotLoggedDaoConfig;
    private final DaoConfig authMyVisitDaoConfig;
    private final DaoConfig authLoginDaoConfig;
    private final DaoConfig authLoginConnectorsDaoConfig;
    private final DaoConfig authentRegistrationDaoConfig;
    private final DaoConfig authStructureDaoConfig;
    private final DaoConfig authFieldDaoConfig;
    private final DaoConfig authProfileMenuDaoConfig;
    private final DaoConfig splashDaoConfig;
    private final DaoConfig designDaoConfig;
    private final DaoConfig menuTemplateDaoConfig;
    private final DaoConfig homeButtonDaoConfig;
    private final DaoConfig homeTopButtonDaoConfig;
    private final DaoConfig infoDaoConfig;
    private final DaoConfig partnerDaoConfig;
    private final DaoConfig visitDaoConfig;
    private final DaoConfig encounterDaoConfig;
    private final DaoConfig leadsEncounterDaoConfig;
    private final DaoConfig leadsFieldsIndexDaoConfig;
    private final DaoConfig badgeDaoConfig;
    private final DaoConfig statDaoConfig;
    private final DaoConfig networkItemDaoConfig;
    private final DaoConfig myAgendaDaoConfig;
    private final DaoConfig myAgendaFormDaoConfig;
    private final DaoConfig myAgendaGroupDaoConfig;
    private final DaoConfig myAgendaEventDaoConfig;
    private final DaoConfig accountDaoConfig;
    private final DaoConfig downloadDaoConfig;
    private final DaoConfig pushNotificationDaoConfig;
    private final DaoConfig startupDaoConfig;
    private final DaoConfig eventsLauncherModuleDaoConfig;
    private final DaoConfig externalEventDaoConfig;
    private final DaoConfig commentDaoConfig;
    private final DaoConfig listItemDaoConfig;
    private final DaoConfig listElementDaoConfig;
    private final DaoConfig advertCampaignDaoConfig;
    private final DaoConfig advertDaoConfig;
    private final DaoConfig advertConfigDaoConfig;
    private final DaoConfig photoboothDaoConfig;
    private final DaoConfig statisticDaoConfig;
    private final DaoConfig lnsModuleDaoConfig;
    private final DaoConfig lnsStructureDaoConfig;
    private final DaoConfig lnsActionDaoConfig;
    private final DaoConfig lnsSectionDaoConfig;
    private final DaoConfig badgeStructureDaoConfig;
    private final DaoConfig lnsFieldDescriptionDaoConfig;
    private final DaoConfig lnsEntityDaoConfig;
    private final DaoConfig lnsFieldDaoConfig;
    private final DaoConfig profileSettingsDaoConfig;
    private final DaoConfig lnsCategoryDaoConfig;
    private final DaoConfig lnsSettingsDaoConfig;
    private final DaoConfig mvLnsDaoConfig;
    private final DaoConfig mvLnsAudioNoteDaoConfig;
    private final DaoConfig mvLnsVideoNoteDaoConfig;
    private final DaoConfig mvLnsPhotoNoteDaoConfig;
    private final DaoConfig mvLnsAnnotationNoteDaoConfig;
    private final DaoConfig mvLnsWrittenNoteDaoConfig;
    private final DaoConfig fileObjectDaoConfig;
    private final DaoConfig lnsSortDaoConfig;
    private final DaoConfig lnsMarkerDaoConfig;
    private final DaoConfig aLnsEntityCategoryDaoConfig;
    private final DaoConfig mapModuleDaoConfig;
    private final DaoConfig poiDaoConfig;
    private final DaoConfig mapLocationDaoConfig;
    private final DaoConfig planDaoConfig;
    private final DaoConfig boothDaoConfig;
    private final DaoConfig wallDaoConfig;
    private final DaoConfig waypointDaoConfig;
    private final DaoConfig leadsModuleDaoConfig;
    private final DaoConfig leadsSettingsDaoConfig;
    private final DaoConfig leadsSettingsScanDaoConfig;
    private final DaoConfig leadsSettingsLeadsDaoConfig;
    private final DaoConfig leadsSettingsQualifierDaoConfig;
    private final DaoConfig leadsSettingsExportDaoConfig;
    private final DaoConfig leadsQRCodeDaoConfig;
    private final DaoConfig leadsQRCodeFieldsDaoConfig;
    private final DaoConfig leadsQRCodeFieldsListDaoConfig;
    private final DaoConfig leadsQualifierDaoConfig;
    private final DaoConfig leadsQualifierQualifiersDaoConfig;
    private final DaoConfig leadsExportDaoConfig;
    private final DaoConfig leadsExportFormatDaoConfig;
    private final DaoConfig myAgendaV4ModuleDaoConfig;
    private final DaoConfig attendeeDirectoryModuleDaoConfig;
    private final DaoConfig mapHDMobilModuleDaoConfig;
    private final DaoConfig mapHDMobilMapJsonRootDaoConfig;
    private final DaoConfig mapHDMobilMapJsonMapDaoConfig;
    private final DaoConfig mapHDMobilMapJsonVersionsDaoConfig;
    private final DaoConfig beaconModuleDaoConfig;
    private final DaoConfig beaconTriggerDaoConfig;
    private final DaoConfig webLinkModuleDaoConfig;
    private final DaoConfig mediaModuleDaoConfig;
    private final DaoConfig mediaDaoConfig;
    private final DaoConfig categoryMediaDaoConfig;
    private final DaoConfig aMediaCateDaoConfig;
    private final DaoConfig creditsDaoConfig;

    private final RootDataDao rootDataDao;
    private final InfoEventDao infoEventDao;
    private final AuthGeneralDao authGeneralDao;
    private final AuthDesignProfileDao authDesignProfileDao;
    private final AuthNotLoggedDao authNotLoggedDao;
    private final AuthMyVisitDao authMyVisitDao;
    private final AuthLoginDao authLoginDao;
    private final AuthLoginConnectorsDao authLoginConnectorsDao;
    private final AuthentRegistrationDao authentRegistrationDao;
    private final AuthStructureDao authStructureDao;
    private final AuthFieldDao authFieldDao;
    private final AuthProfileMenuDao authProfileMenuDao;
    private final SplashDao splashDao;
    private final DesignDao designDao;
    private final MenuTemplateDao menuTemplateDao;
    private final HomeButtonDao homeButtonDao;
    private final HomeTopButtonDao homeTopButtonDao;
    private final InfoDao infoDao;
    private final PartnerDao partnerDao;
    private final VisitDao visitDao;
    private final EncounterDao encounterDao;
    private final LeadsEncounterDao leadsEncounterDao;
    private final LeadsFieldsIndexDao leadsFieldsIndexDao;
    private final BadgeDao badgeDao;
    private final StatDao statDao;
    private final NetworkItemDao networkItemDao;
    private final MyAgendaDao myAgendaDao;
    private final MyAgendaFormDao myAgendaFormDao;
    private final MyAgendaGroupDao myAgendaGroupDao;
    private final MyAgendaEventDao myAgendaEventDao;
    private final AccountDao accountDao;
    private final DownloadDao downloadDao;
    private final PushNotificationDao pushNotificationDao;
    private final StartupDao startupDao;
    private final EventsLauncherModuleDao eventsLauncherModuleDao;
    private final ExternalEventDao externalEventDao;
    private final CommentDao commentDao;
    private final ListItemDao listItemDao;
    private final ListElementDao listElementDao;
    private final AdvertCampaignDao advertCampaignDao;
    private final AdvertDao advertDao;
    private final AdvertConfigDao advertConfigDao;
    private final PhotoboothDao photoboothDao;
    private final StatisticDao statisticDao;
    private final LnsModuleDao lnsModuleDao;
    private final LnsStructureDao lnsStructureDao;
    private final LnsActionDao lnsActionDao;
    private final LnsSectionDao lnsSectionDao;
    private final BadgeStructureDao badgeStructureDao;
    private final LnsFieldDescriptionDao lnsFieldDescriptionDao;
    private final LnsEntityDao lnsEntityDao;
    private final LnsFieldDao lnsFieldDao;
    private final ProfileSettingsDao profileSettingsDao;
    private final LnsCategoryDao lnsCategoryDao;
    private final LnsSettingsDao lnsSettingsDao;
    private final MvLnsDao mvLnsDao;
    private final MvLnsAudioNoteDao mvLnsAudioNoteDao;
    private final MvLnsVideoNoteDao mvLnsVideoNoteDao;
    private final MvLnsPhotoNoteDao mvLnsPhotoNoteDao;
    private final MvLnsAnnotationNoteDao mvLnsAnnotationNoteDao;
    private final MvLnsWrittenNoteDao mvLnsWrittenNoteDao;
    private final FileObjectDao fileObjectDao;
    private final LnsSortDao lnsSortDao;
    private final LnsMarkerDao lnsMarkerDao;
    private final ALnsEntityCategoryDao aLnsEntityCategoryDao;
    private final MapModuleDao mapModuleDao;
    private final PoiDao poiDao;
    private final MapLocationDao mapLocationDao;
    private final PlanDao planDao;
    private final BoothDao boothDao;
    private final WallDao wallDao;
    private final WaypointDao waypointDao;
    private final LeadsModuleDao leadsModuleDao;
    private final LeadsSettingsDao leadsSettingsDao;
    private final LeadsSettingsScanDao leadsSettingsScanDao;
    private final LeadsSettingsLeadsDao leadsSettingsLeadsDao;
    private final LeadsSettingsQualifierDao leadsSettingsQualifierDao;
    private final LeadsSettingsExportDao leadsSettingsExportDao;
    private final LeadsQRCodeDao leadsQRCodeDao;
    private final LeadsQRCodeFieldsDao leadsQRCodeFieldsDao;
    private final LeadsQRCodeFieldsListDao leadsQRCodeFieldsListDao;
    private final LeadsQualifierDao leadsQualifierDao;
    private final LeadsQualifierQualifiersDao leadsQualifierQualifiersDao;
    private final LeadsExportDao leadsExportDao;
    private final LeadsExportFormatDao leadsExportFormatDao;
    private final MyAgendaV4ModuleDao myAgendaV4ModuleDao;
    private final AttendeeDirectoryModuleDao attendeeDirectoryModuleDao;
    private final MapHDMobilModuleDao mapHDMobilModuleDao;
    private final MapHDMobilMapJsonRootDao mapHDMobilMapJsonRootDao;
    private final MapHDMobilMapJsonMapDao mapHDMobilMapJsonMapDao;
    private final MapHDMobilMapJsonVersionsDao mapHDMobilMapJsonVersionsDao;
    private final BeaconModuleDao beaconModuleDao;
    private final BeaconTriggerDao beaconTriggerDao;
    private final WebLinkModuleDao webLinkModuleDao;
    private final MediaModuleDao mediaModuleDao;
    private final MediaDao mediaDao;
    private final CategoryMediaDao categoryMediaDao;
    private final AMediaCateDao aMediaCateDao;
    private final CreditsDao creditsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        rootDataDaoConfig = daoConfigMap.get(RootDataDao.class).clone();
        rootDataDaoConfig.initIdentityScope(type);

        infoEventDaoConfig = daoConfigMap.get(InfoEventDao.class).clone();
        infoEventDaoConfig.initIdentityScope(type);

        authGeneralDaoConfig = daoConfigMap.get(AuthGeneralDao.class).clone();
        authGeneralDaoConfig.initIdentityScope(type);

        authDesignProfileDaoConfig = daoConfigMap.get(AuthDesignProfileDao.class).clone();
        authDesignProfileDaoConfig.initIdentityScope(type);

        authNotLoggedDaoConfig = daoConfigMap.get(AuthNotLoggedDao.class).clone();
        authNotLoggedDaoConfig.initIdentityScope(type);

        authMyVisitDaoConfig = daoConfigMap.get(AuthMyVisitDao.class).clone();
        authMyVisitDaoConfig.initIdentityScope(type);

        authLoginDaoConfig = daoConfigMap.get(AuthLoginDao.class).clone();
        authLoginDaoConfig.initIdentityScope(type);

        authLoginConnectorsDaoConfig = daoConfigMap.get(AuthLoginConnectorsDao.class).clone();
        authLoginConnectorsDaoConfig.initIdentityScope(type);

        authentRegistrationDaoConfig = daoConfigMap.get(AuthentRegistrationDao.class).clone();
        authentRegistrationDaoConfig.initIdentityScope(type);

        authStructureDaoConfig = daoConfigMap.get(AuthStructureDao.class).clone();
        authStructureDaoConfig.initIdentityScope(type);

        authFieldDaoConfig = daoConfigMap.get(AuthFieldDao.class).clone();
        authFieldDaoConfig.initIdentityScope(type);

        authProfileMenuDaoConfig = daoConfigMap.get(AuthProfileMenuDao.class).clone();
        authProfileMenuDaoConfig.initIdentityScope(type);

        splashDaoConfig = daoConfigMap.get(SplashDao.class).clone();
        splashDaoConfig.initIdentityScope(type);

        designDaoConfig = daoConfigMap.get(DesignDao.class).clone();
        designDaoConfig.initIdentityScope(type);

        menuTemplateDaoConfig = daoConfigMap.get(MenuTemplateDao.class).clone();
        menuTemplateDaoConfig.initIdentityScope(type);

        homeButtonDaoConfig = daoConfigMap.get(HomeButtonDao.class).clone();
        homeButtonDaoConfig.initIdentityScope(type);

        homeTopButtonDaoConfig = daoConfigMap.get(HomeTopButtonDao.class).clone();
        homeTopButtonDaoConfig.initIdentityScope(type);

        infoDaoConfig = daoConfigMap.get(InfoDao.class).clone();
        infoDaoConfig.initIdentityScope(type);

        partnerDaoConfig = daoConfigMap.get(PartnerDao.class).clone();
        partnerDaoConfig.initIdentityScope(type);

        visitDaoConfig = daoConfigMap.get(VisitDao.class).clone();
        visitDaoConfig.initIdentityScope(type);

        encounterDaoConfig = daoConfigMap.get(EncounterDao.class).clone();
        encounterDaoConfig.initIdentityScope(type);

        leadsEncounterDaoConfig = daoConfigMap.get(LeadsEncounterDao.class).clone();
        leadsEncounterDaoConfig.initIdentityScope(type);

        leadsFieldsIndexDaoConfig = daoConfigMap.get(LeadsFieldsIndexDao.class).clone();
        leadsFieldsIndexDaoConfig.initIdentityScope(type);

        badgeDaoConfig = daoConfigMap.get(BadgeDao.class).clone();
        badgeDaoConfig.initIdentityScope(type);

        statDaoConfig = daoConfigMap.get(StatDao.class).clone();
        statDaoConfig.initIdentityScope(type);

        networkItemDaoConfig = daoConfigMap.get(NetworkItemDao.class).clone();
        networkItemDaoConfig.initIdentityScope(type);

        myAgendaDaoConfig = daoConfigMap.get(MyAgendaDao.class).clone();
        myAgendaDaoConfig.initIdentityScope(type);

        myAgendaFormDaoConfig = daoConfigMap.get(MyAgendaFormDao.class).clone();
        myAgendaFormDaoConfig.initIdentityScope(type);

        myAgendaGroupDaoConfig = daoConfigMap.get(MyAgendaGroupDao.class).clone();
        myAgendaGroupDaoConfig.initIdentityScope(type);

        myAgendaEventDaoConfig = daoConfigMap.get(MyAgendaEventDao.class).clone();
        myAgendaEventDaoConfig.initIdentityScope(type);

        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        downloadDaoConfig = daoConfigMap.get(DownloadDao.class).clone();
        downloadDaoConfig.initIdentityScope(type);

        pushNotificationDaoConfig = daoConfigMap.get(PushNotificationDao.class).clone();
        pushNotificationDaoConfig.initIdentityScope(type);

        startupDaoConfig = daoConfigMap.get(StartupDao.class).clone();
        startupDaoConfig.initIdentityScope(type);

        eventsLauncherModuleDaoConfig = daoConfigMap.get(EventsLauncherModuleDao.class).clone();
        eventsLauncherModuleDaoConfig.initIdentityScope(type);

        externalEventDaoConfig = daoConfigMap.get(ExternalEventDao.class).clone();
        externalEventDaoConfig.initIdentityScope(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        listItemDaoConfig = daoConfigMap.get(ListItemDao.class).clone();
        listItemDaoConfig.initIdentityScope(type);

        listElementDaoConfig = daoConfigMap.get(ListElementDao.class).clone();
        listElementDaoConfig.initIdentityScope(type);

        advertCampaignDaoConfig = daoConfigMap.get(AdvertCampaignDao.class).clone();
        advertCampaignDaoConfig.initIdentityScope(type);

        advertDaoConfig = daoConfigMap.get(AdvertDao.class).clone();
        advertDaoConfig.initIdentityScope(type);

        advertConfigDaoConfig = daoConfigMap.get(AdvertConfigDao.class).clone();
        advertConfigDaoConfig.initIdentityScope(type);

        photoboothDaoConfig = daoConfigMap.get(PhotoboothDao.class).clone();
        photoboothDaoConfig.initIdentityScope(type);

        statisticDaoConfig = daoConfigMap.get(StatisticDao.class).clone();
        statisticDaoConfig.initIdentityScope(type);

        lnsModuleDaoConfig = daoConfigMap.get(LnsModuleDao.class).clone();
        lnsModuleDaoConfig.initIdentityScope(type);

        lnsStructureDaoConfig = daoConfigMap.get(LnsStructureDao.class).clone();
        lnsStructureDaoConfig.initIdentityScope(type);

        lnsActionDaoConfig = daoConfigMap.get(LnsActionDao.class).clone();
        lnsActionDaoConfig.initIdentityScope(type);

        lnsSectionDaoConfig = daoConfigMap.get(LnsSectionDao.class).clone();
        lnsSectionDaoConfig.initIdentityScope(type);

        badgeStructureDaoConfig = daoConfigMap.get(BadgeStructureDao.class).clone();
        badgeStructureDaoConfig.initIdentityScope(type);

        lnsFieldDescriptionDaoConfig = daoConfigMap.get(LnsFieldDescriptionDao.class).clone();
        lnsFieldDescriptionDaoConfig.initIdentityScope(type);

        lnsEntityDaoConfig = daoConfigMap.get(LnsEntityDao.class).clone();
        lnsEntityDaoConfig.initIdentityScope(type);

        lnsFieldDaoConfig = daoConfigMap.get(LnsFieldDao.class).clone();
        lnsFieldDaoConfig.initIdentityScope(type);

        profileSettingsDaoConfig = daoConfigMap.get(ProfileSettingsDao.class).clone();
        profileSettingsDaoConfig.initIdentityScope(type);

        lnsCategoryDaoConfig = daoConfigMap.get(LnsCategoryDao.class).clone();
        lnsCategoryDaoConfig.initIdentityScope(type);

        lnsSettingsDaoConfig = daoConfigMap.get(LnsSettingsDao.class).clone();
        lnsSettingsDaoConfig.initIdentityScope(type);

        mvLnsDaoConfig = daoConfigMap.get(MvLnsDao.class).clone();
        mvLnsDaoConfig.initIdentityScope(type);

        mvLnsAudioNoteDaoConfig = daoConfigMap.get(MvLnsAudioNoteDao.class).clone();
        mvLnsAudioNoteDaoConfig.initIdentityScope(type);

        mvLnsVideoNoteDaoConfig = daoConfigMap.get(MvLnsVideoNoteDao.class).clone();
        mvLnsVideoNoteDaoConfig.initIdentityScope(type);

        mvLnsPhotoNoteDaoConfig = daoConfigMap.get(MvLnsPhotoNoteDao.class).clone();
        mvLnsPhotoNoteDaoConfig.initIdentityScope(type);

        mvLnsAnnotationNoteDaoConfig = daoConfigMap.get(MvLnsAnnotationNoteDao.class).clone();
        mvLnsAnnotationNoteDaoConfig.initIdentityScope(type);

        mvLnsWrittenNoteDaoConfig = daoConfigMap.get(MvLnsWrittenNoteDao.class).clone();
        mvLnsWrittenNoteDaoConfig.initIdentityScope(type);

        fileObjectDaoConfig = daoConfigMap.get(FileObjectDao.class).clone();
        fileObjectDaoConfig.initIdentityScope(type);

        lnsSortDaoConfig = daoConfigMap.get(LnsSortDao.class).clone();
        lnsSortDaoConfig.initIdentityScope(type);

        lnsMarkerDaoConfig = daoConfigMap.get(LnsMarkerDao.class).clone();
        lnsMarkerDaoConfig.initIdentityScope(type);

        aLnsEntityCategoryDaoConfig = daoConfigMap.get(ALnsEntityCategoryDao.class).clone();
        aLnsEntityCategoryDaoConfig.initIdentityScope(type);

        mapModuleDaoConfig = daoConfigMap.get(MapModuleDao.class).clone();
        mapModuleDaoConfig.initIdentityScope(type);

        poiDaoConfig = daoConfigMap.get(PoiDao.class).clone();
        poiDaoConfig.initIdentityScope(type);

        mapLocationDaoConfig = daoConfigMap.get(MapLocationDao.class).clone();
        mapLocationDaoConfig.initIdentityScope(type);

        planDaoConfig = daoConfigMap.get(PlanDao.class).clone();
        planDaoConfig.initIdentityScope(type);

        boothDaoConfig = daoConfigMap.get(BoothDao.class).clone();
        boothDaoConfig.initIdentityScope(type);

        wallDaoConfig = daoConfigMap.get(WallDao.class).clone();
        wallDaoConfig.initIdentityScope(type);

        waypointDaoConfig = daoConfigMap.get(WaypointDao.class).clone();
        waypointDaoConfig.initIdentityScope(type);

        leadsModuleDaoConfig = daoConfigMap.get(LeadsModuleDao.class).clone();
        leadsModuleDaoConfig.initIdentityScope(type);

        leadsSettingsDaoConfig = daoConfigMap.get(LeadsSettingsDao.class).clone();
        leadsSettingsDaoConfig.initIdentityScope(type);

        leadsSettingsScanDaoConfig = daoConfigMap.get(LeadsSettingsScanDao.class).clone();
        leadsSettingsScanDaoConfig.initIdentityScope(type);

        leadsSettingsLeadsDaoConfig = daoConfigMap.get(LeadsSettingsLeadsDao.class).clone();
        leadsSettingsLeadsDaoConfig.initIdentityScope(type);

        leadsSettingsQualifierDaoConfig = daoConfigMap.get(LeadsSettingsQualifierDao.class).clone();
        leadsSettingsQualifierDaoConfig.initIdentityScope(type);

        leadsSettingsExportDaoConfig = daoConfigMap.get(LeadsSettingsExportDao.class).clone();
        leadsSettingsExportDaoConfig.initIdentityScope(type);

        leadsQRCodeDaoConfig = daoConfigMap.get(LeadsQRCodeDao.class).clone();
        leadsQRCodeDaoConfig.initIdentityScope(type);

        leadsQRCodeFieldsDaoConfig = daoConfigMap.get(LeadsQRCodeFieldsDao.class).clone();
        leadsQRCodeFieldsDaoConfig.initIdentityScope(type);

        leadsQRCodeFieldsListDaoConfig = daoConfigMap.get(LeadsQRCodeFieldsListDao.class).clone();
        leadsQRCodeFieldsListDaoConfig.initIdentityScope(type);

        leadsQualifierDaoConfig = daoConfigMap.get(LeadsQualifierDao.class).clone();
        leadsQualifierDaoConfig.initIdentityScope(type);

        leadsQualifierQualifiersDaoConfig = daoConfigMap.get(LeadsQualifierQualifiersDao.class).clone();
        leadsQualifierQualifiersDaoConfig.initIdentityScope(type);

        leadsExportDaoConfig = daoConfigMap.get(LeadsExportDao.class).clone();
        leadsExportDaoConfig.initIdentityScope(type);

        leadsExportFormatDaoConfig = daoConfigMap.get(LeadsExportFormatDao.class).clone();
        leadsExportFormatDaoConfig.initIdentityScope(type);

        myAgendaV4ModuleDaoConfig = daoConfigMap.get(MyAgendaV4ModuleDao.class).clone();
        myAgendaV4ModuleDaoConfig.initIdentityScope(type);

        attendeeDirectoryModuleDaoConfig = daoConfigMap.get(AttendeeDirectoryModuleDao.class).clone();
        attendeeDirectoryModuleDaoConfig.initIdentityScope(type);

        mapHDMobilModuleDaoConfig = daoConfigMap.get(MapHDMobilModuleDao.class).clone();
        mapHDMobilModuleDaoConfig.initIdentityScope(type);

        mapHDMobilMapJsonRootDaoConfig = daoConfigMap.get(MapHDMobilMapJsonRootDao.class).clone();
        mapHDMobilMapJsonRootDaoConfig.initIdentityScope(type);

        mapHDMobilMapJsonMapDaoConfig = daoConfigMap.get(MapHDMobilMapJsonMapDao.class).clone();
        mapHDMobilMapJsonMapDaoConfig.initIdentityScope(type);

        mapHDMobilMapJsonVersionsDaoConfig = daoConfigMap.get(MapHDMobilMapJsonVersionsDao.class).clone();
        mapHDMobilMapJsonVersionsDaoConfig.initIdentityScope(type);

        beaconModuleDaoConfig = daoConfigMap.get(BeaconModuleDao.class).clone();
        beaconModuleDaoConfig.initIdentityScope(type);

        beaconTriggerDaoConfig = daoConfigMap.get(BeaconTriggerDao.class).clone();
        beaconTriggerDaoConfig.initIdentityScope(type);

        webLinkModuleDaoConfig = daoConfigMap.get(WebLinkModuleDao.class).clone();
        webLinkModuleDaoConfig.initIdentityScope(type);

        mediaModuleDaoConfig = daoConfigMap.get(MediaModuleDao.class).clone();
        mediaModuleDaoConfig.initIdentityScope(type);

        mediaDaoConfig = daoConfigMap.get(MediaDao.class).clone();
        mediaDaoConfig.initIdentityScope(type);

        categoryMediaDaoConfig = daoConfigMap.get(CategoryMediaDao.class).clone();
        categoryMediaDaoConfig.initIdentityScope(type);

        aMediaCateDaoConfig = daoConfigMap.get(AMediaCateDao.class).clone();
        aMediaCateDaoConfig.initIdentityScope(type);

        creditsDaoConfig = daoConfigMap.get(CreditsDao.class).clone();
        creditsDaoConfig.initIdentityScope(type);

        rootDataDao = new RootDataDao(rootDataDaoConfig, this);
        infoEventDao = new InfoEventDao(infoEventDaoConfig, this);
        authGeneralDao = new AuthGeneralDao(authGeneralDaoConfig, this);
        authDesignProfileDao = new AuthDesignProfileDao(authDesignProfileDaoConfig, this);
        authNotLoggedDao = new AuthNotLoggedDao(authNotLoggedDaoConfig, this);
        authMyVisitDao = new AuthMyVisitDao(authMyVisitDaoConfig, this);
        authLoginDao = new AuthLoginDao(authLoginDaoConfig, this);
        authLoginConnectorsDao = new AuthLoginConnectorsDao(authLoginConnectorsDaoConfig, this);
        authentRegistrationDao = new AuthentRegistrationDao(authentRegistrationDaoConfig, this);
        authStructureDao = new AuthStructureDao(authStructureDaoConfig, this);
        authFieldDao = new AuthFieldDao(authFieldDaoConfig, this);
        authProfileMenuDao = new AuthProfileMenuDao(authProfileMenuDaoConfig, this);
        splashDao = new SplashDao(splashDaoConfig, this);
        designDao = new DesignDao(designDaoConfig, this);
        menuTemplateDao = new MenuTemplateDao(menuTemplateDaoConfig, this);
        homeButtonDao = new HomeButtonDao(homeButtonDaoConfig, this);
        homeTopButtonDao = new HomeTopButtonDao(homeTopButtonDaoConfig, this);
        infoDao = new InfoDao(infoDaoConfig, this);
        partnerDao = new PartnerDao(partnerDaoConfig, this);
        visitDao = new VisitDao(visitDaoConfig, this);
        encounterDao = new EncounterDao(encounterDaoConfig, this);
        leadsEncounterDao = new LeadsEncounterDao(leadsEncounterDaoConfig, this);
        leadsFieldsIndexDao = new LeadsFieldsIndexDao(leadsFieldsIndexDaoConfig, this);
        badgeDao = new BadgeDao(badgeDaoConfig, this);
        statDao = new StatDao(statDaoConfig, this);
        networkItemDao = new NetworkItemDao(networkItemDaoConfig, this);
        myAgendaDao = new MyAgendaDao(myAgendaDaoConfig, this);
        myAgendaFormDao = new MyAgendaFormDao(myAgendaFormDaoConfig, this);
        myAgendaGroupDao = new MyAgendaGroupDao(myAgendaGroupDaoConfig, this);
        myAgendaEventDao = new MyAgendaEventDao(myAgendaEventDaoConfig, this);
        accountDao = new AccountDao(accountDaoConfig, this);
        downloadDao = new DownloadDao(downloadDaoConfig, this);
        pushNotificationDao = new PushNotificationDao(pushNotificationDaoConfig, this);
        startupDao = new StartupDao(startupDaoConfig, this);
        eventsLauncherModuleDao = new EventsLauncherModuleDao(eventsLauncherModuleDaoConfig, this);
        externalEventDao = new ExternalEventDao(externalEventDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);
        listItemDao = new ListItemDao(listItemDaoConfig, this);
        listElementDao = new ListElementDao(listElementDaoConfig, this);
        advertCampaignDao = new AdvertCampaignDao(advertCampaignDaoConfig, this);
        advertDao = new AdvertDao(advertDaoConfig, this);
        advertConfigDao = new AdvertConfigDao(advertConfigDaoConfig, this);
        photoboothDao = new PhotoboothDao(photoboothDaoConfig, this);
        statisticDao = new StatisticDao(statisticDaoConfig, this);
        lnsModuleDao = new LnsModuleDao(lnsModuleDaoConfig, this);
        lnsStructureDao = new LnsStructureDao(lnsStructureDaoConfig, this);
        lnsActionDao = new LnsActionDao(lnsActionDaoConfig, this);
        lnsSectionDao = new LnsSectionDao(lnsSectionDaoConfig, this);
        badgeStructureDao = new BadgeStructureDao(badgeStructureDaoConfig, this);
        lnsFieldDescriptionDao = new LnsFieldDescriptionDao(lnsFieldDescriptionDaoConfig, this);
        lnsEntityDao = new LnsEntityDao(lnsEntityDaoConfig, this);
        lnsFieldDao = new LnsFieldDao(lnsFieldDaoConfig, this);
        profileSettingsDao = new ProfileSettingsDao(profileSettingsDaoConfig, this);
        lnsCategoryDao = new LnsCategoryDao(lnsCategoryDaoConfig, this);
        lnsSettingsDao = new LnsSettingsDao(lnsSettingsDaoConfig, this);
        mvLnsDao = new MvLnsDao(mvLnsDaoConfig, this);
        mvLnsAudioNoteDao = new MvLnsAudioNoteDao(mvLnsAudioNoteDaoConfig, this);
        mvLnsVideoNoteDao = new MvLnsVideoNoteDao(mvLnsVideoNoteDaoConfig, this);
        mvLnsPhotoNoteDao = new MvLnsPhotoNoteDao(mvLnsPhotoNoteDaoConfig, this);
        mvLnsAnnotationNoteDao = new MvLnsAnnotationNoteDao(mvLnsAnnotationNoteDaoConfig, this);
        mvLnsWrittenNoteDao = new MvLnsWrittenNoteDao(mvLnsWrittenNoteDaoConfig, this);
        fileObjectDao = new FileObjectDao(fileObjectDaoConfig, this);
        lnsSortDao = new LnsSortDao(lnsSortDaoConfig, this);
        lnsMarkerDao = new LnsMarkerDao(lnsMarkerDaoConfig, this);
        aLnsEntityCategoryDao = new ALnsEntityCategoryDao(aLnsEntityCategoryDaoConfig, this);
        mapModuleDao = new MapModuleDao(mapModuleDaoConfig, this);
        poiDao = new PoiDao(poiDaoConfig, this);
        mapLocationDao = new MapLocationDao(mapLocationDaoConfig, this);
        planDao = new PlanDao(planDaoConfig, this);
        boothDao = new BoothDao(boothDaoConfig, this);
        wallDao = new WallDao(wallDaoConfig, this);
        waypointDao = new WaypointDao(waypointDaoConfig, this);
        leadsModuleDao = new LeadsModuleDao(leadsModuleDaoConfig, this);
        leadsSettingsDao = new LeadsSettingsDao(leadsSettingsDaoConfig, this);
        leadsSettingsScanDao = new LeadsSettingsScanDao(leadsSettingsScanDaoConfig, this);
        leadsSettingsLeadsDao = new LeadsSettingsLeadsDao(leadsSettingsLeadsDaoConfig, this);
        leadsSettingsQualifierDao = new LeadsSettingsQualifierDao(leadsSettingsQualifierDaoConfig, this);
        leadsSettingsExportDao = new LeadsSettingsExportDao(leadsSettingsExportDaoConfig, this);
        leadsQRCodeDao = new LeadsQRCodeDao(leadsQRCodeDaoConfig, this);
        leadsQRCodeFieldsDao = new LeadsQRCodeFieldsDao(leadsQRCodeFieldsDaoConfig, this);
        leadsQRCodeFieldsListDao = new LeadsQRCodeFieldsListDao(leadsQRCodeFieldsListDaoConfig, this);
        leadsQualifierDao = new LeadsQualifierDao(leadsQualifierDaoConfig, this);
        leadsQualifierQualifiersDao = new LeadsQualifierQualifiersDao(leadsQualifierQualifiersDaoConfig, this);
        leadsExportDao = new LeadsExportDao(leadsExportDaoConfig, this);
        leadsExportFormatDao = new LeadsExportFormatDao(leadsExportFormatDaoConfig, this);
        myAgendaV4ModuleDao = new MyAgendaV4ModuleDao(myAgendaV4ModuleDaoConfig, this);
        attendeeDirectoryModuleDao = new AttendeeDirectoryModuleDao(attendeeDirectoryModuleDaoConfig, this);
        mapHDMobilModuleDao = new MapHDMobilModuleDao(mapHDMobilModuleDaoConfig, this);
        mapHDMobilMapJsonRootDao = new MapHDMobilMapJsonRootDao(mapHDMobilMapJsonRootDaoConfig, this);
        mapHDMobilMapJsonMapDao = new MapHDMobilMapJsonMapDao(mapHDMobilMapJsonMapDaoConfig, this);
        mapHDMobilMapJsonVersionsDao = new MapHDMobilMapJsonVersionsDao(mapHDMobilMapJsonVersionsDaoConfig, this);
        beaconModuleDao = new BeaconModuleDao(beaconModuleDaoConfig, this);
        beaconTriggerDao = new BeaconTriggerDao(beaconTriggerDaoConfig, this);
        webLinkModuleDao = new WebLinkModuleDao(webLinkModuleDaoConfig, this);
        mediaModuleDao = new MediaModuleDao(mediaModuleDaoConfig, this);
        mediaDao = new MediaDao(mediaDaoConfig, this);
        categoryMediaDao = new CategoryMediaDao(categoryMediaDaoConfig, this);
        aMediaCateDao = new AMediaCateDao(aMediaCateDaoConfig, this);
        creditsDao = new CreditsDao(creditsDaoConfig, this);

        registerDao(RootData.class, rootDataDao);
        registerDao(InfoEvent.class, infoEventDao);
        registerDao(AuthGeneral.class, authGeneralDao);
        registerDao(AuthDesignProfile.class, authDesignProfileDao);
        registerDao(AuthNotLogged.class, authNotLoggedDao);
        registerDao(AuthMyVisit.class, authMyVisitDao);
        registerDao(AuthLogin.class, authLoginDao);
        registerDao(AuthLoginConnectors.class, authLoginConnectorsDao);
        registerDao(AuthentRegistration.class, authentRegistrationDao);
        registerDao(AuthStructure.class, authStructureDao);
        registerDao(AuthField.class, authFieldDao);
        registerDao(AuthProfileMenu.class, authProfileMenuDao);
        registerDao(Splash.class, splashDao);
        registerDao(Design.class, designDao);
        registerDao(MenuTemplate.class, menuTemplateDao);
        registerDao(HomeButton.class, homeButtonDao);
        registerDao(HomeTopButton.class, homeTopButtonDao);
        registerDao(Info.class, infoDao);
        registerDao(Partner.class, partnerDao);
        registerDao(Visit.class, visitDao);
        registerDao(Encounter.class, encounterDao);
        registerDao(LeadsEncounter.class, leadsEncounterDao);
        registerDao(LeadsFieldsIndex.class, leadsFieldsIndexDao);
        registerDao(Badge.class, badgeDao);
        registerDao(Stat.class, statDao);
        registerDao(NetworkItem.class, networkItemDao);
        registerDao(MyAgenda.class, myAgendaDao);
        registerDao(MyAgendaForm.class, myAgendaFormDao);
        registerDao(MyAgendaGroup.class, myAgendaGroupDao);
        registerDao(MyAgendaEvent.class, myAgendaEventDao);
        registerDao(Account.class, accountDao);
        registerDao(Download.class, downloadDao);
        registerDao(PushNotification.class, pushNotificationDao);
        registerDao(Startup.class, startupDao);
        registerDao(EventsLauncherModule.class, eventsLauncherModuleDao);
        registerDao(ExternalEvent.class, externalEventDao);
        registerDao(Comment.class, commentDao);
        registerDao(ListItem.class, listItemDao);
        registerDao(ListElement.class, listElementDao);
        registerDao(AdvertCampaign.class, advertCampaignDao);
        registerDao(Advert.class, advertDao);
        registerDao(AdvertConfig.class, advertConfigDao);
        registerDao(Photobooth.class, photoboothDao);
        registerDao(Statistic.class, statisticDao);
        registerDao(LnsModule.class, lnsModuleDao);
        registerDao(LnsStructure.class, lnsStructureDao);
        registerDao(LnsAction.class, lnsActionDao);
        registerDao(LnsSection.class, lnsSectionDao);
        registerDao(BadgeStructure.class, badgeStructureDao);
        registerDao(LnsFieldDescription.class, lnsFieldDescriptionDao);
        registerDao(LnsEntity.class, lnsEntityDao);
        registerDao(LnsField.class, lnsFieldDao);
        registerDao(ProfileSettings.class, profileSettingsDao);
        registerDao(LnsCategory.class, lnsCategoryDao);
        registerDao(LnsSettings.class, lnsSettingsDao);
        registerDao(MvLns.class, mvLnsDao);
        registerDao(MvLnsAudioNote.class, mvLnsAudioNoteDao);
        registerDao(MvLnsVideoNote.class, mvLnsVideoNoteDao);
        registerDao(MvLnsPhotoNote.class, mvLnsPhotoNoteDao);
        registerDao(MvLnsAnnotationNote.class, mvLnsAnnotationNoteDao);
        registerDao(MvLnsWrittenNote.class, mvLnsWrittenNoteDao);
        registerDao(FileObject.class, fileObjectDao);
        registerDao(LnsSort.class, lnsSortDao);
        registerDao(LnsMarker.class, lnsMarkerDao);
        registerDao(ALnsEntityCategory.class, aLnsEntityCategoryDao);
        registerDao(MapModule.class, mapModuleDao);
        registerDao(Poi.class, poiDao);
        registerDao(MapLocation.class, mapLocationDao);
        registerDao(Plan.class, planDao);
        registerDao(Booth.class, boothDao);
        registerDao(Wall.class, wallDao);
        registerDao(Waypoint.class, waypointDao);
        registerDao(LeadsModule.class, leadsModuleDao);
        registerDao(LeadsSettings.class, leadsSettingsDao);
        registerDao(LeadsSettingsScan.class, leadsSettingsScanDao);
        registerDao(LeadsSettingsLeads.class, leadsSettingsLeadsDao);
        registerDao(LeadsSettingsQualifier.class, leadsSettingsQualifierDao);
        registerDao(LeadsSettingsExport.class, leadsSettingsExportDao);
        registerDao(LeadsQRCode.class, leadsQRCodeDao);
        registerDao(LeadsQRCodeFields.class, leadsQRCodeFieldsDao);
        registerDao(LeadsQRCodeFieldsList.class, leadsQRCodeFieldsListDao);
        registerDao(LeadsQualifier.class, leadsQualifierDao);
        registerDao(LeadsQualifierQualifiers.class, leadsQualifierQualifiersDao);
        registerDao(LeadsExport.class, leadsExportDao);
        registerDao(LeadsExportFormat.class, leadsExportFormatDao);
        registerDao(MyAgendaV4Module.class, myAgendaV4ModuleDao);
        registerDao(AttendeeDirectoryModule.class, attendeeDirectoryModuleDao);
        registerDao(MapHDMobilModule.class, mapHDMobilModuleDao);
        registerDao(MapHDMobilMapJsonRoot.class, mapHDMobilMapJsonRootDao);
        registerDao(MapHDMobilMapJsonMap.class, mapHDMobilMapJsonMapDao);
        registerDao(MapHDMobilMapJsonVersions.class, mapHDMobilMapJsonVersionsDao);
        registerDao(BeaconModule.class, beaconModuleDao);
        registerDao(BeaconTrigger.class, beaconTriggerDao);
        registerDao(WebLinkModule.class, webLinkModuleDao);
        registerDao(MediaModule.class, mediaModuleDao);
        registerDao(Media.class, mediaDao);
        registerDao(CategoryMedia.class, categoryMediaDao);
        registerDao(AMediaCate.class, aMediaCateDao);
        registerDao(Credits.class, creditsDao);
    }
    
    public void clear() {
        rootDataDaoConfig.getIdentityScope().clear();
        infoEventDaoConfig.getIdentityScope().clear();
        authGeneralDaoConfig.getIdentityScope().clear();
        authDesignProfileDaoConfig.getIdentityScope().clear();
        authNotLoggedDaoConfig.getIdentityScope().clear();
        authMyVisitDaoConfig.getIdentityScope().clear();
        authLoginDaoConfig.getIdentityScope().clear();
        authLoginConnectorsDaoConfig.getIdentityScope().clear();
        authentRegistrationDaoConfig.getIdentityScope().clear();
        authStructureDaoConfig.getIdentityScope().clear();
        authFieldDaoConfig.getIdentityScope().clear();
        authProfileMenuDaoConfig.getIdentityScope().clear();
        splashDaoConfig.getIdentityScope().clear();
        designDaoConfig.getIdentityScope().clear();
        menuTemplateDaoConfig.getIdentityScope().clear();
        homeButtonDaoConfig.getIdentityScope().clear();
        homeTopButtonDaoConfig.getIdentityScope().clear();
        infoDaoConfig.getIdentityScope().clear();
        partnerDaoConfig.getIdentityScope().clear();
        visitDaoConfig.getIdentityScope().clear();
        encounterDaoConfig.getIdentityScope().clear();
        leadsEncounterDaoConfig.getIdentityScope().clear();
        leadsFieldsIndexDaoConfig.getIdentityScope().clear();
        badgeDaoConfig.getIdentityScope().clear();
        statDaoConfig.getIdentityScope().clear();
        networkItemDaoConfig.getIdentityScope().clear();
        myAgendaDaoConfig.getIdentityScope().clear();
        myAgendaFormDaoConfig.getIdentityScope().clear();
        myAgendaGroupDaoConfig.getIdentityScope().clear();
        myAgendaEventDaoConfig.getIdentityScope().clear();
        accountDaoConfig.getIdentityScope().clear();
        downloadDaoConfig.getIdentityScope().clear();
        pushNotificationDaoConfig.getIdentityScope().clear();
        startupDaoConfig.getIdentityScope().clear();
        eventsLauncherModuleDaoConfig.getIdentityScope().clear();
        externalEventDaoConfig.getIdentityScope().clear();
        commentDaoConfig.getIdentityScope().clear();
        listItemDaoConfig.getIdentityScope().clear();
        listElementDaoConfig.getIdentityScope().clear();
        advertCampaignDaoConfig.getIdentityScope().clear();
        advertDaoConfig.getIdentityScope().clear();
        advertConfigDaoConfig.getIdentityScope().clear();
        photoboothDaoConfig.getIdentityScope().clear();
        statisticDaoConfig.getIdentityScope().clear();
        lnsModuleDaoConfig.getIdentityScope().clear();
        lnsStructureDaoConfig.getIdentityScope().clear();
        lnsActionDaoConfig.getIdentityScope().clear();
        lnsSectionDaoConfig.getIdentityScope().clear();
        badgeStructureDaoConfig.getIdentityScope().clear();
        lnsFieldDescriptionDaoConfig.getIdentityScope().clear();
        lnsEntityDaoConfig.getIdentityScope().clear();
        lnsFieldDaoConfig.getIdentityScope().clear();
        profileSettingsDaoConfig.getIdentityScope().clear();
        lnsCategoryDaoConfig.getIdentityScope().clear();
        lnsSettingsDaoConfig.getIdentityScope().clear();
        mvLnsDaoConfig.getIdentityScope().clear();
        mvLnsAudioNoteDaoConfig.getIdentityScope().clear();
        mvLnsVideoNoteDaoConfig.getIdentityScope().clear();
        mvLnsPhotoNoteDaoConfig.getIdentityScope().clear();
        mvLnsAnnotationNoteDaoConfig.getIdentityScope().clear();
        mvLnsWrittenNoteDaoConfig.getIdentityScope().clear();
        fileObjectDaoConfig.getIdentityScope().clear();
        lnsSortDaoConfig.getIdentityScope().clear();
        lnsMarkerDaoConfig.getIdentityScope().clear();
        aLnsEntityCategoryDaoConfig.getIdentityScope().clear();
        mapModuleDaoConfig.getIdentityScope().clear();
        poiDaoConfig.getIdentityScope().clear();
        mapLocationDaoConfig.getIdentityScope().clear();
        planDaoConfig.getIdentityScope().clear();
        boothDaoConfig.getIdentityScope().clear();
        wallDaoConfig.getIdentityScope().clear();
        waypointDaoConfig.getIdentityScope().clear();
        leadsModuleDaoConfig.getIdentityScope().clear();
        leadsSettingsDaoConfig.getIdentityScope().clear();
        leadsSettingsScanDaoConfig.getIdentityScope().clear();
        leadsSettingsLeadsDaoConfig.getIdentityScope().clear();
        leadsSettingsQualifierDaoConfig.getIdentityScope().clear();
        leadsSettingsExportDaoConfig.getIdentityScope().clear();
        leadsQRCodeDaoConfig.getIdentityScope().clear();
        leadsQRCodeFieldsDaoConfig.getIdentityScope().clear();
        leadsQRCodeFieldsListDaoConfig.getIdentityScope().clear();
        leadsQualifierDaoConfig.getIdentityScope().clear();
        leadsQualifierQualifiersDaoConfig.getIdentityScope().clear();
        leadsExportDaoConfig.getIdentityScope().clear();
        leadsExportFormatDaoConfig.getIdentityScope().clear();
        myAgendaV4ModuleDaoConfig.getIdentityScope().clear();
        attendeeDirectoryModuleDaoConfig.getIdentityScope().clear();
        mapHDMobilModuleDaoConfig.getIdentityScope().clear();
        mapHDMobilMapJsonRootDaoConfig.getIdentityScope().clear();
        mapHDMobilMapJsonMapDaoConfig.getIdentityScope().clear();
        mapHDMobilMapJsonVersionsDaoConfig.getIdentityScope().clear();
        beaconModuleDaoConfig.getIdentityScope().clear();
        beaconTriggerDaoConfig.getIdentityScope().clear();
        webLinkModuleDaoConfig.getIdentityScope().clear();
        mediaModuleDaoConfig.getIdentityScope().clear();
        mediaDaoConfig.getIdentityScope().clear();
        categoryMediaDaoConfig.getIdentityScope().clear();
        aMediaCateDaoConfig.getIdentityScope().clear();
        creditsDaoConfig.getIdentityScope().clear();
    }

    public RootDataDao getRootDataDao() {
        return rootDataDao;
    }

    public InfoEventDao getInfoEventDao() {
        return infoEventDao;
    }

    public AuthGeneralDao getAuthGeneralDao() {
        return authGeneralDao;
    }

    public AuthDesignProfileDao getAuthDesignProfileDao() {
        return authDesignProfileDao;
    }

    public AuthNotLoggedDao getAuthNotLoggedDao() {
        return authNotLoggedDao;
    }

    public AuthMyVisitDao getAuthMyVisitDao() {
        return authMyVisitDao;
    }

    public AuthLoginDao getAuthLoginDao() {
        return authLoginDao;
    }

    public AuthLoginConnectorsDao getAuthLoginConnectorsDao() {
        return authLoginConnectorsDao;
    }

    public AuthentRegistrationDao getAuthentRegistrationDao() {
        return authentRegistrationDao;
    }

    public AuthStructureDao getAuthStructureDao() {
        return authStructureDao;
    }

    public AuthFieldDao getAuthFieldDao() {
        return authFieldDao;
    }

    public AuthProfileMenuDao getAuthProfileMenuDao() {
        return authProfileMenuDao;
    }

    public SplashDao getSplashDao() {
        return splashDao;
    }

    public DesignDao getDesignDao() {
        return designDao;
    }

    public MenuTemplateDao getMenuTemplateDao() {
        return menuTemplateDao;
    }

    public HomeButtonDao getHomeButtonDao() {
        return homeButtonDao;
    }

    public HomeTopButtonDao getHomeTopButtonDao() {
        return homeTopButtonDao;
    }

    public InfoDao getInfoDao() {
        return infoDao;
    }

    public PartnerDao getPartnerDao() {
        return partnerDao;
    }

    public VisitDao getVisitDao() {
        return visitDao;
    }

    public EncounterDao getEncounterDao() {
        return encounterDao;
    }

    public LeadsEncounterDao getLeadsEncounterDao() {
        return leadsEncounterDao;
    }

    public LeadsFieldsIndexDao getLeadsFieldsIndexDao() {
        return leadsFieldsIndexDao;
    }

    public BadgeDao getBadgeDao() {
        return badgeDao;
    }

    public StatDao getStatDao() {
        return statDao;
    }

    public NetworkItemDao getNetworkItemDao() {
        return networkItemDao;
    }

    public MyAgendaDao getMyAgendaDao() {
        return myAgendaDao;
    }

    public MyAgendaFormDao getMyAgendaFormDao() {
        return myAgendaFormDao;
    }

    public MyAgendaGroupDao getMyAgendaGroupDao() {
        return myAgendaGroupDao;
    }

    public MyAgendaEventDao getMyAgendaEventDao() {
        return myAgendaEventDao;
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    public PushNotificationDao getPushNotificationDao() {
        return pushNotificationDao;
    }

    public StartupDao getStartupDao() {
        return startupDao;
    }

    public EventsLauncherModuleDao getEventsLauncherModuleDao() {
        return eventsLauncherModuleDao;
    }

    public ExternalEventDao getExternalEventDao() {
        return externalEventDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    public ListItemDao getListItemDao() {
        return listItemDao;
    }

    public ListElementDao getListElementDao() {
        return listElementDao;
    }

    public AdvertCampaignDao getAdvertCampaignDao() {
        return advertCampaignDao;
    }

    public AdvertDao getAdvertDao() {
        return advertDao;
    }

    public AdvertConfigDao getAdvertConfigDao() {
        return advertConfigDao;
    }

    public PhotoboothDao getPhotoboothDao() {
        return photoboothDao;
    }

    public StatisticDao getStatisticDao() {
        return statisticDao;
    }

    public LnsModuleDao getLnsModuleDao() {
        return lnsModuleDao;
    }

    public LnsStructureDao getLnsStructureDao() {
        return lnsStructureDao;
    }

    public LnsActionDao getLnsActionDao() {
        return lnsActionDao;
    }

    public LnsSectionDao getLnsSectionDao() {
        return lnsSectionDao;
    }

    public BadgeStructureDao getBadgeStructureDao() {
        return badgeStructureDao;
    }

    public LnsFieldDescriptionDao getLnsFieldDescriptionDao() {
        return lnsFieldDescriptionDao;
    }

    public LnsEntityDao getLnsEntityDao() {
        return lnsEntityDao;
    }

    public LnsFieldDao getLnsFieldDao() {
        return lnsFieldDao;
    }

    public ProfileSettingsDao getProfileSettingsDao() {
        return profileSettingsDao;
    }

    public LnsCategoryDao getLnsCategoryDao() {
        return lnsCategoryDao;
    }

    public LnsSettingsDao getLnsSettingsDao() {
        return lnsSettingsDao;
    }

    public MvLnsDao getMvLnsDao() {
        return mvLnsDao;
    }

    public MvLnsAudioNoteDao getMvLnsAudioNoteDao() {
        return mvLnsAudioNoteDao;
    }

    public MvLnsVideoNoteDao getMvLnsVideoNoteDao() {
        return mvLnsVideoNoteDao;
    }

    public MvLnsPhotoNoteDao getMvLnsPhotoNoteDao() {
        return mvLnsPhotoNoteDao;
    }

    public MvLnsAnnotationNoteDao getMvLnsAnnotationNoteDao() {
        return mvLnsAnnotationNoteDao;
    }

    public MvLnsWrittenNoteDao getMvLnsWrittenNoteDao() {
        return mvLnsWrittenNoteDao;
    }

    public FileObjectDao getFileObjectDao() {
        return fileObjectDao;
    }

    public LnsSortDao getLnsSortDao() {
        return lnsSortDao;
    }

    public LnsMarkerDao getLnsMarkerDao() {
        return lnsMarkerDao;
    }

    public ALnsEntityCategoryDao getALnsEntityCategoryDao() {
        return aLnsEntityCategoryDao;
    }

    public MapModuleDao getMapModuleDao() {
        return mapModuleDao;
    }

    public PoiDao getPoiDao() {
        return poiDao;
    }

    public MapLocationDao getMapLocationDao() {
        return mapLocationDao;
    }

    public PlanDao getPlanDao() {
        return planDao;
    }

    public BoothDao getBoothDao() {
        return boothDao;
    }

    public WallDao getWallDao() {
        return wallDao;
    }

    public WaypointDao getWaypointDao() {
        return waypointDao;
    }

    public LeadsModuleDao getLeadsModuleDao() {
        return leadsModuleDao;
    }

    public LeadsSettingsDao getLeadsSettingsDao() {
        return leadsSettingsDao;
    }

    public LeadsSettingsScanDao getLeadsSettingsScanDao() {
        return leadsSettingsScanDao;
    }

    public LeadsSettingsLeadsDao getLeadsSettingsLeadsDao() {
        return leadsSettingsLeadsDao;
    }

    public LeadsSettingsQualifierDao getLeadsSettingsQualifierDao() {
        return leadsSettingsQualifierDao;
    }

    public LeadsSettingsExportDao getLeadsSettingsExportDao() {
        return leadsSettingsExportDao;
    }

    public LeadsQRCodeDao getLeadsQRCodeDao() {
        return leadsQRCodeDao;
    }

    public LeadsQRCodeFieldsDao getLeadsQRCodeFieldsDao() {
        return leadsQRCodeFieldsDao;
    }

    public LeadsQRCodeFieldsListDao getLeadsQRCodeFieldsListDao() {
        return leadsQRCodeFieldsListDao;
    }

    public LeadsQualifierDao getLeadsQualifierDao() {
        return leadsQualifierDao;
    }

    public LeadsQualifierQualifiersDao getLeadsQualifierQualifiersDao() {
        return leadsQualifierQualifiersDao;
    }

    public LeadsExportDao getLeadsExportDao() {
        return leadsExportDao;
    }

    public LeadsExportFormatDao getLeadsExportFormatDao() {
        return leadsExportFormatDao;
    }

    public MyAgendaV4ModuleDao getMyAgendaV4ModuleDao() {
        return myAgendaV4ModuleDao;
    }

    public AttendeeDirectoryModuleDao getAttendeeDirectoryModuleDao() {
        return attendeeDirectoryModuleDao;
    }

    public MapHDMobilModuleDao getMapHDMobilModuleDao() {
        return mapHDMobilModuleDao;
    }

    public MapHDMobilMapJsonRootDao getMapHDMobilMapJsonRootDao() {
        return mapHDMobilMapJsonRootDao;
    }

    public MapHDMobilMapJsonMapDao getMapHDMobilMapJsonMapDao() {
        return mapHDMobilMapJsonMapDao;
    }

    public MapHDMobilMapJsonVersionsDao getMapHDMobilMapJsonVersionsDao() {
        return mapHDMobilMapJsonVersionsDao;
    }

    public BeaconModuleDao getBeaconModuleDao() {
        return beaconModuleDao;
    }

    public BeaconTriggerDao getBeaconTriggerDao() {
        return beaconTriggerDao;
    }

    public WebLinkModuleDao getWebLinkModuleDao() {
        return webLinkModuleDao;
    }

    public MediaModuleDao getMediaModuleDao() {
        return mediaModuleDao;
    }

    public MediaDao getMediaDao() {
        return mediaDao;
    }

    public CategoryMediaDao getCategoryMediaDao() {
        return categoryMediaDao;
    }

    public AMediaCateDao getAMediaCateDao() {
        return aMediaCateDao;
    }

    public CreditsDao getCreditsDao() {
        return creditsDao;
    }

}
