/*
 * Rebuilds `PISFavoriteSpot` objects from a `Parcel` for Android's parcelable mechanism. The raw
 * `createFromParcel` and `newArray` overrides hand off to typed helpers that call the spot's
 * `Parcel` constructor and allocate a typed array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvotia.CoreEngine.DataManager.bo.PISFavoriteSpot;

public final class FavoriteSpotCreator implements Parcelable.Creator {

    public PISFavoriteSpot createSpot(Parcel parcel) {
        return new PISFavoriteSpot(parcel);
    }

    public PISFavoriteSpot[] newSpotArray(int size) {
        return new PISFavoriteSpot[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createSpot(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newSpotArray(size);
    }
}
