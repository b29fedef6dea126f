/*
 * Callbacks the notification action handler invokes to share the folio, capture a document on a
 * given side, or open a document group.
 */
package app.notifications

import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.peldavo.app.domain.entities.DocumentGroup

interface OneSignalActionListener {
    fun shareFolio()
    fun showDocumentCapture(metadata: DocumentCaptureMetadata, documentSide: DocumentSide)
    fun showDocumentGroup(documentGroup: DocumentGroup)
}
