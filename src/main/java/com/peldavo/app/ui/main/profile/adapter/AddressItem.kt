/*
 * Holds a postal address that Gson maps by its serialized names and that Android passes through a
 * Parcel. Both formatters build display text from the parts that are neither null nor blank.
 * isEmpty reports whether every field is unset. writeToParcel and CREATOR must read and write the
 * same field order, including the presence flag for id.
 */
package com.peldavo.app.ui.main.profile.adapter

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.galroro.sdk.mirelia.model.Country
import com.google.gson.annotations.SerializedName

@Keep
class AddressItem(
    @SerializedName("id") var id: Long? = null,
    @SerializedName("country") var country: Country? = null,
    @SerializedName("address") var address: String? = null,
    @SerializedName("apartment") var apartment: String? = null,
    @SerializedName("city") var city: String? = null,
    @SerializedName("state") var state: String? = null,
    @SerializedName("postalCode") var postalCode: String? = null
) : Parcelable {

    private fun listOfNotBlank(vararg items: String?): List<String> {
        val itemsList = mutableListOf<String>()
        for (item in items) {
            if (!item.isNullOrBlank()) {
                itemsList.add(item)
            }
        }
        return itemsList
    }

    /**
     * Parts are nested so that empty groups drop out. For example, city "Springfield", state "IL"
     * and postal "62701" give "Springfield, IL  62701", with two spaces before the code. With no
     * city, state or postal the middle part is "" and is skipped.
     */
    fun formatFullString(separator: CharSequence = "\n"): String =
        listOfNotBlank(
            address,
            apartment,
            listOfNotBlank(city, listOfNotBlank(state, postalCode).joinToString("  ")).joinToString(", "),
            country?.name
        ).joinToString(separator)

    /**
     * Only null moves the fallback from city to state to country name. A blank city is kept and
     * then dropped, so the result is the address alone.
     */
    fun formatShortString(separator: CharSequence = ", "): String =
        listOfNotBlank(address, city ?: state ?: country?.name).joinToString(separator)

    /**
     * Empty strings count as unset here, but a blank string such as " " does not, while the
     * formatters skip it.
     */
    fun isEmpty(): Boolean =
        id == null && country == null && address.isNullOrEmpty() && apartment.isNullOrEmpty()
            && city.isNullOrEmpty() && state.isNullOrEmpty() && postalCode.isNullOrEmpty()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel has no nullable long, so an int flag (0 for null, 1 for present) is written
        // before the value. createFromParcel reads it back in the same order.
        id.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
        parcel.writeParcelable(country, flags)
        parcel.writeString(address)
        parcel.writeString(apartment)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(postalCode)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddressItem> {
            override fun createFromParcel(parcel: Parcel): AddressItem {
                return AddressItem(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readParcelable(AddressItem::class.java.classLoader),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AddressItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
