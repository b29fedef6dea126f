/*
 * A started service that handles one action. createContinueIntent builds the request that triggers
 * it. On delivery it resets registration on the io scheduler. If that succeeds, it dismisses the
 * given notification, clears the deduped flag, restarts document processing and stops itself. If
 * it fails, it prints the error and stops. Its dependencies are injected in onCreate, which the
 * system runs before onStartCommand, so the lateinit fields are set before any action uses them.
 */
package com.peldavo.core.common

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.documents.DocumentProcessingStarter2
import app.logging.RegistrationRepository
import app.status.AppStatusManager2
import app.status.NotificationUtils
import com.peldavo.app.YourIdApplication
import javax.inject.Inject
import schedulers.SchedulerProvider

class DedupService : Service() {

    @Inject internal lateinit var notificationUtils: NotificationUtils
    @Inject internal lateinit var appStatusManager: AppStatusManager2
    @Inject internal lateinit var coreApiManager: RegistrationRepository
    @Inject internal lateinit var documentProcessingStarter: DocumentProcessingStarter2

    companion object {
        /**
         * notificationId names the notification to dismiss once the continue action's reset succeeds.
         */
        fun createContinueIntent(context: Context, notificationId: Int) =
            Intent(context, DedupService::class.java).apply {
                action = ACTION_CONTINUE
                putExtra(EXTRA_NOTIFICATION_ID, notificationId)
            }

        private const val ACTION_CONTINUE = "action.continue"
        /**
         * Both keys are private, so createContinueIntent is the only way to build an intent this
         * service acts on.
         */
        private const val EXTRA_NOTIFICATION_ID = "extra.notification_id"
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        YourIdApplication.component.injectDedupService(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        if (intent != null && ACTION_CONTINUE == intent.action) {
            // A missing extra yields 0, which is then passed to cancel.
            val notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0)

            // No observeOn is applied, so both callbacks run on the thread on which the reset
            // completes, not necessarily the main thread.
            coreApiManager.resetRegistration()
                .subscribeOn(SchedulerProvider.io())
                .subscribe({
                    notificationUtils.cancel(notificationId)
                    resumeProcessing()
                }, {
                    printError(it)
                    stopSelf()
                })
        }
        // START_NOT_STICKY means the system will not recreate the service after killing it unless
        // new intents are pending.
        return START_NOT_STICKY
    }

    private fun resumeProcessing() {
        // The deduped flag is cleared before processing restarts, and the service stops only after
        // start() has been called.
        appStatusManager.setDeduped(false)

        documentProcessingStarter.start()
        stopSelf()
    }

    private fun printError(e: Throwable) { e.printStackTrace() }
}
