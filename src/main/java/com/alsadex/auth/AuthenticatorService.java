package com.alsadex.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Hands the app's account type to the system. Its accounts have two kinds of token: leads ones
 * go to LeadsGEAuthenticator, the others to ProfileGEAuthenticator.
 */
public class AuthenticatorService extends Service {

    private Authenticator mAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }

    private static class Authenticator extends AbstractAccountAuthenticator {
        private final AbstractAccountAuthenticator mLeads;
        private final AbstractAccountAuthenticator mProfile;

        Authenticator(Context context) {
            super(context);
            mLeads = new LeadsGEAuthenticator(context);
            mProfile = new ProfileGEAuthenticator(context);
        }

        private AbstractAccountAuthenticator of(String authTokenType) {
            return LeadsGEAuthenticator.LEADS_AUTH_TOKEN_TYPE_FULL.equals(authTokenType) ? mLeads : mProfile;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            return null;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) throws NetworkErrorException {
            return of(authTokenType).addAccount(response, accountType, authTokenType, requiredFeatures, options);
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) throws NetworkErrorException {
            return of(authTokenType).getAuthToken(response, account, authTokenType, options);
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            return of(authTokenType).getAuthTokenLabel(authTokenType);
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            return null;
        }
    }
}
