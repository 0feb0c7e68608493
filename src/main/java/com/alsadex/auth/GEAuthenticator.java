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

/**
 * Authenticator for the app's account type.
 */
public class GEAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Full rights on account
     */
    public static final String AUTH_TOKEN_TYPE_FULL = "full";

    /*
    Extras for the authentication activity
     */
    public static final String EXTRA_AUTH_EVENTID = "key_event_id";
    public static final String EXTRA_AUTH_HINT_LOGIN = "extra_auth_hintlogin";
    public static final String EXTRA_AUTH_HINT_PASSWORD = "extra_auth_hintpassword";

    private Context mContext;

    public GEAuthenticator(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Editing properties is not supported
        return null;
    }

    @DebugLog
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        // Event id 0 is treated as missing; without it no authentication screen is launched and
        // the result reports failure.
        final long eventId = options.getLong(EXTRA_AUTH_EVENTID, 0);

        Bundle result;

        if (eventId == 0) {
            result = new Bundle();
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);

        } else {
            // Returning KEY_INTENT makes AccountManager start the activity, which finishes the
            // flow through the passed response.
            final Intent intent = new Intent(mContext, GEAuthentActivity.class);
            intent.putExtra(EXTRA_AUTH_EVENTID, eventId);
            intent.putExtra("arg_auth_type", authTokenType);
            intent.putExtra("arg_is_adding_new_account", true);
            intent.putExtra("arg_login_hint", options.getString(EXTRA_AUTH_HINT_LOGIN));
            intent.putExtra("arg_password_hint", options.getString(EXTRA_AUTH_HINT_PASSWORD));
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

            result = new Bundle();
            result.putParcelable(AccountManager.KEY_INTENT, intent);
        }

        return result;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        return null;
    }

    @DebugLog
    @Override
    public Bundle getAuthToken(final AccountAuthenticatorResponse response, final Account account, String authTokenType, final Bundle options) throws NetworkErrorException {
        final AccountManager am = AccountManager.get(mContext);

        // A cached token is returned without any network call; the refresh and login steps below
        // run only on a cache miss.
        String authToken = am.peekAuthToken(account, authTokenType);

        // Lets give another try to authenticate the user
        if (TextUtils.isEmpty(authToken)) {

            String refreshToken = am.getUserData(account, AuthHelper.KEY_REFRESH_TOKEN);

            if (!TextUtils.isEmpty(refreshToken)) {
                try {
                    JsonNode profileKeys = AuthServiceFactory.getInstance().refreshToken(refreshToken);
                    if (profileKeys != null) {
                        // Null from the refresh call leaves the token empty so the password login
                        // below is tried next.
                        authToken = profileKeys.get("access_token").asText();
                    } else {
                        authToken = null;
                    }
                } catch (ExpiredTokenException | WrongCredentialsException | MissingTokenException e) {
                    Timber.e(e, "RefreshToken error");
                } catch (NetworkErrorException e) {
                    // Network errors propagate to AccountManager instead of silently falling back
                    // to a password login.
                    throw e;
                } catch (Exception e) {
                    // Other errors are logged
                    Timber.e(e, "RefreshToken error");
                }
            }
        }

        Bundle result;
        if (TextUtils.isEmpty(authToken)) {

            // Without an event id the password login cannot be made, so bad-authentication is
            // returned at once rather than prompting.
            final long eventId = options.getLong(EXTRA_AUTH_EVENTID);

            if (eventId == 0) {
                result = new Bundle();
                result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_BAD_AUTHENTICATION);
                result.putString(AccountManager.KEY_ERROR_MESSAGE, "error");
                return result;
            }

            final String password = am.getPassword(account);
            if (password != null) {
                try {
                    Map<String, Object> profileKeys = AuthServiceFactory.getInstance()
                            .loginProfile(eventId, account.name, password, null, null);

                    // Assumes both access_token and refresh_token keys are present in the login
                    // response map.
                    authToken = profileKeys.get("access_token").toString();
                    // Stores the refresh token with the account so the next cache miss can try
                    // refreshing before logging in again.
                    am.setUserData(account, AuthHelper.KEY_REFRESH_TOKEN, profileKeys.get("refresh_token").toString());
                } catch (ExpiredTokenException | WrongCredentialsException | MissingTokenException e) {
                    Timber.e(e, "Auth error");
                }
            }
        }

        // If we get an authToken - we return it
        if (!TextUtils.isEmpty(authToken)) {
            result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        } else {
            // If we get here, then we couldn't access the user's password - so we
            // need to re-prompt them for their credentials.
            final Intent intent = new Intent(mContext, GEAuthentActivity.class);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            intent.putExtra("arg_account_type", account.type);
            intent.putExtra("arg_auth_type", authTokenType);
            result = new Bundle();
            result.putParcelable(AccountManager.KEY_INTENT, intent);
        }
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // null means we don't support multiple authToken types
        return AUTH_TOKEN_TYPE_FULL.equals(authTokenType) ? "Full access to everything" : null;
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
