/*
 * Carries an analytics user story and an optional set of states through Android parcels. The
 * Parcel constructor must read the values in the same order that writeToParcel writes them: the
 * user story first, then the states array.
 */
package com.galroro.baseui.analytics

import android.os.Parcel
import android.os.Parcelable

class AnalyticsContext(val userStory: AnalyticsUserStory, val states: Set<AnalyticsState>? = null) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readParcelable<AnalyticsUserStory>(AnalyticsUserStory::class.java.classLoader)!!,
        CREATOR.readStateSet(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(userStory, flags)
        parcel.writeParcelableArray(states?.toTypedArray(), flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AnalyticsContext> {

        /**
         * A null array, which is written when states was null, reads back as null. Otherwise each
         * element is cast to AnalyticsState and collected into a HashSet, so duplicates collapse.
         */
        private fun readStateSet(parcel: Parcel): Set<AnalyticsState>? {
            return parcel.readParcelableArray(AnalyticsUserStory::class.java.classLoader)?.asSequence()?.map {
                it as AnalyticsState
            }?.toHashSet()
        }

        override fun createFromParcel(parcel: Parcel): AnalyticsContext {
            return AnalyticsContext(parcel)
        }

        override fun newArray(size: Int): Array<AnalyticsContext?> {
            return arrayOfNulls(size)
        }

    }
}
