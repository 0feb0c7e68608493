/*
 * Builds a registration form from the auth fields stored for the current event, sends it to the
 * sign-up service and reacts to the result events. onCreateView loads the registration record, the
 * auth structure and the field list from the event's DAO session. It adds one input per known
 * field type and records in assocTable which field id each container child holds. The submit
 * button runs launchCheckForm, which reads the inputs back by child index into a map keyed by
 * field id and starts the service. The onEventMainThread handlers then create the account, mark
 * per-field errors, or only dismiss the progress dialog.
 */
package com.alsadex.modules.profile.ui;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Browser;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.common.busevents.fragmentoperations.OnAddNewFragmentEvent;
import com.alsadex.common.network.GoomeoWebViewClient;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.AuthField;
import com.alsadex.models.AuthStructure;
import com.alsadex.models.AuthentRegistration;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.weblink.WebLinkModuleFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.SignInUpService;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.Encrypt;
import com.alsadex.utils.MeasuresUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Displays the profile register view
 */
public class ProfileRegisterFragment extends GEBasicFragment<ProfileModuleProvider, ProfileModuleDesignProvider> implements ProfileAuthHelper.Callbacks {

    /**
     * Maps a field's child index in mContainerLayout, as a decimal string ("0", "1", ...), to that
     * field's fdid. launchCheckForm reads it back by container child index, so index i must match
     * child i of mContainerLayout.
     */
    public HashMap<String, String> assocTable;
    /**
     * Type codes matched against AuthField.getTp() in generateField; a field whose type is not one
     * of these four gets no input.
     */
    private static final String FIELD_CODE_PASSWORD = "password";
    private static final String FIELD_CODE_PHONE = "phone";
    private static final String FIELD_CODE_TEXT = "text";
    private static final String FIELD_CODE_EMAIL = "email";
    /**
     * The first stored auth structure, if any; its id goes with the sign-up request, and
     * launchCheckForm reloads it on every submit.
     */
    private AuthStructure mAuthStructure;
    private LinearLayout mContainerLayout;
    private WebView mCnilWebView;
    private TextView mCGUTextView;
    private Button mButton;
    /**
     * The first stored registration record, if any; it gives the submit label, the terms label,
     * URL and text, and the declaration. When it is null the button text is empty and neither text
     * block is shown.
     */
    private AuthentRegistration mAuthRegistration;
    /**
     * Created on the first submit and reused by later submits.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Filled in plain text by launchCheckForm from the inputs whose field id is "login" or
     * "password". The success handler uses them to create the account.
     */
    private String mLogin;
    private String mPassword;
    /**
     * Static, so it is shared by all instances; initActionBar reads it to decide whether to hide
     * the action bar.
     */
    public static boolean mIsPrelaunch;
    private int mPaddingInDp;
    /**
     * Selects the DAO session that the stored registration data is read from.
     */
    private long mEventId;

