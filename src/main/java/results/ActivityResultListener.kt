package results

import android.content.Intent

/** Hears an activity result relayed by managers.NotificationResultManager. */
interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
