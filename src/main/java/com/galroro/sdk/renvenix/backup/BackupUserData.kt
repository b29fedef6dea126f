package com.galroro.sdk.renvenix.backup

import androidx.annotation.Keep

import java.util.Date

import json.JsonKey

@Keep
internal data class BackupUserData(
    @JsonKey("itemIndex") val documentId: Int,
    @JsonKey("images") val images: List<ImageData?>?,
    @JsonKey("type") val type: BackupDocumentType,
    @JsonKey("addedDate") val addedDate: Date?
) {

    @Keep
    data class ImageData(
        @JsonKey("name") val name: String,
        @JsonKey("rotation") val rotation: Int
    )

}
