/*
 * Answers AccountManager requests for profile accounts. addAccount returns a login intent for
 * GEAuthentActivity when the options carry a non-zero event id. getAuthToken tries the cached
 * token first. It then tries a refresh with the token stored under
 * ProfileAuthHelper.KEY_REFRESH_TOKEN, then a profile login with the stored password whose refresh
 * token is saved back, and only after that falls back to a login intent. editProperties,
 * confirmCredentials, updateCredentials and hasFeatures return null.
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

import java.util.Map;

import timber.log.Timber;

public class ProfileGEAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Token type that ProfileAuthHelper caches and requests, and the only type getAuthTokenLabel
     * names.
     */
    public static final String PROFILE_AUTH_TOKEN_TYPE_FULL = "full";
    /**
     * These key strings match LeadsGEAuthenticator's, so both authenticators read the same options
     * bundle layout.
     */
    public static final String EXTRA_AUTH_EVENTID = "key_event_id";
    public static final String EXTRA_AUTH_HINT_LOGIN = "extra_auth_hintlogin";
    public static final String EXTRA_AUTH_HINT_PASSWORD = "extra_auth_hintpassword";

    private Context mContext;

    public ProfileGEAuthenticator(final Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    /**
     * An event id of 0, or a missing one, gives KEY_BOOLEAN_RESULT false. Any other id gives a
     * bundle holding only KEY_INTENT, pointing at GEAuthentActivity with the event id, token type,
     * add-new flag, both hints and the response it must answer.
     */
    @DebugLog
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        Bundle ret;
        long eventId = options.getLong(EXTRA_AUTH_EVENTID, 0);
        if (eventId == 0) {
            ret = new Bundle();
            ret.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        } else {
            final Intent intent = new Intent(mContext, GEAuthentActivity.class);
            intent.putExtra(ProfileGEAuthenticator.EXTRA_AUTH_EVENTID, eventId);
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
     * Each stage runs only while authToken is still empty. Example: there is no cached token, the
     * refresh fails and is logged, and the password login returns access_token and refresh_token.
     * The access token then becomes the result and the refresh token is stored for later
     * refreshes.
     */
    @DebugLog
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {

        Bundle result;
        final AccountManager am = AccountManager.get(mContext);
        String authToken = am.peekAuthToken(account, authTokenType);

        if (TextUtils.isEmpty(authToken)) {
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
                    // Rethrown so the request fails as a network error instead of falling through
                    // to the login screen.
                    throw e;
                } catch (Exception ignore) {
                    Timber.e(ignore, "RefreshToken error");
                }
            }
        }

        if (TextUtils.isEmpty(authToken)) {
            // A missing event id reads as 0 and ends the call with error code 9 and message
            // "error", without a login intent.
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
                        // The map must hold both access_token and refresh_token; toString on a
                        // missing entry throws NullPointerException, which the catch list below
                        // does not include.
                        Map<String, Object> map = AuthServiceFactory.getInstance().loginProfile(eventId, account.name, password, null, null);
                        authToken = map.get("access_token").toString();

                        Bundle userData = new Bundle();
                        userData.putString(ProfileAuthHelper.KEY_REFRESH_TOKEN, map.get("refresh_token").toString());
                        // On an existing account this adds nothing, so the new refresh token is
                        // then stored in the account's user data directly.
                        if (!am.addAccountExplicitly(account, password, userData)) {
                            am.setUserData(account, ProfileAuthHelper.KEY_REFRESH_TOKEN, userData.getString(ProfileAuthHelper.KEY_REFRESH_TOKEN));
                        }
                    } catch (ExpiredTokenException | WrongCredentialsException | MissingTokenException e) {
                        Timber.e(e, "Auth error");
                    }
                }
            }
        }

        // Success bundle with the account name, type and token, which AccountManager hands back to
        // the caller.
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
     * Label for the token type's grant; any other type gets null.
     */
    @Override
    public String getAuthTokenLabel(String authTokenType) {
        if (PROFILE_AUTH_TOKEN_TYPE_FULL.equals(authTokenType)) {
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
