/*
 * Parcelable creator that rebuilds PISDataPackageExt objects from a Parcel and allocates typed
 * arrays; the untyped overrides delegate to the typed methods, so both paths return the same
 * objects.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvotia.MyPISServicesManager.Bo.PISDataPackageExt;

public final class DataPackageExtCreator implements Parcelable.Creator {
    public PISDataPackageExt fromParcel(Parcel source) {
        return new PISDataPackageExt(source);
    }

    public PISDataPackageExt[] newTypedArray(int size) {
        return new PISDataPackageExt[size];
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
