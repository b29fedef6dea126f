/*
 * Enumerates document kinds for analytics, each mapping to a readable state name, and makes them
 * parcelable by name. writeToParcel stores the constant's name and DocumentStateCreator reads it
 * back through valueOf, so both sides must use the same set of constants.
 */
package com.calrilin.mirelia.analytics

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.galroro.baseui.analytics.AnalyticsState

@Keep
enum class DocumentAnalyticsState(private val stateStr: String) : AnalyticsState {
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
    SOCIAL_SECURITY_CARD("Social security card"),
    BACKSIDE("Backside");

    override val stateName: String get() = stateStr

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the Kotlin constant name rather than the readable stateStr, because valueOf on
        // read matches constant names only.
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = DocumentStateCreator()
    }

    class DocumentStateCreator : Parcelable.Creator<DocumentAnalyticsState> {

        override fun createFromParcel(`in`: Parcel): DocumentAnalyticsState =
            valueOf(`in`.readString()!!)

        override fun newArray(size: Int): Array<DocumentAnalyticsState?> = arrayOfNulls(size)
    }
}
