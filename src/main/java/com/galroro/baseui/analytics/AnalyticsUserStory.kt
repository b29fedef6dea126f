/*
 * A Parcelable analytics user story identified by its userStoryName.
 */
package com.galroro.baseui.analytics

import android.os.Parcelable

interface AnalyticsUserStory : Parcelable {
    val userStoryName: String
}
