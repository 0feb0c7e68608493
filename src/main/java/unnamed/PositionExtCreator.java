/*
 * Parcelable creator for PISPositionExt: fromParcel builds one object from a Parcel, newTypedArray
 * sizes an array, and the untyped overrides delegate to these two.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvotia.MyPISServicesManager.Bo.PISPositionExt;

public final class PositionExtCreator implements Parcelable.Creator {
    public PISPositionExt fromParcel(Parcel source) {
        return new PISPositionExt(source);
    }

    public PISPositionExt[] newTypedArray(int size) {
        return new PISPositionExt[size];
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
