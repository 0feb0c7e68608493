package com.alsadex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.alsadex.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.services.SignInUpService;
import com.alsadex.utils.AppMsgUtils;
import com.alsadex.utils.Encrypt;
import com.alsadex.utils.ViewUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import timber.log.Timber;

/**
 * Dialog used in the authentication process
 */
public class GEAuthentDialog extends DialogFragment implements TextWatcher {
    /**
     * Tag to use for DialogFragment
     */
    public static final String TAG = "dialog_authent";

    private static final String EXTRA_PASSWORD = "extra_password";
    private static final String EXTRA_EMAIL = "extra_email";
    private static final String EXTRA_EVENT_ID = "key_event_id";
    private static final String EXTRA_FIRSTNAME = "extra_firstname";
    private static final String EXTRA_LASTNAME = "extra_lastname";
    private static final String EXTRA_STATE_SIGN_IN = "extra_state_sign_in";
    private static final String EXTRA_HINT_LOGIN = "extra_hint_login";
    private static final String EXTRA_HINT_PASSWORD = "extra_hint_password";

    /**
     * Shared by every instance because it is static; whatever set it last wins for all dialogs.
     */
    private static String mModuleName;

    private EditText mLogin;
    private EditText mPassword;
    private TextView mSignInButton;
    private TextView mAlreadyHaveAccount;
    private SmoothProgressBar mSmoothProgressBar;
    private TextView mTitle;
    private boolean mStateSignUp;

    private View mContainer;

    private EditText mFirstname;
    private EditText mLastname;

    private ViewGroup mAppMsgContainer;
    private ViewGroup mAccountsContainer;
    private View mAccountsTitle;
    private ViewGroup mFormContainer;
    private String mHintLogin;
    private String mHintPassword;

