/*
 * Holds the inputs for composing one photobooth picture: the layer and photo URIs, the
 * orientation, the front-camera flag and an optional target size for the layer. It can be
 * flattened into a Parcel so it can be passed between Android components. Every field is mutable
 * through its setter. The layer size stays at -1 until setLayerDimensions is called.
 */
package com.alsadex.modules.photobooth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PhotoboothParams implements Parcelable {

    public static final Parcelable.Creator<PhotoboothParams> CREATOR = new Parcelable.Creator<PhotoboothParams>() {
        @Override
        public PhotoboothParams createFromParcel(Parcel in) {
            return new PhotoboothParams(in);
        }

        @Override
        public PhotoboothParams[] newArray(int size) {
            return new PhotoboothParams[size];
        }
    };

    private Uri mLayerUri;

    private Uri mPhotoUri;

    private int mOrientation;

    /**
     * -1 means the size is unset. PhotoboothProcessingTask resizes the layer only when both width
     * and height are positive, so with -1 it loads the layer at its natural size.
     */
    private int mLayerWidth = -1;

    private int mLayerHeight = -1;

    private boolean mFrontCamera;

    public PhotoboothParams(Uri layerUri,
                            Uri photoUri,
                            int orientation,
                            boolean frontCamera) {
        mLayerUri = layerUri;
        mPhotoUri = photoUri;
        mOrientation = orientation;
        mFrontCamera = frontCamera;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: layer URI, photo URI,
     * orientation, front flag, width, height. Changing one side without the other shifts every
     * later field.
     */
    protected PhotoboothParams(Parcel in) {
        // readValue needs Uri's class loader to rebuild the Uri from the type tag that writeValue
        // stored. A null written by writeValue comes back as null.
        mLayerUri = (Uri) in.readValue(Uri.class.getClassLoader());
        mPhotoUri = (Uri) in.readValue(Uri.class.getClassLoader());
        mOrientation = in.readInt();
        mFrontCamera = in.readByte() != 0;
        mLayerWidth = in.readInt();
        mLayerHeight = in.readInt();
    }

    public int getLayerWidth() {
        return mLayerWidth;
    }

    public int getLayerHeight() {
        return mLayerHeight;
    }

    /**
     * Width and height are always set together. Zero or negative values make the processing task
     * skip the resize.
     */
    public void setLayerDimensions(int layerWidth, int layerHeight) {
        mLayerWidth = layerWidth;
        mLayerHeight = layerHeight;
    }

    public Uri getLayerUri() {
        return mLayerUri;
    }

    public void setLayerUri(Uri layerUri) {
        this.mLayerUri = layerUri;
    }

    public Uri getPhotoUri() {
        return mPhotoUri;
    }

    public void setPhotoUri(Uri photoUri) {
        this.mPhotoUri = photoUri;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
    }

    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.mFrontCamera = frontCamera;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mLayerUri);
        dest.writeValue(mPhotoUri);
        dest.writeInt(mOrientation);
        // The boolean is stored as the byte 1 or 0. The Parcel constructor treats any nonzero byte
        // as true.
        dest.writeByte((byte) (mFrontCamera ? 1 : 0));
        dest.writeInt(mLayerWidth);
        dest.writeInt(mLayerHeight);
    }
}
