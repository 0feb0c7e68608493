/*
 * Shows an HTML snippet field in a WebView by wrapping the field's string value between a fixed
 * opening, which adds a device-width viewport with zoom locked at scale 1, and the closing body
 * and html tags.
 */
package com.alsadex.modules.lns.details.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;

@DelegateAdapterType(type = {"webview", "webviewi18n"}, viewType = ViewType.WEBVIEW)
public class WebViewDelegateAdapter implements DelegateAdapter<LnsField> {

    private static final String htmlHeader = "<html><meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' /><header><body>";
    private static final String htmlBody = "</body></html>";

    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String itemType, int position, boolean isEditingMode) {
        // The recycled view must be a WebView, or the cast throws.
        WebView webView = (WebView) convertView;
        String data = item.getStringValue();


        // Base URL and history URL are both null, so relative links in the snippet have no base to
        // resolve against.
        webView.loadDataWithBaseURL(null, htmlHeader + data + htmlBody, "text/html", "utf-8", null);
        return webView;
    }
}
