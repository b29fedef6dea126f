/*
 * Supplies the face capture screen's readable name to the AnalyticsScreen contract; the single
 * constant stores its label in a final field that getScreenName returns.
 */
package com.galroro.sdk.facecapture.analytics;

import androidx.annotation.Keep;

import com.galroro.baseui.analytics.AnalyticsScreen;

@Keep
public enum FaceCaptureAnalyticsScreen implements AnalyticsScreen {
    FACE_CAPTURE("Face Capture");


    private final String readableName;

    FaceCaptureAnalyticsScreen(String readableName) {
        this.readableName = readableName;
    }

    @Override
    public String getScreenName() {
        return readableName;
    }

}
