package com.alsadex.auth;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alsadex.Application;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.services.SignInUpService;

/**
 * The sign-in screen the authenticators send to: it hosts GEAuthentDialog, which finishes it with
 * the result, and answers the account manager's request when there is one.
 */
public class GEAuthentActivity extends AppCompatActivity {

    private AccountAuthenticatorResponse mResponse;
    private boolean mSignedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            GEAuthentDialog.newInstance(false,
                    getIntent().getLongExtra(GEAuthenticator.EXTRA_AUTH_EVENTID, Application.getInstance().getEventId()),
                    getIntent().getStringExtra("arg_login_hint"), getIntent().getStringExtra("arg_password_hint"))
                    .show(getSupportFragmentManager(), GEAuthentDialog.TAG);
        }
    }

    public void onEvent(SignInUpService.OnAuthentSuccess success) {
        mSignedIn = true;
    }

    @Override
    public void finish() {
        if (mResponse != null) {
            if (mSignedIn) {
                Bundle result = new Bundle();
                result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
                mResponse.onResult(result);
            } else {
                mResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            mResponse = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
