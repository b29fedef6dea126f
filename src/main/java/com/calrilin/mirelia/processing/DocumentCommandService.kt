/*
 * Turns intent actions into RxJava Completables and stops the service once that work completes or
 * fails. The work either records the user's choice on a document in progress and restarts
 * processing, clears or dismisses alerts, deletes a document, or just starts processing. The
 * companion's factory methods build the intents, and onStartCommand decodes the action and
 * progress id and then subscribes. While the app is in the background and processing runs, a
 * foreground notification keeps the service alive. On destroy, the last processing result seen by
 * startProcessing is passed to tryStart. Injection in onCreate must come before any other callback
 * touches the fields.
 */
package com.calrilin.mirelia.processing

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.core.base.di.AppComponentHolder
import app.core.base.lifecycle.BackgroundListener
import app.core.base.lifecycle.BackgroundListenerManager
import app.shared.common.prefs.Preferences
import com.galroro.entity.logger.Logger2
import com.calrilin.mirelia.model.SyncDocument
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/** Runs document processing commands that arrive as intent actions. */
class DocumentCommandService : Service(), BackgroundListener {

    /**
     * Both managers are reached through get() at each use rather than held directly.
     */
    @Inject lateinit var documentManager: g.a_2<DocumentManager>
    @Inject lateinit var documentProcessingManager: g.a_2<IDocumentProcessingManager>
    @Inject lateinit var documentProcessingStarter: DocumentProcessingStarter
    @Inject lateinit var backgroundListenerManager: BackgroundListenerManager
    @Inject lateinit var documentProcessingListener: DocumentProcessingListener
    @Inject lateinit var resourceHelper: Preferences
    @Inject lateinit var logger: Logger2
    @Inject lateinit var documentNotificationManager: AlertNotifier

    /**
     * Most recent result delivered to startProcessing's listener, including ALREADY_RUNNING; it
     * stays null if no result arrived and is handed to tryStart in onDestroy.
     */
    private var lastResult: IDocumentProcessingManager.ProcessingResult? = null

    /**
     * Completion callback for a delete: it tells the processing listener the document is gone,
     * holding the service only to reach its injected listener.
     */
    private class DeleteAction(private val documentId: Long, private val service: DocumentCommandService) : Action {

        @Throws(Exception::class)
        override fun run() {
            service.documentProcessingListener.onDocumentDeleted(documentId)
        }
    }

    /**
     * Bundle.getLong returns 0 when the extra is absent, so a bundle without the id yields 0 here
     * rather than null.
     */
    private fun getDocumentProgressId(bundle: Bundle): Long? {
        return bundle.getLong(EXTRA_DOCUMENT_PROGRESS_ID)
    }

    /**
     * Passed as a function reference to showForeground, which supplies the id and builder; it
     * promotes the service to the foreground with the built notification.
     */
    private fun notify(id: Int, builder: NotificationCompat.Builder) {
        startForeground(id, builder.build())
    }

    /**
     * Records the action on the io scheduler, switches to the main thread, and only then
     * subscribes to startProcessing, so the result listener is installed after the record is
     * saved.
     */
    private fun performActionThenStart(documentId: Long,
                                       action: PerformedUserAction): Completable {
        return Completable.fromAction { documentManager.get().setDocumentPerformedAction(documentId, action) }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(startProcessing())
    }

    /**
     * Nothing happens until subscription, because create defers its block; it never signals an
     * error. Example: FAIL_NETWORK stores the result, calls documentProcessingStarter.start(),
     * then completes, so stopSelf runs. ALREADY_RUNNING is stored but keeps the Completable
     * waiting for a later result.
     */
    private fun startProcessing(): Completable {
        return Completable.create { subscriber ->
            documentProcessingManager.get().setResultListener { result ->
                lastResult = result
                if (result == IDocumentProcessingManager.ProcessingResult.FAIL_NETWORK) {
                    documentProcessingStarter.start()
                }
                if (result != IDocumentProcessingManager.ProcessingResult.ALREADY_RUNNING) {
                    subscriber.onComplete()
                }
            }
        }
    }

    /**
     * This and the next two wrappers differ only in the PerformedUserAction recorded before
     * processing starts.
     */
    private fun convertToCustomDocuments(documentId: Long): Completable {
        return performActionThenStart(documentId, PerformedUserAction.CONVERTED_TO_CUSTOM_DOCUMENTS)
    }

    private fun retry(documentId: Long): Completable {
        return performActionThenStart(documentId, PerformedUserAction.RETRY)
    }

    private fun skipBack(documentId: Long): Completable {
        return performActionThenStart(documentId, PerformedUserAction.SKIPPED_BACK)
    }

    private fun emptyCompletable(): Completable {
        return Completable.complete()
    }

    /** While processing is running, keeps the service in the foreground with a notification. */
    override fun onAppMovedToBackground() {
        if (documentProcessingManager.get().isRunning) {
            documentNotificationManager.showForeground(this, ::notify)
        }
    }

    override fun onAppMovedToForeground() {
        // Passing true also removes the notification; it is called even when none was shown.
        stopForeground(true)
    }

