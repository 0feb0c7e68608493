package com.alsadex.modules.info;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The host's web engine: a WebView fetches its http pages (GET, or postUrl's POST) and keeps the answer. */
@Implements(WebView.class)
public class Browser extends ShadowWebView {

    String page;

    @Implementation
    protected void postUrl(String url, byte[] body) throws Exception {
        super.loadUrl(url);
        fetch(url, body);
    }

    @Override
    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url.startsWith("http")) {
            fetch(url, null);
        }
    }

    private void fetch(String url, byte[] body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(body);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                for (int b; (b = in.read()) >= 0; ) {
                    bytes.write(b);
                }
            }
            page = bytes.toString("UTF-8");
        } catch (Exception e) {
            page = e.toString();
        }
        performSuccessfulPageLoadClientCallbacks();
    }
}
