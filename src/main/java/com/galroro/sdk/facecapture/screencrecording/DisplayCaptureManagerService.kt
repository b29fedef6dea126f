/*
 * Hosts a RecordingController inside a bound Android service and hands clients a ScreenRecorder
 * through ServiceBinder. A client calls bindService, receives the binder in its ServiceConnection,
 * and then uses displayCaptureService. Through it the client sets a projection permission, starts
 * recording a display into a file, stops, observes state and closes, each call forwarded to the
 * controller. On Android Q and later, start promotes the service to a media-projection foreground
 * service with an ongoing notification, and stop removes it. The binder and controller are built
 * in onCreate, which the system runs before onBind.
 */
package com.galroro.sdk.facecapture.screencrecording

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Display
import androidx.core.app.NotificationCompat
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.facecapture.AppLaunchInteractor
import io.reactivex.Observable
import app.screenrecord.ProjectionPermission
import app.screenrecord.RecordingController
import app.screenrecord.ScreenRecorder
import java.io.File

internal class DisplayCaptureManagerService : Service() {

    private lateinit var displayCaptureManager: RecordingController

    /**
     * Assigned in onCreate; being lateinit, reading it before then throws.
     */
    lateinit var binder: ServiceBinder

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        val recordingOptions = RecordingController.defaultOptions

        displayCaptureManager = RecordingController(applicationContext)

        binder = ServiceBinder(object : ScreenRecorder {
            override fun observeState(): Observable<RecordingController.State> {
                return displayCaptureManager.stateChanges
            }

            override fun start(display: Display, destinationFile: File, logger: Logger) {
                // From Q on, the service runs in the foreground with the media-projection type and
                // this notification before the controller starts capturing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val notification = NotificationCompat.Builder(applicationContext, "folio_default_channel")
                            .setSmallIcon(AppLaunchInteractor.notificationIcon)
                            .setColor(Color.parseColor("#FF1D355E"))
                            .setContentTitle("Screen capture")
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setDefaults(NotificationCompat.DEFAULT_ALL)
                            .setOngoing(true)
                            .build()

                    startForeground(5000, notification,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)

                }

                displayCaptureManager.start(display, destinationFile, logger)

            }

            override fun configure(projectionPermission: ProjectionPermission) {
                displayCaptureManager.withProjectionPermission(projectionPermission)
            }

            override fun close() {
                displayCaptureManager.close()
            }

            override fun stop() {
                displayCaptureManager.stop()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Passing true also removes the notification posted in start.
                    stopForeground(true)
                }
            }
        }) // serviceBinder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)

    }

    class ServiceBinder(val displayCaptureService: ScreenRecorder) : Binder()

    companion object {
        /**
         * BIND_AUTO_CREATE creates the service if it is not running; the result says whether the
         * bind request was accepted.
         */
        fun bindService(context: Context, conn: ServiceConnection): Boolean {
            return context.bindService(
                    Intent(context, DisplayCaptureManagerService::class.java), conn,
                    Context.BIND_AUTO_CREATE)
        }
    }
}
