/*
 * Carries an analytics user story and an optional set of states through a Parcel. writeToParcel
 * writes the story, then the states as an array. The Parcel constructor reads them back in that
 * order via readStates, so both orders must match.
 */
package com.galroro.sdk.baseui.analytics

import android.os.Parcel
import android.os.Parcelable
import com.galroro.baseui.analytics.AnalyticsState
import com.galroro.baseui.analytics.AnalyticsUserStory

class AnalyticsContext(
    val userStory: AnalyticsUserStory,
    val states: Set<AnalyticsState>? = null
) : Parcelable {

    /**
     * A null user story in the parcel fails here with a NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<AnalyticsUserStory>(AnalyticsUserStory::class.java.classLoader)!!,
        CREATOR.readStates(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(userStory, flags)

        val states = states
        val statesArray = states?.toTypedArray()

        parcel.writeParcelableArray(statesArray, flags)
    }

    companion object {
        @JvmField
        val CREATOR = AnalyticsContextCreator()
    }

    class AnalyticsContextCreator : Parcelable.Creator<AnalyticsContext> {
        override fun createFromParcel(parcel: Parcel) = AnalyticsContext(parcel)
        override fun newArray(size: Int) = arrayOfNulls<AnalyticsContext>(size)

        fun readStates(parcel: Parcel): Set<AnalyticsState>? {
            val statesArray = parcel.readParcelableArray(AnalyticsUserStory::class.java.classLoader)

            var states: MutableSet<AnalyticsState>? = null
            if (statesArray != null) {
                states = HashSet()
                // A null array yields null, not an empty set. Any element that is not an
                // AnalyticsState throws ClassCastException.
                statesArray.forEach { states.add(it as AnalyticsState) }
            }

            return states
        }
    }
}
