/*
 * Holds optional bank card fields and makes them Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the four fields in the same order. Reordering one side
 * alone would swap values, such as number and holder name, after unparcelling.
 */
package com.peldavo.core.common.model.payment

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class BankCard(
    val cardNumber: String? = null,
    val cardHolderName: String? = null,
    val expiryDate: Date? = null,
    val securityNumber: String? = null
) : Parcelable {
    /**
     * Null and whitespace-only numbers count as absent; for example, "  " returns false.
     */
    fun hasCardNumber(): Boolean {
        return !cardNumber.isNullOrBlank()
    }

    // Parcel order: number, holder name, expiry date, security number.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardNumber)
        parcel.writeString(cardHolderName)
        // The Date is written as Serializable and read back with readSerializable cast to Date?,
        // so a null expiry date survives the round trip.
        parcel.writeSerializable(expiryDate)
        parcel.writeString(securityNumber)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BankCard> {
        override fun createFromParcel(parcel: Parcel): BankCard = BankCard(
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as Date?,
            parcel.readString()
        )

        override fun newArray(size: Int): Array<BankCard?> = arrayOfNulls(size)
    }
}
