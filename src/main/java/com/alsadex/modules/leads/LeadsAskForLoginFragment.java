/*
 * Shows a login button for the leads module and, once an account is obtained, replaces itself with
 * the fragment the leads dispatcher picks. A click asks LeadsAuthHelper for an account, and the
 * outcome comes back through the three callback methods or, for request code 100, through
 * onActivityResult. Both success paths meet in loginSuccess. loginSuccess relies on
 * LeadsFragmentDispatcher having already stored a module ID and on the host activity being a
 * GEMainActivity.
 */
package com.alsadex.modules.leads;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.LeadsAuthHelper;
import com.alsadex.common.tasks.LeadsLicenceTask;
import com.alsadex.common.tasks.TasksManager;
import com.alsadex.models.LeadsSettings;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.LeadsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.services.UploadTaskService;

public class LeadsAskForLoginFragment
        extends GEBasicFragment<LeadsModuleProvider, LeadsModuleDesignProvider>
        implements View.OnClickListener, LeadsAuthHelper.Callbacks
{
    private Button mLoginButton;

    public static Fragment newInstance()
    {
        return new LeadsAskForLoginFragment();
    }

    @Override
    public int getFragmentLayoutResource()
    {
        return R.layout.leads_ask_login_fragment;
    }

    @Override
    protected LeadsModuleDesignProvider initDesignProvider()
    {
        return LeadsModuleDesignProvider.getInstance();
    }

    @Override
    protected LeadsModuleProvider initProvider()
    {
        return LeadsModuleProvider.getInstance();
    }

    @Override
    protected void bindViews(View v)
    {
        super.bindViews(v);
        mLoginButton = (Button)v.findViewById(R.id.button_leads_login);
        mLoginButton.setOnClickListener(this);
    }

    /**
     * Passes the event ID for both arguments of getAuthOptions. The result is not returned here;
     * it is reported to the Callbacks methods below.
     */
    private void checkForAuthent()
    {
        LeadsAuthHelper
                .getOrCreateAccount(this, getActivity(),
                        ModuleProvider.getAuthOptions(getEventID(), getEventID()), this);
    }

    @Override
    public void onGetOrCreateAccountSuccess(Account account)
    {
        loginSuccess();
    }

    @Override
    public void onGetOrCreateAccountError()
    {
        Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetOrCreateAccountCancelled()
    {
        Toast.makeText(getActivity(), "CANCELLED", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 100 : retour de la sélection du compte
        if(requestCode == 100){
            if(resultCode == Activity.RESULT_OK){
                loginSuccess();
            }else{
                onGetOrCreateAccountCancelled();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        checkForAuthent();
    }

    /**
     * When online, the licence task is queued at the front, replacing any equal pending task, and
     * the upload service is started. The second block is not an else branch, so the fragment swap
     * always runs: this fragment is removed and the dispatcher is asked again for the module's
     * fragment.
     */
    private void loginSuccess(){
        if(LeadsSettings.getLeadsIsOnline())
        {
            TasksManager.getInstance().addFirstAndRemoveSame(new LeadsLicenceTask(Application.getInstance().getEventId()));
            UploadTaskService.startService(getActivity());
        }
        {
            // getModuleID returns whatever the last getFragment call stored, and the cast throws
            // if the host activity is not a GEMainActivity.
            GEMainActivity activity = (GEMainActivity)getActivity();
            activity.removeLastFragment();
            activity.addFragment(LeadsFragmentDispatcher.getFragment(LeadsFragmentDispatcher.getModuleID()), "leads");
        }
    }
}
