/*
 * Reads an electronic passport chip over NFC with JMRTD and reports the outcome as an RxJava
 * stream. readTag opens the chip, tries PACE, falls back to BAC, and then reads DG1, DG2, SOD and
 * COM as encoded bytes. Each step emits a Progress value and is followed by a disposal check, so a
 * disposed subscriber stops further chip traffic. A full read ends with a Success item and then
 * completion. Card and I/O failures end the stream through onError instead.
 */
package app.nfc

import android.nfc.Tag
import android.nfc.tech.IsoDep
import com.galroro.sdk.entity.logger.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.IOException
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import org.jmrtd.BACKey
import org.jmrtd.PACEKeySpec
import org.jmrtd.PassportService
import org.jmrtd.lds.CardAccessFile
import org.jmrtd.lds.PACEInfo
import org.jmrtd.lds.SODFile
import org.jmrtd.lds.icao.COMFile
import org.jmrtd.lds.icao.DG1File
import org.jmrtd.lds.icao.DG2File

class PassportReader(private val logger: Logger) {

    /**
     * The lambda runs at subscription on the subscribing thread and blocks that thread for the
     * whole chip exchange; each subscription reads the tag again.
     */
    fun readTagObservable(
        tag: Tag?,
        documentNumber: String,
        dateOfBirth: String,
        dateOfExpire: String
    ): Observable<ReadResult> = Observable.create<ReadResult> { emitter ->
        readTag(tag, documentNumber, dateOfBirth, dateOfExpire, emitter)
    }

    private fun readTag(
        tag: Tag?,
        documentNumber: String,
        birthdayAsYymmdd: String,
        expireAsYymmdd: String,
        emitter: ObservableEmitter<ReadResult>
    ) {
        if (emitter.isDisposed) {
            return
        }

        emitter.onNext(ReadResult.Progress(0.01f))
        logger.logMessage("---Begin reading NFC tag")

        val cardService = CardService.getInstance(IsoDep.get(tag))
        // With extended-length APDUs the limit is 65536 bytes per exchange; otherwise the short
        // limit of 256 bytes applies.
        val maxTranceiveLength = when {
            cardService.isExtendedAPDULengthSupported -> 0x10000
            else -> 0x0100
        }

        logger.logMessage("maxTranceiveLength is $maxTranceiveLength")

        val passportService = PassportService(cardService,
            maxTranceiveLength,
            PassportService.DEFAULT_MAX_BLOCKSIZE,
            true,
            false)

        // This return comes before open(), so the finally block with close and onComplete does not
        // run.
        if (emitter.isDisposed) {
            return
        }

        // set once a read error has been passed to the emitter, so that no completion follows it
        var isErrorReported = false

        try {
            passportService.open()
            logger.logMessage("passport service opened")

            // The dates are yyMMdd strings. The same key also seeds the MRZ-derived PACE key.
            val bacKey = BACKey(documentNumber, birthdayAsYymmdd, expireAsYymmdd)
            val isPaceSuccess = performPace(passportService, bacKey)
            passportService.sendSelectApplet(isPaceSuccess)

            if (emitter.isDisposed) {
                return
            }

            // A failed BAC does not stop the reads below; any CardServiceException or IOException
            // they throw ends the stream through the catches.
            if (!isPaceSuccess) {
                val isBacSuccess = performBac(passportService, bacKey)
                if (!isBacSuccess) {
                    logger.logMessage("BAC is failed. Try to read data without authorization")
                }
                if (emitter.isDisposed) {
                    return
                }
            }
            // The sequence is 0.01 at the start, 0.2 after authentication, and then 0.4, 0.6, 0.8
            // and 1.0 after DG1, DG2, SOD and COM.
            emitter.onNext(ReadResult.Progress(0.2f))

            val dg1 = readDg1(passportService)
            if (emitter.isDisposed) {
                return
            }

            emitter.onNext(ReadResult.Progress(0.4f))

            val dg2 = readDg2(passportService)
            if (emitter.isDisposed) {
                return
            }
            emitter.onNext(ReadResult.Progress(0.6f))

            val sod = readSod(passportService)
            if (emitter.isDisposed) {
                return
            }
            emitter.onNext(ReadResult.Progress(0.8f))

            val com = readCom(passportService)
            if (emitter.isDisposed) {
                return
            }
            emitter.onNext(ReadResult.Progress(1.0f))

            if (emitter.isDisposed) {
                return
            }

            emitter.onNext(ReadResult.Success(PassportData(
                dg1 = dg1,
                dg2 = dg2,
                sod = sod,
                com = com
            )))

        } catch (e: CardServiceException) {
            // The flag keeps the finally block from calling onComplete after onError, because a
            // stream may end only once.
            isErrorReported = true
            logger.logNonFatalException(e)
            emitter.onError(e)
        } catch (e: IOException) {
            isErrorReported = true
            logger.logNonFatalException(e)
            emitter.onError(e)
        } finally {
            // This runs on every exit from the try, including the early returns on disposal.
            // RxJava ignores onComplete on a disposed emitter.
            passportService.close()
            logger.logMessage("---End reading NFC tag")
            if (!isErrorReported) {
                emitter.onComplete()
            }
        }
    }

