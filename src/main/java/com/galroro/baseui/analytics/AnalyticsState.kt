/*
 * A Parcelable analytics state identified by its stateName.
 */
package com.galroro.baseui.analytics

import android.os.Parcelable

interface AnalyticsState : Parcelable {
    val stateName: String
}
