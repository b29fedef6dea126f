/*
 * Request body for restoring a backup on this device: device name, account email, nativeId and
 * notification token.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

data class BackupRestoreRequestModel(
    @SerializedName("deviceName")
    private val deviceName: String,
    @SerializedName("email")
    private val email: String,
    @SerializedName("nativeId")
    private val nativeId: String,
    @SerializedName("notifToken")
    private val notifToken: String
)
