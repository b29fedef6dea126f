/*
 * Top-level bundle record read by Gson; the JSON keys "id" and "documentId" map to bundleId and
 * documentUid, and type is the only mutable property, writable within the module.
 */
package com.calrilin.renvenix.model

import androidx.annotation.Keep
import com.calrilin.docentity.DocumentVerification
import com.google.gson.annotations.SerializedName
import java.util.Date

@Keep
data class DocumentBundleMetadata(
    @SerializedName("id") val bundleId: String,
    internal var type: BundleType,
    val timestamp: Date?,
    @SerializedName("documentId") val documentUid: String,
    val metadata: DocumentBundleInfo?,
    val verifications: List<DocumentVerification>?,
    val customMeta: DocumentBundleCustomMetadata?
)
