package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Body of backup/change/email: the new backup e-mail address.
 */
class ChangeBackupEmailModel(@SerializedName("email") val email: String)
