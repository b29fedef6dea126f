package app.bridge

import app.core.support.PreferencesStore
import com.galroro.sdk.entity.preferences.Preferences

/**
 * Preferences implementation that bridges the SDK [Preferences] interface to the app's
 * persistent storage.
 *
 * This is a pure delegation adapter: every call is forwarded one-to-one to the underlying
 * [PreferencesStore].
 */
class PreferencesImpl(
    // Persistent storage backing these preferences
    private val preferences: PreferencesStore
) : Preferences {

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    override fun putBoolean(key: String, value: Boolean) {
        preferences.putBoolean(key, value)
    }

    /**
     * defaultValue may be null, so a missing key can return null.
     */
    override fun getString(key: String, defaultValue: String?): String? {
        return preferences.getStringOrDefault(key, defaultValue)
    }

    override fun putString(key: String, value: String) {
        preferences.putString(key, value)
    }

    /**
     * Only the named keys are removed; all other stored entries stay.
     */
    override fun clear(vararg keys: String) {
        preferences.removeKeys(*keys)
    }
}
