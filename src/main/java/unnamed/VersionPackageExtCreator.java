/*
 * Parcelable creator that restores PISVersionPackageExt objects from a Parcel and allocates typed
 * arrays of them; createFromParcel and newArray only forward to the typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvotia.MyPISServicesManager.Bo.PISVersionPackageExt;

public final class VersionPackageExtCreator implements Parcelable.Creator {
    public PISVersionPackageExt fromParcel(Parcel source) {
        return new PISVersionPackageExt(source);
    }

    public PISVersionPackageExt[] newTypedArray(int size) {
        return new PISVersionPackageExt[size];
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
