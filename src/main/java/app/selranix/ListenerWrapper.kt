/*
 * Relays changes from the underlying preferences file to a caller's listener: the changed key is
 * decrypted on AppSchedulers.background(), then the callback is posted to the main thread with the
 * EncryptedSharedPreferences in place of the raw file.
 */
package app.selranix

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Handler
import android.os.Looper
import io.reactivex.Single
import schedulers.AppSchedulers

class ListenerWrapper(
    private val prefs: EncryptedSharedPreferences,
    val listener: OnSharedPreferenceChangeListener
) : OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // A null key is dropped without notifying the listener.
        if (key == null) {
            return
        }

        Single.fromCallable { prefs.decryptKey(key) }
            .doOnSuccess { Handler(Looper.getMainLooper()).post { listener.onSharedPreferenceChanged(prefs, it) } }
            .subscribeOn(AppSchedulers.background())
            .subscribe()
    }
}
