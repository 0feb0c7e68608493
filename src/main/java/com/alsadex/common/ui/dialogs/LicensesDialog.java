/*
 * Builds an alert dialog with a fixed title whose body is a WebView showing the bundled licenses
 * page.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

public class LicensesDialog {

	public static LicensesDialog newInstance() {
		return new LicensesDialog();
	}

	public Dialog getDialog(Context context) {
		return new AlertDialog.Builder(context)
				.setTitle("Open-source licenses")
				.setView(getWebView(context))
				.create();
	}

	private WebView getWebView(Context context) {
		WebView webView = new WebView(context);

		// android_res points at packaged app resources, here the raw licenses.html.
		webView.loadUrl("file:///android_res/raw/licenses.html");

		return webView;
	}

}
