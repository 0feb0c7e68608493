/*
 * Reads the stored Twitter user name and picture address from the application's shared
 * preferences, obtained through the Application singleton rather than from the context passed in.
 */
package com.alsadex.libs.social.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsadex.Application;

/**
 * Store a session for a user about the current twitter session
 */
public class TwitterSession {
	private static final String TWEET_AUTH_KEY = "twitter_auth_key";
	private static final String TWEET_AUTH_SECRET_KEY = "twitter_auth_secret_key";
	private static final String TWEET_USER_NAME = "twitter_user_name";
	private static final String TWEET_USER_PICT = "twitter_user_picture";

	private SharedPreferences sharedPref;
	private SharedPreferences.Editor editor;

	public TwitterSession(Context context) {
		sharedPref = Application.getInstance().getPreferences();
		editor = sharedPref.edit();
	}
	
	public String getUsername() {
		// When no name has been stored, this falls back to an empty string.
		return sharedPref.getString(TWEET_USER_NAME, "");
	}

	public String getUserPicture() {
		// Like the user name, this yields an empty string when nothing is stored under the picture
		// key.
		return sharedPref.getString(TWEET_USER_PICT, "");
	}
}
