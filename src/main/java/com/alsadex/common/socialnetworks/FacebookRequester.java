/*
 * Logs the user in through the bundled Facebook library, then fetches the profile and the friend
 * list with two concurrent requests and hands both, wrapped in a SocialPerson.FacebookPerson, to
 * the registered listener. request starts authorization, and the dialog listener's onComplete
 * shows a loading dialog and fires both requests. Whichever response arrives second, detected
 * through mComplete under mLock, calls requestsCompleted, which dismisses the dialog and notifies
 * the listener on the main thread. Login errors and cancellation only dismiss the dialog and
 * report to SessionEvents.
 */
package com.alsadex.common.socialnetworks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.alsadex.R;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.libs.social.facebook.AsyncFacebookRunner;
import com.alsadex.libs.social.facebook.BaseRequestListener;
import com.alsadex.libs.social.facebook.DialogError;
import com.alsadex.libs.social.facebook.Facebook;
import com.alsadex.libs.social.facebook.FacebookError;
import com.alsadex.libs.social.facebook.SessionEvents;
import com.alsadex.libs.social.facebook.Util;

import org.json.JSONArray;
import org.json.JSONException;

public class FacebookRequester {

	private FragmentActivity mContext;
	private Facebook mFacebook;
	private AsyncFacebookRunner mMeAsyncRunner;
	private AsyncFacebookRunner mFriendsAsyncRunner;
	private OnSocialInfosReceivedListener mListener;
	/**
	 * False until the first of the two responses has arrived; the second response then sees true
	 * and finishes the round.
	 */
	private boolean mComplete;
	private String mMe;
	private String mFriends;
	/**
	 * Static, so it is shared by every instance of this class, not only this one.
	 */
	private static Object mLock = new Object();
	private LoadingDialog mLoadingDialog;

	private static final String[] fPERMISSIONS = new String[] {
		"email", "user_website", "read_friendlists"
	};

	public FacebookRequester(FragmentActivity context) {
		this.mContext = context;
	}

	public void setOnSocialInfosReceivedListener(OnSocialInfosReceivedListener listener) {
		this.mListener = listener;
	}

	public void request() {
		mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");

		// The runners are built before authorize so they exist when the dialog listener fires the
		// requests.
		mMeAsyncRunner = new AsyncFacebookRunner(mFacebook);
		mFriendsAsyncRunner = new AsyncFacebookRunner(mFacebook);
		mFacebook.authorize(mContext, fPERMISSIONS, -1, new FbDialogListener());
	}

	private void requestsCompleted() {
		if (mLoadingDialog != null) {
			// A failing dismiss is ignored so the listener is still notified.
			try {
				mLoadingDialog.dismiss();
			} catch (Exception e) {
			}
		}

		if (mListener != null) {
			// Posted to the main looper so the listener runs on the UI thread whatever thread
			// delivered the last response.
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {

				@Override
				public void run() {
					// Rechecked because the listener may be cleared between posting and running.
					if (mListener != null) {
						mListener.onSocialInfosReceived(new SocialPerson.FacebookPerson(mMe, mFriends));
					}
				}
			});
		}
	}

	protected final class FbDialogListener implements Facebook.DialogListener {

		@Override
		public void onComplete(Bundle values) {
			// Reset before the two requests start so this round again needs both responses before
			// finishing.
			mComplete = false;
			mFriends = null;

			SessionEvents.onLoginSuccess();
			mLoadingDialog = LoadingDialog.newInstance(null, mContext.getString(R.string.finalizing));
			mLoadingDialog.show(mContext.getSupportFragmentManager(), null);

			mMeAsyncRunner.request("me", new BaseRequestListener() {

				@Override
				public void onComplete(String response, Object state) {
					synchronized (mLock) {
						mMe = response;
						if (mComplete) {
							requestsCompleted();
						} else {
							mComplete = true;
						}
					}
				}
			});

			mFriendsAsyncRunner.request("me/friends", new BaseRequestListener() {

				@Override
				public void onComplete(String response, Object state) {
					StringBuilder sb = new StringBuilder();
					try {
						JSONArray friends = Util.parseJson(response).optJSONArray("data");
						if (friends != null && friends.length() > 0) {
							for (int i = 0; i < friends.length(); i++) {
								// Builds a comma-separated id list, so ids 12 and 34 give "12,34";
								// a missing or empty data array yields an empty string.
								sb.append(friends.getJSONObject(i).optString("id")).append(',');
							}
							// Drops the trailing comma after the last id.
							sb.deleteCharAt(sb.length() - 1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					synchronized (mLock) {
						mFriends = sb.toString();
						if (mComplete) {
							requestsCompleted();
						} else {
							mComplete = true;
						}
					}
				}
			});
		}

		@Override
		public void onFacebookError(FacebookError error) {
			if (mLoadingDialog != null) {
				try {
					mLoadingDialog.dismiss();
				} catch (Exception e) {
				}
			}

			// Unlike onCancel, both error paths also show a connection-error toast.
			SessionEvents.onLoginError(error.getMessage());
			Toast.makeText(mContext, mContext.getString(R.string.connect_error), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(DialogError error) {
			if (mLoadingDialog != null) {
				try {
					mLoadingDialog.dismiss();
				} catch (Exception e) {
				}
			}

			SessionEvents.onLoginError(error.getMessage());
			Toast.makeText(mContext, mContext.getString(R.string.connect_error), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
			if (mLoadingDialog != null) {
				try {
					mLoadingDialog.dismiss();
				} catch (Exception e) {
				}
			}

			SessionEvents.onLoginError("Action Canceled");
		}
	}
}
