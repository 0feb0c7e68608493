/*
 * Authorizes with LinkedIn through the bundled LinkedInApp, then fetches the current member's
 * profile as JSON on a background task and passes it to the listener as a
 * SocialPerson.LinkedinPerson. request starts authorization; a successful dialog starts
 * LinkedinTask, whose onPostExecute dismisses the loading dialog, resets the access token and
 * calls the listener's onSocialInfosReceived or, for a null response, onError.
 */
package com.alsadex.common.socialnetworks;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.alsadex.R;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.libs.social.linkedin.LinkedInApp;

public class LinkedinRequester {

	private FragmentActivity mContext;
	private LinkedInApp mLinkedIn;
	private OnSocialInfosReceivedListener mListener;
	private LoadingDialog mLoadingDialog;
	/**
	 * Asks for the profile as JSON; LinkedinPerson reads id, firstName, lastName, pictureUrl and
	 * publicProfileUrl from the reply.
	 */
	private static final String PROTECTED_RESOURCE_URL = "http://api.linkedin.com/v1/people/~:(id,first-name,last-name,main-address,picture-url,public-profile-url)?format=json";

	public LinkedinRequester(FragmentActivity context) {
		this.mContext = context;
	}

	public void setOnSocialInfosReceivedListener(OnSocialInfosReceivedListener listener) {
		this.mListener = listener;
	}

	public void request() {
		mLinkedIn = new LinkedInApp(mContext,
				"YOUR_LINKEDIN_API_KEY", "YOUR_LINKEDIN_SECRET_KEY");

		mLinkedIn.setListener(new LinkedInDialogListener());
		mLinkedIn.authorize();
	}

	private class LinkedinTask extends GoomeoAsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			mLoadingDialog = LoadingDialog.newInstance("", mContext.getString(R.string.finalizing));
			mLoadingDialog.show(mContext.getSupportFragmentManager(), "");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// A null result is treated as failure in onPostExecute.
			return mLinkedIn.request(PROTECTED_RESOURCE_URL);
		}

		@Override
		protected void onPostExecute(String infos) {
			try {
				mLoadingDialog.dismiss();
			} catch (Exception e) {
			}

			// This toast is shown only when the profile was retrieved.
			if (infos != null) {
				Toast.makeText(mContext, mContext.getString(R.string.data_retrieved_success), Toast.LENGTH_LONG).show();
			}

			// The token is reset on both success and failure, before the listener is called.
			mLinkedIn.resetAccessToken();

			if (infos != null) {
				if (mListener != null) {
					mListener.onSocialInfosReceived(new SocialPerson.LinkedinPerson(infos));
				}
			} else {
				if (mListener != null) {
					mListener.onError();
				}
			}
		}
	}

	private class LinkedInDialogListener implements LinkedInApp.InDialogListener {

		@Override
		public void onComplete(String value) {
			LinkedinTask task = new LinkedinTask();
			task.goomeoExecute(new Void[0]);
		}

		@Override
		public void onError(String value) {
			// The error text from LinkedInApp is shown as is and the token is reset; the listener
			// is not told.
			Toast.makeText(mContext, value, Toast.LENGTH_LONG).show();
			mLinkedIn.resetAccessToken();
		}
	}
}
