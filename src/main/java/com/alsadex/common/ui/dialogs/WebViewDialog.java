/*
 * Wraps an HTML string and a title in a cancelable alert dialog. newInstance stores both strings
 * in the fragment arguments. onCreateDialog copies them into fields before building the WebView,
 * because getWebView reads mHtml.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

/**
 * Dialog showing HTML content in a WebView
 *
 */
public class WebViewDialog extends DialogFragment {

    private static final String ARG_HTML = "arg_html";
    private static final String ARG_TITLE = "arg_title";
    private String mHtml;
    private CharSequence mTitle;

    /**
     * The empty public constructor lets the framework recreate the fragment, which then takes its
     * content from the restored arguments.
     */
    public WebViewDialog() {

    }

    public static WebViewDialog newInstance(final String html, final String title) {
        WebViewDialog ret = new WebViewDialog();
        Bundle args = new Bundle();
        args.putString(ARG_HTML, html);
        args.putString(ARG_TITLE, title);
        ret.setArguments(args);
        return ret;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The values are read here rather than kept from newInstance, so they also return after
        // recreation.
        mTitle = getArguments().getString(ARG_TITLE);
        mHtml = getArguments().getString(ARG_HTML);
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setView(getWebView())
                .setCancelable(true)
                .create();
    }

    private WebView getWebView() {
        WebView webView = new WebView(getActivity());
        // With no base URL, relative links in the markup have nothing to resolve against.
        webView.loadDataWithBaseURL(null, mHtml, "text/html", "UTF-8", null);
        return webView;
    }
}
