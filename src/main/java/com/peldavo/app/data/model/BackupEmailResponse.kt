package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of backup/email: the e-mail address the backup is kept under.
 */
class BackupEmailResponse(@SerializedName("email") val email: String)
