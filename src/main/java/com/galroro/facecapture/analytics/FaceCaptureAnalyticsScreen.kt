/*
 * Names the face capture screen for analytics, where screenName returns the readable label passed
 * to each constant.
 */
package com.galroro.facecapture.analytics

import androidx.annotation.Keep
import com.galroro.baseui.analytics.AnalyticsScreen

@Keep
enum class FaceCaptureAnalyticsScreen(private val readableName: String) : AnalyticsScreen {
    FACE_CAPTURE("Face Capture");

    override val screenName: String
        get() = readableName
}
