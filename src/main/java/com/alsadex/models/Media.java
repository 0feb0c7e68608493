/*
 * Media entity whose three constructors only forward to MediaBase; describeContents returns 0, the
 * Parcelable value for contents holding no file descriptors, and unknown JSON properties are
 * ignored.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Media extends MediaBase {

    public Media() {
    }

    public Media(String id) {
        super(id);
    }

    public Media(String id, String type, String path, String thumb, String name, Integer prio, String moduleId) {
        super(id, type, path, thumb, name, prio, moduleId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
