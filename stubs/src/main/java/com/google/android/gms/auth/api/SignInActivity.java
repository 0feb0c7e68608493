// Stand-in for play-services-auth's sign-in screen (not served): no Google account can sign in here, so it
// finishes at once with RESULT_CANCELED. Declared in the app's manifest.
package com.google.android.gms.auth.api;

import android.app.Activity;
import android.os.Bundle;

public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
