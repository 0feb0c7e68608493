/*
 * Chooses which leads screen to open for a module based on its settings mode, and remembers the
 * last requested module ID in a static field that other fragments read back. getFragment loads the
 * module from the current DAO session and branches on the mode. The profile branch calls
 * checkIfOnlineAndLicenseValid, which may call the auth service and, on success, queues the
 * licence task and starts uploads.
 */
package com.alsadex.modules.leads;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.auth.AuthServiceWrapper;
import com.alsadex.auth.GEAuthentDialog;
import com.alsadex.auth.LeadsAuthHelper;
import com.alsadex.common.tasks.LeadsLicenceTask;
import com.alsadex.common.tasks.TasksManager;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsModuleDao;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsSettings;
import com.alsadex.modules.profile.ProfileFragment;
import com.alsadex.requesters.RestAdapterFactory;
import com.alsadex.services.UploadTaskService;

import timber.log.Timber;

public class LeadsFragmentDispatcher {
    /**
     * Shared by all callers and instances, and overwritten by each getFragment call and by
     * setModuleID.
     */
    public static String mModuleID;
    public static Fragment getFragment(String moduleID){
        Fragment fragment;
        mModuleID = moduleID;
        GEAuthentDialog.setModuleName("leads");
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();

        LeadsModuleDao leadsModuleDao = daoSession.getLeadsModuleDao();
        LeadsModule leadsModule = leadsModuleDao.load(moduleID);
        LeadsSettings leadsSettings = leadsModule.getLeadsSettings();

        // Licence mode needs a stored account for the current event, while free and unrecognised
        // modes go straight to the module fragment.
        switch (leadsSettings.getMode()){
            case "licence":
                if(LeadsAuthHelper.getCurrentAccountOrNull(Application.getInstance(),Application.getInstance().getEventId()) == null){
                    fragment = LeadsAskForLoginFragment.newInstance();
                }else{
                    fragment = LeadsModuleFragment.newInstance(moduleID);
                }
                break;
            case "free":
                fragment = LeadsModuleFragment.newInstance(moduleID);
                break;
            case "profil":
                boolean isOnline = leadsSettings.getIsOnline();
                // Evaluated before the online test, so the licence check and its side effects run
                // even when the module is offline.
                boolean hasValidLicence = checkIfOnlineAndLicenseValid(leadsSettings);
                if(isOnline & !hasValidLicence){
                    fragment = ProfileFragment.newInstance(true);
                }else{
                    fragment = LeadsModuleFragment.newInstance(moduleID);
                }                break;
            default:
                fragment = LeadsModuleFragment.newInstance(moduleID);
                break;
        }

        return fragment;
    }

    /**
     * Returns true once a profile licence has been confirmed, and stores that in preferences so
     * later calls skip the service. A fresh check counts as confirmed only when the response is
     * exactly "{}"; any exception is logged and yields false. The licence task and upload service
     * start only when the settings are online and the result is true.
     */
    public static boolean checkIfOnlineAndLicenseValid(LeadsSettings leadsSettings)
    {
        boolean bResult = false;

        if(Application.getInstance().getKeyPreferencesLeadsProfileLicenceConfirmed())
        {
            bResult = true;
        }
        else
        {
            // The boolean tells the service factory whether the mode is licence, which is false
            // when called from the profile branch.
            AuthServiceWrapper serviceWrapper = new AuthServiceWrapper(RestAdapterFactory.buildAuthRestService(Application.getInstance().getEventId(), leadsSettings.getMode().equals("licence")));

            try
            {
                String ret = serviceWrapper.loginLeadsWithProfile(Application.getInstance().getEventId());
                if(!TextUtils.isEmpty(ret) && ret.equals("{}"))
                {
                    Application.getInstance().setKeyPreferencesLeadsProfileLicenceConfirmed(true);
                    bResult = true;
                }
            }
            catch (Exception e)
            {
                Timber.e(e, "Error when trying to consume leads license");
            }
        }

        if(leadsSettings.getIsOnline() && bResult == true){
            TasksManager.getInstance().addFirstAndRemoveSame(new LeadsLicenceTask(Application.getInstance().getEventId()));
            UploadTaskService.startService(Application.getInstance().getApplicationContext());
        }


        return bResult;
    }

    public static String getModuleID(){
        return mModuleID;
    }

    /**
     * An instance method that still writes the shared static field.
     */
    public void setModuleID(String moduleID){
        mModuleID = moduleID;
    }
}
