/*
 * A started Android service that turns each intent action into a Completable. Retry, skip back
 * side and convert to custom documents first write the user's choice through the document manager
 * on an I/O thread, then start a processing run. Delete removes the document and tells the
 * processing listener. Dismiss-ready and weak-match only touch notifications. Every subscribed
 * command raises runningCommands, and onCommandFinished lowers it, so the service stops when the
 * last one ends; the newest processing result is kept and passed to handleResult in onDestroy.
 */
package com.galroro.sdk.mirelia.processing

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

import androidx.core.app.NotificationCompat

import background.BackgroundListenerManager
import background.ForegroundHost

import app.capture2.Document

import com.galroro.sdk.mirelia.processing.PerformedUserAction.CONVERTED_TO_CUSTOM_DOCUMENTS
import com.galroro.sdk.mirelia.processing.PerformedUserAction.RETRY
import com.galroro.sdk.mirelia.processing.PerformedUserAction.SKIPPED_BACK
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.preferences.Preferences

import app.documents.DocumentManager
import notifications.DocumentNotificationManager
import app.documents.DocumentProcessingListener
import app.documents.DocumentProcessingStarter

import io.reactivex.Completable
import io.reactivex.CompletableEmitter

import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

class DocumentCommandService : Service(), ForegroundHost {
	@Inject lateinit var documentNotificationManager: DocumentNotificationManager
	@Inject lateinit var documentManager: javax.inject.Provider<DocumentManager>
	@Inject lateinit var documentProcessingManager: javax.inject.Provider<IDocumentProcessingManager>
	@Inject lateinit var documentProcessingStarter: DocumentProcessingStarter
	@Inject lateinit var backgroundListenerManager: BackgroundListenerManager
	@Inject lateinit var documentProcessingListener: DocumentProcessingListener
	@Inject lateinit var preferences: Preferences
	@Inject lateinit var logger: Logger
	/**
	 * Set by each observeResult callback; if no start command reported a result before
	 * destruction, onDestroy passes null on.
	 */
	private var processingResult: IDocumentProcessingManager.ProcessingResult? = null
	/**
	 * Number of subscribed commands that have not finished; stopSelf runs only when a decrement in
	 * onCommandFinished reaches zero.
	 */
	private val runningCommands = AtomicInteger()

	override fun onBind(intent: Intent): IBinder? = null

	override fun onCreate() {
		super.onCreate()
		// Injection must happen first, because logger and backgroundListenerManager are used on
		// the next lines.
		app.documents3.DocumentManager.component.inject(this)
		logger.v(TAG, "Service created")
		// Registers this service for notifyIfRunning and stopForegroundNotification callbacks;
		// onDestroy removes it again.
		backgroundListenerManager.addListener(this)
	}

	override fun onDestroy() {
		super.onDestroy()
		logger.i(TAG, "Service destroyed")
		backgroundListenerManager.removeListener(this)
		// Runs after unregistering, so the final result, or null, is handled once as the service
		// goes away.
		documentProcessingManager.get().handleResult(processingResult)
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		if (intent?.action != null) {
			val extras = intent.extras
			val message = String.format("Starting with action %s", intent.action)
			logger.d(TAG, message)
			// A null result (an unknown action, or a command lacking the extras Bundle) subscribes
			// nothing and leaves runningCommands unchanged.
			val completable = intent.action?.let { action ->
				when (action) {
					ACTION_WEAK_MATCH -> {
						// Weak match only cancels the alert; no processing is started.
						extras?.getDocumentProgressId()?.let { documentNotificationManager.cancelAlert(it) }
						Completable.complete()
					}

					ACTION_DISMISS_READY -> {
						documentNotificationManager.dismissReadyNotification()
						Completable.complete()
					}

					ACTION_START -> createStartCompletable()

					ACTION_RETRY -> {
						val docProgressId = extras?.getDocumentProgressId() ?: return@let null
						documentNotificationManager.cancelAlert(docProgressId)
						performUserActionAsync(docProgressId, RETRY)
					}

					ACTION_SKIP_BACKSIDE -> {
						val docProgressId = extras?.getDocumentProgressId() ?: return@let null
						documentNotificationManager.cancelAlert(docProgressId)
						performUserActionAsync(docProgressId, SKIPPED_BACK)
					}

					ACTION_DELETE -> {
						val docProgressId = extras?.getDocumentProgressId() ?: return@let null
						// Delete does not cancel the alert here; the listener is told only after
						// the deletion completes without error.
						documentManager.get().deleteDocumentCompletable(docProgressId)
								.doOnComplete { deleteDocument(docProgressId) }
					}

					ACTION_CONVERT_TO_CUSTOM_DOCUMENTS -> {
						val docProgressId = extras?.getDocumentProgressId() ?: return@let null
						documentNotificationManager.cancelAlert(docProgressId)
						performUserActionAsync(docProgressId, CONVERTED_TO_CUSTOM_DOCUMENTS)
					}

					else -> null
				}
			}

			// Completion and errors are both handled. The service stops only once no command is
			// still running.
			completable?.let {
				// Incremented before subscribing so that an already-complete Completable goes
				// 0→1→0 and stops the service instead of driving the count to −1. With two
				// overlapping commands the count goes 2→1→0, and only the second completion stops
				// the service.
				runningCommands.incrementAndGet()
				it.subscribe({ onCommandFinished() }, { error ->
					logger.d(TAG, "Command failed: " + error.message)
					onCommandFinished()
				})
			}
		}

		// The system will not recreate the service with a null intent after killing it.
		return START_NOT_STICKY
	}

