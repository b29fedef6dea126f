/*
 * Builds a short-lived URL for a health QR code from the metadata's id, secret and base URL. The
 * payload is 64 bytes: version byte 2, the id, an expiry one minute ahead, 31 random bytes, and a
 * 16-byte MAC over the first 48 bytes keyed by the metadata secret. It is Base64-encoded and
 * appended to the URL as the query parameter p.
 */
package app.norvoto

import android.text.format.DateUtils
import android.util.Base64
import app.core.support.CryptoUtils
import com.galroro.sdk.renvenix.model.SmartHealthQrCodeMetaData
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.SecureRandom
import java.util.Date

class SmartHealthQrEncoder : NorvoToEncoder() {

    /**
     * Filling exactly 64 bytes requires the id to encode to 8 ASCII bytes and hmacMd5 to return 16
     * bytes.
     */
    private fun buildSmartHealthPayload(qrCodeMetaData: SmartHealthQrCodeMetaData): String {
        val qrVersion = 2.toByte()
        val qrHashLength = 16

        val charset = Charset.forName("ASCII")
        val byteBuffer = ByteBuffer.allocate(64)
        val encodedIdentifier = qrCodeMetaData.qrId.toByteArray(charset)

        val exp = Date().time + DateUtils.MINUTE_IN_MILLIS
        val tag = ByteArray(31)
        val random = SecureRandom()
        random.nextBytes(tag)

        byteBuffer.put(qrVersion)
        byteBuffer.put(encodedIdentifier)
        byteBuffer.putLong(exp)
        byteBuffer.put(tag)

        val key = qrCodeMetaData.secret
        val payload = byteBuffer.array()
        // The MAC input is copied from the backing array before the MAC is written, so it covers
        // the version, id, expiry and random tag.
        val hmac = CryptoUtils.hmacMd5(payload.copyOfRange(0, 64 - qrHashLength), key)
        byteBuffer.put(hmac)
        return Base64.encodeToString(byteBuffer.array(), Base64.NO_WRAP)
    }

    fun buildQrUrl(qrCodeMetaData: SmartHealthQrCodeMetaData): String {
        val payload = buildSmartHealthPayload(qrCodeMetaData)
        // URL-encodes the payload because Base64 output can contain +, / and =.
        return qrCodeMetaData.qrUrl + "?p=" + URLEncoder.encode(payload, "ASCII")
    }
}
