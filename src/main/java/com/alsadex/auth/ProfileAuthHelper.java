/*
 * Keeps one profile account per event by pairing a name saved in app preferences, under an
 * event-formatted key, with an AccountManager account of type com.alsadex.assises.auth. Lookup,
 * blocking token fetch and deletion work as in LeadsAuthHelper. setCurrentAccount also stores the
 * refresh token in the account's user data, where ProfileGEAuthenticator reads it, and copies both
 * tokens into Application for the event. When no account matches, getOrCreateAccount starts
 * SignInUpService with the given credentials alongside an AccountManager add request.
 * invalidateToken clears the cached token, the stored profile information and Application's tokens
 * together.
 */
package com.alsadex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.SignInUpService;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.Preconditions;

import hugo.weaving.DebugLog;

import java.io.IOException;

import timber.log.Timber;

public class ProfileAuthHelper {
    public static final int REQUEST_CODE_CREATE_ACCOUNT = 100;

    /**
     * For eventId 7 this gives preferences_profile_account_name_7. It is separate from the Leads
     * key, so the two helpers can hold different names for the same event.
     */
    public static final String PREFERENCE_ACCOUNT_NAME = "preferences_profile_account_name_%d";

    /**
     * User-data key for the refresh token; both authenticators read it in getAuthToken, and
     * setCurrentAccount writes it.
     */
    public static final String KEY_REFRESH_TOKEN = "key_profile_refresh_token";

    /**
     * Outcome of getOrCreateAccount. When the add request returns a login intent, that intent is
     * not launched here, and no method is called for that request.
     */
    public interface Callbacks {
        public void onGetOrCreateAccountSuccess(Account account);
        public void onGetOrCreateAccountError();
        public void onGetOrCreateAccountCancelled();
    }

    /**
     * Returns null when no name is saved, when no account of the type exists, or when no account
     * carries the name. When no account of the type exists at all, the saved name is also cleared.
     */
    public static Account getCurrentAccountOrNull(final Context context, final long eventId) {
        Account result = null;
        String accountName = Application.getInstance().getPreferences()
                .getString(String.format(PREFERENCE_ACCOUNT_NAME, eventId), null);

        if (TextUtils.isEmpty(accountName)) {
            return result;
        }

        Account[] accounts = AccountManager.get(context).getAccountsByType("com.alsadex.assises.auth");
        if (!CollectionsUtils.isEmpty(accounts)) {
            for (Account account : accounts) {
                if (accountName.equals(account.name)) {
                    result = account;
                    break;
                }
            }
            return result;
        } else {
            Application.getInstance().getPreferences().edit().putString(String.format(PREFERENCE_ACCOUNT_NAME, eventId), null).apply();
            return result;
        }
    }

    /**
     * Overload in which the Activity serves as both launcher and Context.
     */
    public static void getOrCreateAccount(final Activity context, AuthOptions authOptions, Callbacks callbacks, String email, String password, String connectorID, String dataJSON) {
        final Object activityLauncher = context;
        final Context appContext = context;

        getOrCreateAccount(activityLauncher, appContext, authOptions, callbacks, email, password, connectorID, dataJSON);
    }

    /**
     * callbacks must be non-null. The loop has no break, so it keeps scanning after a match.
     * email, password, connectorID and dataJSON go only to SignInUpService, not to the
     * AccountManager request.
     */
    public static void getOrCreateAccount(final Object activityLauncher, final Context context, AuthOptions authOptions, final Callbacks callbacks,
                                          String email, String password, String connectorID, String dataJSON) {
        Preconditions.checkNotNull(callbacks);
        boolean alreadyCreated = false;

        String accountName = Application.getInstance().getPreferences()
                .getString(String.format(PREFERENCE_ACCOUNT_NAME, authOptions.getEventId()), null);
        final Account[] accounts = AccountManager.get(context).getAccountsByType("com.alsadex.assises.auth");
        if (!TextUtils.isEmpty(accountName) && !CollectionsUtils.isEmpty(accounts)) {
            for (Account account : accounts) {
                if (accountName.equals(account.name)) {
                    callbacks.onGetOrCreateAccountSuccess(account);
                    alreadyCreated = true;
                }
            }
        }

        if (!alreadyCreated) {
            // The sign-in service is started with the event id from authOptions; createAccount
            // then runs as well.
            SignInUpService.startSignInProfileService(Application.getInstance().getApplicationContext(),
                    authOptions.getEventId(), email, password, connectorID, dataJSON);
            createAccount(activityLauncher, context, authOptions, callbacks);
        }
    }

