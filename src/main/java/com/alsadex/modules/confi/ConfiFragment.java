/*
 * Loads a remote configuration page into a WebView by POSTing event and device details as a form
 * body, and keeps all later navigation inside that view. initViews sets up the WebView: a
 * transparent software-rendered surface, a touch listener that takes focus, a client that swaps
 * the page for a loading layout during each load, and a chrome client that answers JavaScript
 * alert, confirm and prompt with app dialogs. It then clears stored state, applies settings and
 * calls refresh to issue the POST. The mHasError flag, set by load errors, decides whether back
 * steps through WebView history or goes to the base fragment.
 */
package com.alsadex.modules.confi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.PromptDialog;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ConfiModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ConfiModuleProvider;
import com.alsadex.utils.InformationsContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

public class ConfiFragment extends GEBasicFragment<ConfiModuleProvider, ConfiModuleDesignProvider> {

    /**
     * Argument key read by getActionBarTitle; when it is absent the title falls back to the design
     * provider's.
     */
    private static final String KEY_LAUNCH_WITH_TOP = "key_launch_with_top";

    private WebView mWebView;

    private LinearLayout mLoading;

    /**
     * Endpoint parsed by refresh and only used to produce the string handed to postUrl.
     */
    private Uri mUri;

    /**
     * Set by onReceivedError and cleared nowhere in this class, so one failed load keeps back
     * presses out of WebView history for the rest of the fragment's life.
     */
    private boolean mHasError;

    /**
     * Stores the flag in the fragment arguments so the framework keeps it when the fragment is
     * recreated.
     */
    public static Fragment newInstance(boolean launchedWithTop) {
        final ConfiFragment ret = new ConfiFragment();
        final Bundle args = new Bundle();
        args.putBoolean(KEY_LAUNCH_WITH_TOP, launchedWithTop);
        ret.setArguments(args);
        return ret;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.fragment_webview;
    }

    @Override
    public ConfiModuleDesignProvider initDesignProvider() {
        return ConfiModuleDesignProvider.getInstance();
    }

    @Override
    public ConfiModuleProvider initProvider() {
        return ConfiModuleProvider.getInstance();
    }

    @Override
    protected String getActionBarTitle() {
        // Launched with top: use the module title.
        return getArguments().getBoolean(KEY_LAUNCH_WITH_TOP, false)
               ? ConfiModuleProvider.getInstance().getTitle()
               : getDesignProvider().getActionBarTitle();
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mWebView = v.findViewById(R.id.webview);
        mLoading = v.findViewById(R.id.webview_loading);
    }

    public void refresh() {
        // Pairs are encoded in this order, giving a body such as lang=fr&idEvent=12&appVersion=...
        // with spaces in values sent as '+' and reserved characters percent-escaped.
        final List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
        parameters.add(new BasicNameValuePair("idEvent", String.valueOf(Application.getInstance().getEventId())));
        parameters.add(new BasicNameValuePair("appVersion", InformationsContent.getApplicationVersion()));
        parameters.add(new BasicNameValuePair("idPhone", InformationsContent.getPhoneId()));
        parameters.add(new BasicNameValuePair("OSVersion", InformationsContent.getAndroidVersion()));
        parameters.add(new BasicNameValuePair("marque", InformationsContent.getPhoneManufacturer()));
        parameters.add(new BasicNameValuePair("model", InformationsContent.getPhoneModel()));
        parameters.add(new BasicNameValuePair("screen", InformationsContent.getScreenSize()));

        final String sectionUrl = Application.getApiV3Host() + "/webview/confi/index";

        // Re-parsed on every call, so a change to the API host is picked up on the next refresh.
        mUri = Uri.parse(sectionUrl);
        // The form string is URL-encoded as UTF-8 and then turned into UTF-8 bytes, which is what
        // postUrl sends as the body.
        final byte[] posts = EncodingUtils.getBytes(URLEncodedUtils.format(parameters, "UTF-8"), "UTF-8");
        // Starts a POST that replaces the current page; onPageStarted below then hides the WebView
        // until the response finishes loading.
        mWebView.postUrl(mUri.toString(), posts);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        super.initViews();
        // Lets the fragment background show through, which moduleCanHaveBackground allows by
        // returning true.
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Turn off hardware acceleration for this webview.
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // On press or release the WebView takes focus if it lacks it; returning false still lets
        // the WebView handle the touch itself.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN :
                    case MotionEvent.ACTION_UP :
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        mWebView.setWebViewClient(new GoomeoWebViewClient(getActivity()) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every followed link in this same WebView instead of handing it to another
                // app; these loads are plain GETs without the POST body.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Hides the page and shows the loading layout at each load start; onPageFinished
                // reverses both.
                mWebView.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebView.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mHasError = true;
            }
        });

        // Each handler returns true to say the app shows the dialog itself, so every path must end
        // in confirm or cancel on the result; setCancelable(false) keeps the dialog from closing
        // without one of its buttons.
        mWebView.setWebChromeClient(new WebChromeClient() {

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
                dialog.setNegativeButton(null, null);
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
                        // The prompt answer is the dialog's entered text; the page's defaultValue
                        // is not passed to the dialog.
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

        // Drops history, form data and cached files before the first load, so back navigation and
        // cached responses start empty for this fragment.
        mWebView.clearHistory();
        mWebView.clearFormData();
        mWebView.clearCache(true);

        final WebSettings settings = mWebView.getSettings();
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        // Serves a cached copy whenever one exists, even if expired, and only otherwise goes to
        // the network.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(false);

        // Initial load; requires bindViews to have assigned mWebView and mLoading beforehand.
        refresh();
    }

    @Override
    public boolean onBackPressed() {
        boolean handled;
        // With history A then B and no error, back shows A and is consumed; after any load error,
        // or with no history, the base fragment decides.
        if (mWebView.canGoBack() && !mHasError) {
            mWebView.goBack();
            handled = true;
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        // No adverts on this screen.
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return true;
    }
}
