/*
 * A JobScheduler job that waits for internet connectivity and then asks the processing manager for
 * a run. It finishes the job with a reschedule request unless the result is SUCCESS or
 * ALREADY_RUNNING. onStopJob drops the connectivity wait and lets handleResult(null) decide
 * whether to reschedule.
 */
package com.galroro.sdk.mirelia.processing

import android.app.job.JobParameters
import android.app.job.JobService

import app.documents3.DocumentManager
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import io.reactivex.disposables.Disposable

import rx.DisposableUtils

import com.galroro.sdk.entity.logger.LogLevel
import com.galroro.sdk.entity.logger.Logger

import io.reactivex.Completable

import javax.inject.Inject

class DocumentJobService : JobService() {
	@Inject lateinit var documentProcessingManager: IDocumentProcessingManager
	@Inject lateinit var logger: Logger
	private var connectivitySubscription: Disposable? = null

	override fun onCreate() {
		super.onCreate()
		DocumentManager.component.inject(this)
	}

	override fun onStartJob(params: JobParameters): Boolean {
		logWithThread("onStartJob")
		// Kept so onStopJob can dispose the wait if the system stops the job before connectivity
		// arrives.
		connectivitySubscription = observeInternetConnectivity().subscribe({
			documentProcessingManager.observeResult { result ->
				val shouldRepeat = result != IDocumentProcessingManager.ProcessingResult.SUCCESS
						&& result != IDocumentProcessingManager.ProcessingResult.ALREADY_RUNNING
				if (shouldRepeat) {
					logWithThread("Rescheduling document processing")
					jobFinished(params, true)
				} else {
					jobFinished(params, false)
				}
			}
		}, ::logError)
		// The work continues asynchronously; the job stays active until jobFinished is called from
		// the result callback.
		return true
	}

	override fun onStopJob(params: JobParameters): Boolean {
		logWithThread("onStopJob")
		DisposableUtils.dispose(connectivitySubscription)
		return documentProcessingManager.handleResult(null)
				.apply { if (this) logWithThread("Rescheduling document processing") }
	}

	// Completes as soon as an internet connection is reported
	private fun observeInternetConnectivity(): Completable {
		// first(false) also makes the stream complete if it ends without reporting a connection.
		return ReactiveNetwork.observeInternetConnectivity()
				.filter { it }
				.first(false)
				.ignoreElement()
	}

	private fun logError(e: Throwable) {
		logger.logNonFatalException(e)
	}

	private fun logWithThread(message: String, vararg args: Any?) {
		val thread = Thread.currentThread()
		// Each message is prefixed with "threadId:threadName".
		logger.logMessage(LogLevel.DEBUG, "${String.format("%d:%s", thread.id, thread.name)} \t ${String.format(message, *args)}")
	}

}
