/*
 * Keeps a user's RSA key pair in memory, loaded from globalEncryptedStorage, and uses it to build
 * encrypted file streams and encrypted shared preferences. Keys come from setKeyPair or from init,
 * which the constructor runs when a full pair is already stored; lock and reset drop them again.
 * The cipher providers and encryptors look up userKeys each time a cipher is needed, so objects
 * built earlier follow key changes but throw IllegalStateException while no keys are loaded.
 * availabilitySubject tells waiting callers of whenAvailable when keys appear.
 */
package app.encryptedstorage

import android.content.Context
import android.content.SharedPreferences
import app.encoding.Base64Util
import app.encoding.CipherProvider
import app.selranix.EncryptedSharedPreferences
import io.reactivex.Completable
import io.reactivex.subjects.PublishSubject
import java.security.KeyPair
import java.security.PrivateKey
import java.security.PublicKey
import javax.crypto.Cipher

class UserEncryptedStorage constructor(
    private val context: Context,
    private val globalEncryptedStorage: ComponentFactoryType
) : UserStorage {

    /**
     * A PublishSubject keeps no past value, so only subscribers present at the moment of onNext
     * see it; whenAvailable covers earlier arrivals by checking hasKeys first.
     */
    private val availabilitySubject = PublishSubject.create<Boolean>()
    private var userKeys: UserKeys? = null
    /**
     * One preferences instance per name, with null as a valid key; entries are never removed,
     * including by lock or reset.
     */
    private val preferencesCache = mutableMapOf<String?, EncryptedSharedPreferences>()

    init {
        if (UserKeyPair.hasStoredKeyPair(globalEncryptedStorage)) {
            init()
        }
    }

    /**
     * Set new user keys
     *
     * @param keys new user keys to be used
     * @return true if key pair was set successfully
     */
    override fun setKeyPair(keys: KeyPair): Boolean {
        val publicKey = keys.public
        val privateKey = keys.private
        // With both halves the pair is used directly. With only one half, that half is stored and
        // the pair is loaded only if the other half was already stored, e.g. a public key alone
        // returns false until a private key is also set.
        return if (publicKey != null && privateKey != null) {
            userKeys = UserKeyPair(globalEncryptedStorage, keys)
            if (hasKeys()) {
                availabilitySubject.onNext(true)
            }
            true
        } else if (publicKey != null) {
            UserKeyPair.storePublicKey(publicKey, globalEncryptedStorage)
            if (UserKeyPair.hasStoredKeyPair(globalEncryptedStorage)) {
                init()
                true
            } else {
                false
            }
        } else if (privateKey != null) {
            UserKeyPair.storePrivateKey(privateKey, globalEncryptedStorage)
            if (UserKeyPair.hasStoredKeyPair(globalEncryptedStorage)) {
                init()
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    override fun init() {
        userKeys = UserKeyPair(globalEncryptedStorage)
        if (hasKeys()) {
            availabilitySubject.onNext(true)
        }
    }

    override fun createStreams(): EncryptedStreams {
        return EncryptedFileStreams(
            cipherProvider = object : CipherProvider {
                override fun encryptCipher(): Cipher {
                    val encryptKey = checkNotNull(userKeys) {
                        "UserEncryptedStorage should be initiated"
                    }.publicKey
                    return RsaCipherFactory.encryptCipher(encryptKey)
                }

                override fun decryptCipher(): Cipher {
                    val decryptKey = checkNotNull(userKeys) {
                        "UserEncryptedStorage should be initiated"
                    }.privateKey
                    return RsaCipherFactory.decryptCipher(decryptKey)
                }

            }
        )
    }

    override fun getStorage(): ComponentFactoryType = globalEncryptedStorage

    /**
     * Only the public key is checked, so true does not show that a private key is loaded.
     */
    override fun hasKeys(): Boolean = getPublicKey() != null

    override fun whenAvailable(): Completable {
        return if (hasKeys()) {
            Completable.complete()
        } else {
            // Completes on the first true emitted after subscription and ignores its value.
            availabilitySubject.firstElement().ignoreElement()
        }
    }

    override fun lock() {
        // wipe runs before the reference is dropped, since afterwards userKeys is no longer
        // reachable from here.
        userKeys?.wipe()
        resetUserKeys(null)
    }

    override fun getSharedPreferences(name: String?): SharedPreferences {
        return preferencesCache.getOrPut(name) {
            EncryptedSharedPreferences(
                prefsName = name,
                context = context,
                encryptor = object : Encryptor {
                    override fun decryptKey(value: String): String {
                        val cipher = checkNotNull(userKeys) {
                            "UserEncryptedStorage should be initiated"
                        }.run {
                            RsaCipherFactory.decryptCipherAlt(privateKey)
                        }
                        // Raw RSA returns the block at full length, so its leading zero bytes
                        // are dropped.
                        val decryptedBytes =
                            cipher.doFinal(Base64Util.decodeBase64(value)).dropWhile { it == 0.toByte() }.toByteArray()
                        // Zero bytes at the front of the plaintext itself are stripped as well, so
                        // a key whose UTF-8 text begins with a NUL character comes back without
                        // it.
                        return String(decryptedBytes, Charsets.UTF_8)
                    }

                    override fun encryptKey(value: String): String {
                        val cipher = checkNotNull(userKeys) {
                            "UserEncryptedStorage should be initiated"
                        }.run {
                            RsaCipherFactory.encryptCipherAlt(publicKey)
                        }
                        val encryptedBytes = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
                        return Base64Util.encodeBase64(encryptedBytes)
                    }

                    override fun encryptValue(value: String): String {
                        val cipher = checkNotNull(userKeys) {
                            "UserEncryptedStorage should be initiated"
                        }.run {
                            RsaCipherFactory.encryptCipher(publicKey)
                        }
                        val encryptedBytes = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
                        return Base64Util.encodeBase64(encryptedBytes)
                    }

                    override fun decryptValue(value: String): String {
                        val cipher = checkNotNull(userKeys) {
                            "UserEncryptedStorage should be initiated"
                        }.run {
                            RsaCipherFactory.decryptCipher(privateKey)
                        }
                        val decryptedBytes =
                            cipher.doFinal(Base64Util.decodeBase64(value))
                        return String(decryptedBytes, Charsets.UTF_8)
                    }
                }
            )
        }
    }

    override fun getPrivateKey(): PrivateKey? {
        return userKeys?.privateKey
    }

    override fun getPublicKey(): PublicKey? {
        return userKeys?.publicKey
    }

    override fun reset() {
        userKeys?.clear()
        // clear runs first because lock sets userKeys to null, after which clear could not be
        // reached.
        lock()
    }

    override fun hasKeyPair(): Boolean = UserKeyPair.hasStoredKeyPair(globalEncryptedStorage)

    override fun verifyKeyPair(keyPair: KeyPair): Boolean {
        return try {
            // Round-trips 32 random bytes: the pair is accepted only if decrypting with the
            // private key returns exactly the probe, and any exception, such as from mismatched or
            // unsupported keys, gives false.
            val probe = ByteArray(32).also { java.security.SecureRandom().nextBytes(it) }
            val sealed = RsaCipherFactory.encryptCipher(keyPair.public).doFinal(probe)
            RsaCipherFactory.decryptCipher(keyPair.private).doFinal(sealed).contentEquals(probe)
        } catch (e: Exception) {
            false
        }
    }

    override fun getDatabaseKey(): DatabasePasswordProvider = globalEncryptedStorage.passwordProvider

    fun resetUserKeys(keys: UserKeys?) {
        userKeys = null
        if (hasKeys()) {
            availabilitySubject.onNext(true)
        }
    }
}