	/**
	 * Promotes the service to foreground with the last in-progress notification, but only while
	 * processing is running.
	 */
	override fun notifyIfRunning() {
		if (documentProcessingManager.get().isRunning()) {
			documentNotificationManager.showLastInProgress(this,
					::notify)
		}
	}

	/**
	 * Passing true also removes the foreground notification.
	 */
	override fun stopForegroundNotification() = stopForeground(true)

	/**
	 * Lazy: processing starts only on subscription, and each subscription calls observeResult
	 * again.
	 */
	private fun createStartCompletable() =
			Completable.create { subscriber ->
				startProcessing(subscriber)
			}

	/**
	 * The write runs on the I/O scheduler and the flow then returns to the main thread, so
	 * processing is started from there and only after the write succeeds; if the write fails, the
	 * error reaches the subscriber and no run starts.
	 */
	private fun performUserActionAsync(docProgressId: Long, performedUserAction: PerformedUserAction): Completable =
			Completable.fromAction({ performUserAction(docProgressId, performedUserAction) })
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.andThen(createStartCompletable())

	private fun performUserAction(docProgressId: Long, performedUserAction: PerformedUserAction) =
			documentManager.get().updatePerformedAction(docProgressId, performedUserAction)

	private fun deleteDocument(docProgressId: Long) =
			documentProcessingListener.onDocumentDeleted(docProgressId)

	/**
	 * Bundle.getLong yields 0 for a missing key, so null here comes only from the Bundle itself
	 * being absent.
	 */
	private fun Bundle.getDocumentProgressId(): Long? =
			getLong(EXTRA_DOCUMENT_PROGRESS_ID)

	// Completes once processing has finished, unless another run is already in progress
	private fun startProcessing(subscriber: CompletableEmitter) {
		documentProcessingManager.get().observeResult {
			processingResult = it
			// A network failure schedules a later job through the starter, and the command still
			// completes.
			if (it == IDocumentProcessingManager.ProcessingResult.FAIL_NETWORK) {
				documentProcessingStarter.scheduleJob()
			}
			// With a run in progress, a second start command ends here and lowers the count from 2
			// to 1 without calling stopSelf; the running command's completion later takes it to 0.
			if (it != IDocumentProcessingManager.ProcessingResult.ALREADY_RUNNING) {
				subscriber.onComplete()
			} else {
				// This command never completes; the running loop's own command stops the service.
				runningCommands.decrementAndGet()
			}
		}
	}

	private fun onCommandFinished() {
		if (runningCommands.decrementAndGet() == 0) {
			stopSelf()
		}
	}

	private fun notify(id: Int, builder: NotificationCompat.Builder) {
		// The builder's notification is built on each call and shown under the given id.
		startForeground(id, builder.build())
	}

	companion object {
		private const val TAG = "DocumentCommandService"
		private const val ACTION_START = "action.start"
		private const val ACTION_RETRY = "action.retry"
		private const val ACTION_SKIP_BACKSIDE = "action.skip_backside"
		private const val ACTION_DELETE = "action.delete"
		private const val ACTION_DISMISS_READY = "action.dismiss_ready"
		private const val ACTION_WEAK_MATCH = "action.weak_match"
		private const val ACTION_CONVERT_TO_CUSTOM_DOCUMENTS = "action.convert_to_custom_documents"

		/**
		 * Holds the document's captureId, which the handlers read back as the document progress
		 * id.
		 */
		private const val EXTRA_DOCUMENT_PROGRESS_ID = "extra.document_progress_id"

		fun createStartIntent(context: Context): Intent {
			return Intent(context, DocumentCommandService::class.java).apply {
				action = ACTION_START
			}
		}

		/**
		 * Each intent builder that takes a document stores its captureId under
		 * EXTRA_DOCUMENT_PROGRESS_ID; handlers for those actions return no command when the extras
		 * are missing.
		 */
		fun createRetryIntent(context: Context, document: Document): Intent {
			return Intent(context, DocumentCommandService::class.java).apply {
				action = ACTION_RETRY
				putExtra(EXTRA_DOCUMENT_PROGRESS_ID, document.captureId)
			}
		}

		fun createConvertToCustomDocumentsIntent(context: Context, document: Document): Intent {
			return Intent(context, DocumentCommandService::class.java).apply {
				action = ACTION_CONVERT_TO_CUSTOM_DOCUMENTS
				putExtra(EXTRA_DOCUMENT_PROGRESS_ID, document.captureId)
			}
		}

		fun createSkipBacksideIntent(context: Context, document: Document): Intent {
			return Intent(context, DocumentCommandService::class.java).apply {
				action = ACTION_SKIP_BACKSIDE
				putExtra(EXTRA_DOCUMENT_PROGRESS_ID, document.captureId)
			}
		}

		fun createDeleteIntent(context: Context, document: Document): Intent {
			return Intent(context, DocumentCommandService::class.java).apply {
				action = ACTION_DELETE
				putExtra(EXTRA_DOCUMENT_PROGRESS_ID, document.captureId)
			}
		}

		fun createDismissReadyIntent(context: Context): Intent {
			return Intent(context, DocumentCommandService::class.java).apply {
				action = ACTION_DISMISS_READY
			}
		}

		fun createWeakMatchIntent(context: Context, document: Document): Intent {
			return Intent(context, DocumentCommandService::class.java).apply {
				action = ACTION_WEAK_MATCH
				putExtra(EXTRA_DOCUMENT_PROGRESS_ID, document.captureId)
			}
		}
	}
}