    override fun onCreate() {
        super.onCreate()
        // Injection must come before register, because the background callbacks use
        // documentProcessingManager and documentNotificationManager.
        AppComponentHolder.getComponent().inject(this)
        logger.debug(TAG, "Service created")

        backgroundListenerManager.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.warn(TAG, "Service destroyed")

        backgroundListenerManager.unregister(this)
        // Runs after unregistering; lastResult is null if startProcessing never received a result
        // during this service's life.
        documentProcessingManager.get().tryStart(lastResult)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            // A null intent or one without an action builds no work, so this call does not stop
            // the service.
            if (it.action != null) {

                val extras = it.extras
                var completable: Completable? = null

                logger.info(TAG, String.format("Starting with action %s", it.action))
                when (intent.action) {
                    ACTION_START -> completable = startProcessing()
                    // The alert-driven branches clear the document's notification before building
                    // the work; if extras are missing, completable stays null and nothing is
                    // subscribed.
                    ACTION_CONVERT_TO_CUSTOM_DOCUMENTS -> if (extras != null) {
                        getDocumentProgressId(extras)?.let { documentId ->
                            documentNotificationManager.clearForDocument(documentId)
                            completable = convertToCustomDocuments(documentId)
                        }
                    }
                    ACTION_RETRY -> if (extras != null) {
                        getDocumentProgressId(extras)?.let { documentId ->
                            documentNotificationManager.clearForDocument(documentId)
                            completable = retry(documentId)
                        }
                    }
                    ACTION_SKIP_BACKSIDE -> if (extras != null) {
                        getDocumentProgressId(extras)?.let { documentId ->
                            documentNotificationManager.clearForDocument(documentId)
                            completable = skipBack(documentId)
                        }
                    }
                    ACTION_DISMISS_READY -> {
                        documentNotificationManager.dismissReady()
                        // Completes at once, so the subscription below stops the service
                        // immediately after dismissing.
                        completable = Completable.complete()
                    }
                    ACTION_WEAK_MATCH -> {
                        if (extras != null) {
                            getDocumentProgressId(extras)?.let { documentId ->
                                documentNotificationManager.clearForDocument(documentId)
                            }
                        }
                        // The weak-match branch only clears the alert, then stops the service
                        // through this already-complete Completable.
                        completable = emptyCompletable()
                    }
                    // No notification is cleared here; DeleteAction runs only when the deletion
                    // completes, not when it fails.
                    ACTION_DELETE -> if (extras != null) {
                        getDocumentProgressId(extras)?.let { documentId ->
                            completable = documentManager.get()
                                    .deleteDocumentInProgressAsync(documentId)
                                    .doOnComplete(DeleteAction(documentId, this))
                        }
                    }
                }

                // Stops the service once the command's work completes or fails. If no branch set a
                // completable, stopSelf is not called here.
                completable?.subscribe({
                    stopSelf()
                }, { error ->
                    logger.warn(TAG, String.format("Command failed: %s", error.message))
                    stopSelf()
                })
            }
        }

        // With START_NOT_STICKY the system does not recreate the service after the process is
        // killed unless new intents are pending.
        return Service.START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    companion object {

        private val TAG = "DocumentCommandService"

        /**
         * Action strings are private, so callers must build intents with the factory methods
         * below.
         */
        private const val ACTION_START = "action.start"
        private const val ACTION_CONVERT_TO_CUSTOM_DOCUMENTS = "action.convert_to_custom_documents"
        private const val ACTION_RETRY = "action.retry"
        private const val ACTION_SKIP_BACKSIDE = "action.skip_backside"
        private const val ACTION_DISMISS_READY = "action.dismiss_ready"
        private const val ACTION_DELETE = "action.delete"
        private const val ACTION_WEAK_MATCH = "action.weak_match"

        /**
         * Carries SyncDocument.progressId as a long extra for every per-document action.
         */
        private const val EXTRA_DOCUMENT_PROGRESS_ID = "extra.document_progress_id"

        /**
         * No progress id is attached; this command only subscribes to startProcessing.
         */
        fun startIntent(context: Context): Intent {
            val intent = Intent(context, DocumentCommandService::class.java)
            intent.action = ACTION_START
            return intent
        }

        fun convertToCustomDocumentsIntent(context: Context, document: SyncDocument): Intent {
            val intent = Intent(context, DocumentCommandService::class.java)
            intent.action = ACTION_CONVERT_TO_CUSTOM_DOCUMENTS
            intent.putExtra(EXTRA_DOCUMENT_PROGRESS_ID, document.progressId)
            return intent
        }

        fun retryIntent(context: Context, document: SyncDocument): Intent {
            val intent = Intent(context, DocumentCommandService::class.java)
            intent.action = ACTION_RETRY
            intent.putExtra(EXTRA_DOCUMENT_PROGRESS_ID, document.progressId)
            return intent
        }

        fun skipBacksideIntent(context: Context, document: SyncDocument): Intent {
            val intent = Intent(context, DocumentCommandService::class.java)
            intent.action = ACTION_SKIP_BACKSIDE
            intent.putExtra(EXTRA_DOCUMENT_PROGRESS_ID, document.progressId)
            return intent
        }

        fun dismissReadyIntent(context: Context): Intent {
            val intent = Intent(context, DocumentCommandService::class.java)
            intent.action = ACTION_DISMISS_READY
            return intent
        }

        fun deleteIntent(context: Context, document: SyncDocument): Intent {
            val intent = Intent(context, DocumentCommandService::class.java)
            intent.action = ACTION_DELETE
            intent.putExtra(EXTRA_DOCUMENT_PROGRESS_ID, document.progressId)
            return intent
        }

        fun weakMatchIntent(context: Context, document: SyncDocument): Intent {
            val intent = Intent(context, DocumentCommandService::class.java)
            intent.action = ACTION_WEAK_MATCH
            intent.putExtra(EXTRA_DOCUMENT_PROGRESS_ID, document.progressId)
            return intent
        }
    }
}
