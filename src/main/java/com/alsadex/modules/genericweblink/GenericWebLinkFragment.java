/*
 * Shows the page at an argument URL in a WebView, with a progress bar, a refresh action and back
 * navigation through the page history. The WebView is set up in postLoadData after the base
 * class's load step, so mWebView stays null until then; the refresh and back handlers check for
 * that. Each load passes the argument URL through URLUtils.buildGoogleDocURL. Links tapped in the
 * page load in the same view, except mailto links, which go to an external activity.
 */
package com.alsadex.modules.genericweblink;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.utils.URLUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GenericWebLinkFragment extends GEBasicFragment<ModuleProvider, ModuleDesignProvider> {
	public static final String ARGS_URL = "args_url";
    public static final String ARGS_TITLE = "args_title";

	/**
	 * Sets only the URL, so the action bar title falls back to the URL.
	 */
	public static GenericWebLinkFragment newInstance(String url) {
		GenericWebLinkFragment ret = new GenericWebLinkFragment();
		Bundle args = new Bundle();
		args.putString(ARGS_URL, url);
		ret.setArguments(args);
		return ret;
	}

    /**
     * A null bundle becomes an empty one, so getArguments is non-null but the URL and title are
     * then null.
     */
    public static GenericWebLinkFragment newInstance(Bundle bundle) {
        GenericWebLinkFragment ret = new GenericWebLinkFragment();
        ret.setArguments(bundle==null?new Bundle():bundle);
        return ret;
    }

	/**
	 * Null until postLoadData has run.
	 */
	private WebView mWebView;
    private ProgressBar loading;

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_weblink;
	}

	@Override
	protected Object doInBackgroundLoadData() {
		return super.doInBackgroundLoadData();
	}

	@Override
	protected void postLoadData(Object result) {
        loading = getView().findViewById(R.id.loading);
        loading.setMax(100);
		if(loading!=null) {
			mWebView = getView().findViewById(R.id.webview);
			// Script and DOM storage are enabled so pages that depend on JavaScript and web
			// storage work.
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setDomStorageEnabled(true);
			mWebView.getSettings().setSupportZoom(true);
            mWebView.setWebChromeClient(new HelloChromeViewClient());

			mWebView.setWebViewClient(new HelloWebViewClient());
            // Requesting focus on down and up lets text fields in the page take keyboard input;
            // returning false leaves scrolling and clicks to the WebView.
            mWebView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch( View v, MotionEvent event )
                {
                    switch ( event.getAction() ) {

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_DOWN:

                            if (!v.hasFocus()) {
                                v.requestFocus();
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

			loadUrl();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The refresh item is always shown in the action bar, with its text when there is room.
		MenuItem refresh = menu.add(0, R.id.menu_refresh, 0, R.string.refresh);
		refresh.setIcon(((GEBaseActivity)getActivity()).getThemedDrawable(R.drawable.ic_action_refresh_holo_dark, R.drawable.ic_action_refresh_holo_light));
		refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_refresh:
				// Reloads the argument URL, not the page currently shown; before setup the tap is
				// still reported as handled.
				if (mWebView != null) {
					loadUrl();
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private String getUrl() {
		return getArguments() == null?null:getArguments().getString(ARGS_URL);
	}
	
	private void loadUrl()	{
		// Each load and refresh starts from the same argument URL.
		mWebView.loadUrl(URLUtils.buildGoogleDocURL(getUrl()));
	}

    @Override
    protected String getActionBarTitle() {
        String ret = null;
        if(getArguments()!=null)
            ret = getArguments().getString(ARGS_TITLE, null);
        // With no title argument, the title is the URL, or null if that is missing too.
        return ret==null?getUrl():ret;
    }

    @Override
	public boolean onBackPressed() {
		// Returns true when the WebView went back in its own history; false lets the host handle
		// the back press.
		if(mWebView!=null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return false;
	}

	@Override
	protected boolean moduleCanHaveBackground() {
		return false;
	}

	@Override
	protected boolean moduleCanShowAdverts() {
		return false;
	}

	@Override
	public ModuleProvider initProvider() {
		// No module provider is used here.
		return null;
	}
	
	@Override
	public ModuleDesignProvider initDesignProvider() {
		return ModuleDesignProvider.getInstance();
	}

	private class HelloChromeViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
            // The bar is shown on every update and reset and hidden at 100, e.g. 40 shows 40 of
            // 100, and 100 hides it so the next load starts from 0.
            loading.setVisibility(View.VISIBLE);
			loading.setProgress(newProgress);

			if(newProgress==100) {
				loading.setProgress(0);
				loading.setVisibility(View.GONE);
			}
		}
	}

	private class HelloWebViewClient extends WebViewClient {

		@Override
		public void onFormResubmission(WebView view, Message dontResend,
				Message resend) {
			// Form data is re-sent without asking the user.
			resend.sendToTarget();

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A mailto link is URL-decoded and handed to an ACTION_VIEW intent; a missing handler
			// is only logged.
			if (url.startsWith("mailto:")){
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse( URLDecoder.decode(url, "UTF-8") );
					i.setData(uri);
					GenericWebLinkFragment.this.startActivity(i);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				// Returning true after loading it here keeps navigation inside this WebView
				// instead of an external browser.
				view.loadUrl(url);
			}
			return true;
		}
	}
}
