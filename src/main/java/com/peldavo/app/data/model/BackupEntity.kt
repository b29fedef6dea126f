/*
 * One backed-up item as JSON: hash, nativeId, resourceUrl and type, with revision and size
 * defaulting to 0.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

data class BackupEntity(
    @SerializedName("hash")
    var hash: String,
    @SerializedName("nativeId")
    var nativeId: String,
    @SerializedName("resourceUrl")
    var resourceUrl: String,
    @SerializedName("revision")
    var revision: Int = 0,
    @SerializedName("type")
    var type: BackupEntityType,
    @SerializedName("size")
    var size: Int = 0
)
