/*
 * Enumerates document capture and upload error kinds for analytics; errorName reports the readable
 * label, so SomethingWrong is reported as "Unexpected Error".
 */
package com.calrilin.mirelia.analytics

import com.galroro.baseui.analytics.AnalyticsError

enum class DocumentErrorMessage(val readableName: String) : AnalyticsError {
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

    override val errorName: String get() = readableName
}
