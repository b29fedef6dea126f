/*
 * Creates an RSA key pair in the AndroidKeyStore provider under a caller-chosen alias. The key
 * pair gets a certificate subject of CN=alias, a random 128-bit serial number and a validity of
 * ten years from the moment of creation. generateKey chooses the spec by API level:
 * KeyGenParameterSpec on API 23 and above, and the older KeyPairGeneratorSpec below that. It then
 * hands the spec to generateKeyPair. All of this runs inside runWithEnglishLocale. Nothing is
 * returned, and the pair stays in the key store under its alias.
 */
package com.galroro.encryptedstorage.legacy

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.annotation.RequiresApi
import common.core.base.DocumentCaptureResultViewState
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
 * Generates an RSA key pair in the AndroidKeyStore.
 *
 * @param context Context used by the key pair generator spec below API level 23.
 * @property keySize RSA key size.
 */
class RsaKeyGenerator(context: Context, private val keySize: Int) : DocumentCaptureResultViewState() {

    /**
     * Only createKeyPairGenSpec reads this, so it matters only on the path below API 23.
     */
    private val appContext = context

    /**
     * Execute [block] with [Locale.ENGLISH] as the default locale on API level 26 and below,
     * restoring the previous default locale afterwards.
     */
    private fun runWithEnglishLocale(block: () -> Unit) {
        // Above API 26 this is null, so the finally block below leaves the default locale
        // untouched.
        val initLocale = when {
            Build.VERSION.SDK_INT <= 26 -> {
                val locale = Locale.getDefault()
                Locale.setDefault(Locale.ENGLISH)
                locale
            }
            else -> null
        }

        // The restore sits in finally so that a throwing block, such as a key store failure, still
        // puts the caller's locale back.
        try {
            block()
        } finally {
            if (Build.VERSION.SDK_INT <= 26 && initLocale != null) {
                Locale.setDefault(initLocale)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun createKeyGenParameterSpec(alias: String): KeyGenParameterSpec {
        // Validity runs from now to the same calendar instant ten years later, so the certificate
        // window always spans exactly ten calendar years.
        val start: Date = Calendar.getInstance().time
        val end: Date = Calendar.getInstance()
            .apply {
                add(Calendar.YEAR, 10)
            }.time

        return KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .run {
                // The public exponent is F4, which is 65537.
                setAlgorithmParameterSpec(
                    RSAKeyGenParameterSpec(keySize, RSAKeyGenParameterSpec.F4)
                )
                setCertificateSubject(X500Principal("CN=$alias"))
                // The serial is a random non-negative number in the range 0 to 2^128 − 1.
                setCertificateSerialNumber(BigInteger(128, Random()))
                setCertificateNotBefore(start)
                setCertificateNotAfter(end)
                // Ciphers that use this key must choose one of these three paddings, because the
                // key store rejects any other.
                setEncryptionPaddings(
                    KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1,
                    KeyProperties.ENCRYPTION_PADDING_RSA_OAEP,
                    KeyProperties.ENCRYPTION_PADDING_NONE
                )
                // Without this flag, the key store would refuse encryption with padding none,
                // since that mode is not randomized.
                setRandomizedEncryptionRequired(false)
                build()
            }
    }

    @Suppress("DEPRECATION")
    private fun createKeyPairGenSpec(alias: String): KeyPairGeneratorSpec {
        val start = Date()
        val end = Calendar.getInstance()
            .apply { this.add(Calendar.YEAR, 10) }.time

        return KeyPairGeneratorSpec.Builder(appContext)
            .setAlias(alias)
            .setAlgorithmParameterSpec(RSAKeyGenParameterSpec(keySize, RSAKeyGenParameterSpec.F4))
            .setSubject(X500Principal("CN=$alias"))
            .setSerialNumber(BigInteger(128, Random()))
            .setStartDate(start)
            .setEndDate(end)
            .build()
    }

    private fun generateKeyPair(spec: AlgorithmParameterSpec) {
        // Both spec types reach this method as AlgorithmParameterSpec, and the AndroidKeyStore
        // provider accepts either one.
        val keyPairGenerator = KeyPairGenerator
            .getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
        keyPairGenerator.initialize(spec)
        // The returned pair is discarded, and callers later look the key up by alias.
        keyPairGenerator.genKeyPair()
    }

    fun generateKey(alias: String) =
        runWithEnglishLocale {
            val spec: AlgorithmParameterSpec = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> createKeyGenParameterSpec(alias)
                else -> createKeyPairGenSpec(alias)
            }
            generateKeyPair(spec)
        }
}
