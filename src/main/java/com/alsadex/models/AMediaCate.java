/*
 * Concrete link between a media id and a category id; AMediaCateBase holds the fields and DAO
 * behaviour, and this class adds the parcel overrides.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class AMediaCate extends AMediaCateBase {

    public AMediaCate() {
    }

    public AMediaCate(Long id) {
        super(id);
    }

    public AMediaCate(Long id, String mediaId, String cateId) {
        super(id, mediaId, cateId);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
