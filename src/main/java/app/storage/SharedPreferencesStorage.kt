/*
 * Stores values as JSON strings in the "analytics" preferences taken from encrypted storage. That
 * storage is only fetched on first use.
 */
package app.storage

import android.content.SharedPreferences
import app.core.support.AppLogger
import app.encryptedstorage.EncryptedStorage
import javax.inject.Provider
import com.google.gson.Gson

class SharedPreferencesStorage(private val gson: Gson, encryptedStorage: Provider<EncryptedStorage>) :
    Storage {

    private val preferences: SharedPreferences by lazy { encryptedStorage.get().preferencesProvider().getPreferences("analytics") }

    override fun <T> put(key: String, o: T) {
        // apply() writes asynchronously, so the value is in memory at once but not yet on disk
        // when put returns.
        preferences.edit().putString(key, gson.toJson(o)).apply()
    }

    override fun <T> get(key: String, default: Lazy<T>, cls: Class<T>): T {
        var o: T?
        // Missing or unparsable values fall back to the default
        try {
            val string = preferences.getString(key, null)
            // Gson returns null for a null string, so a missing key reaches the null check below
            // instead of throwing.
            o = gson.fromJson(string, cls)
            if (o == null) {
                o = default.value
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
            o = default.value
        }

        return o as T
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
