/*
 * Creates RSA key pairs in the Android Keystore under a caller-given alias, as the key-generation
 * step of KeyStorage. generateKey picks a spec by API level, the deprecated KeyPairGeneratorSpec
 * below API 23 and KeyGenParameterSpec from 23 on, then passes it to one shared KeyPairGenerator
 * call. Both specs use the configured keySize with public exponent F4, a subject of CN=alias, a
 * random 128-bit serial number and validity from now until ten years later. On API 26 and below
 * the default Locale is set to English around the generation and put back in a finally block.
 */
package app.encoding

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.annotation.RequiresApi
import app.encryptedstorage.KeyStorage
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.RSAKeyGenParameterSpec
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import javax.security.auth.x500.X500Principal

/**
 * Manages usage of the Android KeyStorage
 *
 * Makes use of the KeyPairGenerator to generate keys
 *
 * @property appContext Context
 * @property keySize Int
 * @constructor
 */
internal class KeyStoreKeyGenerator(
    private val appContext: Context,
    private val keySize: Int
) : KeyStorage() {

    override fun generateKey(alias: String) {
        /*
         * On API 26 and below the default Locale is temporarily switched to English
         * while the key pair is generated.
         */
        var mocked = false
        var previousLocale: Locale? = null
        // VERSION_CODES.O is API 26, so the comparison includes API 26 itself.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            previousLocale = Locale.getDefault()
            mocked = true
            Locale.setDefault(Locale.ENGLISH)
        }
        try {
            // VERSION_CODES.M is API 23, the first level with KeyGenParameterSpec.
            val keyPairGeneratorSpec = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                createKeyPairGeneratorSpec(alias)
            } else {
                createKeyGenParameterSpec(alias)
            }
            generateKeyPair(keyPairGeneratorSpec)
        } finally {
            /*
             * Change Locale back to original
             */
            if (mocked && previousLocale != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                Locale.setDefault(previousLocale)
            }
        }
    }

    /**
     * With the AndroidKeyStore provider the key pair is saved in the keystore under the alias;
     * generateKey does not use the KeyPair this returns.
     */
    private fun generateKeyPair(spec: AlgorithmParameterSpec) =
        KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore").let {
            it.initialize(spec)
            it.generateKeyPair()
        }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun createKeyGenParameterSpec(keyAlias: String) =
        /*
         * RSA key pair spec for encryption and decryption in the Android Keystore
         */
        buildKeyGenParameterSpec(keyAlias)

    @Suppress("MagicNumber")
    @RequiresApi(Build.VERSION_CODES.M)
    private fun buildKeyGenParameterSpec(keyAlias: String): KeyGenParameterSpec {
        val start = Calendar.getInstance().time
        // Validity ends ten years after the moment the spec is built.
        val end = Calendar.getInstance().apply { add(Calendar.YEAR, 10) }.time
        // The key may encrypt and decrypt with PKCS1, OAEP or no padding;
        // setRandomizedEncryptionRequired(false) lets the keystore accept encryption modes that
        // are not randomized, such as no padding.
        return KeyGenParameterSpec.Builder(
            keyAlias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setAlgorithmParameterSpec(RSAKeyGenParameterSpec(keySize, RSAKeyGenParameterSpec.F4))
            .setCertificateSubject(X500Principal("CN=$keyAlias"))
            .setCertificateSerialNumber(BigInteger(128, Random()))
            .setCertificateNotBefore(start)
            .setCertificateNotAfter(end)
            .setEncryptionPaddings(
                KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1,
                KeyProperties.ENCRYPTION_PADDING_RSA_OAEP,
                KeyProperties.ENCRYPTION_PADDING_NONE
            )
            .setRandomizedEncryptionRequired(false)
            .build()
    }

    private fun createKeyPairGeneratorSpec(keyAlias: String) =
        /*
         * RSA key pair spec for devices below API 23
         */
        @Suppress("DEPRECATION")
        buildKeyPairGeneratorSpec(keyAlias)

    @Suppress("MagicNumber")
    @SuppressWarnings("DEPRECATION")
    private fun buildKeyPairGeneratorSpec(keyAlias: String) =
        KeyPairGeneratorSpec.Builder(appContext)
            .setAlias(keyAlias)
            .setAlgorithmParameterSpec(
                RSAKeyGenParameterSpec(keySize, RSAKeyGenParameterSpec.F4)
            )
            .setSubject(X500Principal("CN=$keyAlias"))
            .setSerialNumber(BigInteger(128, Random()))
            .setStartDate(Date())
            .setEndDate(Calendar.getInstance().apply { add(Calendar.YEAR, 10) }.time)
            .build()
}