    /**
     * The page, title and eventId go into the arguments, but isPrelaunch is written to a static
     * field, so it is shared by every instance and the most recent call wins. The event id
     * read in onCreateView and launchCheckForm is restored from the arguments in onCreate.
     */
    public static ProfileRegisterFragment newInstance(int page, String title, boolean isPrelaunch, long eventId) {
        ProfileRegisterFragment fragment = new ProfileRegisterFragment();
        mIsPrelaunch = isPrelaunch;
        // Set directly so the value is there before onCreate runs; onCreate reads the argument
        // back and falls back to this value.
        fragment.mEventId = eventId;
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putLong("eventId", eventId);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ProfileModuleProvider initProvider() {
        // Keyed by the base class's getEventID(), not by mEventId.
        return ProfileModuleProvider.getInstance(getEventID());
    }

    @Override
    protected ProfileModuleDesignProvider initDesignProvider() {
        return ProfileModuleDesignProvider.getInstance();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.profile_login_register_fragment;
    }

    @Override
    public void onGetOrCreateAccountSuccess(Account account) {
    }

    @Override
    public void onGetOrCreateAccountError() {
         Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetOrCreateAccountCancelled() {
        Toast.makeText(getActivity(), "CANCELLED", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Passing mEventId as the default keeps the newInstance value when the key is absent.
            mEventId = getArguments().getLong("eventId", mEventId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built fresh with each view, so keys from an earlier view cannot be carried into this
        // one.
        assocTable = new HashMap<>();
        // Only the first registration record is used; an empty table leaves mAuthRegistration
        // unchanged.
        List<AuthentRegistration> arAuthRegistration = Application.getInstance().getDaoSession(mEventId).getAuthentRegistrationDao().loadAll();
        if(!CollectionsUtils.isEmpty(arAuthRegistration)) {
            mAuthRegistration = arAuthRegistration.get(0);
        }

        List<AuthStructure> arAuthStructure = Application.getInstance().getDaoSession(mEventId).getAuthStructureDao().loadAll();
        if(!CollectionsUtils.isEmpty(arAuthStructure)) {
            mAuthStructure = arAuthStructure.get(0);
        }

        // The order loadAll returns is both the display order and the order in which assocTable
        // keys are given out.
        List<AuthField> arAuthField = Application.getInstance().getDaoSession(mEventId).getAuthFieldDao().loadAll();
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.profile_login_register_fragment,
                container, false);

        mContainerLayout = (LinearLayout) view.findViewById(R.id.registerContainerLayout);
        // Each field adds at most one child to mContainerLayout, and it is added in list order. A
        // field whose type matches no case in generateField adds nothing, so assocTable is keyed
        // by the child index each field takes in the container.
        if(!CollectionsUtils.isEmpty(arAuthField)){
            for(int i = 0 ; i < arAuthField.size(); i++) {
                // The key is taken before generateField adds its child, so the current child count
                // is the index the new child will get. Example: fields text, unknown, email put
                // "0" for text, then "1" for unknown (no child is added), then "1" again for
                // email, which overwrites it.
                assocTable.put(Integer.toString(mContainerLayout.getChildCount()), arAuthField.get(i).getFdid());
                // The list index i becomes the view id; it can differ from the container index.
                generateField(arAuthField.get(i), i);
            }
        }

        mButton = (Button)view.findViewById(R.id.registerButton);
        if(mButton != null) {
            // Without a registration record the button shows an empty label.
            mButton.setText(mAuthRegistration != null ? mAuthRegistration.getSubmitLabel() : "");
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchCheckForm();
                }
            });
        }

        mCGUTextView = (TextView)view.findViewById(R.id.profile_cgu_description_textview);
        // The terms label is shown only when a record exists and its label is not empty; otherwise
        // the view keeps the visibility set in the layout.
        if(mCGUTextView != null && mAuthRegistration != null && !TextUtils.isEmpty(mAuthRegistration.getCguLabel())){
            mCGUTextView.setVisibility(View.VISIBLE);
            mCGUTextView.setText(mAuthRegistration.getCguLabel());
            mCGUTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A terms URL opens in a web link fragment; without one, the terms text is
                    // shown inline in a dialog.
                    if (!TextUtils.isEmpty(mAuthRegistration.getCguUrl())) {
                        try {
                            Bundle b = WebLinkModuleFragment.buildBundle(mEventId,
                                    null,
                                    mAuthRegistration.getCguLabel(),
                                    mAuthRegistration.getCguUrl(),
                                    true);
                            Fragment f = WebLinkModuleFragment.newInstance(b);
                            // This class only posts the event; adding the fragment is left to
                            // whatever subscribes to OnAddNewFragmentEvent.
                            EventBus.getDefault().post(new OnAddNewFragmentEvent(f, "weblink"));
                        } catch (Exception ex) {
                            // Any exception while building or posting the fragment is logged and
                            // swallowed, so the tap simply does nothing.
                            Timber.d("User has no application to launch correctly CGU", ex);
                        }
                    } else {
                        Timber.d("Launching AlertDialog");
                        // The dialog uses a TextView as a custom title and a WebView as its body.
                        final AlertDialog alertDialog = new AlertDialog.Builder(ProfileRegisterFragment.this.getActivity()).create();
                        TextView title_txt = new TextView(ProfileRegisterFragment.this.getActivity());
                        title_txt.setGravity(Gravity.CENTER_VERTICAL);
                        // The padding is in raw pixels, not dp.
                        title_txt.setPadding(25, 25, 25, 25);
                        title_txt.setTextSize(16f);
                        title_txt.setText(mAuthRegistration.getCguLabel());
                        alertDialog.setCustomTitle(title_txt);
                        WebView wv = new WebView(ProfileRegisterFragment.this.getActivity());
                        String htmlBody = "<body></html>";
                        String htmlHeader = "<html>" +
                                "<meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' />" +
                                "<header>" +
                                "<body>";
                        wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                        wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        // The terms text is wrapped in HTML with a viewport meta tag and loaded
                        // with a null base URL.
                        wv.loadDataWithBaseURL(null, htmlHeader+mAuthRegistration.getCguText()+htmlBody, "text/html", "utf-8", null);
                        wv.setWebViewClient(new GoomeoWebViewClient(getActivity()) {

                            @Override
                            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                                // Form posts are resent without asking the user.
                                resend.sendToTarget();
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // A non-empty URL is loaded inside the same dialog WebView and
                                // reported as handled; an empty one returns false and is left to
                                // default handling.
                                boolean result = false;
                                if (!TextUtils.isEmpty(url)) {
                                    view.loadUrl(url);
                                    result = true;
                                }
                                return result;
                            }

                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                                // The WebView is hidden from page start until onPageFinished shows
                                // it again, so half-loaded pages are not seen.
                                view.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                view.setVisibility(View.VISIBLE);
                            }

                        });
                        // The only button just closes the dialog.
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.button_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                });
                        alertDialog.setView(wv);
                        alertDialog.show();
                    }
                }
            });
        }

        mCnilWebView = (WebView) view.findViewById(R.id.profile_cnil_description_textview);
        // The same rule as the terms label applies: the declaration is shown only when a record
        // exists and the text is not empty.
        if(mCnilWebView != null && mAuthRegistration != null && !TextUtils.isEmpty(mAuthRegistration.getCnilDeclaration())) {
            mCnilWebView.setVisibility(View.VISIBLE);
            String htmlBody = "<body></html>";
            String htmlHeader = "<html>" +
                    "<meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' />" +
                    "<header>" +
                    "<body>";
            mCnilWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            mCnilWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mCnilWebView.loadDataWithBaseURL(null, htmlHeader+mAuthRegistration.getCnilDeclaration()+htmlBody, "text/html", "utf-8", null);
            mCnilWebView.setWebViewClient(new GoomeoWebViewClient(getActivity()) {

                @Override
                public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                    resend.sendToTarget();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // mailto links go to an external mail application, everything else stays in the WebView
                    if (url.contains("mailto:")) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Tags the intent with this application's package name.
                        i.putExtra(Browser.EXTRA_APPLICATION_ID, getActivity().getApplicationContext().getPackageName());
                        try {
                            // With no application able to handle the mailto intent, the exception
                            // is logged and the tap has no effect.
                            startActivity(i);
                        } catch (Exception e) {
                            Timber.d("User has no application to send email", e);
                        }
                    } else {
                        view.loadUrl(url);
                    }
                    // Always returns true, so the WebView never navigates on its own; every URL
                    // goes through this method.
                    return true;
                }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            // The field is hidden rather than the view parameter; here they are
                            // the same WebView.
                            mCnilWebView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            mCnilWebView.setVisibility(View.VISIBLE);
                        }

                    });
        }

        // setDesign uses mButton without a null check, so it relies on the layout containing
        // registerButton.
        setDesign();

        return view;
    }

    private void setDesign() {
        mButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_button_form_color_reference));
        mButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_form_color_reference));
    }

    /**
     * Collects every input, shows a blocking progress dialog and starts the sign-up service. The
     * dialog is dismissed by one of the onEventMainThread handlers, or at once when no auth
     * structure is stored.
     */
    private void launchCheckForm() {

        // Reused across submits so that only one dialog instance exists.
        if (mProgressDialog == null) {
            mProgressDialog = new CompatProgressDialog(getActivity())
                    .newInstance();
        }

        mProgressDialog.setMessage(getString(R.string.connecting));
        // The user cannot cancel the dialog; only the result handlers or the missing-structure
        // branch dismiss it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        HashMap<String, String> structure = new HashMap<>();
        // Reset on each submit so a login or password from an earlier attempt is not reused when
        // no matching field is read.
        mLogin = "";
        mPassword =  "";

        // Only TextInputLayout children are read, each through its EditText. Child index i is
        // looked up in assocTable, so the container's order must match the field order.
        for (int i = 0; i < mContainerLayout.getChildCount(); i++) {
            View v = mContainerLayout.getChildAt(i);
            if (v instanceof TextInputLayout) {
                EditText editText;
                editText = ((TextInputLayout) v).getEditText();

                // The stored plain text values for "password" and "login" are what
                // onEventMainThread(OnRegisterSuccess) uses to create the account.
                if(assocTable.get(Integer.toString(i)).equals("password")) {
                    mPassword = editText.getText().toString();
                } else if(assocTable.get(Integer.toString(i)).equals("login")) {
                    mLogin = editText.getText().toString();
                }

                // The map is keyed by field id, and only the "password" value is passed through
                // Encrypt.encryptAES256. Example: login "bob" and password "pw" give {login:
                // "bob", password: encryptAES256("pw")}, while mLogin is "bob" and mPassword is
                // "pw".
                structure.put(assocTable.get(Integer.toString(i)), assocTable.get(Integer.toString(i)).equals("password") 
                        ? Encrypt.encryptAES256(editText.getText().toString()) : editText.getText().toString());
            } 
        }

        // Reloaded at submit time, so an auth structure stored after the view was built is still
        // picked up.
        List<AuthStructure> arAuthStructure = Application.getInstance().getDaoSession(mEventId).getAuthStructureDao().loadAll();
        if(!CollectionsUtils.isEmpty(arAuthStructure)) {
            mAuthStructure = arAuthStructure.get(0);
        }

        // The event id sent to the service comes from the Application, not from the mEventId
        // used for DAO access.
        Long eventId = Application.getInstance().getEventId();

        // Without an auth structure nothing is sent, and the dialog is dismissed first so it is
        // not left on screen.
        if (mAuthStructure == null) {
            mProgressDialog.dismiss();
            return;
        }

        // The service runs apart from this call; its outcome comes back as the events handled by
        // the onEventMainThread methods.
        SignInUpService.startSignUpProfileService(
                getActivity(), 
                eventId,
                mAuthStructure.get_id(),
                structure
        );
    }

    private void generateField(AuthField authField, int i) {

        MeasuresUtils.DpToPx(20);
        // 8 dp, converted to pixels, is used as the top and bottom margin of every field.
        int margin = MeasuresUtils.DpToPx(8);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        params.setMargins(0, margin, 0, margin);

        // Switches on the type string with no default case, so unknown types add no view.
        switch(authField.getTp()) {
            case FIELD_CODE_TEXT:
                TextInputLayout textInputLayout = new TextInputLayout(getActivity());
                textInputLayout.setHint(authField.getLabel());
                // The layout and its EditText share the same id, the field's list index.
                textInputLayout.setId(i);
                // The tag holds the field id; the error handler compares it to the keys in the
                // server's error params.
                textInputLayout.setTag(authField.getFdid());

                EditText editText = new EditText(getActivity());
                editText.setId(i);
                editText.setSingleLine(true);
                editText.setTextColor(getResources().getColor(R.color.ge_profile_text_content_color_reference));


                textInputLayout.addView(editText);
                textInputLayout.setLayoutParams(params);
                mContainerLayout.addView(textInputLayout);
                break;

            // Email inputs get the same plain single-line setup as text inputs, with no special
            // input type.
            case FIELD_CODE_EMAIL :
                TextInputLayout textInputLayoutEmail = new TextInputLayout(getActivity());
                textInputLayoutEmail.setHint(authField.getLabel());
                textInputLayoutEmail.setId(i);
                textInputLayoutEmail.setTag(authField.getFdid());

                EditText editTextEmail = new EditText(getActivity());
                editTextEmail.setSingleLine(true);
                editTextEmail.setId(i);
                editTextEmail.setTextColor(getResources().getColor(R.color.ge_profile_text_content_color_reference));

                textInputLayoutEmail.addView(editTextEmail);
                textInputLayoutEmail.setLayoutParams(params);
                mContainerLayout.addView(textInputLayoutEmail);

                break;

            case FIELD_CODE_PASSWORD:
                TextInputLayout textInputLayoutPassword = new TextInputLayout(getActivity());
                textInputLayoutPassword.setHint(authField.getLabel());
                textInputLayoutPassword.setId(i);
                textInputLayoutPassword.setTag(authField.getFdid());

                EditText editTextPassword = new EditText(getActivity());
                editTextPassword.setSingleLine(true);
                editTextPassword.setId(i);
                // The password text variation hides the typed characters.
                editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Set after setInputType, because changing the input type can replace the
                // typeface; this order keeps sans-serif.
                editTextPassword.setTypeface(Typeface.SANS_SERIF);
                editTextPassword.setTextColor(getResources().getColor(R.color.ge_profile_text_content_color_reference));

                textInputLayoutPassword.addView(editTextPassword);
                textInputLayoutPassword.setLayoutParams(params);
                mContainerLayout.addView(textInputLayoutPassword);

                break;

            case FIELD_CODE_PHONE:
                TextInputLayout textInputLayoutPhone = new TextInputLayout(getActivity());
                textInputLayoutPhone.setHint(authField.getLabel());
                textInputLayoutPhone.setId(i);
                textInputLayoutPhone.setTag(authField.getFdid());

                EditText editTextPhone = new EditText(getActivity());
                editTextPhone.setSingleLine(true);
                editTextPhone.setId(i);
                // Brings up the phone keypad.
                editTextPhone.setInputType(InputType.TYPE_CLASS_PHONE);
                editTextPhone.setTypeface(Typeface.SANS_SERIF);
                editTextPhone.setTextColor(getResources().getColor(R.color.ge_profile_text_content_color_reference));

                textInputLayoutPhone.addView(editTextPhone);
                textInputLayoutPhone.setLayoutParams(params);
                mContainerLayout.addView(textInputLayoutPhone);

                break;
        }
    }

    /**
     * Creates or fetches the account with the trimmed login and the plain password captured at
     * submit, passing getEventID() for both auth option arguments. The dialog is dismissed right
     * after that call starts.
     */
    public void onEventMainThread(SignInUpService.OnRegisterSuccess success) {
        ProfileAuthHelper.getOrCreateAccount(ProfileRegisterFragment.this, getActivity(), ModuleProvider.getAuthOptions(getEventID(), getEventID()), this, mLogin.trim(), mPassword, "native", null);
        mProgressDialog.dismiss();
    }

    public void onEventMainThread(SignInUpService.OnRegisterError error) {
        // Old errors are cleared first, so only the fields named in this response show an error.
        cleanAllErrorMessages();
        for (int i = 0; i < mContainerLayout.getChildCount(); i++) {
            View v = mContainerLayout.getChildAt(i);
            String tag = v.getTag().toString();
            // A new iterator is made for each child, because the previous one has already been
            // used up.
            Iterator<Map.Entry<String, JsonNode>> fields = error.params.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                TextInputLayout textInputLayout;
                textInputLayout = (TextInputLayout) v;
                // When an error key equals the child's field id, the message text is shown as that
                // input's error.
                if (tag.equals(field.getKey())) {
                    textInputLayout.setError(field.getValue().asText());
                    textInputLayout.setErrorEnabled(true);
                }
            }
        }
        mProgressDialog.dismiss();
    }

    public void onEventMainThread(SignInUpService.OnAuthentError error) {
        // Null-checked here only; this event can arrive before any submit has created the dialog.
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void cleanAllErrorMessages() {
        for (int i = 0; i < mContainerLayout.getChildCount(); i++) {
            View v = mContainerLayout.getChildAt(i);
            TextInputLayout textInputLayout;
            textInputLayout = (TextInputLayout) v;
            // Turning error display off and clearing the text removes the error message from each
            // input.
            textInputLayout.setErrorEnabled(false);
            textInputLayout.setError(null);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        ActionBar actionBar = ((ActionBarActivity) getActivity())
                .getSupportActionBar();

        Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
        // The action bar gets a transparent background and no up arrow.
        actionBar.setBackgroundDrawable(transparentDrawable);
        actionBar.setDefaultDisplayHomeAsUpEnabled(false);

        if (mIsPrelaunch) {
            // In prelaunch mode, set by the static flag, the action bar is hidden.
            actionBar.hide();
        }
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        // Returning false tells the base fragment that this module gets no background.
        return false;
    }
}
