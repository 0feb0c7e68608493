/*
 * Shows a web page inside a fragment by POSTing device and session details to a URL from the
 * arguments, after making sure the user's card has been sent. newInstance stores the URL and type
 * in the arguments, onAttach copies them into fields, bindViews finds the web view and loading
 * panel, and initViews configures the web view. Page loads swap the loading panel in and out, and
 * JavaScript dialogs appear as app dialogs. onResume either finishes the activity when the
 * provider has no social person or starts a background thread running launchUrl, which sends the
 * card if needed and then posts the form data on the UI thread.
 */
package com.alsadex.modules.networking.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.network.GoomeoWebViewClient;
import com.alsadex.common.socialnetworks.SocialPerson;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.PromptDialog;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.InformationsContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

import timber.log.Timber;

/**
 * Display the Networking webview.
 */
public class NetworkingWebFragment extends GEBasicFragment<NetworkingModuleProvider, NetworkingModuleDesignProvider> {

    /**
     * Target page address and networking type, copied from the arguments in onAttach; mType also
     * selects the statistics page in statsAction.
     */
    private String mUrl;
    private String mType;

    /**
     * Argument keys shared by newInstance and onAttach; statsAction reads the type under the
     * literal "type", which equals fTYPE.
     */
    public static final String fKEY_URL = "key_url";
    public static final String fTYPE = "type";

    private WebView mWebView;
    private LinearLayout mLoading;

    /**
     * Both values go into the arguments bundle so they survive the fragment being recreated; a
     * null url later makes parsing in launchUrl throw, which is logged, and nothing is posted.
     */
    public static NetworkingWebFragment newInstance(String url, String networkingType) {
        NetworkingWebFragment ret = new NetworkingWebFragment();

        Bundle bundle = new Bundle();
        bundle.putString(fTYPE, networkingType);
        bundle.putString(fKEY_URL, url);

        ret.setArguments(bundle);

        return ret;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // getArguments must be non-null here, which holds when the fragment was built through
        // newInstance.
        mUrl = getArguments().getString(fKEY_URL);
        mType = getArguments().getString(fTYPE);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.fragment_webview;
    }

    @Override
    public NetworkingModuleDesignProvider initDesignProvider() {
        return NetworkingModuleDesignProvider.getInstance();
    }

    @Override
    public NetworkingModuleProvider initProvider() {
        return NetworkingModuleProvider.getInstance();
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        // These views stay null until bindViews runs; initViews, the page callbacks and
        // removeLoading rely on them, and onBackPressed checks mWebView for null.
        mWebView = (WebView) v.findViewById(R.id.webview);
        mLoading = (LinearLayout) v.findViewById(R.id.webview_loading);
    }

    //webview settings init
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        super.initViews();

        // A transparent background lets the fragment background show through, since
        // moduleCanHaveBackground returns true; software layering is set only from Honeycomb on
        // because setLayerType does not exist on earlier API levels.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Requests focus on each press or release so form fields inside the page can take keyboard
        // input; returning false leaves the touch to the web view's normal handling.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        mWebView.setWebViewClient(new GoomeoWebViewClient(getActivity()) {

