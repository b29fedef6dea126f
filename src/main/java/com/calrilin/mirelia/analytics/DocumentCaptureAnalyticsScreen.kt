/*
 * Lists the document capture and NFC screens for analytics, each reporting its readable name
 * through screenName, so renaming a constant leaves the reported name unchanged.
 */
package com.calrilin.mirelia.analytics

import androidx.annotation.Keep
import com.galroro.baseui.analytics.AnalyticsScreen

@Keep
enum class DocumentCaptureAnalyticsScreen(private val readableName: String) : AnalyticsScreen {
    DOCUMENT_CAPTURE("Document Capture"),
    DOCUMENT_TYPE_SELECTOR("Document Type Selector"),
    DOCUMENT_COUNTRY_CONFIRM("Country Confirm"),
    DOCUMENT_TUTORIAL("Tutorial Photo ID"),
    COUNTRY_SELECTOR("Country Selector"),
    DOCUMENT_REVIEW("Document Review"),
    MRZ_MANUAL("MRZ Manual"),
    MRZ_READER("MRZ Reader"),
    NFC_TUTOR("NFC tutor"),
    NFC_SIGN_ON_DOC("NFC sign on doc");

    override val screenName: String get() = readableName
}
