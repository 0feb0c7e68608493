package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * Parcel form holds only id, date, string, int, double and boolean values plus the two ids.
 * dupValue and dupCatValue are not written, so they come back null after a round trip.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsField extends LnsFieldBase implements Parcelable {

    public LnsField() {}

    public LnsField(Long id) {
        super(id);
    }

    public LnsField(Long id, String idEntity, String idFieldDescription, Date dateValue, String stringValue, String stringArrayValue, Integer intValue, Double doubleValue, Boolean booleanValue, String dupValue, String dupCatValue) {
        super(id, idEntity, idFieldDescription, dateValue, stringValue, stringArrayValue, intValue, doubleValue, booleanValue, dupValue, dupCatValue);
    }


    ///////////////////////////////////////////////////////////////////////////
    // Creator
    ///////////////////////////////////////////////////////////////////////////

    public static final Creator<LnsField> CREATOR = new Creator<LnsField>() {
        @Override
        public LnsField createFromParcel(Parcel in) {
            return new LnsField(in);
        }

        @Override
        public LnsField[] newArray(int size) {
            return new LnsField[size];
        }
    };


    ///////////////////////////////////////////////////////////////////////////
    // Parcelable
    ///////////////////////////////////////////////////////////////////////////

    protected LnsField(Parcel in) {
        // Field order must match writeToParcel exactly, because Parcel reads are positional.
        id = (Long) in.readValue(Long.class.getClassLoader());
        long date = in.readLong();
        // -1 marks a null date, so a real timestamp of -1 ms, one millisecond before the epoch,
        // also reads back as null.
        dateValue = date != -1 ? new Date(date) : null;
        stringValue = in.readString();
        stringArrayValue = in.readString();
        intValue = (Integer) in.readValue(Integer.class.getClassLoader());
        doubleValue = (Double) in.readValue(Double.class.getClassLoader());
        // The boxed values are read with readValue, so a value that was null before parcelling
        // comes back as null.
        booleanValue = (Boolean) in.readValue(Boolean.class.getClassLoader());
        idEntity = in.readString();
        idFieldDescription = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeLong(dateValue != null ? dateValue.getTime() : -1);
        dest.writeString(stringValue);
        dest.writeString(stringArrayValue);
        // The boxed id, intValue, doubleValue and booleanValue are written with writeValue, so a
        // null in any of them is kept while parcelling.
        dest.writeValue(intValue);
        dest.writeValue(doubleValue);
        dest.writeValue(booleanValue);
        dest.writeString(idEntity);
        dest.writeString(idFieldDescription);
    }

    /**
     * @return the section for this LnsField, the section is the section name of this field's description or this field's entity name if no description or section name is defined
     */
    public String getSectionName() {
        LnsFieldDescription fieldDesc = getLnsFieldDescription();
        String sectionName = null;
        if (fieldDesc == null) {
            sectionName = getEntityName();
        } else {
            final String sName = fieldDesc.getSectionName();
            // An empty section name counts the same as a missing one and falls back to the entity
            // title, which may itself be null.
            sectionName = TextUtils.isEmpty(sName) ? getEntityName() : sName;
        }
        return sectionName;
    }

    /**
     * @return the title of the parent entity of this field, or null if there is none
     **/
    public String getEntityName() {
        LnsEntity entity = getLnsEntity();
        return entity == null ? null : entity.getTitle();
    }

    /**
     * @return the section abbreviation of this field's description if description defined, else return null.
     */
    public String getSectionAbbreviation() {
        LnsFieldDescription fieldDesc = getLnsFieldDescription();
        return fieldDesc == null ? null : fieldDesc.getSectionAbbreviation();
    }

    /**
     * Copies field values only, not cached relations or the DAO session, so the copy starts
     * detached.
     */
    public LnsField(LnsField field) {
        this(field.getId(), field.getIdEntity(), field.getIdFieldDescription(),
                field.getDateValue(), field.getStringValue(), field.getStringArrayValue(),
                field.getIntValue(), field.getDoubleValue(), field.getBooleanValue(),
                field.getDupValue(), field.getDupCatValue());
    }
}
