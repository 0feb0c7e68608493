/*
 * Acts as a raw Parcelable.Creator for PISScanIBeaconScanRecord: the untyped overrides forward to
 * typed methods, one building a record from a Parcel through its constructor, one allocating an
 * array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;

public final class PISScanIBeaconScanRecordCreator implements Parcelable.Creator {
	public PISScanIBeaconScanRecord createRecord(Parcel source){
		return new PISScanIBeaconScanRecord(source);
	}

	/**
	 * Slots of the returned array start as null.
	 */
	public PISScanIBeaconScanRecord[] newRecordArray (int size) {
		return new PISScanIBeaconScanRecord[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) { return this.createRecord (parcel); }

	@Override
	public Object[] newArray(int i) { return this.newRecordArray (i); }
}
