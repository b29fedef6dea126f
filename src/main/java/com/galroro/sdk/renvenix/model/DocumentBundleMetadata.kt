/*
 * Describes one document bundle as Gson reads it, joining its id and type with descriptive info,
 * verifications and custom display settings.
 */
package com.galroro.sdk.renvenix.model

import androidx.annotation.Keep
import com.galroro.sdk.docentity.DocumentVerification
import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * bundleId comes from the JSON id key and documentUid from documentId. type is internal and
 * mutable.
 */
@Keep
data class DocumentBundleMetadata(
    @SerializedName("id") val bundleId: String,
    internal var type: BundleType,
    val timestamp: Date?,
    @SerializedName("documentId") val documentUid: String?,
    val metadata: DocumentBundleInfo?,
    val verifications: List<DocumentVerification>?,
    val customMeta: DocumentBundleCustomMetadata?
)
