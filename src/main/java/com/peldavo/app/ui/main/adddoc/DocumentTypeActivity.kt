package com.peldavo.app.ui.main.adddoc

import androidx.appcompat.app.AppCompatActivity
import app.adddoc.AddDocumentView
import capture.DocumentCaptureManager
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.util.DocumentFilter
import com.peldavo.app.domain.entities.DocumentGroup

/**
 * The host of the app's add-document fragments: DocumentTypeFragment is its router and asks it to
 * open a document group. The app component injects it (AppComponent.injectDocumentTypeActivity).
 * Nothing opens it yet (DocumentResultHandler opens the capture SDK's type screen), so it is the
 * base such a screen extends.
 */
abstract class DocumentTypeActivity : AppCompatActivity(), AddDocumentView {
    lateinit var documentCaptureManager: DocumentCaptureManager

    /** Shows the document types of the group, filtered, under the fragment tag. */
    abstract fun openDocumentGroup(filter: DocumentFilter, analyticsContext: AnalyticsContext, group: DocumentGroup, tag: String)
}
