/*
 * Parcelable placeholder analytics user story named "Undefined"; it has no state, so its parcel
 * holds only a marker int.
 */
package com.calrilin.mirelia.analytics

import android.os.Parcel
import android.os.Parcelable
import com.galroro.baseui.analytics.AnalyticsUserStory

class DefaultDocumentAnalyticsUserStory : AnalyticsUserStory {

    override fun describeContents(): Int = 0

    override val userStoryName: String get() = "Undefined"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 1 as a presence marker; createFromParcel builds a new instance for any nonzero
        // int and returns null for 0.
        parcel.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = DefaultUserStoryCreator()
    }

    class DefaultUserStoryCreator : Parcelable.Creator<DefaultDocumentAnalyticsUserStory> {
        override fun createFromParcel(`in`: Parcel): DefaultDocumentAnalyticsUserStory? =
            if (`in`.readInt() != 0) {
                DefaultDocumentAnalyticsUserStory()
            } else {
                null
            }

        override fun newArray(size: Int): Array<DefaultDocumentAnalyticsUserStory?> =
            arrayOfNulls(size)
    }

}
