/*
 * Models how a payment must be made as one of two Parcelable variants, each tagged with its
 * PaymentRequirementType so callers can branch on that type without checking the subclass. Direct
 * carries an amount and a currency as strings, and Indirect carries an optional URL and a title
 * visibility flag. Each variant bases equality and hashing on its fields and writes them to a
 * Parcel in the same order its private Creator reads them back.
 */
package com.peldavo.app.ui.main.requests.payment

import android.os.Parcel
import android.os.Parcelable
import com.peldavo.core.common.model.payment.PaymentRequirementType
import java.net.URL

sealed class PaymentRequest(val requirementType: PaymentRequirementType) : Parcelable {
    class Direct(val amount: String, val currency: String) : PaymentRequest(PaymentRequirementType.DIRECT) {
        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Direct) return false

            if (amount != other.amount) return false
            if (currency != other.currency) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the field hashes as 31 * amount + currency, so amount "a" (97) and currency
            // "b" (98) give 31 * 97 + 98 = 3105.
            var result = amount.hashCode()
            result = 31 * result + currency.hashCode()
            return result
        }

        override fun toString(): String {
            return "Direct(amount=$amount, currency=$currency)"
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The Creator reads amount first and then currency, so these writes must stay in this
            // order.
            out.writeString(amount)
            out.writeString(currency)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Direct> = DirectCreator()
        }

        private class DirectCreator : Parcelable.Creator<Direct> {
            override fun createFromParcel(parcel: Parcel): Direct {
                // The !! throws if the parcel holds a null string; writeToParcel always writes two
                // non-null strings.
                return Direct(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Direct?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Indirect(val indirectUrl: URL?, val isUrlTitleVisible: Boolean) : PaymentRequest(PaymentRequirementType.INDIRECT) {
        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Indirect) return false

            if (indirectUrl != other.indirectUrl) return false
            if (isUrlTitleVisible != other.isUrlTitleVisible) return false

            return true
        }

        override fun hashCode(): Int {
            // A null URL hashes as 0, so a null URL with the flag set gives 31 * 0 + 1 = 1.
            var result = indirectUrl?.hashCode() ?: 0
            result = 31 * result + if (isUrlTitleVisible) 1 else 0
            return result
        }

        override fun toString(): String {
            return "Indirect(indirectUrl=$indirectUrl, isUrlTitleVisible=$isUrlTitleVisible)"
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The URL is written as a Serializable, which allows null, and the flag as 1 or 0
            // because it is read back with readInt.
            out.writeSerializable(indirectUrl)
            out.writeInt(if (isUrlTitleVisible) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Indirect> = IndirectCreator()
        }

        private class IndirectCreator : Parcelable.Creator<Indirect> {
            override fun createFromParcel(parcel: Parcel): Indirect {
                return Indirect(parcel.readSerializable() as URL?, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Indirect?> {
                return arrayOfNulls(size)
            }
        }
    }
}
