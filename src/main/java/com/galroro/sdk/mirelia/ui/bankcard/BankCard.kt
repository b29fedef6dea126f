/*
 * Holds mutable card details that can be passed in a Parcel; a card counts as a payment method
 * only when its number is not blank.
 */
package com.galroro.sdk.mirelia.ui.bankcard

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Date

@Keep
class BankCard(
    var cardNumber: String? = null,
    var cardHolderName: String? = null,
    var expiryDate: Date? = null,
    var securityNumber: String? = null
) : Parcelable {

  /**
   * False for a null or empty number and for a whitespace-only number such as "  ".
   */
  val isValidPaymentMethod: Boolean
      get() = !cardNumber.isNullOrBlank()

  override fun describeContents() = 0

  /**
   * The write order here must match the order createFromParcel reads in; the date is written as a
   * Serializable, so a null date round-trips as null.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(cardNumber)
    dest.writeString(cardHolderName)
    dest.writeSerializable(expiryDate)
    dest.writeString(securityNumber)
  }

  companion object CREATOR : Parcelable.Creator<BankCard> {

    override fun createFromParcel(parcel: Parcel): BankCard {
      return BankCard(
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Date?,
        parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<BankCard?> {
      return arrayOfNulls(size)
    }
  }
}
