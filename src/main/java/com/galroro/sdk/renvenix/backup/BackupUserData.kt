/*
 * Describes one document in a backup as a Gson record: itemIndex maps to documentId, and images
 * are listed by name and rotation. Keep stops shrinking from stripping these classes.
 */
package com.galroro.sdk.renvenix.backup

import androidx.annotation.Keep

import java.util.Date

import com.google.gson.annotations.SerializedName

@Keep
data class BackupUserData(
    @SerializedName("itemIndex") val documentId: Int,
    @SerializedName("images") val images: List<ImageData?>?,
    @SerializedName("type") val type: BackupDocumentType,
    @SerializedName("addedDate") val addedDate: Date?
) {

    @Keep
    data class ImageData(
        @SerializedName("name") val name: String,
        @SerializedName("rotation") val rotation: Int
    )

}
