/*
 * Annotation note entity that can be passed between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and the protected Parcel constructor reads
 * them back in that same order, with CREATOR calling that constructor. The three strings use
 * writeString, and the wrapper numbers and flags use writeValue, so null values survive the trip.
 * toString and getSectionAbbreviation give short views of the note and its linked field.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsAnnotationNote extends MvLnsAnnotationNoteBase implements Parcelable {

    public static final Creator<MvLnsAnnotationNote> CREATOR = new Creator<MvLnsAnnotationNote>() {
        @Override
        public MvLnsAnnotationNote createFromParcel(Parcel in) {
            return new MvLnsAnnotationNote(in);
        }

        @Override
        public MvLnsAnnotationNote[] newArray(int size) {
            return new MvLnsAnnotationNote[size];
        }
    };

    public MvLnsAnnotationNote() {
    }

    public MvLnsAnnotationNote(String id) {
        super(id);
    }

    public MvLnsAnnotationNote(String id, Long visitId, Long fieldId, String note, String text, Integer offsetStart, Integer length, Boolean stabilo, Long timestamp, Boolean isDeleted) {
        super(id, visitId, fieldId, note, text, offsetStart, length, stabilo, timestamp, isDeleted);
    }

    protected MvLnsAnnotationNote(Parcel in) {
        // Reads must follow the exact order used in writeToParcel: id, note, text, offsetStart,
        // length, stabilo, visitId, fieldId, timestamp. Swapping two entries would assign values
        // to the wrong fields or fail the casts.
        this.id = in.readString();
        this.note = in.readString();
        this.text = in.readString();
        this.offsetStart = (Integer) in.readValue(Integer.class.getClassLoader());
        this.length = (Integer) in.readValue(Integer.class.getClassLoader());
        // stabilo travels as a nullable value, like the other wrapper fields.
        this.stabilo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.visitId = (Long) in.readValue(Long.class.getClassLoader());
        this.fieldId = (Long) in.readValue(Long.class.getClassLoader());
        this.timestamp = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.note);
        dest.writeString(this.text);
        dest.writeValue(this.offsetStart);
        dest.writeValue(this.length);
        dest.writeValue(this.stabilo);
        dest.writeValue(this.visitId);
        dest.writeValue(this.fieldId);
        dest.writeValue(this.timestamp);
    }

    @Override
    public String toString() {
        return "MvLnsAnnotationNote{" +
            "note='" + note + '\'' +
            ", text='" + text + '\'' +
            ", stabilo=" + stabilo +
            '}';
    }

    public String getSectionAbbreviation() {
        final LnsField field = getField();
        // Returns null when the note has no linked field, otherwise the field's own abbreviation;
        // getField comes from the base class.
        return field == null ? null : field.getSectionAbbreviation();
    }
}
