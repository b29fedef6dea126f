package managers

import android.content.Intent
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.CopyOnWriteArrayList
import results.ActivityResultListener

/**
 * Relays the result of a capture that a notification started (no activity waits for it with
 * startActivityForResult) to the screens that listen: the main tabs and the request screens.
 */
class NotificationResultManager {
    private val listeners = CopyOnWriteArrayList<ActivityResultListener>()

    fun addResultListener(listener: ActivityResultListener): Disposable {
        listeners.add(listener)
        return Disposables.fromAction { listeners.remove(listener) }
    }

    fun observeResults(listener: ActivityResultListener): Disposable = addResultListener(listener)

    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (listener in listeners) listener.onActivityResult(requestCode, resultCode, data)
    }
}
