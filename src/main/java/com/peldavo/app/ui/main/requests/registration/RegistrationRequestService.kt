/*
 * Runs as a sticky, unbound service whose only work happens when the user removes the app's task:
 * it then clears the inquiry pending flag, cancels all notifications and stops itself. Its
 * dependencies are injected in onCreate, before any later callback uses them.
 */
package com.peldavo.app.ui.main.requests.registration

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.peldavo.app.YourIdApplication
import javax.inject.Inject
import app.status.NotificationUtils
import app.core.support.PreferencesStore

class RegistrationRequestService : Service() {
    @Inject
    lateinit var notificationUtils: NotificationUtils
    @Inject
    lateinit var preferences: PreferencesStore

    override fun onCreate() {
        super.onCreate()
        YourIdApplication.getComponentInstance().injectRegistrationRequestService(this)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        preferences.putBoolean("feeds.inquiry.pending", false)
        notificationUtils.cancelAll()
        stopSelf()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }
}
