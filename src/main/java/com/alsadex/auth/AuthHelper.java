package com.alsadex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.utils.Preconditions;

import timber.log.Timber;

/**
 * The event accounts of GEAuthenticator, on the same scheme as LeadsAuthHelper and
 * ProfileAuthHelper: one stored account name per event, resolved against the accounts of the
 * type below.
 */
public class AuthHelper {
    public static final int REQUEST_CODE_CREATE_ACCOUNT = 100;

    public static final String ACCOUNT_TYPE = "com.alsadex.assises.auth";

    public static final String PREFERENCE_ACCOUNT_NAME = "preferences_account_name_%d";

    /**
     * User data key GEAuthenticator reads the refresh token from.
     */
    public static final String KEY_REFRESH_TOKEN = "key_profile_refresh_token";

    public interface Callbacks {
        void onGetOrCreateAccountSuccess(Account account);

        void onGetOrCreateAccountError();

        void onGetOrCreateAccountCancelled();
    }

    private static String getAccountName(long eventId) {
        return Application.getInstance().getPreferences().getString(String.format(PREFERENCE_ACCOUNT_NAME, eventId), null);
    }

    /**
     * The event's stored account, or null when none is stored or it no longer exists.
     */
    public static Account getCurrentAccountOrNull(Context context, long eventId) {
        String accountName = getAccountName(eventId);
        if (!TextUtils.isEmpty(accountName)) {
            for (Account account : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)) {
                if (accountName.equals(account.name)) {
                    return account;
                }
            }
        }
        return null;
    }

    public static void getOrCreateAccount(Activity activity, AuthOptions authOptions, Callbacks callbacks) {
        getOrCreateAccount(activity, activity, authOptions, callbacks);
    }

    /**
     * Reports the event's account at once when it exists; otherwise opens the sign-in screen from
     * activityLauncher (a Fragment or an Activity), whose result comes back with
     * REQUEST_CODE_CREATE_ACCOUNT.
     */
    public static void getOrCreateAccount(Object activityLauncher, Context context, AuthOptions authOptions, Callbacks callbacks) {
        Preconditions.checkNotNull(callbacks);
        Account account = getCurrentAccountOrNull(context, authOptions.getEventId());
        if (account != null) {
            callbacks.onGetOrCreateAccountSuccess(account);
        } else {
            createAccount(activityLauncher, context, authOptions, callbacks);
        }
    }

    /**
     * Calls blockingGetAuthToken, so it must not run on the main thread.
     */
    public static String getAuthTokenOrNull(Context context, long eventId) {
        Account account = getCurrentAccountOrNull(context, eventId);
        if (account != null) {
            try {
                return AccountManager.get(context).blockingGetAuthToken(account, GEAuthenticator.AUTH_TOKEN_TYPE_FULL, true);
            } catch (Exception e) {
                Timber.w(e, "No token for %s", account.name);
            }
        }
        return null;
    }

    public static void invalidateToken(Context context, String authToken) {
        AccountManager.get(context).invalidateAuthToken(ACCOUNT_TYPE, authToken);
    }

    private static void createAccount(final Object activityLauncher, final Context context, AuthOptions authOptions, final Callbacks callbacks) {
        Preconditions.checkArgument(activityLauncher instanceof Fragment || activityLauncher instanceof Activity);

        Bundle options = new Bundle();
        options.putLong(GEAuthenticator.EXTRA_AUTH_EVENTID, authOptions.getEventId());
        options.putString(GEAuthenticator.EXTRA_AUTH_HINT_LOGIN, authOptions.getHintLogin());
        options.putString(GEAuthenticator.EXTRA_AUTH_HINT_PASSWORD, authOptions.getHintPassword());

        AccountManager.get(context).addAccount(ACCOUNT_TYPE, GEAuthenticator.AUTH_TOKEN_TYPE_FULL, null, options, null,
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        if (future.isCancelled()) {
                            callbacks.onGetOrCreateAccountCancelled();
                            return;
                        }
                        try {
                            Bundle bundle = future.getResult();
                            Intent intent = bundle.getParcelable(AccountManager.KEY_INTENT);
                            if (intent != null) {
                                Intent newIntent = new Intent(context, GEAuthentActivity.class);
                                newIntent.setAction(intent.getAction());
                                newIntent.putExtras(intent.getExtras());
                                if (activityLauncher instanceof Fragment) {
                                    ((Fragment) activityLauncher).startActivityForResult(newIntent, REQUEST_CODE_CREATE_ACCOUNT);
                                } else {
                                    ((Activity) activityLauncher).startActivityForResult(newIntent, REQUEST_CODE_CREATE_ACCOUNT);
                                }
                            } else {
                                callbacks.onGetOrCreateAccountSuccess(new Account(bundle.getString(AccountManager.KEY_ACCOUNT_NAME),
                                        bundle.getString(AccountManager.KEY_ACCOUNT_TYPE)));
                            }
                        } catch (Exception e) {
                            Timber.w(e, "Account creation failed");
                            callbacks.onGetOrCreateAccountError();
                        }
                    }
                }, null);
    }

    /**
     * Stores the account with its tokens and makes it the event's account.
     */
    public static void setCurrentAccount(Context context, String accountName, String password, String accessToken, String refreshToken, long eventId) {
        Bundle userData = new Bundle();
        userData.putString(KEY_REFRESH_TOKEN, refreshToken);
        Account account = new Account(accountName, ACCOUNT_TYPE);
        AccountManager am = AccountManager.get(context);
        if (!am.addAccountExplicitly(account, password, userData)) {
            am.setUserData(account, KEY_REFRESH_TOKEN, refreshToken);
        }
        am.setAuthToken(account, GEAuthenticator.AUTH_TOKEN_TYPE_FULL, accessToken);
        Application.getInstance().getPreferences().edit()
                .putString(String.format(PREFERENCE_ACCOUNT_NAME, eventId), accountName).apply();
    }

    public static void deleteAccount(long eventId) {
        Application.getInstance().getPreferences().edit()
                .remove(String.format(PREFERENCE_ACCOUNT_NAME, eventId)).apply();
    }
}
