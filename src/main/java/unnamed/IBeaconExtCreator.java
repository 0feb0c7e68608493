/*
 * Parcelable creator for PISIBeaconExt: fromParcel builds one object from a Parcel, newTypedArray
 * sizes an array, and the untyped overrides simply delegate to these two.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvotia.MyPISServicesManager.Bo.PISIBeaconExt;

public final class IBeaconExtCreator implements Parcelable.Creator {
    public PISIBeaconExt fromParcel(Parcel source) {
        return new PISIBeaconExt(source);
    }

    public PISIBeaconExt[] newTypedArray(int size) {
        return new PISIBeaconExt[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }
}
