/*
 * Shows the module's configured link inside a WebView, with a progress bar, focus on touch, back
 * navigation through page history, and a menu to reload or open the link in an external browser.
 * The views are looked up and the WebView is set up only in postLoadData, after the base fragment
 * has loaded its data, so mWebView is null before that point. The page shown is the URL that
 * URLUtils builds from the provider's link, while the browser item opens the link as stored.
 * statsAction records each visit with both stats managers.
 */
package com.alsadex.modules.weblinkbis;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alsadex.R;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.modules.stats.xiti.XitiParams;
import com.alsadex.providers.designproviders.moduledesignproviders.WebLinkBisModuleDesignProvider;
import com.alsadex.providers.moduleproviders.WebLinkBisModuleProvider;
import com.alsadex.utils.URLUtils;

public class WebLinkBisModuleFragment extends GEBasicFragment<WebLinkBisModuleProvider, WebLinkBisModuleDesignProvider> {

	private WebView mWebView;
	private ProgressBar loading;

	/**
	 * Shows the bar on every progress update, then resets it to zero and hides it once the page
	 * reports 100, so the next load starts from an empty bar.
	 */
	private class HelloChromeViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			loading.setVisibility(View.VISIBLE);
			loading.setProgress(newProgress);

			if (newProgress == 100) {
				loading.setProgress(0);
				loading.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Keeps every followed link inside this WebView: after loadUrl, returning true tells the
	 * WebView the host has handled the URL, so no external app is launched.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);

			return true;
		}

		/** @see android.webkit.WebViewClient#onFormResubmission(android.webkit.WebView, android.os.Message, android.os.Message) */
		@Override
		public void onFormResubmission(final WebView view, final Message dontResend, final Message resend) {
			// Always resends form data when a reload asks for it, without prompting the user.
			resend.sendToTarget();
		}
	}

	@Override
	public WebLinkBisModuleProvider initProvider() {
		return WebLinkBisModuleProvider.getInstance();
	}

	@Override
	public WebLinkBisModuleDesignProvider initDesignProvider() {
		return WebLinkBisModuleDesignProvider.getInstance();
	}

	@Override
	protected void statsAction() {
		super.statsAction();

		StatsManager.getInstance().saveWwwLinkModule(getEventID());
		XitiManager.getInstance(getActivity()).sendPage(XitiParams.SubSite.Ticket, "Accueil_Ticket");
	}

	@Override
	protected boolean moduleCanHaveBackground() {
		return true;
	}

	@Override
	protected boolean moduleCanShowAdverts() {
		return true;
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_weblink;
	}

	@Override
	protected void postLoadData(final Object result) {
		loading = getView().findViewById(R.id.loading);
		loading.setMax(100);

		mWebView = getView().findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);

		mWebView.setWebChromeClient(new WebLinkBisModuleFragment.HelloChromeViewClient());
		mWebView.setWebViewClient(new WebLinkBisModuleFragment.HelloWebViewClient());
		// Requesting focus on touch down or up lets text fields in the page receive keyboard
		// input. Returning false leaves the event to the WebView's own scrolling and click
		// handling.
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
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
		mWebView.loadUrl(URLUtils.buildGoogleDocURL(getProvider().getLink()));
	}

	/**
	 * Returns true only when the WebView exists and has history, consuming the back press to go
	 * back one page. Otherwise it returns false and the caller handles the press.
	 */
	@Override
	public boolean onBackPressed() {
		boolean ret = false;

		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			ret = true;
		}

		return ret;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// Both items are added before super, so the base fragment's items come after them. The
		// activity's getThemedDrawable receives a dark and a light icon variant for each item.
		menu.add(0, R.id.menu_refresh, 0, R.string.refresh)
			.setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_refresh_holo_dark, R.drawable.ic_action_refresh_holo_light))
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		menu.add(0, R.id.menu_open_browser, 0, R.string.open_in_browser)
			.setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_globe_holo_dark, R.drawable.ic_action_globe_holo_light))
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Both handled items report the event as consumed, and any other id takes the base
		// fragment's result.
		boolean eventConsumed = true;
		switch (item.getItemId()) {
			case R.id.menu_refresh: {
				// Reload starts again from the built link rather than reloading the current page,
				// so any in-page navigation is lost.
				if (mWebView != null) {
					mWebView.loadUrl(URLUtils.buildGoogleDocURL(getProvider().getLink()));
				}
				break;
			}

			case R.id.menu_open_browser: {
				// Opens the stored link, not the built one, with FLAG_ACTIVITY_NEW_TASK so the
				// browser runs in its own task.
				Uri linkUri = Uri.parse(getProvider().getLink());
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, linkUri);
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(browserIntent);
				break;
			}

			default: {
				eventConsumed = super.onOptionsItemSelected(item);
				break;
			}
		}
		return eventConsumed;
	}
}
