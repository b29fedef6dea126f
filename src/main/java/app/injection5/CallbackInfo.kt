package app.injection5

import app.document2.Document
import com.peldavo.app.data.model.InquiryRequirement

/**
 * Holds callback for specific [InquiryRequirement].
 */
internal data class CallbackInfo(
    /**
     * [InquiryRequirement] for which you need to use provided callback.
     */
    val inquiryRequirement: InquiryRequirement,
    /**
     * Callback that receives the picked document.
     */
    val documentCallback: ((Document?) -> Unit)
)
