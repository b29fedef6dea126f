/*
 * Keeps a per-user RSA key pair, Base64 encoded, in one encrypted preferences file obtained from a
 * ComponentFactoryType. A supplied KeyPair is stored. Otherwise a stored public key is loaded, and
 * if none exists a new 2048-bit pair is generated and stored. The private key is never kept in a
 * field: each read of privateKey decodes it from preferences again. Companion helpers check for or
 * write each half of the pair without building an instance.
 */
package app.encryptedstorage

import android.content.SharedPreferences
import app.encoding.Base64Util
import com.galroro.sdk.encryptedstorage.deprecated.crypto.IOCryptoException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

internal class UserKeyPair(
    globalEncryptedStorage: ComponentFactoryType,
    keyPair: KeyPair? = null
): UserKeys {

    private val preferences = getPreferences(globalEncryptedStorage);

    /**
     * Throws IllegalStateException when no private key is stored; decoding failures are wrapped in
     * IOCryptoException. The stored bytes are PKCS#8, as PrivateKey.encoded gives for RSA.
     */
    override val privateKey: PrivateKey
        get() {
            val privateKeyPref =
                preferences.getString("folio.encrypted_storage.pref_private_key", null)
                    ?: throw IllegalStateException("Private key not exists")
            val raw = Base64Util.decodeBase64(privateKeyPref)
            return try {
                val keyFactory = KeyFactory.getInstance("RSA")
                keyFactory.generatePrivate(PKCS8EncodedKeySpec(raw))
            } catch (ex: Exception) {
                throw IOCryptoException(ex)
            }
        }

    /**
     * Assigned on every init branch, either from stored X.509 bytes or by storeKeyPair.
     */
    override lateinit var publicKey: PublicKey

    init {
        if (keyPair != null) {
            storeKeyPair(keyPair)
        } else {
            val publicKeyPref =
                preferences.getString("folio.encrypted_storage.pref_public_key", null)
            // Only the public key is checked here. If a public key is stored without a private
            // key, the instance is built and the privateKey getter then throws.
            if (publicKeyPref != null) {
                val raw = Base64Util.decodeBase64(publicKeyPref)
                publicKey = parsePublicKey(raw)
            } else {
                storeKeyPair(generateKeyPair())
            }
        }
    }

    private fun generateKeyPair(): KeyPair {
        return try {
            val random = SecureRandom()
            val generator = KeyPairGenerator.getInstance("RSA")
            generator.initialize(2048, random)
            generator.generateKeyPair()
        } catch (ex: Exception) {
            throw IOCryptoException(ex)
        }
    }

    private fun parsePublicKey(raw: ByteArray): PublicKey {
        return try {
            val keyFactory = KeyFactory.getInstance("RSA")
            keyFactory.generatePublic(X509EncodedKeySpec(raw))
        } catch (ex: Exception) {
            throw IOCryptoException(ex)
        }
    }

    override fun clear() {
        // Removes every entry in this preferences file, both keys included; the publicKey field
        // keeps its current value.
        preferences.edit().clear().apply()
    }

    private fun storeKeyPair(keyPair: KeyPair) {
        val publicKey = Base64Util.encodeBase64(keyPair.public.encoded)
        // encoded can be null for keys that do not export their bytes. null is then passed to
        // putString, which under the SharedPreferences.Editor contract removes the entry.
        val privateKey: String? = keyPair.private.encoded?.let {
            Base64Util.encodeBase64(it)
        }
        preferences.edit()
            .putString("folio.encrypted_storage.pref_public_key", publicKey)
            .putString("folio.encrypted_storage.pref_private_key", privateKey)
            .apply()
        // Set after the edit is queued with apply, so the field holds the new key even before the
        // write reaches storage.
        this.publicKey = keyPair.public
    }

    companion object {
        private fun getPreferences(globalEncryptedStorage: ComponentFactoryType): SharedPreferences = globalEncryptedStorage.getPreferences("folio.encrypted_storage.preferences")

        /**
         * True only when both halves are present, which is stricter than the init check of the
         * public key alone.
         */
        fun hasStoredKeyPair(globalEncryptedStorage: ComponentFactoryType): Boolean {
            val preferences = getPreferences(globalEncryptedStorage)
            return preferences.contains("folio.encrypted_storage.pref_public_key")
                    && preferences.contains("folio.encrypted_storage.pref_private_key")
        }

        /**
         * Writes only the private half; any stored public key is left unchanged and is not checked
         * against it.
         */
        fun storePrivateKey(
            privateKey: PrivateKey,
            globalEncryptedStorage: ComponentFactoryType
        ) {
            val encoded = Base64Util.encodeBase64(privateKey.encoded)
            getPreferences(globalEncryptedStorage).edit().putString("folio.encrypted_storage.pref_private_key", encoded).apply()
        }

        /**
         * Writes only the public half, as X.509 bytes in Base64.
         */
        fun storePublicKey(publicKey: PublicKey, globalEncryptedStorage: ComponentFactoryType) {
            val encoded = Base64Util.encodeBase64(publicKey.encoded)
            getPreferences(globalEncryptedStorage).edit().putString("folio.encrypted_storage.pref_public_key", encoded).apply()
        }
    }

}
