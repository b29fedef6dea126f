/*
 * Names face detection engines, each paired with the lowercase string sent to analytics; the value
 * is readable both as a public final field and through a getter.
 */
package com.galroro.sdk.facecapture.detector;

public enum FaceEngine {

    GOOGLE_VISION("google_vision"),
    DLIB("dlib"),
    UNKNOWN("unknown");

    public final String analyticsValue;

    FaceEngine(String analyticsValue) {
        this.analyticsValue = analyticsValue;
    }

    public final String getAnalyticsValue() {
        return analyticsValue;
    }

}
