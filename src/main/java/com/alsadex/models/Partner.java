/*
 * Partner record made Parcelable so it can be passed through an Android Parcel. writeToParcel
 * writes eight fields as tagged values. The private Parcel constructor, reached through CREATOR,
 * reads them back in the same order, so both lists must change together.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Partner extends PartnerBase {

    public Partner(Long id, Long evt_id, String name, String icon, String desc, String tel, String mail, String web) {
        super(id, evt_id, name, icon, desc, tel, mail, web);
    }

    public Partner() {
    }

    public Partner(Long id) {
        super(id);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue stores a type tag with each value, so null fields survive the round trip.
        out.writeValue(id);
        out.writeValue(evt_id);
        out.writeValue(name);
        out.writeValue(icon);
        out.writeValue(desc);
        out.writeValue(tel);
        out.writeValue(mail);
        out.writeValue(web);

    }

    /**
     * Each cast assumes that the value at that position has the type written there; reordering
     * either side breaks the casts or swaps fields.
     */
    private Partner(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();

        id = (Long) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        name = (String) in.readValue(cl);
        icon = (String) in.readValue(cl);
        desc = (String) in.readValue(cl);
        tel = (String) in.readValue(cl);
        mail = (String) in.readValue(cl);
        web = (String) in.readValue(cl);

    }

    /**
     * Android looks up this static CREATOR field to rebuild Partner objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Partner> CREATOR = new Parcelable.Creator<Partner>() {
        @Override
        public Partner createFromParcel(Parcel in) {
            return new Partner(in);
        }

        @Override
        public Partner[] newArray(int size) {
            return new Partner[size];
        }
    };
}
