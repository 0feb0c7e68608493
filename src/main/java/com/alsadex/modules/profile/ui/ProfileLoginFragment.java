/*
 * Assembles a sign-in screen at runtime from the event's profile configuration. The pieces are a
 * native login and password form, an "or" divider, a list of social connectors and an optional
 * guest button, placed in an order the provider chooses. Native sign-in goes through
 * ProfileAuthHelper.getOrCreateAccount. Google and Facebook sign-in get an access token, store it
 * as JSON in mJsonParams with mConnector set, and start SignInUpService. Results come back through
 * onActivityResult, the account callbacks and the event-bus onEvent methods, which lead to
 * loginSuccess. loginSuccess refreshes event data and the profile on a background task, then
 * routes to a photo step, a profile page or the profile home. mConnector and mJsonParams are
 * shared state across these steps, so the connector chosen last decides what happens once the
 * service signals success.
 */
package com.alsadex.modules.profile.ui;

import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.Browser;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.common.busevents.profile.onSignInServiceEvent;
import com.alsadex.common.busevents.profile.onSocialNetworkConnectionSelected;
import com.alsadex.common.network.GoomeoWebViewClient;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.mappers.v4.modules.LnsV4Parser;
import com.alsadex.models.AuthLogin;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.modules.profile.ProfileFragment;
import com.alsadex.modules.profile.adapters.ProfileSocialConnectorsItemAdapter;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.SignInUpService;
import com.alsadex.services.SignInUpService.OnAuthentError;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.StreamUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class ProfileLoginFragment extends GEBasicFragment<ProfileModuleProvider, ProfileModuleDesignProvider>
        implements View.OnClickListener, ProfileAuthHelper.Callbacks, GoogleApiClient.OnConnectionFailedListener {

    // Elements UI
    private EditText mLogin;
    private EditText mPassword;
    private Button mButton;
    private TextView mLostPassword;
    private ListView mConnectors;
    private TextView mGuest;
    private WebView mDescription;
    private static String mDefaultConnector;
    /**
     * Static like the default connector. It gates the guest button, hides the action bar in
     * initActionBar, and after login decides between swapping fragments in place and restarting
     * GEMainActivity.
     */
    private static boolean mIsPrelaunch;
    /**
     * Static flag that both account-success paths set to true before loginSuccess reads it on its
     * background thread.
     */
    private static boolean mUpdate;
    private TextInputLayout mLoginHint;
    private TextInputLayout mPasswordHint;

    // OTHERS
    private ProgressDialog mProgressDialog;
    /**
     * First row of the event's AuthLogin table, or null when the table is empty. It supplies the
     * form labels, the HTML description and the getProfil routing flag, and every read of it
     * checks for null first.
     */
    private AuthLogin mAuthLogin;
    /**
     * Read from the arguments in onCreate, so it only holds the event id after onCreate. It
     * selects the DAO session and the provider instances used while building the form.
     */
    private long mEventId;

    /**
     * Rebuilt on each Google launch and auto-managed against the host activity. onStop releases
     * it.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * These scope URLs are joined with spaces after the "oauth2:" prefix in getTokenGoogle to
     * build the token request.
     */
    final String SCOPES_USERINFO_PROFILE = "https://www.googleapis.com/auth/userinfo.profile";
    final String SCOPES_USER_ADDRESSES = "https://www.googleapis.com/auth/user.addresses.read";
    final String SCOPES_USER_EMAILS = "https://www.googleapis.com/auth/user.emails.read";
    final String SCOPES_USER_PHONENUMBERS = "https://www.googleapis.com/auth/user.phonenumbers.read";
    /**
     * Email of the signed-in Google account, captured in handleSignInResult and used by
     * getTokenGoogle to pick the account. It stays unchanged if the sign-in account is null.
     */
    private String mEmail;
    /**
     * JSON body of the form {"access_token":"<token>"} built by the social flows and passed to the
     * sign-in service. checkForAuthent resets it to null for native login.
     */
    private String mJsonParams;
    /**
     * One of "native", "gmail" or "facebook". It decides whether onActivityResult forwards to the
     * Facebook callback manager, what disconnectSocialNetwork signs out of, whether
     * launchGetOrCreateAccount creates an account, and whether loginSuccess stores a current
     * account.
     */
    private String mConnector = "native";

    /**
     * Created anew on each Facebook launch. onActivityResult forwards unmatched results to it only
     * while mConnector is "facebook", which is set before every Facebook launch.
     */
    private CallbackManager mCallbackManager;


    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment. Callers
     * should use newInstance so the arguments Bundle exists.
     */
    public ProfileLoginFragment() {

    }

    /**
     * The connector and prelaunch flag go into static fields rather than into the arguments
     * Bundle. So they are shared by every instance, and the last call to newInstance wins. Page,
     * title and event id survive in the arguments.
     */
    public static ProfileLoginFragment newInstance(int page, String title, boolean isPrelaunch, long eventId, String connector) {
        ProfileLoginFragment fragment = new ProfileLoginFragment();
        mDefaultConnector = connector;
        mIsPrelaunch = isPrelaunch;
        Bundle args = new Bundle();
        // Page and title go into the arguments under these keys, but only "eventId" is read back
        // in this class, in onCreate.
        args.putInt("someInt", page);
        args.putLong("eventId", eventId);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected ProfileModuleDesignProvider initDesignProvider() {
        return ProfileModuleDesignProvider.getInstance();
    }

    @Override
    protected ProfileModuleProvider initProvider() {
        // Uses getEventID() from the base class rather than mEventId, so it does not depend on
        // onCreate having run.
        return ProfileModuleProvider.getInstance(getEventID());
    }

    @Override
    public int getFragmentLayoutResource() {
        // No layout id is returned because onCreateView inflates and assembles its own layout.
        return 0;
    }

    @Override
    public void onGetOrCreateAccountSuccess(Account account) {
        // The flag must be set before loginSuccess starts, because the background task reads it.
        mUpdate = true;
        loginSuccess();
    }

    @Override
    public void onGetOrCreateAccountError() {
        // Also shown when getTokenGoogle fails with a non-recoverable error, posted there to the
        // UI thread.
        Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetOrCreateAccountCancelled() {

        Toast.makeText(getActivity(), "CANCELLED", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set through newInstance. Without them getArguments() returns null and
        // this line throws.
        mEventId = getArguments().getLong("eventId");
    }

    /**
     * Adds the native form only when the provider enables native login. Otherwise mButton, mLogin,
     * mPassword and the hint layouts stay null, and later code checks them before use. The guest
     * button is always added here, so it sits right after the form's position.
     */
    private void inflateNativeForm(LayoutInflater inflater, ViewGroup view) {
        if (ProfileModuleProvider.getInstance(mEventId).hasNativeLogin()) {

            View nativeFormView = inflater.inflate(R.layout.profile_login_signin_native_form, (ViewGroup) view.findViewById(R.id.signin_native_form));
            view.addView(nativeFormView);

            // The lookups run on the container after addView, so these ids resolve inside the form
            // just inserted.
            mButton = (Button) view.findViewById(R.id.profile_connect_btn);

            mLoginHint = (TextInputLayout) view.findViewById(R.id.input_layout_login);
            mPasswordHint = (TextInputLayout) view.findViewById(R.id.input_layout_password);

            mLogin = (AppCompatEditText) view.findViewById(R.id.profile_signin_login_editText);
            mPassword = (AppCompatEditText) view.findViewById(R.id.profile_signin_password_editText);
            mLostPassword = (TextView) view.findViewById(R.id.profile_lost_password_textview);

        }

        // mLostPassword stays null when there is no native form, which makes the
        // forgotten-password link depend on native login as well as on the provider flag.
        if (mLostPassword != null && ProfileModuleProvider.getInstance(mEventId).hasForgotPassword()) {
            mLostPassword.setVisibility(View.VISIBLE);
            // The configured label wins. When there is no AuthLogin row or the label is empty, a
            // fixed English text is used.
            if (mAuthLogin != null && !TextUtils.isEmpty(mAuthLogin.getForgotPwdLabel()))
                mLostPassword.setText(mAuthLogin.getForgotPwdLabel());
            else
                mLostPassword.setText("Forgotten password?");

            mLostPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A native forgot-password flow passes null, and launchLostPassword treats an
                    // empty url as "open the native lost-password screen".
                    String url = ProfileModuleProvider.getInstance(mEventId).isForgotPasswordNative() ? null : ProfileModuleProvider.getInstance(mEventId).getForgotPasswordUrl();
                    launchLostPassword(url);

                }
            });
        }

        inflateGuestButton(inflater, view);
    }


    /**
     * The ListView is created in onCreateView before either order branch, so both orders can add
     * it here. Dividers are removed, and its height is set later by
     * setListViewHeightBasedOnChildren so all rows are laid out at full height.
     */
    private void inflateSocialConnectors(LayoutInflater inflater, ViewGroup view) {
        mConnectors.setAdapter(new ProfileSocialConnectorsItemAdapter(getActivity()));
        mConnectors.setDivider(null);
        view.addView(mConnectors);
    }

    private void inflateSocialDivider(LayoutInflater inflater, ViewGroup view) {
        // The divider appears only when native login exists and there are more than one social
        // connector. For example, native plus one connector shows no divider, and native plus two
        // shows it.
        if (ProfileModuleProvider.getInstance(mEventId).hasNativeLogin() && ProfileModuleProvider.getInstance(mEventId).getSocialConnectors().size() > 1) {
            View dividerView = inflater.inflate(R.layout.profile_sign_in_or_divider, (ViewGroup) view.findViewById(R.id.profile_sign_in_or_divider));

            TextView tv = (TextView) dividerView.findViewById(R.id.tvText);
            tv.setAllCaps(true);
            View leftDividerView = dividerView.findViewById(R.id.profile_or_divider_left);
            View rightDividerView = dividerView.findViewById(R.id.profile_or_divider_right);

            // The label and both side rules share the placeholder colour, so the divider matches
            // the input placeholders.
            tv.setTextColor(getResources().getColor(R.color.ge_profile_text_input_form_color_placeholder_reference));
            leftDividerView.setBackgroundColor(getResources().getColor(R.color.ge_profile_text_input_form_color_placeholder_reference));
            rightDividerView.setBackgroundColor(getResources().getColor(R.color.ge_profile_text_input_form_color_placeholder_reference));

            view.addView(dividerView);

        }
    }

    private void inflateGuestButton(LayoutInflater inflater, ViewGroup view) {

        // The guest button needs both the provider permission and prelaunch mode. Here it is only
        // created and placed; onCreateView sets its label, visibility and click action, and
        // setDesign sets its colours.
        if (ProfileModuleProvider.getInstance(mEventId).hasGuestConnectionAllowed() && mIsPrelaunch) {
            mGuest = new Button(getActivity());
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = MeasuresUtils.DpToPx(10);
            // 10 dp is converted to pixels, giving a 20 dp top margin and a 10 dp bottom margin.
            ll.setMargins(0, margin * 2, 0, margin);
            mGuest.setLayoutParams(ll);
            view.addView(mGuest);
        }
    }

    /**
     * Sets the list height to the sum of every row's measured height plus one divider between each
     * pair of rows. For example, three rows of 48 px with a 2 px divider give 144 + 2 × 2 = 148
     * px. A list without an adapter is left unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;
            View view = null;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // The previous row view is passed back as convertView, so the adapter may reuse it
                // while measuring.
                view = listAdapter.getView(i, view, listView);
                if (i == 0) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // Height is measured with UNSPECIFIED so each row reports its natural height.
                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();

            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fresh progress dialog is created for each view. checkForAuthent shows it, and
        // loginSuccess or the error handler dismisses it.
        mProgressDialog = new CompatProgressDialog(getActivity()).newInstance();
        // Loads every AuthLogin row for this event's DAO session. Only the first row is kept.
        List<AuthLogin> arAuthLogin  = Application.getInstance().getDaoSession(mEventId).getAuthLoginDao().loadAll();
        if (!CollectionsUtils.isEmpty(arAuthLogin))
            mAuthLogin = arAuthLogin.get(0);

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.profile_login_signin_fragment, container, false);

        mDescription = (WebView) view.findViewById(R.id.profile_signin_description_textview);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.linear_layout_sign_in_constructor);
        mConnectors = new ListView(getActivity());

        // The divider is always placed between the two groups. Only the order of the native form
        // and the social list changes.
        if (ProfileModuleProvider.getInstance(mEventId).isNativeConnectorFirst()) {
            inflateNativeForm(inflater, ll);
            inflateSocialDivider(inflater, ll);
            inflateSocialConnectors(inflater, ll);
        } else {
            inflateSocialConnectors(inflater, ll);
            inflateSocialDivider(inflater, ll);
            inflateNativeForm(inflater, ll);
        }

        // This must run after the adapter is set in inflateSocialConnectors, because without an
        // adapter the height is not touched.
        setListViewHeightBasedOnChildren(mConnectors);


        // The description is treated as HTML. A missing WebView, AuthLogin row or empty
        // description hides the view instead.
        if (mDescription != null && mAuthLogin != null && !TextUtils.isEmpty(mAuthLogin.getDescription())) {
            String htmlBody = "<body></html>";
            // The viewport meta fixes the page to device width and blocks zooming through
            // minimum-scale and maximum-scale of 1.
            String htmlHeader = "<html>" +
                    "<meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1'" + " /><header>" + "<body>";

            mDescription.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            mDescription.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mDescription.loadDataWithBaseURL(null, htmlHeader + mAuthLogin.getDescription() + htmlBody, "text/html", "utf-8", null);
            mDescription.setWebViewClient(new GoomeoWebViewClient(getActivity()) {
                @Override
                public void onFormResubmission(WebView view, Message dontResend,
                                               Message resend) {
                    // Form reposts are resent without asking the user.
                    resend.sendToTarget();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links containing "mailto:" go to an external handler tagged with this app's
                    // package as the application id. Every other link loads in the same WebView.
                    // Returning true stops the WebView's own handling in both cases.
                    if (url.contains("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.putExtra(Browser.EXTRA_APPLICATION_ID, ProfileLoginFragment.this.getActivity().getApplicationContext().getPackageName());
                        try {
                            ProfileLoginFragment.this.startActivity(intent);
                        } catch (Exception e) {
                            // When no app can handle the mail intent, the failure is only logged.
                            Timber.d("User has no application to send email", e);
                        }
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The WebView is hidden while a page loads and shown again in onPageFinished,
                    // so a half-rendered page is not displayed.
                    mDescription.setVisibility(View.GONE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mDescription.setVisibility(View.VISIBLE);
                }

            });
        } else if (mDescription != null) {
            mDescription.setVisibility(View.GONE);
        }
        if (mPassword != null)
            mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Enter on a hardware keyboard or the IME Done action submits the form.
                    // Returning false lets the editor's default handling continue.
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                            || actionId == EditorInfo.IME_ACTION_DONE) {
                        // mPassword and mButton come from the same native form, so the button
                        // exists whenever this listener is attached.
                        mButton.performClick();
                    }
                    return false;
                }
            });


        if (mButton != null) {
            // Labels come from the AuthLogin row. Without one, the button and both hints are left
            // blank.
            mButton.setText(mAuthLogin != null ? mAuthLogin.getSubmitLabel() : "");
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled before authenticating to block double submission.
                    // onSignInServiceEvent, the confirmation path and displayError enable it
                    // again.
                    submitButtonClickableState(false);
                    checkForAuthent();
                }
            });
        }

        if (mLogin != null && mLoginHint != null) {
            mLoginHint.setHint((mAuthLogin != null ? mAuthLogin.getLoginLabel() : ""));
        }
        if (mPassword != null && mPasswordHint != null) {
            mPasswordHint.setHint((mAuthLogin != null ? mAuthLogin.getPwdLabel() : ""));
        }

        if (mGuest != null && mIsPrelaunch && ProfileModuleProvider.getInstance(getEventID()).hasGuestConnectionAllowed()) {
            mGuest.setText((mAuthLogin != null ? mAuthLogin.getGuestLabel() : ""));
            mGuest.setVisibility(View.VISIBLE);
            mGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guest access restarts SplashActivity with the "skipped" extra set and
                    // finishes the current activity.
                    Intent i = new Intent(getActivity(), SplashActivity.class);
                    i.putExtra("skipped", true);
                    getActivity().finish();
                    startActivity(i);
                }
            });

        }

        // Colours are applied last, once every optional view has been created.
        setDesign();

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A default connector passed to newInstance starts Google or Facebook sign-in
        // automatically the first time a view is created. Any other value does nothing.
        if (!TextUtils.isEmpty(mDefaultConnector)) {

            // "gmail" does not set mConnector here, because getTokenGoogle sets it only after a
            // token is obtained. "facebook" sets it first so onActivityResult sends the login
            // result to the callback manager.
            switch (mDefaultConnector) {
                case "gmail":
                    launchGoogleConnection();
                    break;
                case "facebook":
                    mConnector = "facebook";
                    launchFacebookConnection();
                    break;
            }
            mDefaultConnector = null;
        }
    }


    /**
     * Requests an ID token for the server client id plus the email, then builds a new client. Any
     * previous client's auto-management is stopped first, because an activity can auto-manage only
     * one client under the same id. The sign-in result returns to onActivityResult with request
     * code 9001.
     */
    private void launchGoogleConnection() {

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build();

        if (mGoogleApiClient != null)
            mGoogleApiClient.stopAutoManage(getActivity());
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addScope(new Scope(Scopes.PROFILE))
                .addScope(new Scope(Scopes.EMAIL))
                .build();


        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, 9001);
    }



    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A connection failure is only logged and nothing is shown to the user.
        Timber.e("Not working well");
    }





    /**
     * Creates a new CallbackManager, registers it with the LoginManager singleton, then starts
     * read-permission login from this fragment. The result therefore arrives in this fragment's
     * onActivityResult, which hands it to the callback manager.
     */
    private void launchFacebookConnection() {


        List<String> permissionNeeds = Arrays.asList("public_profile", "email", "user_about_me");
        mCallbackManager = CallbackManager.Factory.create();


        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResults) {

                        // After login, a Graph "me" request runs asynchronously. Its callback uses
                        // only the login's access token, not the returned user object, to start
                        // the sign-in service.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResults.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {



                                        String accessToken = loginResults.getAccessToken().getToken();
                                        mJsonParams = "{\"access_token\":\"" + accessToken + "\"}";
                                        try {
                                            // Login and password are null, so the service relies
                                            // on the connector and token JSON. If
                                            // onSignInServiceEvent then arrives,
                                            // launchGetOrCreateAccount calls loginSuccess directly
                                            // because mConnector is "facebook".
                                            SignInUpService.startSignInProfileService(getActivity(),getEventID() ,null, null,  mConnector, mJsonParams);

                                        } catch (Exception e) {

                                        }

                                        Timber.v("LoginActivity", response.toString());
                                    }

                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email,gender, birthday");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        // Cancellation and errors are only logged. The progress dialog is not
                        // shown on this path, so there is nothing to dismiss.
                        Timber.e("dd",
                                "facebook login canceled");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Timber.e("dd",
                                "facebook login failed error");
                    }
                });

        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);

    }

    /**
     * Outside prelaunch, the profile home is added on top. In prelaunch with guest access, it
     * replaces this fragment. In prelaunch without guest access, the current activity is finished
     * and GEMainActivity is restarted in a new task with a dispatch action and a
     * background-refresh request.
     */
    private void launchProfileHomeFragment() {
        ProfileFragment newFragment = new ProfileFragment();
        if (mIsPrelaunch) {
            if (ProfileModuleProvider.getInstance(getEventID()).hasGuestConnectionAllowed()) {
                ((GEMainActivity) getActivity()).replaceFragment(newFragment, "profile_home");
            } else {
                Intent i = new Intent(Application.getInstance().getApplicationContext(),
                        GEMainActivity.class);
                i.setAction("key_dispatch_profile_home");
                i.putExtra("isPrelaunch", true);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Application.getInstance().setRefreshBackground(true);
                getActivity().finish();
                startActivity(i);
            }
        } else {
            ((GEMainActivity) getActivity()).addFragment(newFragment, "profile_home");
        }
    }

    /**
     * A non-empty url opens a generic web-link screen. A null or empty url opens the native
     * lost-password screen. Both go through GEMainActivity dispatch actions.
     */
    private void launchLostPassword(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent i = new Intent(getActivity(), GEMainActivity.class);
            i.setAction("key_dispatch_generic_weblink");
            i.putExtra("args_url", url);
            startActivity(i);
        } else {
            Intent i = new Intent(getActivity(), GEMainActivity.class);
            i.setAction("key_dispatch_lost_password");
            startActivity(i);
        }
    }

    /**
     * Each view is optional, so each is checked before colours from the design resources are
     * applied.
     */
    private void setDesign() {

        if (mButton != null) {
            mButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_button_form_color_reference));
            mButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_form_color_reference));
        }
        if (mLogin != null) {
            mLogin.setTextColor(getResources().getColor(R.color.ge_profile_text_input_form_color_reference));
        }

        if (mPassword != null) {
            mPassword.setTextColor(getResources().getColor(R.color.ge_profile_text_input_form_color_reference));
        }

        if (mGuest != null) {
            mGuest.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_content_reference));
            mGuest.setTextColor(getResources().getColor(R.color.ge_profile_text_button_content_reference));
        }
    }

    /**
     * Resets the connector to native and clears the token JSON so state left by an earlier social
     * attempt does not leak into this login. The login is trimmed but the password is sent as
     * typed. A non-cancelable progress dialog stays until loginSuccess or an error dismisses it.
     */
    private void checkForAuthent() {
        mConnector = "native";
        mJsonParams = null;
        mProgressDialog.setMessage(getString(R.string.connecting));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        ProfileAuthHelper.getOrCreateAccount(this, getActivity(),
                ModuleProvider.getAuthOptions(getEventID(), getEventID()), this, mLogin.getText().toString().trim(), mPassword.getText().toString(), mConnector, mJsonParams);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Account-creation result: RESULT_OK proceeds like onGetOrCreateAccountSuccess, and any
        // other result shows the cancelled toast.
        if (requestCode == ProfileAuthHelper.REQUEST_CODE_CREATE_ACCOUNT) {
            if (resultCode == Activity.RESULT_OK) {
                mUpdate = true;
                loginSuccess();
            } else {
                onGetOrCreateAccountCancelled();
            }
        } else if (requestCode == 9001) {
            // Google sign-in result requested by launchGoogleConnection.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (requestCode == 666) {
            if (resultCode == Activity.RESULT_OK) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        getTokenGoogle();
                        return null;
                    }


                }.execute();
            }
        } else if (mConnector.equals("facebook")) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // The superclass always sees the result, whichever branch ran.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs only inside AsyncTasks, because GoogleAuthUtil.getToken blocks on the network and may
     * not be called on the main thread. A UserRecoverableAuthException starts the consent screen
     * and returns, and onActivityResult calls this method again after approval. Any other failure
     * shows the error toast on the UI thread.
     */
    private void getTokenGoogle() {


        String scopes = "oauth2: profile " + SCOPES_USERINFO_PROFILE + " " + SCOPES_USER_ADDRESSES + " " + SCOPES_USER_EMAILS + " " + SCOPES_USER_PHONENUMBERS;
        try {
            String accessToken = GoogleAuthUtil.getToken(getActivity().getApplicationContext(),
                    mEmail, scopes
            );
            // The connector becomes "gmail" only once a token exists, so a failed fetch leaves the
            // previous connector in place.
            mConnector = "gmail";
            mJsonParams = "{\"access_token\":\"" + accessToken + "\"}";
        } catch (UserRecoverableAuthException rae) {
            // recover (prompt for permission)
            Intent intent = rae.getIntent();
            startActivityForResult(intent, 666);
            return;
        } catch (Exception e) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onGetOrCreateAccountError();
                }
            });

            return;
        }


        try {
            SignInUpService.startSignInProfileService(getActivity(),getEventID() ,null, null,  mConnector, mJsonParams);

        } catch (Exception e) {

        }
    }





    /**
     * A null or failed result is ignored without feedback. On success the account email is kept
     * for getTokenGoogle, and the token is fetched on a background task.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result != null && result.isSuccess()) {

            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null)
                mEmail = acct.getEmail();

            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    getTokenGoogle();
                    return null;
                }


            };
            task.execute();


        }
    }





    /**
     * For Google it signs out and revokes access through the current client without checking the
     * result status. For Facebook it logs out of the LoginManager. Native does nothing.
     * loginSuccess calls it on its background thread after receiving a non-empty profile response.
     */
    private void disconnectSocialNetwork() {
        switch (mConnector) {
            case "gmail":

                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                        new ResultCallback<Status>() {
                            @Override
                            public void onResult(Status status) {
                            }
                        });
                Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                        new ResultCallback<Status>() {
                            @Override
                            public void onResult(Status status) {
                            }
                        });
                break;
            case "facebook":
                LoginManager.getInstance().logOut();
                break;
        }
    }
    
    /**
     * Resets the last-visit timestamp for the event to 0, then refreshes event data and fetches
     * and stores the profile in the background. On the main thread it connects the attendee
     * socket, records the user for Crashlytics and navigates. The progress dialog is dismissed in
     * every outcome.
     */
    private void loginSuccess() {

        Application.getInstance().setLastMyVisitUpdateTimestamp(getEventID(), 0);

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean success;

                try {
                    // Lancement du service CheckUpdate
                    try {

                        if (mUpdate) {
                            InitProvider.getInstance().requestDataV4(getEventID(),mUpdate);
                        } else {
                            InitProvider.getInstance().requestDataV4(getEventID(),true);
                        }

                        Response ret = AuthServiceFactory.getInstance().getProfile(getEventID());
                        // Parsing runs only for a non-empty body. A null or empty response still
                        // counts as success.
                        if (ret != null && ret.getBody().length() > 0) {

                            disconnectSocialNetwork();
                            LnsV4Parser lnsV4Parser = new LnsV4Parser(ret.getBody().length(), Application.getInstance().getDaoSession(mEventId), getEventID(), true);
                            JsonParser jp = null;
                            try {
                                ObjectMapper mapper = new ObjectMapper();

                                JsonFactory factory = mapper.getFactory();

                                jp = factory.createParser(ret.getBody().in());

                                String currentName;

                                // Reads top-level values until the closing brace of the root
                                // object. The opening START_OBJECT has no name, so the empty-name
                                // check skips it. "structure" and "user" go to LnsV4Parser, and
                                // skipChildren passes over any other nested object or array so the
                                // loop stays at the top level.
                                while (jp.nextValue() != JsonToken.END_OBJECT) {
                                    currentName = jp.getCurrentName();
                                    if (!TextUtils.isEmpty(currentName)) {
                                        if (currentName.equals("structure")) {
                                            lnsV4Parser.parseStructure(jp, null);
                                        } else if (currentName.equals("user")) {
                                            lnsV4Parser.parseElement(jp, null);

                                        } else {
                                            jp.skipChildren();
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                Timber.e(e, "Error while parsing GetProfile response");
                            } finally {
                                // The parser is closed whether parsing finished or threw.
                                StreamUtils.closeQuietly(jp);
                            }
                        }
                        // Parse errors are caught inside, so success only reports whether the data
                        // request and the profile request completed.
                        success = true;

                    }  catch (RetrofitError e) {

                        Timber.e(e, "RequesterFactoryException lors du parsage à l'init");
                        // Rethrown so the outer handler reports failure.
                        throw (e);
                    }
                } catch (Exception e) {
                    Timber.e("Error while parsing GetProfile response (trying to launch CheckUpdateService)", e);
                    success = false;
                }

                return success;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // The fragment may be detached by the time the task finishes. Navigation then does
                // nothing, but the dialog is still dismissed.
                if (isAdded()) {
                    if (success) {
                        try {

                            Application.getInstance().launchAttendeeSocket(getActivity());

                            LnsEntity entity = ProfileModuleProvider.getInstance(getEventID()).getProfile();

                            logUserForCrashlytics(entity);

                            // Vérification de la connection actuelle
                            if (!mConnector.equals("native")) {
                                // Social logins register the current account here from the access
                                // and refresh tokens held by Application. Native logins already
                                // went through getOrCreateAccount.
                                ProfileAuthHelper.setCurrentAccount(getActivity(), entity.getId(),
                                        "123",
                                        Application.getInstance().getAccessToken(getEventID()),
                                        Application.getInstance().getRefreshToken(getEventID()), getEventID());
                            }

                            // Routing order: the photo step if activated, otherwise the profile
                            // page when the AuthLogin row enables it, otherwise the profile home.
                            // The photo step uses the same three-way prelaunch choice as
                            // launchProfileHomeFragment.
                            if (ProfileModuleProvider.getInstance(getEventID()).isStepPhotoActivated()) {
                                // Display profile form photo
                                ProfilePhotoHomeFragment newFragment = new ProfilePhotoHomeFragment();
                                if (mIsPrelaunch) {
                                    if (ProfileModuleProvider.getInstance(getEventID()).hasGuestConnectionAllowed()) {
                                        ((GEMainActivity) getActivity()).replaceFragment(newFragment, "login");
                                    } else {
                                        Intent i = new Intent(Application.getInstance().getApplicationContext(),
                                                GEMainActivity.class);
                                        i.setAction("key_dispatch_profile_photo_home");
                                        i.putExtra("isPrelaunch", true);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Application.getInstance().setRefreshBackground(true);
                                        getActivity().finish();
                                        startActivity(i);
                                    }
                                } else
                                    ((GEMainActivity) getActivity()).addFragment(newFragment, "login");
                            } else if (mAuthLogin != null && mAuthLogin.getProfil()) {
                                // Display Profile
                                Intent i = new Intent(Application.getInstance().getApplicationContext(),
                                        GEMainActivity.class);
                                i.setAction("key_dispatch_profile");
                                // The details arguments are built from the stored profile entity,
                                // and "key_dispatch_and_replace" is added so the dispatch replaces
                                // the current screen.
                                Bundle extras = LnsDetailsFragmentFactory.buildArguments(entity);
                                extras.putBoolean("key_dispatch_and_replace", true);
                                i.putExtras(extras);
                                startActivity(i);
                            } else {
                                // Go to profile home
                                launchProfileHomeFragment();
                            }
                        } catch (Exception e) {
                            Timber.e("Something was wrong when trying to display the profile", e);
                        }
                    }
                }
                mProgressDialog.dismiss();
            }
        };
        task.execute();
    }

    /**
     * Sets the identifier only for a non-empty id. The name is both name fields joined with no
     * separator: "Ann" and "Lee" give "AnnLee", and if both are empty the name is set to "". A
     * null entity records nothing.
     */
    private void logUserForCrashlytics(LnsEntity entity) {
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getId()))
                Crashlytics.setUserIdentifier(entity.getId());
            String finalName = "";
            if (!TextUtils.isEmpty(entity.getName())) {
                finalName = entity.getName();
            }
            if (!TextUtils.isEmpty(entity.getName2())) {
                finalName += entity.getName2();
            }
            Crashlytics.setUserName(finalName);
        }
    }


    /**
     * Service success re-enables the submit button and continues on the UI thread.
     */
    public void onEvent(onSignInServiceEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                submitButtonClickableState(true);
                launchGetOrCreateAccount();
            }
        });
    }

    /**
     * Native login creates or fetches the account, and its success callback then calls
     * loginSuccess. Social logins already have tokens and go straight to loginSuccess. Unlike
     * checkForAuthent, this call uses the overload without the fragment argument.
     */
    private void launchGetOrCreateAccount() {
        if (mConnector.equals("native"))
            ProfileAuthHelper.getOrCreateAccount(getActivity(),
                    ModuleProvider.getAuthOptions(getEventID(), getEventID()), this, mLogin.getText().toString().trim(), mPassword.getText().toString(), mConnector, mJsonParams);
        else
            loginSuccess();
    }

    public void onEvent(final OnAuthentError event) {
        // Only "email_not_confirmed" opens the confirmation screen. Every other error dismisses
        // the dialog and shows the event message.
        if (!TextUtils.isEmpty(event.error) && event.error.equals("email_not_confirmed")) {
            String login;
            String password;
            // Credentials from the event are used only when both are present. Otherwise both are
            // read from the form fields.
            if (!TextUtils.isEmpty(event.login) && !TextUtils.isEmpty(event.password)) {
                login = event.login;
                password = event.password;
            } else {
                login = mLogin.getText().toString();
                password = mPassword.getText().toString();
            }
            ProfileConfirmationFragment newFragment = new ProfileConfirmationFragment();
            Bundle args = new Bundle();
            args.putString("login", login);
            args.putString("password", password);
            newFragment.setArguments(args);
            ((GEMainActivity) getActivity()).addFragment(newFragment, "profile_confirmation");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss();
                    submitButtonClickableState(true);
                }
            });
        } else {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                    mProgressDialog.dismiss();
                    displayError(event);
                }
            });
        }



    }

    /**
     * Both flags are changed so the button ignores touches and also looks disabled.
     */
    private void submitButtonClickableState(boolean clickable) {
        if (mButton != null) {
            mButton.setClickable(clickable);
            mButton.setEnabled(clickable);
        }
    }

 /**
  * Posts to the UI thread, where the toast and the button change must run. It shows the server
  * message and makes the button usable again.
  */
 private void displayError(final OnAuthentError event) {

     getActivity().runOnUiThread(new Runnable() {
         @Override
         public void run() {

             Toast.makeText(getActivity(), event.message, Toast.LENGTH_SHORT).show();

             submitButtonClickableState(true);
         }
     });

 }
    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Releases the Google client when the fragment stops, so it is not left tied to the activity.
     * The next Google launch builds a new client.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (mGoogleApiClient != null) {

            mGoogleApiClient.stopAutoManage(getActivity());
            if (mGoogleApiClient.isConnected()){
                mGoogleApiClient.disconnect();

            }
        }
    }







    /**
     * The action bar is made transparent with no up affordance, and it is hidden entirely in
     * prelaunch mode.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
        actionBar.setBackgroundDrawable(transparentDrawable);
        actionBar.setDefaultDisplayHomeAsUpEnabled(false);
        if (mIsPrelaunch)
            actionBar.hide();
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    /**
     * A connector picked in the list starts the same flows as a default connector in
     * onViewCreated. Unknown names do nothing.
     */
    public void onEvent(onSocialNetworkConnectionSelected event) {
        switch (event.getConnector()) {
            case "gmail":
                launchGoogleConnection();
                break;
            case "facebook":
                mConnector = "facebook";
                launchFacebookConnection();
                break;
        }
    }
}
