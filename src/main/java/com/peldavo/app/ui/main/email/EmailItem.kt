/*
 * Holds an email address with its verified flag, is Parcelable by hand, and has value equality
 * over both fields.
 */
package com.peldavo.app.ui.main.email

import android.os.Parcel
import android.os.Parcelable

class EmailItem(
    val email: String,
    val verified: Boolean,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.email)
        // The boolean is written as the int 1 or 0, so createFromParcel must read the string and
        // then the int, in this order.
        out.writeInt(if (this.verified) 1 else 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EmailItem) {
            return false
        } else if (this.email != other.email) {
            return false
        } else {
            return this.verified == other.verified
        }
    }

    override fun hashCode(): Int {
        var result = this.email.hashCode()
        // Gives 31 times the email hash plus 1 when verified, which matches equals so that equal
        // items hash alike.
        result = 31 * result + if (this.verified) 1 else 0
        return result
    }

    override fun toString(): String {
        return "EmailItem(email=" + this.email + ", verified=" + this.verified + ")"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmailItem> = EmailItemCreator()
    }

    private class EmailItemCreator : Parcelable.Creator<EmailItem> {
        override fun createFromParcel(parcel: Parcel): EmailItem {
            // Any nonzero int reads as verified, and a null string in the parcel throws at the
            // non-null assertion.
            return EmailItem(parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<EmailItem?> {
            return arrayOfNulls(size)
        }
    }
}
