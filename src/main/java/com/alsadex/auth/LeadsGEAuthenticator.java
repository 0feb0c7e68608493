/*
 * Answers AccountManager requests for Leads accounts. addAccount turns a non-zero event id into a
 * login intent for GEAuthentActivity. getAuthToken tries, in order, the cached token, a refresh
 * with the refresh token held in the account's user data, and a login with the stored password,
 * and falls back to a login intent when none gives a token. LeadsAuthHelper puts the option keys
 * defined here into the bundle it hands to AccountManager. editProperties, confirmCredentials,
 * updateCredentials and hasFeatures return null.
 */
package com.alsadex.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.WrongCredentialsException;

import hugo.weaving.DebugLog;

import timber.log.Timber;

public class LeadsGEAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Token type under which tokens are cached and requested, and the only type getAuthTokenLabel
     * names.
     */
    public static final String LEADS_AUTH_TOKEN_TYPE_FULL = "leads_full";
    /**
     * Option and extra keys filled from AuthOptions by LeadsAuthHelper and read by addAccount and
     * getAuthToken.
     */
    public static final String EXTRA_AUTH_EVENTID = "key_event_id";
    public static final String EXTRA_AUTH_HINT_LOGIN = "extra_auth_hintlogin";
    public static final String EXTRA_AUTH_HINT_PASSWORD = "extra_auth_hintpassword";

    private Context mContext;

    public LeadsGEAuthenticator(final Context context) {
        super(context);
        this.mContext = context;

    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    /**
     * An event id of 0, which is also what a missing key reads as, gives KEY_BOOLEAN_RESULT false
     * and creates nothing. Any other id gives a bundle holding only KEY_INTENT. That intent
     * carries the event id, token type, add-new flag, both hints and the response that
     * GEAuthentActivity uses to answer AccountManager.
     */
    @Override
    @DebugLog
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String
            authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        Bundle ret;
        long eventId = options.getLong(EXTRA_AUTH_EVENTID, 0);
        if (eventId == 0) {
            ret = new Bundle();
            ret.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        } else {
            final Intent intent = new Intent(mContext, GEAuthentActivity.class);
            intent.putExtra(EXTRA_AUTH_EVENTID, eventId);
            intent.putExtra("arg_auth_type", authTokenType);
            intent.putExtra("arg_is_adding_new_account", true);
            intent.putExtra("arg_login_hint", options.getString(EXTRA_AUTH_HINT_LOGIN));
            intent.putExtra("arg_password_hint", options.getString(EXTRA_AUTH_HINT_PASSWORD));
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

            ret = new Bundle();
            ret.putParcelable(AccountManager.KEY_INTENT, intent);
        }

        return ret;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        return null;
    }

    /**
     * Each stage runs only while authToken is still empty: peek the cached token, refresh it, then
     * log in with the stored password. A non-empty token returns account name, type and token;
     * otherwise the caller gets a login intent, or an error bundle when the event id is missing.
     */
    @DebugLog
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {

        Bundle result;
        final AccountManager am = AccountManager.get(mContext);
        String authToken = am.peekAuthToken(account, authTokenType);

        if (TextUtils.isEmpty(authToken)) {
            // Read under ProfileAuthHelper.KEY_REFRESH_TOKEN, the user-data key that
            // ProfileAuthHelper writes.
            final String refreshToken = am.getUserData(account, ProfileAuthHelper.KEY_REFRESH_TOKEN);

            if (!TextUtils.isEmpty(refreshToken)) {
                try {
                    JsonNode userObj = AuthServiceFactory.getInstance().refreshToken(refreshToken);

                    if (userObj != null) {
                        // A reply without "access_token" throws here and is logged by the
                        // generic catch below.
                        authToken = userObj.get("access_token").asText();

                    } else {
                        authToken = null;
                    }
                } catch (ExpiredTokenException | WrongCredentialsException | MissingTokenException e) {
                    Timber.e(e, "RefreshToken error");
                } catch (NetworkErrorException e) {
                    throw e;
                } catch (Exception ignore) {
                    Timber.e(ignore, "RefreshToken error");
                }
            }
        }

        if (TextUtils.isEmpty(authToken)) {
            // A missing event id reads as 0 and ends the call with error code 9, skipping both the
            // password login and the login intent.
            long eventId = options.getLong(EXTRA_AUTH_EVENTID);

            if (eventId == 0) {
                result = new Bundle();
                result.putInt(AccountManager.KEY_ERROR_CODE, 9);
                result.putString(AccountManager.KEY_ERROR_MESSAGE, "error");

                return result;
            } else {
                String password = am.getPassword(account);

                if (password != null) {
                    try {
                        // Login errors are logged and leave authToken empty. On an existing
                        // account, addAccountExplicitly adds nothing.
                        AuthServiceFactory.getInstance().login(eventId, account.name, password);

                        Bundle userData = new Bundle();
                        am.addAccountExplicitly(account, password, userData);
                    } catch (ExpiredTokenException | WrongCredentialsException | MissingTokenException e) {
                        Timber.e(e, "Auth error");
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(authToken)) {
            result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);

        } else {
            // The fallback intent carries the response, account type and token type, so that
            // GEAuthentActivity can answer the pending request after the user logs in.
            final Intent intent = new Intent(mContext, GEAuthentActivity.class);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            intent.putExtra("arg_account_type", account.type);
            intent.putExtra("arg_auth_type", authTokenType);

            final Bundle bundle = new Bundle();
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
            result = bundle;
        }

        return result;
    }

    /**
     * Label for the token type's grant; unknown token types get null.
     */
    @Override
    public String getAuthTokenLabel(String authTokenType) {
        if (LEADS_AUTH_TOKEN_TYPE_FULL.equals(authTokenType)) {
            return "Full access to everything";
        } else {
            return null;
        }
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        return null;
    }
}
