/*
 * Keeps analytics values as Gson JSON strings in a SharedPreferences file named "analytics",
 * obtained lazily from the injected provider, so nothing is opened until the first call.
 */
package com.peldavo.app.data.analytics

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.peldavo.core.utils.Logger
import f.b.a.f_2
import g.a_2

class AnalyticsRepository(
    private val gson: Gson,
    encryptedStorage: a_2<f_2>
) : AnalyticsStorage {

    private val preferences: SharedPreferences by lazy {
        encryptedStorage.get().a().i("analytics")
    }

    // Falls back to the default when the key is missing or the stored value can't be read.
    override fun <T> get(key: String, default: Lazy<T>, cls: Class<T>): T {
        return try {
            // A missing key gives a null string, which Gson returns as null, so the default is
            // used.
            gson.fromJson(preferences.getString(key, null), cls) ?: default.value
        } catch (e: Exception) {
            Logger.logException(e)
            default.value
        }
    }

    override fun <T> put(key: String, o: T) {
        // The core-ktx edit block applies rather than commits, so the disk write happens
        // asynchronously.
        preferences.edit {
            putString(key, gson.toJson(o))
        }
    }

    override fun remove(key: String) {
        preferences.edit {
            remove(key)
        }
    }
}
