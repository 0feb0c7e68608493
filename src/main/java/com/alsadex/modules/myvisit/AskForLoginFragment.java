/*
 * Shows a login button for the visit module and, once an account is obtained, swaps itself for the
 * visit screen. A click asks AuthHelper for an account with the event's auth options. Success
 * arrives either through the account callback or through onActivityResult with the create-account
 * request code, and both paths end in loginSuccess. That method zeroes the last visit update time,
 * puts a visit send task at the front of the task queue, starts the upload service and replaces
 * this fragment.
 */
package com.alsadex.modules.myvisit;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.AuthHelper;
import com.alsadex.common.tasks.SendMyVisitTask;
import com.alsadex.common.tasks.TasksManager;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.services.UploadTaskService;

public class AskForLoginFragment extends GEBasicFragment<MyVisitModuleProvider, MyVisitModuleDesignProvider>
        implements View.OnClickListener, AuthHelper.Callbacks {

    private Button mLoginButton;

    public static Fragment newInstance() {
        return new AskForLoginFragment();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.ask_login_fragment;
    }

    @Override
    protected MyVisitModuleDesignProvider initDesignProvider() {
        return MyVisitModuleDesignProvider.getInstance();
    }

    @Override
    protected MyVisitModuleProvider initProvider() {
        return MyVisitModuleProvider.getInstance();
    }


    /**
     * Neither a background nor adverts are shown on this login prompt.
     */
    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mLoginButton = (Button) v.findViewById(R.id.button_login);
        mLoginButton.setOnClickListener(this);
    }


    private void checkForAuthent() {
        // This fragment is passed as the callback, so the outcome lands in the three
        // onGetOrCreateAccount methods below.
        AuthHelper.getOrCreateAccount(this, getActivity(), ModuleProvider.getAuthOptions(getEventID(), getEventID()), this);
    }

    @Override
    public void onGetOrCreateAccountSuccess(Account account) {
        loginSuccess();
    }

    @Override
    public void onGetOrCreateAccountError() {
        Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetOrCreateAccountCancelled() {
        Toast.makeText(getActivity(), "CANCELLED", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AuthHelper.REQUEST_CODE_CREATE_ACCOUNT) {
            // Any result other than RESULT_OK is treated as a cancellation and shows the same
            // toast.
            if (resultCode == Activity.RESULT_OK) {
                loginSuccess();
            }
            else {
                onGetOrCreateAccountCancelled();
            }
        }
        // Every request code, including the handled one, is still passed on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        checkForAuthent();
    }

    private void loginSuccess() {
        // force synchronization
        Application.getInstance().setLastMyVisitUpdateTimestamp(getEventID(), 0L);
        // The task uses the application's current event id, while the timestamp reset above uses
        // this fragment's event id.
        TasksManager.getInstance().addFirstAndRemoveSame(new SendMyVisitTask(Application.getInstance().getEventId(), true));
        UploadTaskService.startService(getActivity());

        // replace fragment with MyVisitFragment
        GEMainActivity activity = (GEMainActivity) getActivity();
        // The prompt is removed first so that the fragment returned by the dispatcher takes its
        // place.
        activity.removeLastFragment();

        // Passing false means that if the profile is still not connected, the dispatcher returns a
        // profile fragment built with false.
        activity.addFragment(MyVisitFragmentDispatcher.getFragment(false), "myvisit");
    }
}
