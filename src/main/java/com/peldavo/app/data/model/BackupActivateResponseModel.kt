/*
 * Parsed reply holding a public key, a private key and a face secret key, all mutable.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

data class BackupActivateResponseModel(
    @SerializedName("publicKey")
    var publicKey: String,
    @SerializedName("privateKey")
    var privateKey: String,
    @SerializedName("faceSecretKey")
    var faceSecretKey: String
)
