package app.capture.core.document.custom

import com.calrilin.R
import com.calrilin.docentity.CustomDocumentType
import com.calrilin.mirelia.model.DocumentCaptureMetadata

/**
 * Name and capture frame of the custom document types. Cards get the card frame (2022 x 1275,
 * margin 10, radius 73); OTHER gets default metadata.
 */
object CustomDocumentMetadataMapper {
    fun nameRes(type: CustomDocumentType): Int = when (type) {
        CustomDocumentType.CREDIT_CARD -> R.string.custom_doc_credit_card
        CustomDocumentType.MEMBERSHIP_CARD -> R.string.custom_doc_membership_card
        CustomDocumentType.OTHER -> R.string.documents_other
    }

    fun toMetadata(type: CustomDocumentType): DocumentCaptureMetadata? = when (type) {
        CustomDocumentType.CREDIT_CARD,
        CustomDocumentType.MEMBERSHIP_CARD -> DocumentCaptureMetadata().apply {
            width = 2022
            height = 1275
            margin = 10
            radius = 73
        }
        CustomDocumentType.OTHER -> DocumentCaptureMetadata()
    }
}
