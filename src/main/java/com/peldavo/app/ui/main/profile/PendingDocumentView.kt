/*
 * Shows one pending document as a read-only row. The constructor inflates the layout into this
 * frame, sets the name, and picks the type icon, using DRIVER_LICENSE when the type is null. It
 * also sets the progress and alert visibility from the status. The class has no member that
 * changes these values after construction.
 */
package com.peldavo.app.ui.main.profile

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.documents2.DocumentCaptureHelper
import app.ui.util.bindViewFromView
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.galroro.sdk.docentity.DocumentType
import com.calrilin.R

/**
 * Only the full-argument constructor exists, and there is no (Context, AttributeSet) one. The view
 * is therefore built in code and cannot be inflated from XML, which is the warning this annotation
 * silences.
 */
@SuppressLint("ViewConstructor")
internal class PendingDocumentView : FrameLayout {
    private val imageDocType by bindViewFromView<ImageView>(R.id.image_doc_type)
    private val progress by bindViewFromView<ProgressBar>(R.id.progress)
    private val valueText by bindViewFromView<TextView>(R.id.text_value)
    private val imageAlert by bindViewFromView<ImageView>(R.id.image_alert)

    constructor(
        context: Context,
        name: String,
        type: DocumentType?,
        status: PendingDocumentStatus,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_profile_pending_document_view, this)

        valueText.text = name

        imageDocType.setImageResource(
            DocumentCaptureHelper.getDocumentKind(type ?: DocumentType.DRIVER_LICENSE)
        )

        // Alert is matched by type and the other statuses by equality. Any status that none of
        // these branches covers keeps the visibility the layout declares.
        if (status == PendingDocumentStatus.InProgress) {
            progress.visibility = View.VISIBLE
            imageAlert.visibility = View.GONE
        } else if (status == PendingDocumentStatus.NotProcessed || status is PendingDocumentStatus.Alert) {
            progress.visibility = View.GONE
            imageAlert.visibility = View.VISIBLE
        } else if (status == PendingDocumentStatus.Ready) {
            progress.visibility = View.GONE
            imageAlert.visibility = View.GONE
        }
    }
}
