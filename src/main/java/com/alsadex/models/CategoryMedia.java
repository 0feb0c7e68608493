/*
 * Concrete media category entity that passes its constructors through to CategoryMediaBase and
 * supplies the two Android Parcelable methods.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryMedia extends CategoryMediaBase {

    public CategoryMedia() {
        super();
    }

    public CategoryMedia(String id) {
        super(id);
    }

    public CategoryMedia(String id, String name, Integer count, Integer prio, String parentId, String moduleId) {
        super(id, name, count, prio, parentId, moduleId);
    }

    /**
     * Returns 0, flagging no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