            // Re-sends form data without asking when a page reached by POST is reloaded, which
            // matters because launchUrl loads the page with postUrl.
            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                resend.sendToTarget();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading panel replaces the web view while a page loads, and onPageFinished
                // swaps them back.
                super.onPageStarted(view, url, favicon);
                mWebView.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                mWebView.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);

            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            // Page alerts become a non-cancelable dialog with only an OK button; the JsResult must
            // be confirmed before the page's script continues, so back-dismissal is disabled and
            // the negative button is cleared.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                final CustomDialog dialog = CustomDialog.newInstance(null, message, false);

                dialog.setPositiveButton(getString(android.R.string.ok), new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog d) {
                        result.confirm();
                        d.dismiss();
                    }
                });

                dialog.setCancelable(false);
                dialog.setNegativeButton(null, (CustomDialog.OnClickListener) null);
                dialog.show(getFragmentManager(), "webviewAlert");
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                final CustomDialog dialog = CustomDialog.newInstance(null, message, false);

                dialog.setPositiveButton(getString(android.R.string.ok), new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog d) {
                        result.confirm();
                        d.dismiss();
                    }
                });

                dialog.setNegativeButton(getString(android.R.string.cancel), new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog d) {
                        result.cancel();
                        d.dismiss();
                    }
                });

                dialog.setCancelable(false);
                dialog.show(getFragmentManager(), "webviewAlert");
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                final PromptDialog dialog = PromptDialog.newInstance(message, false);

                dialog.setPositiveButton(getString(android.R.string.ok), new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog d) {
                        result.confirm(dialog.getPasswordText());
                        d.dismiss();
                    }
                });

                dialog.setNegativeButton(getString(android.R.string.cancel), new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog d) {
                        result.cancel();
                        d.dismiss();
                    }
                });

                dialog.setCancelable(false);
                dialog.show(getFragmentManager(), "webviewAlert");
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // JavaScript and DOM storage are on for the page's scripts, zoom is off, and caching is
        // off so each load goes to the network; with multiple windows unsupported, links that ask
        // for a new window load in this web view.
        WebSettings settings = mWebView.getSettings();
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        settings.setSupportMultipleWindows(false);
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return true;
    }

    @Override
    public void onResume() {
        // Runs on every resume: with no social person in the provider the hosting activity is
        // closed; otherwise launchUrl runs on a new thread so that sendCard, which can fail with
        // network errors, stays off the UI thread.
        super.onResume();
        final SocialPerson person = NetworkingModuleProvider.getInstance().getSocialPerson();
        if (person == null) {
            try {
                getActivity().finish();
            } catch (Exception e) {
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    launchUrl(person);
                }
            }).start();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first steps through the page history; returning false lets the caller handle back
        // when there is no history or the view is not bound yet.
        if(mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Remove the loading screen by loading_webview screen
     * also removes any previous url
     */
    public void removeLoading() {
        mWebView.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        mWebView.loadData("", "text/html", "UTF-8");
    }


    /**
     * Send the card to the server and load the url
     */
    public void launchUrl(final SocialPerson socialPerson) {
        // finalError records whether sending the card failed; it is copied into a final local so
        // the UI-thread runnable can skip the post.
        boolean finalError = false;
        // When the provider reports the card as already sent, this step is skipped and only the
        // page is posted.
        if(!NetworkingModuleProvider.getInstance().isCardSent()) {
            try {
                NetworkingModuleProvider.getInstance().sendCard(socialPerson);
            } catch (RequesterException e) {
                // Either failure shows a message and finishes the activity, and finalError then
                // stops the post below.
                finalError = true;
                showInfoMessage(getString(R.string.error_unknown_try_later));
                getActivity().finish();
            } catch (NetworkException e) {
                finalError = true;
                showInfoMessage(getString(R.string.err_no_connection));
                getActivity().finish();
            }
        }

        // The fragment's state is checked twice: here before scheduling, and again inside the
        // runnable, because it may pause or lose its activity before the UI thread runs the post.
        if(isResumed() && getActivity() != null) {
            final boolean finalError1 = finalError;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isResumed() && !finalError1) {
                        // The parameters are form-encoded in UTF-8 in this order, for example
                        // lang=fr&idEvent=42&appVersion=..., and those bytes become the POST body.
                        List<NameValuePair> param = new ArrayList<NameValuePair>();
                        param.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
                        param.add(new BasicNameValuePair("idEvent", String.valueOf(Application.getInstance().getEventId())));
                        param.add(new BasicNameValuePair("appVersion", InformationsContent.getApplicationVersion()));
                        param.add(new BasicNameValuePair("idPhone", InformationsContent.getPhoneId()));
                        param.add(new BasicNameValuePair("OSVersion", InformationsContent.getAndroidVersion()));
                        param.add(new BasicNameValuePair("marque", InformationsContent.getPhoneManufacturer()));
                        param.add(new BasicNameValuePair("model", InformationsContent.getPhoneModel()));
                        param.add(new BasicNameValuePair("screen", InformationsContent.getScreenSize()));
                        param.add(new BasicNameValuePair("connection",socialPerson.getConnectionType()));

                        String paramString = URLEncodedUtils.format(param, "UTF-8");

                        byte[] postData = EncodingUtils.getBytes(paramString, "UTF-8");

                        // Any exception from parsing, such as a null mUrl, is logged and leaves
                        // url null, so no page is loaded.
                        Uri url = null;
                        try {
                            url = Uri.parse(mUrl);
                        } catch (Exception e) {
                            Timber.e(e, "Error while parsing networking url: " + mUrl);
                        }

                        if(url != null) {
                            mWebView.postUrl(url.toString(), postData);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void statsAction() {
        // Reads the type again from the arguments, then reports one statistics page for each of
        // the three known types; any other type, or null, reports nothing.
        mType = getArguments().getString("type");
        if (mType != null) {
            if (mType.equals("msge")) {
                XitiManager.getInstance(getActivity()).sendPage("3", "Mes_messages");
            } else if (mType.equals("whothere")) {
                XitiManager.getInstance(getActivity()).sendPage("3", "Qui_est_la");
            } else if (mType.equals("whogo")) {
                XitiManager.getInstance(getActivity()).sendPage("3", "Qui_y_va");
            }
        }
    }
}
