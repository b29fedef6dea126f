package com.peldavo.core.common.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of storage/settings: the storage keys saved by storage/settings/keys, and whether they
 * were saved.
 */
class StorageSettingsBean(
    @SerializedName("publicKey") val publicKey: String?,
    @SerializedName("privateKey") val privateKey: String?,
    @SerializedName("initialized") val initialized: Boolean
)
