package app.status

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.calrilin.R

/**
 * Builds, posts and removes the app's notifications, all on one notification channel.
 */
class NotificationUtils(context: Context) {

    private val appContext = context.applicationContext

    /** A builder on the app's channel; the channel is created on first use. */
    fun getNotificationBuilder(context: Context): NotificationCompat.Builder {
        createChannel()
        return NotificationCompat.Builder(context, CHANNEL_ID)
    }

    /** Posts the notification, replacing one already posted under the same id. */
    fun notify(id: Int, builder: NotificationCompat.Builder) {
        NotificationManagerCompat.from(appContext).notify(id, builder.build())
    }

    fun cancel(id: Int) {
        NotificationManagerCompat.from(appContext).cancel(id)
    }

    fun cancelAll() {
        NotificationManagerCompat.from(appContext).cancelAll()
    }

    private fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = appContext.getSystemService(NotificationManager::class.java)
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, appContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
        }
    }

    companion object {
        private const val CHANNEL_ID = "default"

        /** The channel all of the app's notifications are posted on. */
        @JvmStatic
        fun getChannelId(): String = CHANNEL_ID

        /** A notification id derived from a string id, so a later notice replaces an earlier one. */
        @JvmStatic
        fun hashId(id: String?): Int = id.hashCode()
    }
}
