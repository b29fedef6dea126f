package app.encryptedstorage

import java.security.PrivateKey
import java.security.PublicKey

/** The user's RSA key pair as the user storage keeps it (RsaKeyPairHolder). */
interface UserKeys {
    val privateKey: PrivateKey

    val publicKey: PublicKey

    /** Removes the stored pair. */
    fun clear()
}
