/*
 * Shows one live section, news or Twitter, as a server-rendered web page. newInstance puts the
 * type into the arguments, and onCreateView copies it to the type field. The layout choice, the
 * first load and refresh all dereference that field and expect one of those two values. initViews
 * sets up the WebView and a client that swaps the page for a loading view while a page loads, then
 * starts a GET of the section URL. Each onResume calls refresh, which POSTs the same URL with
 * form-encoded language, event and device parameters.
 */
package com.alsadex.modules.live;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.network.GoomeoWebViewClient;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.LiveModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;
import com.alsadex.utils.InformationsContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

public class WebViewFragment extends GEBasicFragment<LiveModuleProvider, LiveModuleDesignProvider> {

	public static final String KEY_TYPE = "key_type";

	private WebView mWebView;
	private LinearLayout mLoading;

	private Uri mUri;
	private String type;


	@Override
	protected boolean shouldLaunchBgTask() {
		return false;
	}


	public static WebViewFragment newInstance(String type) {
		Bundle args = new Bundle();
		WebViewFragment fragment = new WebViewFragment();
		args.putString(KEY_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected boolean getGERetainInstance() {
		return false;
	}

	@Override
	protected boolean isAMainFragment() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read before calling super, so the field is filled before any other lifecycle step can
		// use it.
		type = getArguments().getString(KEY_TYPE);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		// Color 0 is fully transparent, so the module background shows behind the page.
		mWebView.setBackgroundColor(0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}

		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					// Taking focus on both down and up lets fields inside the page receive
					// keyboard input. Returning false leaves scrolling and clicks to the WebView.
					if (!v.hasFocus())
						v.requestFocus();
					break;
				}
				return false;
			}
		});

		mWebView.setWebViewClient(new GoomeoWebViewClient(getActivity()) {
			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				// Resends form data without asking the user; refresh loads these pages by POST, so
				// reloading them would otherwise need that prompt.
				resend.sendToTarget();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this WebView, and mUri records the last URL requested.
				mUri = Uri.parse(url);
				view.loadUrl(mUri.toString());
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The page stays hidden behind mLoading from this point until onPageFinished shows
				// it again.
				mWebView.setVisibility(View.GONE);
				mLoading.setVisibility(View.VISIBLE);
			};

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mWebView.setVisibility(View.VISIBLE);
				mLoading.setVisibility(View.GONE);
			}
		});

		// Starts the section with no history, saved form data or cache; passing true also removes
		// cached files on disk.
		mWebView.clearHistory();
		mWebView.clearFormData();
		mWebView.clearCache(true);

		WebSettings settings = mWebView.getSettings();

		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		// Keeps the LOAD_NO_CACHE mode set earlier in this method; the later setting is the
		// one in effect.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		settings.setSupportMultipleWindows(false);

		// We set the proper URL in order to launch it with POST method after.
		if (type.equals(LiveFragment.TYPE_NEWS)) {
			mWebView.loadUrl(Application.getApiV3Host() + "/webview/live/news");
		} else if (type.equals(LiveFragment.TYPE_TWITTER)) {
			mWebView.loadUrl(Application.getApiV3Host() + "/webview/live/twitter");
		}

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
	protected void bindViews(View v) {
		mWebView = v.findViewById(R.id.webview);
		mLoading = v.findViewById(R.id.webview_loading);
	}

	@Override
	public int getFragmentLayoutResource() {
		// Any type other than news or Twitter yields layout resource 0.
		return type.equals(LiveFragment.TYPE_NEWS) || type.equals(LiveFragment.TYPE_TWITTER) ? R.layout.fragment_webview : 0;
	}

	@Override
	public LiveModuleDesignProvider initDesignProvider() {
		return LiveModuleDesignProvider.getInstance();
	}

	@Override
	public LiveModuleProvider initProvider() {
		return LiveModuleProvider.getInstance();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Auto-refresh on resume
		refresh();

	}

	public void refresh() {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
		parameters.add(new BasicNameValuePair("idEvent", String.valueOf(Application.getInstance().getEventId())));
		parameters.add(new BasicNameValuePair("appVersion", InformationsContent.getApplicationVersion()));						//version application
		parameters.add(new BasicNameValuePair("idPhone", InformationsContent.getPhoneId()));
		parameters.add(new BasicNameValuePair("OSVersion", InformationsContent.getAndroidVersion()));									//Version OS 
		parameters.add(new BasicNameValuePair("marque", InformationsContent.getPhoneManufacturer()));						//marque du téléphone
		parameters.add(new BasicNameValuePair("model", InformationsContent.getPhoneModel()));									//Modèle du téléphone
		parameters.add(new BasicNameValuePair("screen", InformationsContent.getScreenSize()));									//Taille de l'écran

		// Stays null unless type is news or Twitter, so refresh needs one of those two types.
		String sectionUrl = null;

		if (type.equals(LiveFragment.TYPE_NEWS)) {
			sectionUrl = Application.getApiV3Host() + "/webview/live/news";
		} else if (type.equals(LiveFragment.TYPE_TWITTER)) {
			sectionUrl = Application.getApiV3Host() + "/webview/live/twitter";
		}

		mUri =  Uri.parse(sectionUrl);
		// The parameters become a UTF-8 form body such as lang=en&idEvent=42&appVersion=..., with
		// each value URL-encoded, and are POSTed to the section URL.
		byte[] posts = EncodingUtils.getBytes(URLEncodedUtils.format(parameters, "UTF-8"), "UTF-8");
		mWebView.postUrl(mUri.toString(), posts);
	}
}
