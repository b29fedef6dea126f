/*
 * Runs document processing as a scheduled job. onStartJob waits until internet connectivity is
 * reported, then registers a result listener that ends the job. It asks for a reschedule unless
 * the result is SUCCESS or ALREADY_RUNNING. Returning true keeps the job active until jobFinished
 * is called. If the system stops the job first, the connectivity wait is disposed and the return
 * value of tryStart(null) decides the reschedule. Dependencies are injected in onCreate, before
 * any job callback.
 */
package com.calrilin.mirelia.processing

import android.app.job.JobParameters
import android.app.job.JobService
import app.core.base.di.AppComponentHolder
import com.galroro.baseui.rx.Disposables
import com.galroro.entity.logger.LogLevel
import com.galroro.entity.logger.Logger2
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import javax.inject.Inject

class DocumentJobService : JobService() {
    @Inject lateinit var documentProcessingManager: IDocumentProcessingManager
    @Inject lateinit var logger: Logger2
    private var connectivitySubscription: Disposable? = null

    private fun logDebug(pattern: String, vararg args: Any?) {
        val thread = Thread.currentThread()
        // Prefixes the message with the thread id and name, for example "12:main \t onStartJob".
        logger.log(LogLevel.DEBUG, String.format("%d:%s", thread.id, thread.name) + " \t " + String.format(pattern, *args))
    }

    /**
     * @return a completable which will complete once the local app is connected to a network
     */
    private fun awaitConnectivity(): Completable {
        // Keeps only true emissions and takes the first. If the stream ends with none,
        // first(false) emits its default, and ignoreElement still turns either case into a
        // completion.
        return ReactiveNetwork.observeInternetConnectivity()
                .filter(TrueFilter)
                .first(false)
                .ignoreElement()
    }

    override fun onStartJob(params: JobParameters): Boolean {
        logDebug("onStartJob")
        // On a connectivity error, the throwable is only logged and jobFinished is not called from
        // here.
        this.connectivitySubscription = awaitConnectivity().subscribe(
            Action {
                documentProcessingManager.setResultListener({ result: IDocumentProcessingManager.ProcessingResult ->
                    val needsReschedule = result != IDocumentProcessingManager.ProcessingResult.SUCCESS && result != IDocumentProcessingManager.ProcessingResult.ALREADY_RUNNING
                    if (needsReschedule) {
                        logDebug("Rescheduling document processing")
                    }
                    jobFinished(params, needsReschedule) })
            },
            Consumer { throwable: Throwable ->
                this.logger.error(throwable)
            }
        )
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        logDebug("onStopJob")
        // Disposing stops the connectivity wait, so a listener is not registered after the job has
        // been stopped.
        Disposables.dispose(this.connectivitySubscription)

        val needsReschedule = documentProcessingManager.tryStart(null)
        if (needsReschedule) {
            logDebug("Rescheduling document processing")
        }
        return needsReschedule
    }

    override fun onCreate() {
        super.onCreate()
        AppComponentHolder.getComponent().inject(this)
    }

    /**
     * Passes only true values, so the connectivity stream waits through false readings.
     */
    private object TrueFilter : Predicate<Boolean> {
        override fun test(it: Boolean): Boolean = it
    }
}
