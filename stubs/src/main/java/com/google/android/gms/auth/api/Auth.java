// Stand-in for play-services-auth (not served): a Google sign-in service that answers "not signed in".
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.StandInApi;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = StandInApi.create("Auth.GOOGLE_SIGN_IN_API");

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {

        /** Opens SignInActivity, which answers at once that no account signed in. */
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(client.getContext(), SignInActivity.class);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
        }

        public PendingResult<Status> signOut(GoogleApiClient client) {
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS));
        }

        public PendingResult<Status> revokeAccess(GoogleApiClient client) {
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS));
        }
    }
}
