/*
 * Starts a Twitter authorization through the bundled TwitterApp, registering a dialog listener
 * whose error path shows a connection-error toast and resets the access token.
 */
package com.alsadex.common.socialnetworks;

import android.content.Context;
import android.widget.Toast;

import com.alsadex.R;
import com.alsadex.libs.social.twitter.TwitterApp;

public class TwitterRequester {

	private Context mContext;
	private TwitterApp mTwitter;
	private OnSocialInfosReceivedListener mListener;

	public TwitterRequester(Context c) {
		this.mContext = c;
	}

	public void setOnSocialInfosReceivedListener(
			OnSocialInfosReceivedListener listener) {
		this.mListener = listener;
	}

	public void request() {
		mTwitter = new TwitterApp(mContext,
				"YOUR_TWITTER_CONSUMER_KEY",
				"YOUR_TWITTER_CONSUMER_SECRET");

		mTwitter.setListener(new TwitterDialog());
		mTwitter.authorize();
	}

	private class TwitterDialog implements TwitterApp.TwDialogListener {

		@Override
		public void onComplete(String value) {
		}

		@Override
		public void onError(String value) {
			// The library's error text is not shown; the user sees the generic connection-error
			// message instead.
			Toast.makeText(mContext, mContext.getString(R.string.connect_error),
					Toast.LENGTH_LONG).show();
			mTwitter.resetAccessToken();
		}
	}
}
