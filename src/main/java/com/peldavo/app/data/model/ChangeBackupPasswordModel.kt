/*
 * Request body for a new backup password: the old seq goes out as seqDecrypted, beside the new key
 * pair, seq and seqEncrypted.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

data class ChangeBackupPasswordModel(
    @SerializedName("seqDecrypted")
    private val oldSeqDecrypted: String,
    @SerializedName("privateKey")
    private val privateKey: String,
    @SerializedName("publicKey")
    private val publicKey: String,
    @SerializedName("seq")
    private val seq: String,
    @SerializedName("seqEncrypted")
    private val seqEncrypted: String
)
