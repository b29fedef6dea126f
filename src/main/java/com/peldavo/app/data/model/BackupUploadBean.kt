/*
 * Request body naming one item to upload by nativeId, type and content hash.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

data class BackupUploadBean(
    @SerializedName("nativeId")
    private val nativeId: String,
    @SerializedName("type")
    private val type: BackupEntityType,
    @SerializedName("hash")
    private val hash: String
)
