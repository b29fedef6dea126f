/*
 * Writes MRZ lines to passport.txt and points StandInCamera at passport.png beside it, then has
 * TextRecognizer read a frame buffer. The result is an NfcScanResult with the document number and
 * dates, or null. The logger ignores every call, so only the returned value is checked.
 */
package app.nfc

import com.galroro.sdk.entity.logger.LogLevel
import com.galroro.sdk.entity.logger.Logger
import devices.StandInCamera
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.nio.ByteBuffer
import java.nio.file.Files

/** The MRZ read beside a camera frame gives the chip key only when the number's check digit holds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MrzCheckDigitTest {

    private val logger = object : Logger {
        override fun d(someTag: String, message: String) {}
        override fun e(someTag: String, message: String) {}
        override fun w(someTag: String, message: String) {}
        override fun v(someTag: String, message: String) {}
        override fun i(someTag: String, message: String) {}
        override fun logNonFatalException(ex: Throwable) {}
        override fun logMessage(message: String) {}
        override fun logMessage(level: LogLevel, message: String) {}
        override fun logMessage(level: LogLevel, tag: String, message: String) {}
    }

    private fun readMrz(vararg lines: String): NfcScanResult? {
        val dir = Files.createTempDirectory("mrz").toFile()
        File(dir, "passport.txt").writeText(lines.joinToString("\n"))
        // The image file holds a single byte; only its path is handed to setFrameSource.
        StandInCamera.setFrameSource(File(dir, "passport.png").apply { writeBytes(ByteArray(1)) })
        // 640 * 480 * 3 / 2 is 460800 bytes, the size of a 640x480 frame with 4:2:0 chroma.
        return TextRecognizer(logger).recognizeBuffer(ByteBuffer.allocate(640 * 480 * 3 / 2), 640, 480)
    }

    /**
     * Clears the frame source after each test, so the next one does not start with the previous
     * file.
     */
    @After
    fun noFrame() = StandInCamera.setFrameSource(null)

    @Test
    fun validPassportMrzGivesTheChipKey() {
        val result = readMrz(
            "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<",
            "L898902C36UTO7408122F1204159ZE184226B<<<<<10",
        )!!
        assertEquals("L898902C3", result.documentNumber)
        assertEquals("740812", result.birthDate)
        assertEquals("120415", result.expiryDate)
    }

    @Test
    fun wrongDocumentNumberCheckDigitIsRefused() {
        // Only the second line is given, with check digit 5 after the document number instead of
        // the 6 in the valid case.
        assertNull(readMrz("L898902C35UTO7408122F1204159ZE184226B<<<<<10"))
    }
}
