package com.alsadex.modules.weblink;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.models.WebLinkModule;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.modules.stats.xiti.XitiParams;
import com.alsadex.providers.designproviders.moduledesignproviders.WebLinkModuleDesignProvider;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;
import com.alsadex.utils.URLUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import timber.log.Timber;

public class WebLinkModuleFragment extends GEBasicFragment<WebLinkModuleProvider, WebLinkModuleDesignProvider> {

    /**
     * Null until postLoadData runs, which is why onBackPressed checks it.
     */
    private WebView mWebView;
    /**
     * Cached by getModule; stays null when there is no module id or no stored record.
     */
    private WebLinkModule mModule;
    private static final String ARGS_URL = "args_url";
    public static final String ARGS_TITLE = "args_title";
    public static final String ARGS_MODULE_ID = "args_module_id";
    private static final String ARGS_EVENT_ID = "args_event_id";
    /**
     * The key text differs from the constant name. The boolean decides whether the open-in-browser
     * action is shown.
     */
    private static final String ARGS_OPEN_BROWSER = "args_show_browser";
    private ProgressBar loading;

    /**
     * Only the module id is stored, so the browser action falls back to being shown.
     */
    public static WebLinkModuleFragment newInstance(String codeModule) {
        WebLinkModuleFragment ret = new WebLinkModuleFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_MODULE_ID, codeModule);
        ret.setArguments(args);
        return ret;
    }

    /**
     * A null bundle is replaced by an empty one, so instances built here always have arguments.
     */
    public static WebLinkModuleFragment newInstance(final Bundle args) {
        WebLinkModuleFragment ret = new WebLinkModuleFragment();
        ret.setArguments(args == null ? new Bundle() : args);
        return ret;
    }

    /**
     * A null title or url is stored as is and resolved later by getActionBarTitle and getUrl.
     */
    public static Bundle buildBundle(final long eventId, final String moduleId, final String title, final String url, final boolean showOpenBrowser) {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_OPEN_BROWSER, showOpenBrowser);
        args.putLong(ARGS_EVENT_ID, eventId);
        args.putString(ARGS_MODULE_ID, moduleId);
        args.putString(ARGS_URL, url);
        args.putString(ARGS_TITLE, title);
        return args;
    }

    /**
     * Loads and caches the module lazily. With an empty id nothing is loaded and null is returned,
     * and a lookup that found nothing is retried on the next call.
     */
    private WebLinkModule getModule() {
        if (mModule == null) {
            final String id = getModuleId();
            if (!TextUtils.isEmpty(id)) {
                mModule = Application.getInstance().getDaoSession(getEventID()).getWebLinkModuleDao().load(id);
            }
        }
        return mModule;
    }

    private String getModuleId() {
        // Returns "" when the fragment has no arguments, but null when the bundle lacks the key.
        return getArguments() != null ? getArguments().getString(ARGS_MODULE_ID) : "";
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_weblink;
    }

    @Override
    protected Object doInBackgroundLoadData() {
        // Loads the module here, so later getUrl and getActionBarTitle calls read the cached
        // record.
        getModule();
        return super.doInBackgroundLoadData();
    }

    /**
     * Needs the inflated layout: it sets up the WebView's settings and clients, then starts the
     * first load. The bar's maximum of 100 matches the progress range that WebChromeClient
     * reports.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void postLoadData(Object obj) {
        loading = getView().findViewById(R.id.loading);
        loading.setMax(100);
        mWebView = getView().findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSupportZoom(true);

        mWebView.setWebChromeClient(new HelloChromeViewClient());
        mWebView.setWebViewClient(new HelloWebViewClient());

        // Requests focus on press and release so the page's fields can take keyboard input.
        // Returning false leaves the event to the WebView's normal handling.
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

        // Must come after the clients are set, so the first load already updates the bar and has
        // its links intercepted.
        loadUrl();
    }

    @Override
    public WebLinkModuleDesignProvider initDesignProvider() {
        return WebLinkModuleDesignProvider.getInstance();
    }

    @Override
    public WebLinkModuleProvider initProvider() {
        return new WebLinkModuleProvider(getEventID(), getModuleId());
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press only while the WebView has history; returning false lets the
        // host handle it.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.menu_refresh, Menu.NONE, R.string.refresh)
                .setIcon(
                        ((GEBaseActivity) getActivity()).getThemedDrawable(
                                R.drawable.ic_action_refresh_holo_dark,
                                R.drawable.ic_action_refresh_holo_light))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                        | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        // The browser action is shown by default, and only an explicit false in the bundle hides
        // it, as WebLinkDispatcher sets for the "app" option.
        if (getArguments() == null || getArguments().getBoolean(ARGS_OPEN_BROWSER, true)) {
            menu.add(Menu.NONE, R.id.menu_open_browser, Menu.NONE, R.string.open_in_browser)
                    .setIcon(
                        ((GEBaseActivity) getActivity()).getThemedDrawable(
                                R.drawable.ic_action_globe_holo_dark,
                                R.drawable.ic_action_globe_holo_light))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                        | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_open_browser:
                try {
                    Uri linkUri = Uri.parse(getUrl().startsWith("http") ? getUrl() : "http://" + getUrl());
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, linkUri);
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException anfe) {
                    Timber.d("No activity found to handle this Intent");
                }
                break;
            case R.id.menu_refresh:
                // Loads the resolved start URL again, so after in-page navigation it goes back to
                // the module's first page.
                if (mWebView != null) {
                    loadUrl();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    private String getUrl() {
        String url = null;

        if (getArguments() != null) {
            url = getArguments().getString(ARGS_URL);
        }
        if (TextUtils.isEmpty(url) && getModule() != null) {
            url = getModule().getUrl();
        }

        if (TextUtils.isEmpty(url)) {
            url = getProvider().getLink();
        }

        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        return url;
    }

    private void loadUrl() {
        // The resolved URL always passes through URLUtils.buildGoogleDocURL before loading.
        mWebView.loadUrl(URLUtils.buildGoogleDocURL(getUrl()));
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mailto:")) {
                try {
                    Intent mail = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse(URLDecoder.decode(url, "UTF-8"));
                    mail.setData(data);
                    startActivity(mail);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onFormResubmission(final WebView view, final Message dontResend,
                                       final Message resend) {
            // Resends the form data without asking the user.
            resend.sendToTarget();
        }
    }

    private class HelloChromeViewClient extends WebChromeClient {

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            // Shown on every progress step, then reset to 0 and hidden once loading reaches 100.
            loading.setVisibility(View.VISIBLE);
            loading.setProgress(newProgress);
            if (newProgress == 100) {
                loading.setProgress(0);
                loading.setVisibility(View.GONE);
            }
        }
    }



    @Override
    protected void statsAction() {
        super.statsAction();
        String id = getModuleId();
        // getModuleId returns "" when there are no arguments, so only a bundle lacking the module
        // id key skips the stats. The Xiti page uses the Ticket sub-site, matching
        // getSubDomain("weblink").
        if (id != null) {
            StatsManager.getInstance().saveWebLinkModule(getEventID(), getModuleId());
            XitiManager.getInstance(getActivity()).sendPage(XitiParams.SubSite.Ticket, XitiParams.Page.AccueilTicket);
        }
    }

    @Override
    protected String getActionBarTitle() {
        // The title is the bundle title, else the module name, else the parent's title, else "",
        // so the result is never null.
        String ret = null;
        if (getArguments() != null) {
            ret = getArguments().getString(ARGS_TITLE, null);
        }
        if (ret == null && getModule() != null) {
            ret = getModule().getName();
        }
        if (ret == null) {
            if (super.getActionBarTitle() != null) {
                ret = super.getActionBarTitle();
            } else {
                ret = "";
            }
        }
        return ret;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return true;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return true;
    }
}
