/*
 * Names the document types for analytics: each constant has a readable state name, and it goes
 * through a Parcel as its enum constant name. writeToParcel and the CREATOR work as a pair: the
 * string written is the one valueOf looks up on the way back.
 */
package com.galroro.sdk.mirelia.analytics

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.galroro.baseui.analytics.AnalyticsState

@Keep
enum class DocumentAnalyticsState constructor(private val stateStr: String) : AnalyticsState {
    CUSTOM_DOCUMENT("Custom Document"),
    MEMBERSHIP_CARD("Membership Card"),
    BANK_CARD("Bank Card"),
    UNKNOWN_DOCUMENT_TYPE("Unknown Document Type"),
    ELECTION_CARD("Election Card"),
    ID_CARD("National ID Card"),
    RESIDENCE_PERMIT("Residence permit"),
    MEDICAL_CARD("Medical Card"),
    HEALTH_CERTIFICATE("Health Certificate"),
    PASSPORT("Passport"),
    DL("Driver's License"),
    ANY_DOCUMENT_TYPE("Any Document Type"),
    PROOF_OF_ADDRESS("Proof of Address"),
    BANK_STATEMENT("Bank Statement"),
    BIRTH_CERTIFICATE("Birth Certificate"),
    PERSONAL_CERTIFICATE("Personal Certificate"),
    EVENT_PASS("Event Pass"),
    LOYALTY_CARD("Loyalty Card"),
    GIFT_CARD("Gift card"),
    SOCIAL_SECURITY_CARD("Social security card"),
    BACKSIDE("Backside");

    override val stateName: String
        get() = stateStr

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The constant name is written, not stateStr, because valueOf only accepts names; for
        // example DL writes "DL", never "Driver's License".
        out.writeString(this.name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentAnalyticsState> = StateParcelCreator()
    }

    private class StateParcelCreator : Parcelable.Creator<DocumentAnalyticsState> {
        override fun createFromParcel(parcel: Parcel): DocumentAnalyticsState {
            val state = parcel.readString()
            // valueOf throws IllegalArgumentException for a string that names no constant, and the
            // !! throws NullPointerException if a null string was read.
            return DocumentAnalyticsState.valueOf(state!!)
        }

        override fun newArray(size: Int): Array<DocumentAnalyticsState?> {
            return arrayOfNulls(size)
        }
    }
}
