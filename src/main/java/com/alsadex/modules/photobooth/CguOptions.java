/*
 * A Parcelable holder for a photobooth module's settings: a cgu flag with its text, the module id
 * and the event id. writeToParcel and the Parcel constructor must keep the same order (flag byte,
 * two strings, long), because a Parcel is read back by position; CREATOR is how Android rebuilds
 * it.
 */
package com.alsadex.modules.photobooth;

import android.os.Parcel;
import android.os.Parcelable;

public class CguOptions implements Parcelable {
    private boolean mCgu;
    private String mCguText;
    private String mPhotoboothModuleId;
    private long mEventId;

    public CguOptions(boolean cgu, String cguText, String photoboothModuleId, long eventId) {
        mCgu = cgu;
        mCguText = cguText;
        mPhotoboothModuleId = photoboothModuleId;
        mEventId = eventId;
    }

    public boolean isCgu() {
        return mCgu;
    }

    public void setCgu(boolean cgu) {
        mCgu = cgu;
    }

    public String getCguText() {
        return mCguText;
    }

    public void setCguText(String cguText) {
        mCguText = cguText;
    }

    public String getPhotoboothModuleId() {
        return mPhotoboothModuleId;
    }

    public void setPhotoboothModuleId(String photoboothModuleId) {
        mPhotoboothModuleId = photoboothModuleId;
    }

    public long getEventId() {
        return mEventId;
    }

    public void setEventId(long eventId) {
        this.mEventId = eventId;
    }

    protected CguOptions(Parcel in) {
        // The flag is stored as byte 1 or 0, and any non-zero byte reads back as true.
        mCgu = in.readByte() != 0;
        mCguText = in.readString();
        mPhotoboothModuleId = in.readString();
        mEventId = in.readLong();
    }

    @Override
    public int describeContents() {
        // Returns 0 because there are no file descriptors among the fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mCgu ? 1 : 0));
        dest.writeString(mCguText);
        dest.writeString(mPhotoboothModuleId);
        dest.writeLong(mEventId);
    }

    public static final Parcelable.Creator<CguOptions> CREATOR = new Parcelable.Creator<CguOptions>() {
        @Override
        public CguOptions createFromParcel(Parcel in) {
            return new CguOptions(in);
        }

        @Override
        public CguOptions[] newArray(int size) {
            return new CguOptions[size];
        }
    };
}