    /**
     * Blocks while the authenticator runs, so it must not be called on the main thread.
     * Cancellation and I/O errors return null; an AuthenticatorException also forgets the saved
     * name and removes the account.
     */
    @DebugLog
    public static String getAuthTokenOrNull(final Context context, final long eventId) {
        String lel = null;
        Account account = getCurrentAccountOrNull(context, eventId);

        if (account != null) {
            try {
                lel = AccountManager.get(context)
                        .blockingGetAuthToken(account, ProfileGEAuthenticator.PROFILE_AUTH_TOKEN_TYPE_FULL, true);

            } catch (OperationCanceledException ignored) {
                Timber.w(ignored, "lel");
            } catch (IOException ignored) {
                Timber.w(ignored, "lel");
            } catch (AuthenticatorException ignored) {
                deleteAccount(eventId);
                AccountManager.get(context).removeAccount(account, null, null);
                Timber.w(ignored, "lel");
            }
        }

        return lel;
    }

    /**
     * Uses Application's current event rather than a parameter. The saved name and the account
     * stay, so the next token request reaches ProfileGEAuthenticator.getAuthToken, which can still
     * refresh through the user-data refresh token.
     */
    public static void invalidateToken(final Context context, final String authToken) {
        AccountManager.get(context).invalidateAuthToken("com.alsadex.assises.auth", authToken);
        ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).deleteProfileInformationInDatabase();
        Application.getInstance().setAccessToken(Application.getInstance().getEventId(), null);
        Application.getInstance().setRefreshToken(Application.getInstance().getEventId(), null);
    }

    /**
     * Sends the event id and hints to ProfileGEAuthenticator.addAccount. The launcher must be a
     * support Fragment or an Activity, although in this method it is only checked.
     */
    private static void createAccount(final Object activityLauncher, final Context context, AuthOptions authOptions, final Callbacks callbacks) {
        Preconditions.checkArgument(activityLauncher instanceof Fragment || activityLauncher instanceof Activity);

        Bundle options = new Bundle();
        options.putLong(ProfileGEAuthenticator.EXTRA_AUTH_EVENTID, authOptions.getEventId());
        options.putString(ProfileGEAuthenticator.EXTRA_AUTH_HINT_LOGIN, authOptions.getHintLogin());
        options.putString(ProfileGEAuthenticator.EXTRA_AUTH_HINT_PASSWORD, authOptions.getHintPassword());

        AccountManager am = AccountManager.get(context);
        assert am != null;
        // With no activity given, a login intent would come back in the result bundle. The null
        // handler makes the callback run on the main thread.
        am.addAccount("com.alsadex.assises.auth",
                ProfileGEAuthenticator.PROFILE_AUTH_TOKEN_TYPE_FULL,
                null,
                options,
                null,
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        if (future.isCancelled()) {
                            callbacks.onGetOrCreateAccountCancelled();
                        } else {
                            try {
                                Bundle bundle = future.getResult();
                                Intent intent = (Intent) bundle.getParcelable(AccountManager.KEY_INTENT);
                                // a returned login intent is not launched here
                                if (intent == null) {
                                    String accountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
                                    String accountType = bundle.getString(AccountManager.KEY_ACCOUNT_TYPE);
                                    Account account = new Account(accountName, accountType);
                                    callbacks.onGetOrCreateAccountSuccess(account);
                                }
                            } catch (OperationCanceledException | IOException | AuthenticatorException ignored) {
                                // Any failure of getResult ends in the error callback;
                                // cancellation before a result instead calls
                                // onGetOrCreateAccountCancelled.
                                callbacks.onGetOrCreateAccountError();
                            }
                        }
                    }
                }, null);
    }

    /**
     * Records a finished login. It creates the account with its password and the refresh token in
     * user data, caches the access token under the full token type, saves the name under the event
     * key, and copies both tokens into Application for eventId.
     */
    public static void setCurrentAccount(Context context, String accountName, String password, String accessToken, String refreshToken, long eventId) {
        Bundle userData = new Bundle();
        userData.putString(KEY_REFRESH_TOKEN, refreshToken);

        // user account
        Account userAccount = new Account(accountName, "com.alsadex.assises.auth");
        // For an existing account this returns false, so the new refresh token is saved separately.
        if (!AccountManager.get(context).addAccountExplicitly(userAccount, password, userData)) {
            AccountManager.get(context).setUserData(userAccount, KEY_REFRESH_TOKEN, refreshToken);
        }
        // This runs on every call, so a repeat login replaces the cached token that getAuthToken
        // peeks at first.
        AccountManager.get(context).setAuthToken(userAccount, ProfileGEAuthenticator.PROFILE_AUTH_TOKEN_TYPE_FULL, accessToken);

        // save account name
        Application.getInstance().getPreferences().edit()
                .putString(String.format(PREFERENCE_ACCOUNT_NAME, eventId), accountName).apply();
        Application.getInstance().setAccessToken(eventId, accessToken);
        Application.getInstance().setRefreshToken(eventId, refreshToken);
    }

    /**
     * Only the saved name is removed; the account, its tokens and Application's copies stay.
     */
    public static void deleteAccount(long eventID) {
        Application.getInstance().getPreferences().edit()
                .remove(String.format(PREFERENCE_ACCOUNT_NAME, eventID)).apply();
    }
}
