/*
 * Acts as a raw Parcelable.Creator for PISPosition, whose untyped overrides forward to typed
 * methods that call PISPosition's Parcel constructor or allocate an array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvotia.CoreEngine.DataManager.bo.PISPosition;

public final class PISPositionCreator implements Parcelable.Creator{
  public PISPosition createPosition (Parcel source) {
    return new PISPosition (source);
  }

  /**
   * Slots of the returned array start as null.
   */
  public PISPosition[] newPositionArray (int size){
    return new PISPosition[size];
  }
  @Override
  public Object createFromParcel(Parcel parcel) { return this.createPosition (parcel); }

  @Override
  public Object[] newArray(int size) { return this.newPositionArray (size); }
}
