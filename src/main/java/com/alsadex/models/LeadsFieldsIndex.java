/*
 * Reads the stored column positions for lead fields from the DAO session of the application's
 * current event id. getLeadsFieldsIndex returns the last row the query lists, or a new, unsaved
 * instance with every index null when there are none. Each getFieldXxx static maps one stored
 * Integer to an int and returns -1 when it is null. Instances also write their key and all indices
 * to an Android Parcel.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsFieldsIndexDao;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsFieldsIndex extends LeadsFieldsIndexBase {

    public LeadsFieldsIndex() {
    }

    public LeadsFieldsIndex(Long id) {
        super(id);
    }

    public LeadsFieldsIndex(Long id, Integer badgeIndex, Integer lastnameIndex, Integer firstnameIndex, Integer functionIndex, Integer companyIndex, Integer mailIndex, Integer phoneIndex, Integer addressIndex, Integer countryIndex, Integer regionIndex, Integer signIndex, Integer storeCodeIndex, Integer rppsIndex) {
        super(id, badgeIndex, lastnameIndex, firstnameIndex, functionIndex, companyIndex, mailIndex, phoneIndex, addressIndex, countryIndex, regionIndex, signIndex, storeCodeIndex, rppsIndex);
    }

    public static LeadsFieldsIndex getLeadsFieldsIndex() {
        final DaoSession session = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
        final LeadsFieldsIndexDao lfiDao = session.getLeadsFieldsIndexDao();

        // No ordering is set, so "last" means the last row in whatever order the query returns
        // them.
        final List<LeadsFieldsIndex> lfiList = lfiDao.queryBuilder().build().list();

        // Example: three rows listed as A, B, C give C; an empty table gives a fresh instance
        // whose getters all return null.
        return lfiList.size() > 0 ? lfiList.get(lfiList.size() - 1) : new LeadsFieldsIndex();
    }

    public static int getFieldBadgeIndex() {
        // Runs getLeadsFieldsIndex, and so a full query, once for the null check and again for the
        // value. Example: a stored badgeIndex of 3 yields 3; a null one, or no row at all, yields
        // -1.
        return (getLeadsFieldsIndex().getBadgeIndex() != null) ? getLeadsFieldsIndex().getBadgeIndex().intValue() : -1;
    }

    public static int getFieldLastnameIndex() {
        return (getLeadsFieldsIndex().getLastnameIndex() != null) ? getLeadsFieldsIndex().getLastnameIndex().intValue() : -1;
    }

    public static int getFieldFirstnameIndex() {
        return (getLeadsFieldsIndex().getFirstnameIndex() != null) ? getLeadsFieldsIndex().getFirstnameIndex().intValue() : -1;
    }

    public static int getFieldFunctionIndex() {
        return (getLeadsFieldsIndex().getFunctionIndex() != null) ? getLeadsFieldsIndex().getFunctionIndex().intValue() : -1;
    }

    public static int getFieldCompanyIndex() {
        return (getLeadsFieldsIndex().getCompanyIndex() != null) ? getLeadsFieldsIndex().getCompanyIndex().intValue() : -1;
    }

    public static int getFieldMailIndex() {
        return (getLeadsFieldsIndex().getMailIndex() != null) ? getLeadsFieldsIndex().getMailIndex().intValue() : -1;
    }

    public static int getFieldPhoneIndex() {
        return (getLeadsFieldsIndex().getPhoneIndex() != null) ? getLeadsFieldsIndex().getPhoneIndex().intValue() : -1;
    }

    public static int getFieldAddressIndex() {
        return (getLeadsFieldsIndex().getAddressIndex() != null) ? getLeadsFieldsIndex().getAddressIndex().intValue() : -1;
    }

    public static int getFieldCountryIndex() {
        return (getLeadsFieldsIndex().getCountryIndex() != null) ? getLeadsFieldsIndex().getCountryIndex().intValue() : -1;
    }

    public static int getFieldRegionIndex() {
        return (getLeadsFieldsIndex().getRegionIndex() != null) ? getLeadsFieldsIndex().getRegionIndex().intValue() : -1;
    }

    public static int getFieldSignIndex() {
        return (getLeadsFieldsIndex().getSignIndex() != null) ? getLeadsFieldsIndex().getSignIndex().intValue() : -1;
    }

    public static int getFieldStoreCodeIndex() {
        return (getLeadsFieldsIndex().getStoreCodeIndex() != null) ? getLeadsFieldsIndex().getStoreCodeIndex().intValue() : -1;
    }

    public static int getFieldRPPSIndex() {
        return (getLeadsFieldsIndex().getRppsIndex() != null) ? getLeadsFieldsIndex().getRppsIndex().intValue() :  -1;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes id and then the thirteen indices in a fixed order with writeValue, which also
        // encodes nulls; whatever reads this parcel must read them back with readValue in exactly
        // this order.
        out.writeValue(this.id);
        out.writeValue(this.badgeIndex);
        out.writeValue(this.lastnameIndex);
        out.writeValue(this.firstnameIndex);
        out.writeValue(this.functionIndex);
        out.writeValue(this.companyIndex);
        out.writeValue(this.mailIndex);
        out.writeValue(this.phoneIndex);
        out.writeValue(this.addressIndex);
        out.writeValue(this.countryIndex);
        out.writeValue(this.regionIndex);
        out.writeValue(this.signIndex);
        out.writeValue(this.storeCodeIndex);
        out.writeValue(this.rppsIndex);
    }

}