    /**
     * Returns false only when doBAC throws CardServiceException; other exceptions are not caught
     * here and leave the method.
     */
    private fun performBac(passportService: PassportService, bacKey: BACKey): Boolean {
        var isBacSuccess = true

        try {
            passportService.doBAC(bacKey)
            logger.logMessage("BAC success")
        } catch (e: CardServiceException) {
            isBacSuccess = false
            logger.logMessage("BAC failed")
            logger.logNonFatalException(e)
        }

        return isBacSuccess
    }

    /**
     * Each of the four readers parses one elementary file and returns the encoded form of that
     * file.
     */
    private fun readSod(passportService: PassportService): ByteArray {
        logger.logMessage("Reading SOD")
        val sodIn = passportService.getInputStream(PassportService.EF_SOD)
        val sodFile = SODFile(sodIn)
        logger.logMessage(sodFile.toString())
        return sodFile.encoded
    }

    private fun readCom(passportService: PassportService): ByteArray {
        logger.logMessage("Reading COM")
        val comIn = passportService.getInputStream(PassportService.EF_COM)
        val comFile = COMFile(comIn)
        logger.logMessage(comFile.toString())
        return comFile.encoded
    }

    private fun readDg2(passportService: PassportService): ByteArray {
        logger.logMessage("Reading DG2")
        val dg2In = passportService.getInputStream(PassportService.EF_DG2)
        val dG2File = DG2File(dg2In)
        for (faceInfo in dG2File.faceInfos) {
            // face images are not extracted here
        }
        return dG2File.encoded
    }

    private fun readDg1(passportService: PassportService): ByteArray {
        logger.logMessage("Reading DG1")
        val dg1In = passportService.getInputStream(PassportService.EF_DG1)
        val dG1File = DG1File(dg1In)
        val mrzInfo = dG1File.mrzInfo
        return dG1File.encoded
    }

    /**
     * Uses the first PACEInfo found in EF.CardAccess. Any exception while reading that file or
     * running PACE, or a file with no PACEInfo, gives false, and readTag then falls back to BAC.
     */
    private fun performPace(passportService: PassportService, bacKey: BACKey): Boolean {
        var isPaceSuccess = false

        try {
            val cardAccessIn = passportService.getInputStream(PassportService.EF_CARD_ACCESS)
            logger.logMessage("got card access input stream")
            val cardAccessFile = CardAccessFile(cardAccessIn)
            logger.logMessage("created CardAccessFile $cardAccessFile")

            for (securityInfo in cardAccessFile.securityInfos) {
                if (securityInfo is PACEInfo) {
                    val paceKey = PACEKeySpec.createMRZKey(bacKey)
                    val parameterId = securityInfo.parameterId
                    val oid = securityInfo.objectIdentifier
                    val parameterSpec = PACEInfo.toParameterSpec(parameterId)
                    passportService.doPACE(paceKey, oid, parameterSpec, parameterId)
                    isPaceSuccess = true
                    logger.logMessage("PACE success")
                    break
                }
            }
        } catch (e: Exception) {
            isPaceSuccess = false
            logger.logMessage("PACE failed")
            logger.logNonFatalException(e)
        }

        return isPaceSuccess
    }


    /**
     * Only progress and success travel as items, with progress running from 0.01 to 1.0; failures
     * arrive as the stream's error.
     */
    sealed class ReadResult {
        class Progress(val progress: Float) : ReadResult()
        class Success(val result: PassportData) : ReadResult()
    }
}
