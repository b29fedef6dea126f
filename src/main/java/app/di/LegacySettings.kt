package app.di

import app.core.support.PreferencesStore

/**
 * Whether the app keeps to its legacy behaviour after a version upgrade: YourIdApplication sets it
 * once the database migration of an upgrade from version 334 or older has finished.
 */
class LegacySettings(private val preferences: PreferencesStore) {
    fun setUseLegacy(useLegacy: Boolean) = preferences.putBoolean(KEY_USE_LEGACY, useLegacy)

    companion object {
        private const val KEY_USE_LEGACY = "app.use_legacy"
    }
}
