package com.peldavo.core.common.model

import com.google.gson.annotations.SerializedName

/**
 * Body of storage/settings/keys: the user's public key (Base64) and, when there is one, the
 * encrypted private key.
 */
class StorageKeys(
    @SerializedName("publicKey") val publicKey: String?,
    @SerializedName("privateKey") val privateKey: String?
)
