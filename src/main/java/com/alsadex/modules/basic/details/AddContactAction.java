/*
 * Holds the details of a contact and, on click, opens an add-contact screen built by
 * IntentUtils.makeAddContactIntent. That screen opens only when InformationsContent.hasContactApp
 * reports a contacts app on the device.
 */
package com.alsadex.modules.basic.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alsadex.common.actions.Actionnable;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.IntentUtils;

import java.lang.ref.WeakReference;

public class AddContactAction implements Actionnable {

    private String mName;
    private Context mContext;
    private String mCompany;
    private String mEmail1;
    private String mEmail2;
    private String mPhone1;
    private String mPhone2;
    private String mAddress;
    private String mPosition;
    private String mWebsite;
    private String mNotes;
    /**
     * A weak reference, so the bitmap may already have been collected when the click happens.
     */
    private WeakReference<Bitmap> mIcon;

    public AddContactAction(Context context, String name, String company, String email1, String email2, String phone1, String phone2, String address, String position, String website, WeakReference<Bitmap> icon, String notes) {
        super();
        mName = name;
        mContext = context;
        mCompany = company;
        mEmail1 = email1;
        mEmail2 = email2;
        mPhone1 = phone1;
        mPhone2 = phone2;
        mAddress = address;
        mPosition = position;
        mWebsite = website;
        mIcon = icon;
        mNotes = notes;
    }

    @Override
    public void performClick() {
        // Without a contacts app the click does nothing, so startActivity is never called with an
        // intent no app can handle.
        if (!InformationsContent.hasContactApp(mContext)) {
            return;
        }
        // The icon passed is null when no reference was given or when its bitmap has been
        // collected.
        Intent i = IntentUtils.makeAddContactIntent(mName, mCompany, mEmail1, mEmail2, mPhone1, mPhone2, mAddress, mPosition, mWebsite, (mIcon == null ? null : mIcon.get()), mNotes);
        mContext.startActivity(i);
    }
}
