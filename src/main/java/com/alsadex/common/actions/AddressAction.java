/*
 * Click action that passes its stored context and address to IntentUtils.launchAddressIntent when
 * performClick runs.
 */
package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.utils.IntentUtils;

import timber.log.Timber;

public class AddressAction implements Actionnable {

    public static final String TYPE = "address";

    private String mAddress;
    private Context mContext;

    public AddressAction(Context context, String address) {
        super();
        mAddress = address;
        mContext = context;
    }

    @Override
    public void performClick() {
        // Any exception from the launch is caught and logged with the address, so a failed launch
        // does not propagate to the caller.
        try {
            IntentUtils.launchAddressIntent(mContext, mAddress);
        } catch (Exception e) {
            Timber.e(e, "Unable to launch Address activity with address %s", mAddress);
        }
    }
}
