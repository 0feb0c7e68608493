/*
 * Shows a lost-password form: a login input whose hint, and an optional HTML description, come
 * from the first stored AuthLogin record in the event's database, plus a button that sends the
 * entered login to ProfileLostPasswordService. A click with non-empty text shows a non-cancelable
 * progress dialog, and the finished event later dismisses it and shows the service's message on
 * the UI thread. The event id is read from the arguments with the static mEventId as fallback. The
 * layout is inflated directly in onCreateView, and setDesign then applies resource colors.
 */
package com.alsadex.modules.profile.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Browser;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.profile.onLostPasswordFinishedEvent;
import com.alsadex.common.network.GoomeoWebViewClient;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.models.AuthLogin;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.ProfileLostPasswordService;
import com.alsadex.utils.CollectionsUtils;

import java.util.List;

import timber.log.Timber;

public class ProfileLostPasswordFragment extends GEBasicFragment<ProfileModuleProvider, ProfileModuleDesignProvider> {
    private TextInputLayout mLogin;
    private Button mButton;
    /**
     * Static, so every instance shares one event id, set whenever newInstance runs; each instance
     * also keeps its own id in its arguments and reads that one first.
     */
    private static long mEventId;
    private static final String ARG_EVENT_ID = "event_id";
    private WebView mDescription;
    private AuthLogin mAuthLogin;
    /**
     * onCreateView creates one dialog and each valid click replaces it, so the finished event
     * dismisses whichever instance is current.
     */
    private ProgressDialog mProgressDialog;
    private LinearLayout mLinearLayout_header;
    private RelativeLayout mLayoutContent;

    /**
     * Copies the application's current event id, at creation time, both into the arguments and
     * into the shared static field.
     */
    public static ProfileLostPasswordFragment newInstance() {
        ProfileLostPasswordFragment fragment = new ProfileLostPasswordFragment();
        Bundle args = new Bundle();
        mEventId = Application.getInstance().getEventId();
        args.putLong(ARG_EVENT_ID, mEventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ProfileModuleDesignProvider initDesignProvider() {
        return ProfileModuleDesignProvider.getInstance();
    }

    @Override
    protected ProfileModuleProvider initProvider() {
        return ProfileModuleProvider.getInstance(getEventID());
    }

    @Override
    public int getFragmentLayoutResource() {
        // onCreateView below inflates its own layout rather than using this value.
        return 0;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_lost_password_fragment, container, false);
        mProgressDialog = new CompatProgressDialog(getActivity()).newInstance();

        // Loads every AuthLogin row for the event; only the first is used, and an empty result
        // leaves mAuthLogin null, so the hint and description are skipped.
        List<AuthLogin> arAuthLogin = Application.getInstance().getDaoSession(getArgEventId()).getAuthLoginDao().loadAll();

        if (!CollectionsUtils.isEmpty(arAuthLogin)) {
            mAuthLogin = arAuthLogin.get(0);
        }

        mLinearLayout_header = (LinearLayout) view.findViewById(R.id.ll_profile_header);
        mLayoutContent = (RelativeLayout) view.findViewById(R.id.background_content);

        mLogin = (TextInputLayout) view.findViewById(R.id.profile_lost_password_editText);
        if (mLogin != null && mAuthLogin != null) {
            mLogin.setHint(mAuthLogin.getLoginLabel());
        }
        mButton = (Button) view.findViewById(R.id.profile_lost_password_btn);
        if (mButton != null) {
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input does nothing: no dialog and no service call.
                    if (mLogin.getEditText().getText().length() > 0) {
                        mProgressDialog = new CompatProgressDialog(getActivity()).newInstance();
                        mProgressDialog.setMessage(getString(R.string.updating));
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                        launchLostPasswordService(mLogin.getEditText().getText().toString());
                    }
                }
            });
        }


        mDescription = (WebView) view.findViewById(R.id.profile_lost_password_description);

        if (mDescription != null && mAuthLogin != null) {
            // The description view is made visible only when the stored text is non-empty.
            if (!TextUtils.isEmpty(mAuthLogin.getForgotPwdDesc())) {
                mDescription.setVisibility(View.VISIBLE);
                String htmlBody = "<body></html>";
                String htmlHeader = "<html><meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' /><header><body>";
                // The stored description is wrapped in fixed header and closing strings and loaded
                // as inline HTML with no base URL.
                String body = htmlHeader + mAuthLogin.getForgotPwdDesc() + htmlBody;

                mDescription.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                mDescription.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

                mDescription.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);

                mDescription.setWebViewClient(new GoomeoWebViewClient(getActivity()) {

                    @Override
                    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                        // Form data is sent again on resubmission instead of being dropped.
                        resend.sendToTarget();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Links containing mailto: go to an external app through ACTION_VIEW; if
                        // none can start, the exception is only logged. Any other URL loads inside
                        // this WebView, and returning true keeps the WebView from handling it
                        // again.
                        if (url.contains("mailto:")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // The browser application id extra tags the intent with this app's
                            // package name.
                            intent.putExtra(Browser.EXTRA_APPLICATION_ID, getActivity().getApplicationContext().getPackageName());
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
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
                        // The description stays hidden from the start of each page load until
                        // onPageFinished shows it again.
                        mDescription.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        mDescription.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
        setDesign();
        return view;
    }


    /**
     * Starts the lost password request for the given login.
     */
    private void launchLostPasswordService(String login) {
        ProfileLostPasswordService.launchService(getActivity(), getEventID(), login);
    }

    /**
     * The argument value wins; without arguments, or without the key, the shared static id is
     * used.
     */
    private long getArgEventId() {
        Bundle args = getArguments();
        return args != null ? args.getLong(ARG_EVENT_ID, mEventId) : mEventId;
    }

    public void onEvent(final onLostPasswordFinishedEvent event) {
        // The dialog and toast are posted to the UI thread, so the handler works whatever thread
        // delivers the event.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
                Toast.makeText(getActivity(), event.getUserMsge(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Needs the header, content layout and button from onCreateView, so it is called there after
     * they are found.
     */
    private void setDesign() {
        mLinearLayout_header.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));
        mLayoutContent.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
        mButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_button_form_color_reference));
        mButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_form_color_reference));


    }

    /**
     * Left empty without calling super, so the base action bar setup does not run for this
     * fragment.
     */
    @Override
    protected void initActionBar() {

    }

    @Override
    protected String getActionBarTitle() {
        String title = "";
        try {
            // Any exception while reading the forgot-password label leaves the title empty.
            title = ProfileModuleProvider.getInstance(getArgEventId()).getAuthLogin().getForgotPwdLabel();
        } catch (Exception e) {
        }
        return title;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }
}
