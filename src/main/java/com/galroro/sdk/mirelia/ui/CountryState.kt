/*
 * Pairs a Country with an enabled flag and parcels them. The country goes first through its own
 * writeToParcel, followed by the flag as 1 or 0. CountryStateCreator reads the country with
 * Country.CREATOR first, then the flag, so the two orders must match.
 */
package com.galroro.sdk.mirelia.ui

import android.os.Parcel
import android.os.Parcelable
import com.galroro.sdk.mirelia.model.Country

data class CountryState(val country: Country, val enabled: Boolean) : Parcelable {
	override fun describeContents() = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		country.writeToParcel(out, flags)
		out.writeInt(if (enabled) 1 else 0)
	}

	private class CountryStateCreator : Parcelable.Creator<CountryState> {
		override fun createFromParcel(`in`: Parcel) = CountryState(Country.CREATOR.createFromParcel(`in`), `in`.readInt() != 0)
		override fun newArray(size: Int): Array<CountryState?> = arrayOfNulls(size)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CountryState> = CountryStateCreator()
	}
}
