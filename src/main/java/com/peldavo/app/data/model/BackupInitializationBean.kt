/*
 * Request body for starting backup: email, a key pair, and seq with its encrypted form
 * seqEncrypted, each under its own property name.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

data class BackupInitializationBean(
    @SerializedName("email")
    private val email: String,
    @SerializedName("privateKey")
    private val privateKey: String,
    @SerializedName("publicKey")
    private val publicKey: String,
    @SerializedName("seq")
    private val seq: String,
    @SerializedName("seqEncrypted")
    private val seqEncrypted: String
)
