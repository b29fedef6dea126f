/*
 * Pairs a Country with whether it can be selected, so both can travel in a Parcel. writeToParcel
 * writes the country and then the flag as 1 or 0, and createFromParcel must read them in that same
 * order.
 */
package com.calrilin.mirelia.ui.type

import android.os.Parcel
import android.os.Parcelable
import com.calrilin.mirelia.model.Country

data class CountryState(
    val country: Country,
    val enabled: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        country.writeToParcel(dest, 0)
        dest.writeInt(if (enabled) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CountryState> {
        override fun createFromParcel(parcel: Parcel): CountryState {
            // Any nonzero int reads back as enabled.
            return CountryState(Country.CREATOR.createFromParcel(parcel) as Country, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<CountryState?> {
            return arrayOfNulls(size)
        }
    }

}
