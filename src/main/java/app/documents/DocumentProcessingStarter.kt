/*
 * Starts background document processing in two ways. scheduleJob queues DocumentJobService with
 * JobScheduler, and start launches DocumentCommandService directly with a start intent. Both use
 * the application context, and the failures they handle are only logged.
 */
package app.documents

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import com.galroro.sdk.mirelia.processing.DocumentCommandService
import com.galroro.sdk.mirelia.processing.DocumentJobService
import com.galroro.sdk.entity.logger.LogLevel
import com.galroro.sdk.entity.logger.Logger

class DocumentProcessingStarter(private val jobScheduler: JobScheduler, private val applicationContext: Context, private val logger: Logger) : DocumentProcessingStarter2 {
    override fun scheduleJob() {
        // Job id is fixed at 1, so scheduling again replaces a pending job with that id; the job
        // needs any network connection.
        val jobInfo = JobInfo.Builder(1, ComponentName(applicationContext, DocumentJobService::class.java))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build()

        // A successful schedule is logged at debug level; a failed schedule is logged as a
        // warning.
        when (jobScheduler.schedule(jobInfo)) {
            JobScheduler.RESULT_SUCCESS -> logger.d(TAG, "Job scheduled")
            JobScheduler.RESULT_FAILURE -> logger.w(TAG, "Job not scheduled")
        }
    }

    override fun start() {
        val documentJobIntent = DocumentCommandService.createStartIntent(applicationContext)
        // startService throws IllegalStateException when the app may not start a service from the
        // background; the service then is not started and a warning is logged.
        try {
            applicationContext.startService(documentJobIntent)
        } catch (e: IllegalStateException) {
            logger.logMessage(LogLevel.WARN, "Could not start document service: ${e.message}")
        }
    }

    companion object {

        private const val TAG = "DocProcessingStarter"
    }


}
