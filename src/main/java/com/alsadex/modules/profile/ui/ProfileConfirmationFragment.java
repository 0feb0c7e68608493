/*
 * Takes a confirmation code typed by the user and sends it, with the login and password from the
 * fragment arguments, to SignInUpService. At the same time it asks ProfileAuthHelper to get or
 * create the account. A non-cancelable progress dialog covers the request. Success arrives either
 * through the account callbacks or through the onSignInServiceEvent handler, and both lead to
 * confirmationSuccess, which opens the profile at most once. Auth errors, account errors and
 * cancels dismiss the dialog and show a toast.
 */
package com.alsadex.modules.profile.ui;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.common.busevents.profile.onSignInServiceEvent;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.models.AuthStructure;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.SignInUpService;
import com.alsadex.utils.CollectionsUtils;

import java.util.List;

/**
 * Fragment to enter the confirmation code of the profile module
 */
public class ProfileConfirmationFragment extends GEBasicFragment<ProfileModuleProvider, ProfileModuleDesignProvider>
        implements ProfileAuthHelper.Callbacks {

    /**
     * Filled in onCreateView from the "login" and "password" arguments, or empty strings when they
     * are absent, then passed to both the confirm-code service and the account helper.
     */
    private String mLogin;
    private String mPassword;

    /**
     * First stored AuthStructure row, or null when none exists; it supplies the title, description
     * and button labels.
     */
    private AuthStructure mAuthStructure;
    private TextView mTitle;
    private TextView mDescription;
    private EditText mConfCode;
    private Button mConfButton;

    /**
     * Assigned only in checkConfCode, so it is null until the first valid submit;
     * dismissProgressDialog checks for that.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set once by confirmationSuccess and never reset here, so any later success on this instance
     * is ignored.
     */
    private boolean mConfirmed;

    /**
     * Builds a fragment with an empty argument bundle; with no "login" or "password" keys,
     * onCreateView reads both as empty strings.
     */
    public ProfileConfirmationFragment newInstance() {
        Bundle args = new Bundle();
        ProfileConfirmationFragment fragment = new ProfileConfirmationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The provider is keyed by getEventID.
     */
    @Override
    protected ProfileModuleProvider initProvider() {
        return ProfileModuleProvider.getInstance(getEventID());
    }

    @Override
    protected ProfileModuleDesignProvider initDesignProvider() {
        return ProfileModuleDesignProvider.getInstance();
    }

    /**
     * onCreateView inflates this same layout directly instead of going through this method.
     */
    public int getFragmentLayoutResource() {
        return R.layout.profile_confirmation_fragment;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
    }

    /**
     * Account success takes the same route as the sign-in service event, so whichever comes first
     * opens the profile.
     */
    @Override
    public void onGetOrCreateAccountSuccess(Account account) {
        confirmationSuccess();
    }

    /**
     * Only the dialog is dismissed and a toast shown; the button state is left unchanged.
     */
    @Override
    public void onGetOrCreateAccountError() {
        dismissProgressDialog();
        Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetOrCreateAccountCancelled() {
        dismissProgressDialog();
        Toast.makeText(getActivity(), "CANCELLED", Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_confirmation_fragment, container, false);

        // getArguments() must be non-null here; newInstance always sets a bundle.
        mLogin = getArguments().getString("login", "");
        mPassword = getArguments().getString("password", "");

        // Only the first stored AuthStructure is used; when the table is empty mAuthStructure
        // stays null and the labels keep their layout text.
        List<AuthStructure> arAuthStructure = Application.getInstance().getCurrentDaoSession().getAuthStructureDao().loadAll();
        if (!CollectionsUtils.isEmpty(arAuthStructure)) {
            mAuthStructure = arAuthStructure.get(0);
        }

        mConfCode = (EditText) rootView.findViewById(R.id.profile_confirmation_code_edittext);
        mConfButton = (Button) rootView.findViewById(R.id.profile_confirmation_code_button);
        mTitle = (TextView) rootView.findViewById(R.id.profile_confirmation_title);
        mDescription = (TextView) rootView.findViewById(R.id.profile_confirmation_description);

        if (mAuthStructure != null) {
            mTitle.setText(mAuthStructure.getTitle());
            mDescription.setText(mAuthStructure.getModerationDesc());
            mConfButton.setText(mAuthStructure.getModerationButton());
        }

        mConfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkConfCode();
            }
        });

        return rootView;
    }

    private void checkConfCode() {

        // TextUtils.isEmpty is true only for null or zero length, so a code of " " counts as
        // filled and is sent.
        if (!TextUtils.isEmpty(mConfCode.getText())) {
            // The dialog is not cancelable, so it stays up until confirmationSuccess dismisses it;
            // an auth error or an account error or cancel also dismisses it.
            mProgressDialog = new CompatProgressDialog(getActivity()).newInstance();
            mProgressDialog.setMessage(getString(R.string.updating));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            // The service call and the account request below are started back to back without
            // waiting for each other.
            SignInUpService.startConfirmCodeService(getActivity(), getEventID(), mLogin, mPassword, mConfCode.getText().toString());
            // This overload also gets the fragment itself and the "native" value, unlike the call
            // in launchGetOrCreateAccount.
            ProfileAuthHelper.getOrCreateAccount(this, getActivity(), ModuleProvider.getAuthOptions(getEventID(),getEventID()), this, mLogin, mPassword, "native", null);
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "Confirmation code field needs to be filled", Toast.LENGTH_SHORT).show();
        }
    }

    private void confirmationSuccess() {
        // Only the first success launches the profile; later ones, or ones after detach, are ignored.
        if (mConfirmed || getActivity() == null) return;
        mConfirmed = true;
        dismissProgressDialog();
        ((GEMainActivity)getActivity()).launchProfileFragment("profile", true, false);
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    /**
     * Posts to the UI thread because it touches the button, the progress dialog and the activity.
     */
    public void onEvent(onSignInServiceEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                submitButtonClickableState(true);
                launchGetOrCreateAccount();
                // The profile is launched right away, without waiting for launchGetOrCreateAccount
                // to report back through the callbacks.
                confirmationSuccess();
            }
        });
    }

    /**
     * Starts a second account request; if it succeeds, its callback reaches confirmationSuccess,
     * which by then returns early because mConfirmed is set.
     */
    private void launchGetOrCreateAccount() {
        ProfileAuthHelper.getOrCreateAccount(getActivity(), ModuleProvider.getAuthOptions(getEventID(), getEventID()), this, mLogin, mPassword, null, null);
    }

    /**
     * Only forwards the event; displayError does the UI work on the UI thread.
     */
    public void onEvent(SignInUpService.OnAuthentError event) {
        displayError(event);
    }

    /**
     * Setting both clickable and enabled keeps the button consistent in looks and in behaviour.
     */
    private void submitButtonClickableState(boolean clickable) {
        mConfButton.setClickable(clickable);
        mConfButton.setEnabled(clickable);
    }

    /**
     * Dismisses the dialog, shows the service's message and re-enables the button so the user can
     * try another code.
     */
    private void displayError(final SignInUpService.OnAuthentError event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                Toast.makeText(getActivity(), event.message, Toast.LENGTH_SHORT).show();
                submitButtonClickableState(true);
            }
        });
    }


    @Override
    protected boolean moduleCanShowAdverts() {
        return true;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return true;
    }

    @Override
    protected void initActionBar() {

    }
}