    /**
     * Creates a new instance of the dialog
     *
     * @param signInOrSignUp true to show the sign-up layout (with first name and last name), false for the sign-in layout
     * @param eventID        ID of the event associated with the Authentication process
     * @param loginHint      login hint
     * @param passwordHint   password hint
     * @return new GEAuthentDialog
     */
    public static GEAuthentDialog newInstance(boolean signInOrSignUp, long eventID, String loginHint,
                                              String passwordHint, String extraEmail,
                                              String extraPassword, String firstname, String lastname) {
        // All state travels in the arguments bundle so the fragment can be recreated by the
        // framework without losing the mode, event or prefilled fields.
        GEAuthentDialog fragment = new GEAuthentDialog();
        Bundle arguments = new Bundle();

        arguments.putBoolean(EXTRA_STATE_SIGN_IN, signInOrSignUp);
        arguments.putString(EXTRA_FIRSTNAME, firstname);
        arguments.putString(EXTRA_LASTNAME, lastname);
        arguments.putString(EXTRA_PASSWORD, extraPassword);
        arguments.putString(EXTRA_EMAIL, extraEmail);
        arguments.putLong(EXTRA_EVENT_ID, eventID);
        arguments.putString(EXTRA_HINT_LOGIN, loginHint);
        arguments.putString(EXTRA_HINT_PASSWORD, passwordHint);

        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Short form for a fresh dialog: email, password, first name and last name start as null, so
     * the fields open empty.
     */
    public static GEAuthentDialog newInstance(boolean signInOrSignUp, long eventID, String loginHint, String passwordHint) {
        return newInstance(signInOrSignUp, eventID, loginHint, passwordHint, null, null, null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so sign-in results posted while paused are not delivered
        // here; the matching unregister is in onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read before getCustomView, because it decides which layout is inflated and which fields
        // exist.
        this.mStateSignUp = getArguments().getBoolean(EXTRA_STATE_SIGN_IN);
        mContainer = getCustomView();

        AlertDialog ret = new AlertDialog.Builder(getActivity())
                .setView(mContainer)
                .create();

        ret.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the whole host activity with RESULT_CANCELED, not only the dialog;
                // other keys fall through to default handling.
                boolean ret = true;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        getActivity().setResult(Activity.RESULT_CANCELED);
                        StatsManager.getInstance()
                                .saveAccountCreation(getEventID(), true);
                        getActivity().finish();
                    }
                } else {
                    ret = false;
                }
                return ret;
            }
        });

        // Outside touches must not dismiss the dialog, otherwise the activity would be left
        // without a result.
        ret.setCanceledOnTouchOutside(false);

        return ret;
    }

    private View getCustomView() {
        View ret;

        if (!mStateSignUp) {
            ret = getActivity().getLayoutInflater().inflate(R.layout.dialog_authent_sign_in, null);

        } else {
            ret = getActivity().getLayoutInflater().inflate(R.layout.dialog_authent_sign_up, null);
        }

        bindViews(ret);
        initViews();

        return ret;
    }

    private void bindViews(View parent) {
        mLogin = (EditText) parent.findViewById(R.id.edittext_email);
        mPassword = (EditText) parent.findViewById(R.id.edittext_password);
        // In the sign-in layout these two lookups return null; later code checks for null before
        // touching them.
        mFirstname = (EditText) parent.findViewById(R.id.edittext_firstname);
        mLastname = (EditText) parent.findViewById(R.id.edittext_lastname);

        mSignInButton = (TextView) parent.findViewById(R.id.textview_sign_up);
        mAlreadyHaveAccount = (TextView) parent.findViewById(R.id.textview_already_have_account);

        mSmoothProgressBar = (SmoothProgressBar) parent.findViewById(R.id.smoothprogressbar);
        mTitle = (TextView) parent.findViewById(R.id.textview_title);

        this.mAppMsgContainer = (ViewGroup) parent.findViewById(R.id.appmsg_container);
        this.mFormContainer = (ViewGroup) parent.findViewById(R.id.form_container);

        this.mAccountsContainer = (ViewGroup) parent.findViewById(R.id.accounts_container);
        this.mAccountsTitle = parent.findViewById(R.id.textview_title_accounts);
    }

    private void initViews() {
        mAlreadyHaveAccount.setOnClickListener(mOnAlreadyHaveAccountListener);
        mLogin.addTextChangedListener(this);
        mPassword.addTextChangedListener(this);

        //Set the email and password. If there are already some contents it is overridden
        mLogin.setText(getArguments().getString(EXTRA_EMAIL));
        mPassword.setText(getArguments().getString(EXTRA_PASSWORD));

        // A null or empty hint argument falls back to the generic email or password string.
        this.mHintLogin = getStringArgument(EXTRA_HINT_LOGIN, getString((R.string.email)));
        this.mHintPassword = getStringArgument(EXTRA_HINT_PASSWORD, getString((R.string.password)));

        mLogin.setHint(mHintLogin);
        mPassword.setHint(mHintPassword);

        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = true;
                switch (actionId) {
                    case R.id.ime_action_sign_in:
                        launchSignIn(null);
                        break;
                    case R.id.ime_action_sign_up:
                        launchSignUp();
                        break;
                    default:
                        ret = false;
                        break;
                }
                return ret;
            }
        });

        if (!mStateSignUp) {
            mSignInButton.setOnClickListener(mOnSignInListener);
        } else {
            mSignInButton.setOnClickListener(mOnSignUpListener);
        }

        //The login and password are already initiated
        if (mLastname != null) {
            mLastname.addTextChangedListener(this);
            mLastname.setText(getArguments().getString(EXTRA_LASTNAME));
        }

        if (mFirstname != null) {
            mFirstname.addTextChangedListener(this);
            mFirstname.setText(getArguments().getString(EXTRA_FIRSTNAME));
        }

        // Hidden but laid out (INVISIBLE, not GONE) so showing it during a request does not shift
        // the form.
        mSmoothProgressBar.setSmoothProgressDrawableColor(ModuleDesignProvider.getInstance().getAccentColor());
        mSmoothProgressBar.setVisibility(View.INVISIBLE);
        initAccounts();
        refreshSignUpState();
    }

    public static String getModuleName() {
        return mModuleName;
    }

    public static void setModuleName(String moduleName) {
        mModuleName = moduleName;
    }

    /**
     * Null arguments or an empty value both yield the default, so callers never get an empty hint.
     */
    private String getStringArgument(String argsKey, String defaultString) {
        String ret = null;
        if (getArguments() != null) {
            ret = getArguments().getString(argsKey, defaultString);
        }
        if (TextUtils.isEmpty(ret)) {
            ret = defaultString;
        }
        return ret;
    }

    private void initAccounts() {
        //Retrieve the app's accounts; the account list itself stays hidden
        if (mAccountsContainer != null) {
            AccountManager am = AccountManager.get(getActivity());
            am.getAccountsByType("com.alsadex.assises.auth");
            mAccountsContainer.setVisibility(View.GONE);
            mAccountsTitle.setVisibility(View.GONE);
        }
    }

    private void addAccountItem(final Account account) {
        TextView view = (TextView) getActivity().getLayoutInflater().inflate(R.layout.account_picker_item, mAccountsContainer, false);
        view.setText(account.name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchSignIn(account);
            }
        });

        mAccountsContainer.addView(view);
    }

    private void refreshSignUpState() {
        // Sign-in needs email and password; sign-up also needs first and last name. Reading
        // mFirstname here relies on mStateSignUp meaning the sign-up layout was inflated.
        boolean buttonEnabled = !TextUtils.isEmpty(mLogin.getText()) &&
                !TextUtils.isEmpty(mPassword.getText());
        if (mStateSignUp && (TextUtils.isEmpty(mFirstname.getText()) || TextUtils.isEmpty(mLastname.getText()))) {
            buttonEnabled = false;
        }
        mSignInButton.setEnabled(buttonEnabled);
    }

    private void disableViews() {
        mSignInButton.setEnabled(false);
        mAlreadyHaveAccount.setEnabled(false);
        mSmoothProgressBar.setVisibility(View.VISIBLE);

        if (mAccountsContainer != null) {
            ViewUtils.setRecursiveEnabledForClass(TextView.class, mAccountsContainer, false);
        }

        // Disables every EditText in the dialog so inputs cannot change while a request is in
        // flight; enableViews reverses this.
        ViewUtils.setRecursiveEnabledForClass(EditText.class, mContainer, false);
    }

    private void enableViews() {
        // Button state is recomputed from the fields rather than forced on, so an incomplete form
        // stays disabled after an error.
        refreshSignUpState();
        mAlreadyHaveAccount.setEnabled(true);
        mSmoothProgressBar.setVisibility(View.INVISIBLE);

        if (mAccountsContainer != null) {
            ViewUtils.setRecursiveEnabledForClass(TextView.class, mAccountsContainer, true);
        }

        ViewUtils.setRecursiveEnabledForClass(EditText.class, mContainer, true);
    }

    private View.OnClickListener mOnAlreadyHaveAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleSignInUpStates();
        }
    };


    private View.OnClickListener mOnSignInListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            launchSignIn(null);
        }
    };


    private View.OnClickListener mOnSignUpListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            launchSignUp();
        }
    };


    /**
     * A picked account supplies its stored password as-is; a typed password is encrypted first.
     * Either way the request runs in SignInUpService and the answer comes back as an EventBus
     * event.
     */
    private void launchSignIn(Account account) {
        Timber.d("Clicked on sign in");

        disableViews();

        String email, password;
        if (account != null) {
            email = account.name;
            AccountManager am = AccountManager.get(getActivity());
            password = am.getPassword(account);
        } else {
            email = mLogin.getText().toString();
            password = getEncryptedPassword();
        }

        SignInUpService.startSignInService(getActivity(), getEventID(), email, password);
    }

    private void launchSignUp() {
        Timber.d("Clicked on sign up");

        disableViews();

        String email = mLogin.getText().toString();
        String password = getEncryptedPassword();

        SignInUpService.startSignUpService(getActivity(), getEventID(), email, password,
                mFirstname.getText().toString(), mLastname.getText().toString());
    }


    /**
     * Switching modes builds a new dialog of the opposite kind carrying the typed values, since
     * the layouts differ and cannot be swapped in place.
     */
    private void toggleSignInUpStates() {
        //Keep the info stored in the fields
        String email = "";
        if (mLogin != null) {
            email = String.valueOf(mLogin.getText());
        }

        String password = "";
        if (mPassword != null) {
            password = String.valueOf(mPassword.getText());
        }

        String firstname = "";
        // When leaving sign-up, the names come from the edited fields; when leaving sign-in, from
        // the original arguments.
        if (mFirstname != null) {
            firstname = String.valueOf(this.mFirstname.getText());
        } else {
            firstname = getArguments().getString(EXTRA_FIRSTNAME);
        }

        String lastname = "";
        if (mLastname != null) {
            lastname = String.valueOf(this.mLastname.getText());
        } else {
            lastname = getArguments().getString(EXTRA_LASTNAME);
        }

        GEAuthentDialog newDialog = GEAuthentDialog.newInstance(!this.mStateSignUp, getEventID(),
                mHintLogin, mHintPassword, email, password, firstname, lastname);

        // Dismiss before show so only one dialog with TAG is present in the fragment manager.
        dismiss();
        newDialog.show(getFragmentManager(), GEAuthentDialog.TAG);
    }

    /**
     * On encryption failure an empty string is sent instead of aborting; the failure is only
     * logged.
     */
    private String getEncryptedPassword() {
        String encryptedPassword;
        try {
            encryptedPassword = Encrypt.encryptAES256(mPassword.getText().toString());
        } catch (Exception e) {
            Timber.e(e, "Cannot encrypt the password in AES");
            encryptedPassword = "";
        }
        return encryptedPassword;
    }

    private long getEventID() {
        return getArguments().getLong(EXTRA_EVENT_ID);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshSignUpState();
    }

    /**
     * Called on the main thread by EventBus; views are re-enabled so the user can retry, and the
     * message is shown inside the dialog's own container.
     */
    public void onEventMainThread(SignInUpService.OnAuthentError error) {
        enableViews();
        AppMsg appMsg = AppMsg.makeText(getActivity(), error.message, AppMsg.STYLE_ALERT);
        appMsg.setParent(mAppMsgContainer);
        AppMsgUtils.cancelAllAndShow(appMsg);
    }

    public void onEventMainThread(SignInUpService.OnAuthentSuccess success) {
        // Success closes the host activity with RESULT_OK and a booleanResult extra set to true.
        StatsManager.getInstance().saveAccountCreation(getEventID(), true);

        Intent intent = new Intent();
        intent.putExtra("booleanResult", true);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
