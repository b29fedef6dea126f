package app.parcel;

import android.os.IInterface;

/**
 * Marker type with no members; the type parameter only ties implementers to an IInterface.
 */
public interface ParcelableServiceInterface<T extends IInterface> {
}
