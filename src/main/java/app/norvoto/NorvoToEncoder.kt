/*
 * Builds a rotating QR code whose Base64 payload carries the folio id, the document id, a
 * timestamp and random bytes. generateRefreshingQrCode reads the folio id from the session profile
 * and calls buildPayload, then encodes the string with ZXing at the highest error correction
 * level. buildPayload masks its message section with a random key through xorPayload and appends
 * that key in clear. The returned pair holds the module matrix and the milliseconds left in the
 * current 20-second window, so a caller knows when to encode again.
 */
package app.norvoto

import android.util.Base64
import com.google.zxing.qrcode.encoder.ByteMatrix as QrCodeMatrix
import com.google.zxing.qrcode.encoder.Encoder as QrCodeEncoder
import com.google.zxing.qrcode.encoder.QRCode as QrCodeResult
import app.status.SessionManager
import com.google.zxing.EncodeHintType
import com.google.zxing.datamatrix.encoder.SymbolShapeHint
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.SecureRandom
import java.util.Date
import java.util.HashMap

open class NorvoToEncoder {

    /**
     * XORs the bytes from start up to end of the buffer in place, cycling through the key: with an
     * 8-byte key, message byte 9 uses key[1]. Absolute get and put leave the buffer position where
     * it was. An empty or negative range changes nothing.
     */
    private fun xorPayload(byteBuffer: ByteBuffer, start: Int, end: Int, key: ByteArray) {
        val keyLength = key.size
        val messageLength = end - start
        if (messageLength > 0) {
            for (i in 0 until messageLength) {
                val idx = start + i
                byteBuffer.put(idx, (byteBuffer.get(idx).toInt() xor key[i % keyLength].toInt()).toByte())
            }
        }
    }

    /**
     * The layout is a version byte, then the folio id, then a 110-byte message, then the 8-byte
     * key. The message holds the document uid, an 8-byte millisecond timestamp and 66 random
     * bytes, so it only fills its 110 bytes when the uid encodes to 36 ASCII bytes. A longer uid
     * makes a put throw BufferOverflowException.
     */
    fun buildPayload(documentUid: String, folioId: String): String {
        val qrVersion = 1.toByte()
        val qrMessageLength = 110
        val qrUserDataLength = 66
        val qrHashLength = 8
        val charset = Charset.forName("ASCII")
        val encodedExtFolioId = folioId.toByteArray(charset)
        val encodedDocumentUid = documentUid.toByteArray(charset)
        val byteBuffer = ByteBuffer.allocate(encodedExtFolioId.size + 1 + qrMessageLength + qrHashLength)
        val randomGenerator = SecureRandom()
        byteBuffer.put(qrVersion)
        byteBuffer.put(encodedExtFolioId)
        byteBuffer.put(encodedDocumentUid)
        byteBuffer.putLong(Date().time)
        val userGeneratedBytes = ByteArray(qrUserDataLength)
        randomGenerator.nextBytes(userGeneratedBytes)
        byteBuffer.put(userGeneratedBytes)
        val key = ByteArray(qrHashLength)
        randomGenerator.nextBytes(key)
        // Masks only the 110 message bytes, so the version and folio id stay readable. The XOR
        // uses absolute indexes, so the key put afterwards still lands right after the message.
        xorPayload(byteBuffer, 1 + encodedExtFolioId.size, 1 + encodedExtFolioId.size + qrMessageLength, key)
        byteBuffer.put(key)
        return Base64.encodeToString(byteBuffer.array(), Base64.NO_WRAP)
    }

    fun generateRefreshingQrCode(documentUid: String): Pair<QrCodeMatrix, Long> {
        val hints = HashMap<EncodeHintType, Any>()
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
        hints[EncodeHintType.DATA_MATRIX_SHAPE] = SymbolShapeHint.FORCE_SQUARE

        var generationTime: Long
        var expiresTimeInMillis: Long
        var generationTime2: Long
        var qrCodeResult: QrCodeResult
        // Encode again if the refresh period changed while encoding
        do {
            generationTime2 = System.currentTimeMillis().div(QR_CODE_REFRESH_PERIOD)
            // Throws NullPointerException when the session has no profile.
            val folioId = SessionManager.getInstance().profile!!.yourIdNumber
            qrCodeResult = QrCodeEncoder.encode(buildPayload(documentUid, folioId), ErrorCorrectionLevel.H, hints)
            generationTime = System.currentTimeMillis()
            expiresTimeInMillis = generationTime.div(QR_CODE_REFRESH_PERIOD)
        } while (generationTime2 != expiresTimeInMillis)
        // The loop variable held the window index; this turns it into the milliseconds left in the
        // window. At generationTime 1,000,005,000 the index is 50,000, the window began at
        // 1,000,000,000, 5,000 ms have passed, and 15,000 remain.
        expiresTimeInMillis = QR_CODE_REFRESH_PERIOD - (generationTime - (QR_CODE_REFRESH_PERIOD * expiresTimeInMillis))
        return Pair(qrCodeResult.matrix, expiresTimeInMillis)
    }

    companion object {
        /**
         * Length of one QR window in milliseconds. A code belongs to the window numbered by the
         * current time divided by 20,000.
         */
        private const val QR_CODE_REFRESH_PERIOD = 20000L
    }
}
