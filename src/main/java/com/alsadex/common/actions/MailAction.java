/*
 * Click action that passes its stored context and email address to IntentUtils.launchMailIntent
 * when performClick runs.
 */
package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.utils.IntentUtils;

import timber.log.Timber;

public class MailAction implements Actionnable {

    public static final String TYPE = "email";

    private String mEmailAddress;
    private Context mContext;

    public MailAction(Context context, String emailAddress) {
        super();
        mEmailAddress = emailAddress;
        mContext = context;
    }

    @Override
    public void performClick() {
        // Any exception from the launch is caught and logged with the address, so a failed launch
        // does not propagate to the caller.
        try {
            IntentUtils.launchMailIntent(mContext, mEmailAddress);
        } catch (Exception e) {
            Timber.e(e, "Unable to launch Mail activity with mail %s", mEmailAddress);
        }
    }
}
