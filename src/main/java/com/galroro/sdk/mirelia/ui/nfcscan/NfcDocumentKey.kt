/*
 * Holds a document number with birth and expiry dates as text and passes them between Android
 * components as a Parcelable. The Date constructor turns dates into yyMMdd strings through the
 * shared formatter, while the String constructor stores its arguments unchanged. Equality and
 * hashing cover all three strings, and the parcel writes and reads them in the same order.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

public class NfcDocumentKey : Parcelable {
    public val documentNumber: String
    public val dateOfBirth: String
    public val dateOfExpire: String

    @Suppress("unused")
    public constructor(documentNumber: String, dateOfBirth: Date, dateOfExpire: Date) {
        this.documentNumber = documentNumber
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale; the result is a
        // two-digit year, month and day.
        this.dateOfBirth = dateFormat.format(dateOfBirth)
        this.dateOfExpire = dateFormat.format(dateOfExpire)
    }

    public constructor(documentNumber: String, dateOfBirth: String, dateOfExpire: String) : super() {
        this.documentNumber = documentNumber
        this.dateOfBirth = dateOfBirth
        this.dateOfExpire = dateOfExpire
    }

    public override fun describeContents(): Int = 0

    /**
     * Comparison is on the stored strings, so a key built from Dates equals one built from the
     * matching yyMMdd strings.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NfcDocumentKey) {
            return false
        }
        val key = other as NfcDocumentKey
        if (documentNumber != key.documentNumber) {
            return false
        }
        if (dateOfBirth != key.dateOfBirth) {
            return false
        }
        return dateOfExpire == key.dateOfExpire
    }

    /**
     * Combines the same three fields as equals, so equal keys always hash alike.
     */
    public override fun hashCode(): Int {
        var res: Int = documentNumber.hashCode()
        res = 31 * res + dateOfBirth.hashCode()
        res = 31 * res + dateOfExpire.hashCode()
        return res
    }

    public override fun toString(): String = "NfcDocumentKey(documentNumber=$documentNumber, dateOfBirth=$dateOfBirth, dateOfExpire=$dateOfExpire)"


    public override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(documentNumber)
        out.writeString(dateOfBirth)
        out.writeString(dateOfExpire)
    }

    public companion object {
        @Deprecated("")
        @Suppress("deprecated", "unused")
        @JvmField
        public val dateFormat: SimpleDateFormat = SimpleDateFormat("yyMMdd", Locale.ENGLISH)

        @JvmField
        public val CREATOR: Parcelable.Creator<NfcDocumentKey?> = object : Parcelable.Creator<NfcDocumentKey?> {
            // Fields are read in the order writeToParcel wrote them; a null string makes the
            // non-null assertion throw NullPointerException.
            public override fun createFromParcel(parcel: Parcel): NfcDocumentKey = NfcDocumentKey(
                documentNumber = parcel.readString()!!,
                dateOfBirth = parcel.readString()!!,
                dateOfExpire = parcel.readString()!!
            )

            public override fun newArray(size: Int): Array<NfcDocumentKey?> = arrayOfNulls(size)
        }
    }
}
