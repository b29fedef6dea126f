package com.calrilin

import app.nfc.NfcScanResult
import app.nfc.TextRecognizer
import com.galroro.sdk.entity.logger.Logger
import devices.StandInCamera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.io.File
import java.nio.ByteBuffer
import java.nio.file.Files

/** The chip key read off a passport's machine-readable zone (TD3) by the capture's text recognizer, and its check digit. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class CaptureMrzTest {
    /**
     * Builds a Logger whose every call does nothing and returns null, so the recognizer can log
     * without a real logger.
     */
    private val logger = java.lang.reflect.Proxy.newProxyInstance(Logger::class.java.classLoader, arrayOf(Logger::class.java)) { _, _, _ -> null } as Logger

    /** What the recognizer makes of a camera frame whose text reads [text]. */
    private fun read(text: String): NfcScanResult? {
        val frame = Files.createTempFile("mrz", ".png").toFile()
        // The frame's text sits in a .txt file with the same base name beside it, as passportFrame
        // does in CaptureMrzChipTest.
        File(frame.path.removeSuffix(".png") + ".txt").writeText(text)
        StandInCamera.setFrameSource(frame)
        // The buffer's pixels don't matter; the text comes from the frame source set just above.
        return TextRecognizer(logger).recognizeBuffer(ByteBuffer.allocate(6), 2, 2)
    }

    @Test
    fun mrzGivesTheChipKey() {
        // The document number's check digit is 6. With weights 7,3,1 over L(21)898902C(12)3 the
        // sum is 316, and 316 mod 10 = 6.
        val key = read("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408122F1204159ZE184226B<<<<<10")!!
        assertEquals(listOf("L898902C3", "740812", "120415"), listOf(key.documentNumber, key.birthDate, key.expiryDate))
    }

    @Test
    fun wrongDocumentNumberCheckDigitIsRefused() {
        // Identical to the good line except that the check digit is 7 instead of 6, so the check
        // fails and nothing is returned.
        assertNull(read("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C37UTO7408122F1204159ZE184226B<<<<<10"))
    }
}
