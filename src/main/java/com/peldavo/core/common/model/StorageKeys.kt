package com.peldavo.core.common.model

/**
 * Body of POST storage/settings/keys. BackupCrypto.createStorageKeys passes the Base64 public key
 * and no private key.
 */
data class StorageKeys(
    val publicKey: String,
    val privateKey: String?
)
