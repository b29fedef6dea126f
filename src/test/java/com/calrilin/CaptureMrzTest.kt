package com.calrilin

import app.nfc.TextRecognizer
import com.galroro.sdk.entity.logger.LogLevel
import com.galroro.sdk.entity.logger.Logger
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import devices.StandInCamera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.Before
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

/** The MRZ the text recognizer reads becomes the chip key only when the document number's check digit holds. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class CaptureMrzTest {
    private val logger = object : Logger {
        override fun d(someTag: String?, message: String?) {}
        override fun e(someTag: String?, message: String?) {}
        override fun w(someTag: String?, message: String?) {}
        override fun v(someTag: String?, message: String?) {}
        override fun i(someTag: String?, message: String?) {}
        override fun logNonFatalException(ex: Throwable?) {}
        override fun logMessage(message: String?) {}
        override fun logMessage(level: LogLevel?, message: String?) {}
        override fun logMessage(level: LogLevel?, tag: String?, message: String?) {}
    }

    private fun read(mrz: String) = Files.createTempDirectory("mrz").toFile().let { dir ->
        File(dir, "frame.txt").writeText(mrz)
        StandInCamera.setFrameSource(File(dir, "frame.png").apply { writeBytes(ByteArray(1)) })
        TextRecognizer(logger).recognize(FirebaseVisionImage.fromByteBuffer(java.nio.ByteBuffer.allocate(1), null))
    }

    @Test
    fun checkDigitDecidesTheKey() {
        val line1 = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<"
        val key = read("$line1\nL898902C36UTO7408122F1204159ZE184226B<<<<<10")!!
        assertEquals(listOf("L898902C3", "740812", "120415"), listOf(key.documentNumber, key.birthDate, key.expiryDate))
        assertNull(read("$line1\nL898902C35UTO7408122F1204159ZE184226B<<<<<10"))
        // OCR spaces are dropped before the lines are matched.
        assertEquals("L898902C3", read("L898902C36 UTO7408122F 1204159ZE184226B<<<<<10")!!.documentNumber)
    }
}
