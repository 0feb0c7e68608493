/*
 * Click action that passes its stored context and phone number to IntentUtils.launchPhoneNumber
 * when performClick runs.
 */
package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.utils.IntentUtils;

import timber.log.Timber;

public class PhoneAction implements Actionnable {

    public static final String TYPE = "phone";

    private String mPhoneNumber;
    private Context mContext;

    public PhoneAction(Context context, String phoneNumber) {
        super();
        mPhoneNumber = phoneNumber;
        mContext = context;
    }

    @Override
    public void performClick() {
        // Any exception from the launch is caught and logged with the number, so a failed launch
        // does not propagate to the caller.
        try {
            IntentUtils.launchPhoneNumber(mContext, mPhoneNumber);
        } catch (Exception e) {
            Timber.e(e, "Unable to launch Phone Number activity with number %s", mPhoneNumber);
        }
    }
}
