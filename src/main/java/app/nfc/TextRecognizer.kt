/*
 * Reads a machine-readable zone from camera frames with Firebase's on-device text recognizer.
 * `recognize` blocks the calling thread, polling the recognition task every 16 ms. It then matches
 * the text lines against each `MrzFormat` and validates the document number's check digit. On
 * success it returns the number, birth date and expiry sliced from the last line. The logged flags
 * and exception set live on the instance, so each kind of event is logged once per recognizer
 * until `close` releases the detector.
 */
package app.nfc

import android.graphics.ImageFormat
import app.passport.fields.CharAtTransform
import app.passport.fields.PassportLines
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.epassport.mrz.MrzFormat
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata
import com.google.firebase.ml.vision.text.FirebaseVisionText
import java.nio.ByteBuffer

class TextRecognizer(private val logger: Logger) {

    /**
     * The `!!` throws at construction if Firebase returns no recognizer.
     */
    private val detector = FirebaseVision.getInstance().onDeviceTextRecognizer!!

    /**
     * Wraps raw frame bytes with the given size and format, NV21 unless stated, then delegates to
     * `recognize`.
     */
    fun recognizeBuffer(buffer: ByteBuffer, width: Int, height: Int, format: Int = ImageFormat.NV21): NfcScanResult? {
        val metadata = FirebaseVisionImageMetadata.Builder()
            .setHeight(height)
            .setWidth(width)
            .setFormat(format)
            .build()

        val image = FirebaseVisionImage.fromByteBuffer(buffer, metadata)
        return recognize(image)
    }

    fun recognize(image: FirebaseVisionImage): NfcScanResult? {
        var foundPassport: PassportLines? = null
        // The listener may not have run by the time polling ends, so the result is parsed again
        // below when it is still null.
        val task = detector.processImage(image).addOnSuccessListener { firebaseVisionText ->
            foundPassport = parseVisionText(firebaseVisionText)
        }

        val sleepTimeMs = 16L
        // Sleeps at least once, then stops when the task is successful, cancelled or complete, or
        // has an exception.
        do {
            Thread.sleep(sleepTimeMs)
        } while (!task.isSuccessful && !task.isCanceled && !task.isComplete && task.exception == null)

        if (task.isSuccessful && foundPassport == null) {
            foundPassport = task.result?.let { parseVisionText(it) }
        }

        // Together with the fields at the end of the class, these checks log each first success,
        // completion and cancellation once per instance.
        if (!successLogged && task.isSuccessful) {
            logger.d(ReaderName.readerName(), "First successful frame")
            successLogged = true
        }

        if (!completeLogged && task.isComplete) {
            logger.d(ReaderName.readerName(), "First complete frame")
            completeLogged = true
        }

        if (!canceledLogged && task.isCanceled) {
            logger.d(ReaderName.readerName(), "First canceled frame")
            canceledLogged = true
        }

        task.exception?.also {
            val exceptionClassName = it::class.java.name
            // `add` returns false for a class name already seen, so each exception class is
            // reported once.
            val isNew = loggedExceptions.add(exceptionClassName)
            if (isNew) {
                logger.logNonFatalException(it)
            }
        }

        val passport = foundPassport?.let { lines ->
            val positionAndValidator = lines.source.fields.firstOrNull() ?: return null
            // The first field of the format gives the line index, character positions and check
            // position. The `return null` inside `let` leaves `recognize` itself.
            val docIdLine = lines.lines[positionAndValidator.lineIndex] ?: return null
            // weighted check digit, weights cycle by character position
            val docId = positionAndValidator.positions.joinToString(separator = "", transform = CharAtTransform(docIdLine))
                .foldIndexed(0) { index, acc, c ->
                    val idx = acc + lines.source.checkWeights[index % 3] * lines.source.charToValue(c)
                    // The remainder is taken at each step, which gives the same result as reducing
                    // once at the end. For values a, b, c this gives (a·w0 + b·w1 + c·w2) mod 10,
                    // with the weights cycling every three characters.
                    idx % 10
                }

            val checkChar = docIdLine[positionAndValidator.checkPosition]
            // The `return` exits `recognize` directly, with null on a mismatch or the built result
            // otherwise.
            return if (docId != lines.source.charToValue(checkChar)) {
                null
            } else {
                // Fixed slices of the last line: characters 0–8 give nine for the number, and
                // 13–18 and 21–26 give six each for the dates.
                val documentNumber = lines.lines.lastOrNull()
                    ?.slice(0..8)
                val dateOfBirth = lines.lines.lastOrNull()
                    ?.slice(13..18)
                val documentExpiry = lines.lines.lastOrNull()
                    ?.slice(21..26)

                // Reached only when the last line is present; otherwise there is no result.
                if ((documentNumber != null) && (dateOfBirth != null) && (documentExpiry != null)) {
                    NfcScanResult(
                        documentSeriesAndNumber = documentNumber,
                        documentHolderBirthdate = dateOfBirth,
                        documentExpirationDate = documentExpiry
                    )
                } else {
                    null
                }
            }
        }

        return passport
    }

    private fun parseVisionText(visionText: FirebaseVisionText): PassportLines? {
        val text = visionText.text
        if (text.isEmpty()) {
            return null
        }

        val passports = mutableMapOf<MrzFormat, PassportLines>()
        // Spaces are removed and the text is split per line, so each line is compared by its exact
        // length to the format's length.
        val textLines = text.replace(" ", "").split("\n")
        MrzFormat.values().forEach { reader ->
            val likeThisLines = textLines.filter { it.length == reader.length }
            // A format is tried only when there are at least as many lines of its length as it has
            // patterns.
            if (likeThisLines.isNotEmpty() && (likeThisLines.size >= reader.patterns.size)) {
                likeThisLines.forEach { line ->
                    val lineIndex = reader.patterns.indexOfFirst { it.containsMatchIn(line) }
                    // Each line fills the slot of the first pattern it matches. A later line
                    // matching the same pattern overwrites the earlier one.
                    if (lineIndex != -1) {
                        val passportLines = passports.getOrPut(reader) { PassportLines(reader) }
                        passportLines.lines[lineIndex] = line
                        // Returns the first format whose every slot is filled, in
                        // `MrzFormat.values()` order. Partial matches are discarded when this call
                        // ends.
                        if (passportLines.lines.all { !it.isNullOrEmpty() }) {
                            return passportLines
                        }
                    }
                }
            }
        }

        return null
    }

    /**
     * These persist across calls, which is what keeps each log entry to one per instance.
     */
    private var successLogged = false
    private var completeLogged = false
    private var canceledLogged = false
    private val loggedExceptions = mutableSetOf<String>()

    /**
     * Releases the detector; this instance should not be used to recognize afterwards.
     */
    fun close() {
        detector.close()
    }
}
