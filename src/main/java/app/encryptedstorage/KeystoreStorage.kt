/*
 * Backs encrypted preferences, encrypted file streams and the database password with one 2048-bit
 * RSA key pair under a fixed Android keystore alias. Construction creates or reloads the key,
 * caches its public key, then wires EncryptedFileStreams with PKCS#1 RSA ciphers and makes sure a
 * random database password exists. getPreferences caches one EncryptedSharedPreferences per name:
 * keys are encrypted with raw RSA and values with PKCS#1 RSA, both Base64 encoded. The two init
 * blocks run in source order, so publicKey is set before the second block stores the password.
 */
package app.encryptedstorage

import android.content.Context
import android.content.SharedPreferences
import app.encoding.Base64Util
import app.encoding.CipherProvider
import app.encoding.KeyStoreKeyGenerator
import app.selranix.EncryptedSharedPreferences
import java.security.KeyStore
import java.security.PublicKey
import java.security.SecureRandom
import java.security.UnrecoverableKeyException
import javax.crypto.Cipher

internal class KeystoreStorage(private val context: Context): ComponentFactoryType {
    private val preferencesCache = mutableMapOf<String, EncryptedSharedPreferences>()
    /**
     * Loading with null opens the Android keystore, which must be loaded before containsAlias or
     * getEntry work.
     */
    private var keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore").also {
        it.load(null)
    }
    private var publicKey: PublicKey

    init {
        if (!keyStore.containsAlias(SECURED_RSA_KEY_ALIAS)) {
            generateRsaKey()
        }
        // If reading the entry throws NullPointerException, the alias is deleted and a new pair
        // generated, so anything encrypted under the old key can no longer be decrypted.
        val privateKeyEntry = try {
            getPrivateKeyEntry()
        } catch (e: NullPointerException) {
            keyStore.deleteEntry(SECURED_RSA_KEY_ALIAS)
            generateRsaKey()
            getPrivateKeyEntry()
        }
        publicKey = privateKeyEntry.certificate.publicKey
    }

    override fun getPreferences(name: String): SharedPreferences {
        // Repeated calls with the same name return the same cached instance.
        return preferencesCache.getOrPut(name) {
            EncryptedSharedPreferences(context, name, object : Encryptor {
                override fun encryptKey(value: String): String {
                    // Raw RSA has no random padding, so one key name always encrypts to the same
                    // text. Input is cut into 245-byte pieces, each giving one 256-byte block: a
                    // 300-byte name becomes pieces of 245 and 55 bytes and 512 output bytes.
                    val cipher = createPublicEncryptCipherNoPadding()
                    val toEncrypt = value.toByteArray()
                    val encrypted = processInChunks(cipher, toEncrypt, 245)
                    return Base64Util.encodeBase64(encrypted)
                }

                override fun encryptValue(value: String): String {
                    // PKCS#1 padding fits at most 245 bytes in a 256-byte block (256 minus 11),
                    // hence the chunk size. The padding is random, so equal values encrypt
                    // differently.
                    val cipher = createPublicEncryptCipher()
                    val toEncrypt = value.toByteArray()
                    val encrypted = processInChunks(cipher, toEncrypt, 245)
                    return Base64Util.encodeBase64(encrypted)
                }

                override fun decryptKey(value: String): String {
                    val cipher = createPrivateDecryptCipherNoPadding()
                    val toDecrypt = Base64Util.decodeBase64(value)
                    // Every encrypted piece is exactly one 256-byte block, so decryption splits on
                    // 256. Raw RSA returns each block at full length, so its leading zero bytes
                    // are dropped.
                    val decrypted = (0 until toDecrypt.size step 256).flatMap { from ->
                        val to = kotlin.math.min(from + 256, toDecrypt.size)
                        cipher.doFinal(toDecrypt.copyOfRange(from, to)).dropWhile { it == 0.toByte() }
                    }.toByteArray()
                    return String(decrypted)
                }

                override fun decryptValue(value: String): String {
                    val cipher = createPrivateDecryptCipher()
                    val toDecrypt = Base64Util.decodeBase64(value)
                    // Value ciphertext is a run of 256-byte blocks, so it is split on 256 and each
                    // block decrypts back to its piece of up to 245 bytes.
                    val decrypted = processInChunks(cipher, toDecrypt, 256)
                    return String(decrypted)
                }
            })
        }
    }

    /**
     * Writes a random 32-byte password, Base64 encoded, only when none is stored, so later runs
     * keep the same password.
     */
    private fun ensurePasswordCreated() {
        val preferences = getPreferences("database.secret")
        val password = preferences.getString("database.password", null)
        if (password == null) {
            // generate new password
            val random = SecureRandom()
            val passwordBytes = ByteArray(32).also { random.nextBytes(it) }
            val passwordBase64 = Base64Util.encodeBase64(passwordBytes)
            preferences.edit().putString("database.password", passwordBase64).apply()
        }
    }

    /**
     * The entry is read with no protection parameter and cast; on UnrecoverableKeyException the
     * same lookup runs once more and a second failure propagates.
     */
    private fun getPrivateKeyEntry(): KeyStore.PrivateKeyEntry {
        return try {
            val entry = keyStore.getEntry(SECURED_RSA_KEY_ALIAS, null)
            entry as KeyStore.PrivateKeyEntry
        } catch (e: UnrecoverableKeyException) {
            val entry = keyStore.getEntry(SECURED_RSA_KEY_ALIAS, null) as KeyStore.PrivateKeyEntry
            entry
        }
    }

    private fun generateRsaKey() {
        // KeyStoreKeyGenerator creates the pair inside the keystore under the fixed alias with
        // SIZE bits.
        KeyStoreKeyGenerator(context, SIZE).generateKey(SECURED_RSA_KEY_ALIAS)
    }

    override val cipherProvider: EncryptedStreams
    override val passwordProvider: DatabasePasswordProvider

    init {
        // File streams encrypt with the cached public key and decrypt with the keystore private
        // key, both using PKCS#1 padding.
        cipherProvider = EncryptedFileStreams(object : CipherProvider {
            override fun encryptCipher(): Cipher = createPublicEncryptCipher()

            override fun decryptCipher(): Cipher = createPrivateDecryptCipher()

        })
        ensurePasswordCreated()
        // Decodes the stored Base64 password on every call; ensurePasswordCreated runs just
        // before, so the throw happens only if the preference is later removed.
        passwordProvider = object: DatabasePasswordProvider {
            override fun getPassword(): ByteArray {
                val preferences = getPreferences("database.secret")
                val password = preferences.getString("database.password", null) ?: throw IllegalStateException("Database password not created")
                return Base64Util.decodeBase64(password)
            }
        }
    }

    private fun createPrivateDecryptCipher(): Cipher {
        // Cipher creation is serialised on this instance; each call returns a new Cipher that the
        // caller owns.
        synchronized(this) {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            val privateKey = getPrivateKeyEntry().privateKey
            cipher.init(Cipher.DECRYPT_MODE, privateKey)
            return cipher
        }
    }

    private fun createPrivateDecryptCipherNoPadding(): Cipher {
        synchronized(this) {
            val cipher = Cipher.getInstance(TRANSFORMATION_NO_PADDING)
            val privateKey = getPrivateKeyEntry().privateKey
            cipher.init(Cipher.DECRYPT_MODE, privateKey)
            return cipher
        }
    }

    private fun createPublicEncryptCipher(): Cipher {
        synchronized(this) {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            return cipher
        }
    }

    private fun createPublicEncryptCipherNoPadding(): Cipher {
        synchronized(this) {
            val cipher = Cipher.getInstance(TRANSFORMATION_NO_PADDING)
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            return cipher
        }
    }

    /**
     * Calls doFinal on each chunkSize slice and joins the outputs in order. For example, 500 bytes
     * with chunk 245 gives slices 0–245, 245–490 and 490–500, so three doFinal calls. Empty input
     * still makes one doFinal call on an empty slice.
     */
    private fun processInChunks(cipher: Cipher, data: ByteArray, chunkSize: Int): ByteArray {
        val output = mutableListOf<ByteArray>()
        var from = 0
        while (true) {
            val to = kotlin.math.min(from + chunkSize, data.size)
            output.add(cipher.doFinal(data.copyOfRange(from, to)))
            if (to >= data.size) {
                break
            }
            from = to
        }
        // The result array is sized from the total output length before the chunks are copied in
        // one after another.
        val totalSize = output.sumOf { it.size }
        val result = ByteArray(totalSize)
        var index = 0
        output.forEach {
            it.copyInto(result, index)
            index += it.size
        }
        return result
    }

    companion object {
        private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"
        private const val TRANSFORMATION_NO_PADDING = "RSA/ECB/NoPadding"
        private const val SECURED_RSA_KEY_ALIAS = "folio.encrypted_storage.secured_rsa_key"
        private const val SIZE = 2048
    }
}
