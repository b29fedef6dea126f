/*
 * Reads the credential serial numbers of the mobile keys listed by OrigoMobileKeysApi. It also
 * holds a private routine that turns an encoded string into text through CharPairCipher, keyed by
 * the char fields.
 */
package com.selbevia.origo.d

import cipher.CharPairCipher
import com.selbevia.origo.api.OrigoMobileKeysApi

internal object verifiedBleOpeningTypes {
    private var bleVerified = '\u82db'
    private var nfcVerified = '\u2446'
    private var recommendedRssiSensitivity = '\u8426'
    private var verifiedBleOpeningTypes = '\u8c8d'
    private var OrigoDeviceEligibilityCallback = 0
    private var OrigoKeysApiFacade = 1

    /**
     * Yields one entry per key in listing order, with null serials as empty strings; on any
     * exception the trace is printed and the entries gathered so far are returned, possibly none.
     */
    @JvmStatic
    fun nfcVerified(): List<String> {
        val credentialSerialNumbers = mutableListOf<String>()
        try {
            val api = OrigoMobileKeysApi.getInstance()
            val keys = api.mobileKeys.listMobileKeys()
            for (i in keys.indices) {
                val key = keys[i]
                val metadata = key.additionalMetadata
                var s = metadata.credentialSerialNumber
                if (s == null) {
                    s = ""
                }
                credentialSerialNumbers.add(s)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return credentialSerialNumbers
    }

    // Decodes an encoded string two chars at a time; the first decoded char holds the length.
    private fun nfcVerified(c: String): String {
        val q = c.toCharArray()
        val qF = CharArray(q.size)
        // Input length must be even; an odd length makes copyOfRange run past the end and throw.
        for (i in 0 until q.size step 2) {
            var q1q2 = q.copyOfRange(i, i + 2)
            CharPairCipher.decrypt(q1q2, bleVerified, nfcVerified, verifiedBleOpeningTypes, recommendedRssiSensitivity)
            qF[i] = q1q2[0]
            qF[i + 1] = q1q2[1]
        }
        // The decoded length must be at most size minus one: a length of 5 needs at least 6 chars,
        // or the String constructor throws.
        return String(qF, 1, qF[0].code)
    }
}
