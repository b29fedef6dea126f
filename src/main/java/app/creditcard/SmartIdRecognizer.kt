/*
 * Wraps the Smart ID recognition engine behind a frame slot and two Rx streams. start loads the
 * native library and engine bundle on an io thread, spawns a session and starts a worker thread,
 * then publishes ReadyState or an ErrorState on the main thread. offerFrame puts a frame in a
 * single slot that the worker polls; every non-null result is pushed to resultStream from the
 * worker thread. stop joins the worker before deleting the native objects and publishing
 * StoppedState. The worker is one Thread object, so start can succeed only once per instance.
 */
package app.creditcard

import android.app.Application
import biz.smartengines.smartid.swig.RecognitionEngine
import biz.smartengines.smartid.swig.RecognitionSession
import biz.smartengines.smartid.swig.SessionSettings
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.entity.logger.Logger
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * documentClass and documentType are not stored as fields, but the worker captures them into each
 * RecognizedFields.
 */
class SmartIdRecognizer(
        private val application: Application,
        documentClass: String?,
        documentType: DocumentType?,
        val smartIdTemplate: String,
        val logger: Logger
        ) {

    private val disposables = CompositeDisposable()

    /**
     * BehaviorSubject replays the latest state to new subscribers; serializing lets both the main
     * thread and stop's caller publish to it.
     */
    private val stateSubject = BehaviorSubject.create<RecognizerState>().toSerialized()
    val stateStream = stateSubject.hide()

    /**
     * A PublishSubject keeps no history, so results emitted before a subscriber attaches are lost
     * to it.
     */
    private val resultSubject = PublishSubject.create<RecognizedFields>().toSerialized()
    val resultStream = resultSubject.hide()

    /**
     * Mirrors the last published state for synchronous reads through state; setState,
     * setReadyState and onStartError update both.
     */
    private var currentState: RecognizerState = RecognizerState.NotConfigured

    val state: RecognizerState
        get() = currentState

    sealed class RecognizerState(val label: String) {
        object NotConfigured : RecognizerState("NotConfigured")
        class ErrorState(val error: Throwable) : RecognizerState("Error")
        object ReadyState : RecognizerState("Ready")
        object StoppedState : RecognizerState("Stopped")
    }

    /**
     * Single-slot hand-off between offerFrame and the worker; null means nothing is waiting.
     */
    private var pendingFrame = AtomicReference<SmartIdFrame?>(null)

    private var engine: RecognitionEngine? = null
    private var settings: SessionSettings? = null
    private var session: RecognitionSession? = null

    // Always processes the latest offered frame; frames offered in between are dropped
    private val worker = object : Thread(){
        override fun run() {
            // The interrupt flag is checked only at the top of each pass, so a frame already being
            // processed is finished first.
            while (!isInterrupted) {
                // getAndSet takes and clears the slot atomically, so each offered frame is
                // processed at most once.
                pendingFrame.getAndSet(null)?.apply {
                    val timeStart = System.nanoTime()
                    // If no session exists yet, result is null and the frame is consumed without
                    // emitting anything.
                    val result = session?.ProcessYUVSnapshot(data, width, height, orientation)
                    // Elapsed nanoseconds to whole milliseconds, e.g. 45_600_000 ns becomes 45 ms;
                    // the value is passed on in RecognizedFields.
                    val time = (System.nanoTime() - timeStart) / 1_000_000
                    if (result != null && result.GetDocumentType().isNotEmpty()) {

                        val imageFields = arrayListOf<String>()
                        val commonFields = arrayListOf<String>()

                        val stringFieldNamesV = result.GetStringFieldNames()
                        val numStringFields = stringFieldNamesV.size().toInt()
                        for (i in 0 until numStringFields) {
                            val fieldAttributes = arrayListOf<String>()
                            val field_name = stringFieldNamesV.get(i)
                            val field = result.GetStringField(field_name)
                            val field_attrs = field.GetAttributeNames()
                            val attrs_size = field_attrs.size().toInt()
                            for (j in 0 until attrs_size) {
                                val attr_name = field_attrs.get(j)
                                fieldAttributes.add("$attr_name: ${field.GetAttribute(attr_name)}")
                            }
                            commonFields.add("fieldName: $field_name" +
                                    ", name: ${field.GetName()}" +
                                    ", utf8Value: ${field.GetUtf8Value()}" +
                                    ", accepted: ${field.IsAccepted()}" +
                                    ", confidence: ${field.GetConfidence()}" +
                                    ", attributes: [${fieldAttributes.joinToString { it }}]")
                        }


                        val imageFieldNamesV = result.GetImageFieldNames()
                        val numImageFields = imageFieldNamesV.size().toInt()
                        for (i in 0 until numImageFields) {
                            val fieldAttributes = arrayListOf<String>()
                            val field_name = imageFieldNamesV.get(i)
                            val field = result.GetImageField(field_name)
                            val field_attrs = field.GetAttributeNames()
                            val attrs_size = field_attrs.size().toInt()
                            for (j in 0 until attrs_size) {
                                val attr_name = field_attrs.get(j)
                                fieldAttributes.add("$attr_name: ${field.GetAttribute(attr_name)}")
                            }
                            imageFields.add("fieldName: $field_name" +
                                    ", isAccepted: ${field.IsAccepted()}" +
                                    ", confidence: ${field.GetConfidence()}" +
                                            ", attributes: [${fieldAttributes.joinToString { it }}]")
                        }

                        val forensicFieldNamesV = result.GetForensicFieldNames()
                        val numForensicFields = forensicFieldNamesV.size().toInt()
                        for (i in 0 until numForensicFields) {
                            val fieldAttributes = arrayListOf<String>()
                            val field_name = forensicFieldNamesV.get(i)
                            val field = result.GetForensicField(field_name)
                            val field_attrs = field.GetAttributeNames()
                            val attrs_size = field_attrs.size().toInt()
                            for (j in 0 until attrs_size) {
                                val attr_name = field_attrs.get(j)
                                fieldAttributes.add("$attr_name: ${field.GetAttribute(attr_name)}")
                            }
                            commonFields.add("fieldName: $field_name" +
                                    ", value: ${field.GetValue()}" +
                                    ", accepted: ${field.IsAccepted()}" +
                                    ", confidence: ${field.GetConfidence()}" +
                                    ", attributes: [${fieldAttributes.joinToString { it }}]")
                        }

                    }

                    // Results are emitted even when their document type is empty.
                    if (result != null) {
                        resultSubject.onNext(
                                RecognizedFields(
                                        result,
                                        smartIdTemplate,
                                        documentClass,
                                        documentType,
                                        time
                                )
                        )
                    }
                }
            }
        }
    }

    /**
     * Overwrites any frame still waiting; the frame is held by reference, so a caller that reuses
     * one SmartIdFrame shares it with the worker.
     */
    fun offerFrame(frame: SmartIdFrame) {
        pendingFrame.set(frame)
    }

    fun setState(state: RecognizerState) {
        currentState = state
        stateSubject.onNext(state)
    }

    private fun initEngine() {
        // The native library must be loaded before any engine class is used.
        System.loadLibrary("jniidengine")

        // Reads the whole engine bundle asset into memory; the engine is built from these bytes.
        val bundleZip = ByteArrayOutputStream().apply {
            application.assets.open("smartid${File.separator}bundle_codeengine.se").use {
                it.copyTo(this)
            }
        }.toByteArray()

        // engine is assigned before settings and session are built, so stop can still delete it if
        // a later step throws.
        RecognitionEngine(bundleZip).also { engine = it }.apply {
            settings = this.CreateSessionSettings().also { settings ->
                settings?.SetOption("common.sessionTimeout","0.0")
                settings?.SetOption("common.extractTemplateImages", "false")
                settings?.SetOption("signature", "YOUR_SMARTID_SIGNATURE")
            }


            // Only logs the supported document types, each group in brackets with every type
            // followed by a comma; an empty list is logged too.
            settings?.let {
               val supportedDocs = it.GetSupportedDocumentTypes()
                if (supportedDocs != null) {
                    val sb = StringBuilder()
                    if (supportedDocs.isEmpty())
                        sb.append("Supported docs are empty")
                    else {

                        for (i in 0 until supportedDocs.size().toInt()) {
                            val doc = supportedDocs.get(i)
                            sb.append("[")
                            for (j in 0 until doc.size().toInt()) sb.append("${doc.get(j)}, ")
                            sb.append("]")
                        }

                    }

                    logger.d("SMART_ID", "Supported documents:\n$sb")

                }
            }

            // Enables the document types matching the template passed in, such as the detector's
            // card.* mask; the session is spawned from these settings, so this must come first.
            settings?.AddEnabledDocumentTypes(smartIdTemplate)
            session = this.SpawnSession(settings)
        }
    }

    /**
     * Runs on the main thread when initEngine or startThread throws; the worker is not started if
     * initEngine failed, because andThen runs the second step only after the first completes.
     */
    private fun onStartError(error: Throwable) {
        currentState = RecognizerState.ErrorState(error)
        stateSubject.onNext(currentState)
    }

    private fun startThread() {
        worker.start()
    }

    private fun setReadyState() {

        // A missing session becomes an ErrorState rather than ReadyState.
        currentState = session?.let {
            RecognizerState.ReadyState
        } ?: run {
            RecognizerState.ErrorState(InstantiationException("SmartID Recognition not initialized"))
        }

        stateSubject.onNext(currentState)

    }

    fun start() {
        // andThen keeps the order: engine and session exist before the worker starts polling.
        disposables.add(Completable.fromCallable {
            initEngine()
        }.andThen(
                Completable.fromCallable {
                    startThread()
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setReadyState,
                        this::onStartError))
    }

    fun stop() {

        // Interrupt then join waits for the worker to finish its current frame, so the native
        // objects are not deleted while it still uses the session; join blocks the calling thread.
        worker.interrupt()
        worker.join()

        settings?.delete()
        engine?.delete()
        session?.delete()

        setState(RecognizerState.StoppedState)

        // Disposing cancels a start still in progress; a disposed CompositeDisposable rejects
        // later additions.
        disposables.dispose()
    }

}
