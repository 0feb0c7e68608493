/*
 * Concrete design model that lets a Design travel inside an Android Parcel on top of what
 * DesignBase holds. writeToParcel writes all seventeen fields with writeValue. The private Parcel
 * constructor, reached through CREATOR, reads them back in the same order and casts each one to
 * its field type. The four font fields go through the parcel even though DesignBase keeps them out
 * of JSON.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Design extends DesignBase {

    public Design() {
    }

    public Design(Long id) {
        super(id);
    }

    public Design(Long id, String hbgColor, String htxtColor, String ctxtColor, String cbgColor, String cbgImage, String coddColor, String cevenColor, String chColor, String cselColor, Long evt_id, Long mod_id, Integer type, String defaultFont, String menuFont, String headerFont, String sectionFont) {
        super(id, hbgColor, htxtColor, ctxtColor, cbgColor, cbgImage, coddColor, cevenColor, chColor, cselColor, evt_id, mod_id, type, defaultFont, menuFont, headerFont, sectionFont);
    }

    /**
     * The framework looks this factory up by the name CREATOR to rebuild a Design.
     * createFromParcel hands the Parcel to the private constructor. newArray returns an array of
     * the requested size filled with nulls.
     */
    public static final Parcelable.Creator<Design> CREATOR = new Parcelable.Creator<Design>() {
        public Design createFromParcel(Parcel in) {
            return new Design(in);
        }

        public Design[] newArray(int size) {
            return new Design[size];
        }
    };

    /**
     * Returns 0 because no special contents, such as file descriptors, are flagged.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the read order in Design(Parcel) one for one.
        out.writeValue(id);
        out.writeValue(hbgColor);
        out.writeValue(htxtColor);
        out.writeValue(ctxtColor);
        out.writeValue(cbgColor);
        out.writeValue(cbgImage);
        out.writeValue(coddColor);
        out.writeValue(cevenColor);
        out.writeValue(chColor);
        out.writeValue(cselColor);
        out.writeValue(evt_id);
        out.writeValue(mod_id);
        out.writeValue(type);
        out.writeValue(defaultFont);
        out.writeValue(menuFont);
        out.writeValue(headerFont);
        out.writeValue(sectionFont);
    }

    /**
     * writeValue tags each value with its type, so a field written as null reads back as null and
     * the cast keeps it null. readValue takes the class loader for value types it cannot resolve
     * on its own.
     */
    private Design(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        hbgColor = (String) in.readValue(cl);
        htxtColor = (String) in.readValue(cl);
        ctxtColor = (String) in.readValue(cl);
        cbgColor = (String) in.readValue(cl);
        cbgImage = (String) in.readValue(cl);
        coddColor = (String) in.readValue(cl);
        cevenColor = (String) in.readValue(cl);
        chColor = (String) in.readValue(cl);
        cselColor = (String) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        mod_id = (Long) in.readValue(cl);
        type = (Integer) in.readValue(cl);
        defaultFont = (String) in.readValue(cl);
        menuFont = (String) in.readValue(cl);
        headerFont = (String) in.readValue(cl);
        sectionFont = (String) in.readValue(cl);
    }

}
