/*
 * Document capture errors reported to analytics. Each carries a readable label, exposed both as
 * the public message field and through getErrorName.
 */
package com.galroro.sdk.mirelia.analytics;

import com.galroro.baseui.analytics.AnalyticsError;

public enum DocumentErrorMessage implements AnalyticsError {
    RetakeFrontSide("Retake Front"),
    RetakeBackSide("Retake Back"),
    DifferentSides("Different Sides"),
    ExpiredDocument("Expired Document"),
    DuplicateDocument("Duplicate Document"),
    ConnectionError("Connection Error"),
    ServerError("Server Error"),
    CaptureTimedOut("Capture Timed Out"),
    SomethingWrong("Unexpected Error"),
    BitmapEncoding("Bitmap Encoding Error");

    public final String message;

    DocumentErrorMessage(String message) {
        this.message = message;
    }

    @Override
    public String getErrorName() {
        return message;
    }
}
