/*
 * Lists the analytics states the app reports, each constant carrying a display label as stateName,
 * and makes them Parcelable so they can ride in Intents and Bundles. writeToParcel and CREATOR
 * work as a pair: the constant's Kotlin name, not its label, is written, and it is turned back
 * into the constant with valueOf.
 */
package com.peldavo.core.analytics

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.galroro.baseui.analytics.AnalyticsState

@Keep enum class AppAnalyticsState(override val stateName: String) : AnalyticsState, Parcelable {
    Any("any"),
    UnknownDocument("Unknown Document"),
    DocumentTwoSides("Two Sides"),
    Registration("Registration"),
    InApp("In-App"),

    DocumentProcessing("Processing"),
    DocumentProblem("Problem"),

    DocumentEditMode("Edit Mode"),
    DocumentEditNotes("Edit Notes"),

    New("New"),
    Check("Check"),
    Reenter("Re-enter"),
    Change("Change"),

    Slide1("Slide 1"),
    Slide2("Slide 2"),
    Slide3("Slide 3"),
    Slide4("Slide 4"),

    Incoming("Incoming"),
    Outgoing("Outgoing"),
    UnknownDirection("Unknown Direction"),

    Pending("Pending"),
    Accepted("Accepted"),
    Declined("Declined"),
    Deleted("Deleted"),
    Rejected("Rejected"),

    // Fingerprint
    FingerprintCheck("Fingerprint Check"),
    FingerprintUnavailable("Fingerprint Unavailable");

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Because name is written rather than stateName, labels can change freely, but renaming a
        // constant breaks reading any value parcelled under the old name.
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppAnalyticsState> = object : Parcelable.Creator<AppAnalyticsState> {
            override fun createFromParcel(source: Parcel): AppAnalyticsState {
                // valueOf throws IllegalArgumentException when the string matches no constant.
                return valueOf(source.readString())
            }

            override fun newArray(size: Int): Array<AppAnalyticsState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
