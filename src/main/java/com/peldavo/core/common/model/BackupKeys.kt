/*
 * Holds a backup key pair plus a seq value and its encrypted form.
 */
package com.peldavo.core.common.model

data class BackupKeys(
    val privateKey: String,
    val publicKey: String,
    val seq: String,
    val seqEncrypted: String
)
