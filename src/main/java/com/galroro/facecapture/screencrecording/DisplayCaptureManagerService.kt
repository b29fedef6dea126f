/*
 * Hosts a single DisplayCaptureManager in a bound service and hands clients a controller wrapping
 * it. Clients bind through bindTo and take the controller from ServiceBinder. On Android 10 and
 * later, start moves the service to the foreground with the media projection type before capture
 * begins, and stop and close leave the foreground and remove the notification. Unbinding also
 * closes the manager.
 */
package com.galroro.facecapture.screencrecording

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
import com.galroro.entity.logger.Logger2
import com.calrilin.R
import io.reactivex.Observable
import java.io.File

internal class DisplayCaptureManagerService : Service() {

    /**
     * Both are set in onCreate, which Android runs before onBind, so onBind and onUnbind can use
     * them.
     */
    private lateinit var binder: ServiceBinder
    private lateinit var displayCaptureManager: DisplayCaptureManager

    companion object ServiceCompanion {
        fun bindTo(context: Context, conn: ServiceConnection): Boolean {
            val intent = Intent(context, DisplayCaptureManagerService::class.java)
            // BIND_AUTO_CREATE creates the service if it is not running; the return value is
            // bindService's result.
            return context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * A local Binder: clients in the same process cast the IBinder from onServiceConnected to this
     * type and call getCallback.
     */
    internal class ServiceBinder(private val displayCaptureService: DisplayCaptureController) : Binder() {
        fun getCallback(): DisplayCaptureController = displayCaptureService
    }

    override fun onBind(intent: Intent): IBinder {
         return binder
    }

    override fun onUnbind(intent: Intent): Boolean {
        // onUnbind runs once all clients have unbound, so leaving ends any running capture with
        // StoppedState.
        displayCaptureManager.close()
        return super.onUnbind(intent)
    }

    override fun onCreate() {
        super.onCreate()

        displayCaptureManager = DisplayCaptureManager(applicationContext)
        binder = ServiceBinder(object : DisplayCaptureController {
            override fun stateChanges(): Observable<DisplayCaptureManager.State> =
                displayCaptureManager.getStateChanges()

            override fun start(display: Display, destinationFile: File, logger: Logger2) {
                // Media projection has to run in a foreground service of the media projection
                // type, so the service is promoted before the manager starts capturing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Posting with this id needs a notification channel created under it.
                    val builder = NotificationCompat.Builder(applicationContext, "folio_default_channel").apply {
                            setSmallIcon(R.drawable.logo_white)
                            setColor(Color.parseColor("#FF1D355E"))
                            l("Screen capture")
                            v(2)
                            m(-1)
                            t(true)
                        }

                    val notification = builder.build()
                    // The three-argument startForeground that takes a service type exists from API
                    // 29, matching the SDK check above.
                    startForeground(5000, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
                }
                displayCaptureManager.start(display, destinationFile, logger)
            }

            override fun setProjectionPermission(projectionPermission: ProjectionPermission) {
                // Only stores the permission; no state is emitted until start.
                displayCaptureManager.withProjectionPermission(projectionPermission)
            }

            override fun close() {
                // close publishes StoppedState and stop publishes StopRequestedState, each only
                // when the current state is not idle; both pass true to stopForeground, removing
                // the notification.
                displayCaptureManager.close()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    stopForeground(true)
                }
            }

            override fun stop() {
                displayCaptureManager.stop()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    stopForeground(true)
                }
            }
        })
    }
}
