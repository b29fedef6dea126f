package app.encryptedstorage

import java.security.PrivateKey
import java.security.PublicKey

/**
 * The user's key pair (UserKeyPair).
 */
interface UserKeys {
    val privateKey: PrivateKey
    val publicKey: PublicKey

    /** Removes the stored pair. */
    fun clear()

    /**
     * Drops key material held in memory on lock. UserKeyPair decodes the private key on every read
     * and keeps only the public key, so it has nothing to drop.
     */
    fun wipe() = Unit
}
