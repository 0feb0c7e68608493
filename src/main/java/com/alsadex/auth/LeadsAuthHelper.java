/*
 * Keeps one Leads account per event by pairing a name saved in app preferences, under a key
 * formatted with the event id, with an AccountManager account of type com.alsadex.assises.auth.
 * Lookups read the saved name and then search the accounts of that type for a match.
 * getOrCreateAccount either reports a match through Callbacks or starts AccountManager.addAccount.
 * That request's result either names a new account or carries a login intent, which is relaunched
 * from the given Fragment or Activity. setCurrentAccount records a finished login, so that
 * getCurrentAccountOrNull and getAuthTokenOrNull can find it later.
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
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.Preconditions;

import hugo.weaving.DebugLog;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

public class LeadsAuthHelper {
    /**
     * Request code given to startActivityForResult when the login screen is launched, so the
     * calling Fragment or Activity can recognise the result in onActivityResult.
     */
    public static final int REQUEST_CODE_CREATE_ACCOUNT = 100;

    public static String ACCOUNT_NAME = "";

    /**
     * Per-event preference key format; for eventId 42 it becomes
     * preferences_leads_account_name_42, so each event remembers its own account name.
     */
    public static final String PREFERENCE_LEADS_ACCOUNT_NAME = "preferences_leads_account_name_%d";



    /**
     * Outcome of getOrCreateAccount. At most one method is called per request, and none is called
     * when a login screen is launched, because that result comes back through onActivityResult
     * instead.
     */
    public interface Callbacks {
        public void onGetOrCreateAccountSuccess(Account account);
        public void onGetOrCreateAccountError();
        public void onGetOrCreateAccountCancelled();
    }

    /**
     * Returns null when no name is saved for the event, when no account of the type exists, or
     * when no account carries the saved name.
     */
    public static Account getCurrentAccountOrNull(final Context context, final long eventId) {
        Account result = null;
        String accountName = Application.getInstance().getPreferences()
                .getString(String.format(PREFERENCE_LEADS_ACCOUNT_NAME, eventId), null);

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
            // Writing null removes the key, so a name left over after every account of the type
            // has gone is forgotten and later calls return early.
            Application.getInstance().getPreferences().edit().putString(String.format(PREFERENCE_LEADS_ACCOUNT_NAME, eventId), null).apply();
            return result;
        }
    }

    /**
     * Overload in which the Activity both launches the login screen and supplies the Context.
     */
    public static void getOrCreateAccount(final Activity context, AuthOptions authOptions, final Callbacks callbacks) {
        final Object activityLauncher = context;
        final Context appContext = context;

        getOrCreateAccount(activityLauncher, appContext, authOptions, callbacks);
    }

    /**
     * callbacks must be non-null. A saved name that matches an account of the type reports success
     * synchronously on the caller's thread; otherwise createAccount starts the asynchronous add
     * flow for the event in authOptions.
     */
    public static void getOrCreateAccount(final Object activityLauncher, final Context context, AuthOptions authOptions, final Callbacks callbacks) {
        Preconditions.checkNotNull(callbacks);
        boolean letsCreate = true;

        String accountName = Application.getInstance().getPreferences()
                .getString(String.format(PREFERENCE_LEADS_ACCOUNT_NAME, authOptions.getEventId()), null);
        final Account[] accounts = AccountManager.get(context).getAccountsByType("com.alsadex.assises.auth");
        if (!TextUtils.isEmpty(accountName) && !CollectionsUtils.isEmpty(accounts)) {
            for (Account account : accounts) {
                if (accountName.equals(account.name)) {
                    callbacks.onGetOrCreateAccountSuccess(account);
                    letsCreate = false;
                    // Stopping at the first match reports success once and skips account creation.
                    break;
                }
            }
        }

        if (letsCreate) {
            createAccount(activityLauncher, context, authOptions, callbacks);
        }
    }

    /**
     * Blocks while AccountManager runs the authenticator, so it must not be called on the main
     * thread. With notifyAuthFailure true, a token that needs a user login posts a notification
     * and yields null. No account, cancellation or an I/O error also yield null.
     */
    @DebugLog
    public static String getAuthTokenOrNull(final Context context, final long eventId) {
        String lel = null;
        Account account = getCurrentAccountOrNull(context, eventId);

        if (account != null) {
            try {
                lel = AccountManager.get(context)
                        .blockingGetAuthToken(account, LeadsGEAuthenticator.LEADS_AUTH_TOKEN_TYPE_FULL, true);

            } catch (OperationCanceledException ignored) {
                Timber.w(ignored, "lel");
            } catch (IOException ignored) {
                Timber.w(ignored, "lel");
            } catch (AuthenticatorException ignored) {
                // On an authenticator failure the saved name is forgotten and the account removed,
                // so the next getOrCreateAccount starts a fresh login.
                deleteAccount(eventId);
                AccountManager.get(context).removeAccount(account, null, null);
                Timber.w(ignored, "lel");
            }
        }

        return lel;
    }

    /**
     * Dropping the cached token makes the next token request go back to the authenticator's
     * getAuthToken.
     */
    public static void invalidateToken(final Context context, final String authToken) {
        AccountManager.get(context).invalidateAuthToken("com.alsadex.assises.auth", authToken);
    }

    /**
     * activityLauncher must be a support Fragment or an Activity; anything else fails the
     * precondition before AccountManager is called.
     */
    private static void createAccount(final Object activityLauncher, final Context context, AuthOptions authOptions, final Callbacks callbacks) {
        Preconditions.checkArgument(activityLauncher instanceof Fragment || activityLauncher instanceof Activity);

        // The authenticator's addAccount needs a non-zero event id here and passes both hints on
        // to the login screen.
        Bundle options = new Bundle();
        options.putLong(LeadsGEAuthenticator.EXTRA_AUTH_EVENTID, authOptions.getEventId());
        options.putString(LeadsGEAuthenticator.EXTRA_AUTH_HINT_LOGIN, authOptions.getHintLogin());
        options.putString(LeadsGEAuthenticator.EXTRA_AUTH_HINT_PASSWORD, authOptions.getHintPassword());

        AccountManager am = AccountManager.get(context);
        assert am != null;
        // No activity is passed, so a login intent comes back inside the result bundle instead of
        // being started by AccountManager. The null handler makes the callback run on the main
        // thread.
        am.addAccount("com.alsadex.assises.auth",
                LeadsGEAuthenticator.LEADS_AUTH_TOKEN_TYPE_FULL,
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
                                if (intent != null) {
                                    // The intent is rebuilt around GEAuthentActivity, keeping its
                                    // action and extras, including the authenticator response, and
                                    // is started for result from whichever launcher was given.
                                    final Intent newIntent = new Intent(context, GEAuthentActivity.class);
                                    newIntent.setAction(intent.getAction());
                                    newIntent.putExtras(intent.getExtras());

                                    if (activityLauncher instanceof Fragment) {
                                        ((Fragment) activityLauncher).startActivityForResult(newIntent, REQUEST_CODE_CREATE_ACCOUNT);
                                    } else if (activityLauncher instanceof Activity) {
                                        ((Activity) activityLauncher).startActivityForResult(newIntent, REQUEST_CODE_CREATE_ACCOUNT);
                                    }
                                } else {
                                    // Without an intent, the bundle names the created account
                                    // directly.
                                    String accountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
                                    String accountType = bundle.getString(AccountManager.KEY_ACCOUNT_TYPE);
                                    Account account = new Account(accountName, accountType);
                                    callbacks.onGetOrCreateAccountSuccess(account);
                                }
                            } catch (OperationCanceledException | IOException | AuthenticatorException ignored) {
                                // Any failure of getResult ends in the error callback.
                                callbacks.onGetOrCreateAccountError();
                            }
                        }
                    }
                }, null);
    }

    /**
     * Registers the account with its password, caches accessToken under the Leads token type, then
     * saves the name under the event key. For an existing account addAccountExplicitly adds
     * nothing, but setAuthToken still replaces the cached token.
     */
    public static void setCurrentAccount(Context context, String accountName, String password, String accessToken, String refreshToken, long eventId) {
        Bundle userData = new Bundle();

        // user account
        Account userAccount = new Account(accountName, "com.alsadex.assises.auth");
        AccountManager.get(context).addAccountExplicitly(userAccount, password, userData);
        AccountManager.get(context).setAuthToken(userAccount, LeadsGEAuthenticator.LEADS_AUTH_TOKEN_TYPE_FULL, accessToken);

        // save account name
        Application.getInstance().getPreferences().edit()
                .putString(String.format(PREFERENCE_LEADS_ACCOUNT_NAME, eventId), accountName).apply();
    }

    /**
     * Only the saved name is removed; the AccountManager account stays, but
     * getCurrentAccountOrNull returns null for this event afterwards.
     */
    public static void deleteAccount(long eventID) {
        Application.getInstance().getPreferences().edit()
                .remove(String.format(PREFERENCE_LEADS_ACCOUNT_NAME, eventID)).apply();
    }

    private static void pickAccount(List<Account> accounts, Callbacks callbacks) {
        callbacks.onGetOrCreateAccountCancelled();
    }
}
