/*
 * Face detection engines, each carrying a lowercase string for analytics.
 */
package com.galroro.facecapture.detector

enum class FaceEngine(val analyticsValue: String) {
    GOOGLE_VISION("google_vision"), DLIB("dlib"), UNKNOWN("unknown")
}
