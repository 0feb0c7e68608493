/*
 * Concrete category entity that adds an in-memory target string to the persisted columns of
 * LnsCategoryBase and lets the whole row travel through an Android Parcel. writeToParcel and the
 * Parcel constructor must write and read the same fields in the same order, because Parcel data
 * carries no field names. The DAO session and every cached relation are left out, so a category
 * rebuilt from a Parcel is detached and its relation getters throw DaoException until a session is
 * set again.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsCategory extends LnsCategoryBase implements Parcelable {

    public static final String TYPE_ALL       = "all";
    public static final String TYPE_FIELDS    = "field";
    public static final String TYPE_DATE      = "date";
    public static final String TYPE_HIGHLIGHT = "highlight";
    public static final String TYPE_VISIT     = "visit";
    public static final String TYPE_NORMAL    = "custom";
    public static final String TYPE_DAY       = "day";
    public static final String TYPE_WHATS_NOW = "now";
    public static final String TYPE_FIELD_LEAF= "fieldLeaf";

    /**
     * DISPLAY_DATE holds the same string as TYPE_DATE.
     */
    public static final String DISPLAY_LOCK = "lock";
    public static final String DISPLAY_DATE = "date";

    public static final Parcelable.Creator<LnsCategory> CREATOR = new Parcelable.Creator<LnsCategory>() {
        @Override
        public LnsCategory createFromParcel(Parcel source) {
            return new LnsCategory(source);
        }

        @Override
        public LnsCategory[] newArray(int size) {
            return new LnsCategory[size];
        }
    };

    /**
     * Lives only in memory and in the Parcel form; neither the copy constructor nor updateNotNull
     * carries it over.
     */
    private String target; // not in DB

    public LnsCategory() {
    }

    public LnsCategory(String id) {
        super(id);
    }

    public LnsCategory(String id, String defaultSortId, String idModule, String idCategoryParent, String idFieldDescription, String name, String icon, Integer color, Long prio, Integer count, String type, String display) {
        super(id, defaultSortId, idModule, idCategoryParent, idFieldDescription, name, icon, color, prio, count, type, display);
    }

    /**
     * Copies the twelve column values only, so target, the DAO session and all cached relations
     * start empty and the copy is detached.
     */
    public LnsCategory(LnsCategory p) {
        this(p.id, p.defaultSortId, p.idModule, p.idCategoryParent, p.idFieldDescription, p.name, p.icon, p.color, p.prio, p.count, p.type, p.display);
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.defaultSortId);
        dest.writeString(this.idModule);
        dest.writeString(this.idCategoryParent);
        dest.writeString(this.idFieldDescription);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        // Nullable boxed numbers are written as a presence byte, followed by the value only when
        // it is present. A null color writes just 0, while a color of 5 writes 1 and then the int
        // 5; the reader checks the same byte before reading.
        if (this.color == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(this.color);
        }
        if (this.prio == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(this.prio);
        }
        if (this.count == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(this.count);
        }
        // target sits between type and display here, and the Parcel constructor reads it in that
        // same position.
        dest.writeString(this.type);
        dest.writeString(this.target);
        dest.writeString(this.display);
    }

    /**
     * Mirror of writeToParcel; reordering either side shifts every field read after the change.
     */
    protected LnsCategory(Parcel in) {
        this.id = in.readString();
        this.defaultSortId = in.readString();
        this.idModule = in.readString();
        this.idCategoryParent = in.readString();
        this.idFieldDescription = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        if (in.readByte() == 0) {
            this.color = null;
        } else {
            this.color = in.readInt();
        }
        if (in.readByte() == 0) {
            this.prio = null;
        } else {
            this.prio = in.readLong();
        }
        if (in.readByte() == 0) {
            this.count = null;
        } else {
            this.count = in.readInt();
        }
        this.type = in.readString();
        this.target = in.readString();
        this.display = in.readString();
    }
}
