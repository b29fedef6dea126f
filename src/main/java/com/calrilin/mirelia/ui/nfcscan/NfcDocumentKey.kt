/*
 * Holds a document number and two dates, each date as a six-character yyMMdd string, and can be
 * passed through a Parcel. The second constructor formats Date values with one shared formatter,
 * so both constructors produce the same string form. Equality and hashing use all three fields, so
 * two keys built from equal values compare equal.
 */
package com.calrilin.mirelia.ui.nfcscan

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NfcDocumentKey(
    val documentNumber: String,
    val dateOfBirth: String,
    val dateOfExpire: String
) : Parcelable {

    /**
     * Only year, month and day survive formatting, and the year keeps just two digits.
     */
    constructor(documentNumber: String, dateOfBirth: Date, dateOfExpire: Date) :
        this(documentNumber, dateFormat.format(dateOfBirth), dateFormat.format(dateOfExpire))

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is NfcDocumentKey -> documentNumber == other.documentNumber &&
                dateOfBirth == other.dateOfBirth && dateOfExpire == other.dateOfExpire
        else -> false
    }

    override fun hashCode(): Int {
        var result = documentNumber.hashCode()
        result = 31 * result + dateOfBirth.hashCode()
        result = 31 * result + dateOfExpire.hashCode()
        return result
    }

    override fun toString(): String {
        return "NfcDocumentKey(documentNumber=$documentNumber, dateOfBirth=$dateOfBirth, dateOfExpire=$dateOfExpire)"
    }

    /**
     * The write order must match the read order in createFromParcel. Swapping two fields would
     * silently exchange their values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(documentNumber)
            writeString(dateOfBirth)
            writeString(dateOfExpire)
        }
    }

    companion object {
        private val dateFormat = SimpleDateFormat("yyMMdd", Locale.ENGLISH)

        @JvmField
        val CREATOR: Parcelable.Creator<NfcDocumentKey> = object : Parcelable.Creator<NfcDocumentKey> {
            override fun createFromParcel(parcel: Parcel): NfcDocumentKey {
                // A null string in the parcel throws here instead of producing a key with missing
                // fields.
                val docNumber = parcel.readString()!!
                val dob = parcel.readString()!!
                val doe = parcel.readString()!!
                return NfcDocumentKey(docNumber, dob, doe)
            }

            override fun newArray(size: Int): Array<NfcDocumentKey?> {
                return arrayOfNulls(size)
            }
        }
    }
}
