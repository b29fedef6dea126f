package app.selranix

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import app.schedulers.AppSchedulers
import io.reactivex.x_2

/**
 * Turns the store's encrypted key back into the plain key before notifying.
 */
class ListenerWrapper(
    private val prefs: EncryptedSharedPreferences,
    val listener: OnSharedPreferenceChangeListener
) : OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == null) {
            return
        }

        // The listener gets the wrapping EncryptedSharedPreferences and the decrypted key, never
        // the raw store or an encrypted key.
        x_2.x { prefs.decryptKey(key) }
            .A { listener.onSharedPreferenceChanged(prefs, it) }
            .K(AppSchedulers.background())
            .G()
    }
}
