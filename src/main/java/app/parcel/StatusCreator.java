/*
 * Parcelable.Creator that reads a Status from a SafeParcelReader-encoded parcel and wraps it in a
 * zzaa. newArray returns zzaa arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.location.zzaa;

public final class StatusCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.A(parcel);
      // If no field 1 is present, zzaa receives null.
      Status status = null;

      // field 1 holds the status, any other field is skipped
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.t(parcel);
         if (SafeParcelReader.m(header) != 1) {
            SafeParcelReader.z(parcel, header);
         } else {
            // A repeated field 1 overwrites the earlier value, so the last one wins.
            status = SafeParcelReader.f(parcel, header, Status.CREATOR);
         }
      }

      SafeParcelReader.l(parcel, end);
      return new zzaa(status);
   }

   @Override
   public final Object[] newArray(int size) {
      return new zzaa[size];
   }
}
