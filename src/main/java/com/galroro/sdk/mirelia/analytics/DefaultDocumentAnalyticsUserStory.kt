/*
 * An analytics user story whose name is the fixed text "Undefined" and whose parcel form is a
 * single int, so every copy unparcels as an identical fresh instance.
 */
package com.galroro.sdk.mirelia.analytics

import android.os.Parcel
import android.os.Parcelable
import com.galroro.baseui.analytics.AnalyticsUserStory

class DefaultDocumentAnalyticsUserStory : AnalyticsUserStory {

    override fun describeContents(): Int {
        return 0
    }

    override val userStoryName: String
        get() = "Undefined"

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The written int carries no data, but createFromParcel must read it back to keep the
        // parcel's read position in step.
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultDocumentAnalyticsUserStory> = UserStoryParcelCreator()
    }

    private class UserStoryParcelCreator : Parcelable.Creator<DefaultDocumentAnalyticsUserStory> {
        override fun createFromParcel(parcel: Parcel): DefaultDocumentAnalyticsUserStory {
            // The value is read and dropped, because every instance is the same.
            parcel.readInt()
            return DefaultDocumentAnalyticsUserStory()
        }

        override fun newArray(size: Int): Array<DefaultDocumentAnalyticsUserStory?> {
            return arrayOfNulls(size)
        }
    }
}
