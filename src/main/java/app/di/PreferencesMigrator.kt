/*
 * Moves older SharedPreferences data into stores from the encrypted storage factory, then deletes
 * the old files. migrate runs the steps in order: it moves the key pair, deletes files that carry
 * nothing over, copies two files key by key, moves the app version and deletes one more file. Keys
 * already present in a new store are never overwritten, so a repeat run keeps the newer values.
 * Everything is reached through YourIdApplication statics, which must be set up before migrate
 * runs.
 */
package app.di

import android.content.Context
import android.os.Build
import android.preference.PreferenceManager
import com.peldavo.app.KeyPairStore
import com.peldavo.app.YourIdApplication

class PreferencesMigrator {

    /**
     * Copies each String, Boolean, Float, Int, Long or Set entry whose key the target lacks;
     * entries of any other type are not copied. The old file is cleared after apply whether or not
     * every key was copied, and an empty old file is left alone.
     */
    private fun copyPrefs(storageName: String) {
        val existingPreferences = YourIdApplication.context.getSharedPreferences(storageName, Context.MODE_PRIVATE)
        val allValues = existingPreferences.all

        if (allValues.isNotEmpty()) {
            val targetPreferences = YourIdApplication.component.encryptedStorage().sharedPreferencesFactory()
                .getSharedPreferences(storageName)
            val editor = targetPreferences.edit()

            for ((key, value) in allValues) {
                when (value) {
                    is String -> {
                        if (!targetPreferences.contains(key)) {
                            editor.putString(key, value)
                        }
                    }
                    is Boolean -> {
                        if (!targetPreferences.contains(key)) {
                            editor.putBoolean(key, value)
                        }
                    }
                    is Float -> {
                        if (!targetPreferences.contains(key)) {
                            editor.putFloat(key, value)
                        }
                    }
                    is Int -> {
                        if (!targetPreferences.contains(key)) {
                            editor.putInt(key, value)
                        }
                    }
                    is Long -> {
                        if (!targetPreferences.contains(key)) {
                            editor.putLong(key, value)
                        }
                    }
                    is Set<*> -> {
                        if (!targetPreferences.contains(key)) {
                            // Only the String members survive, because putStringSet takes a set of
                            // strings.
                            val stringSet = value.filterIsInstance<String>().toSet()
                            editor.putStringSet(key, stringSet)
                        }
                    }
                }
            }
            editor.apply()
            clearPrefs(storageName)
        }
    }

    private fun migrateAppVersion() {
        val appVersions = "app_version"
        val migrationKey = "last_used_version"

        val appComponent = YourIdApplication.component
        val newPreferences = appComponent.encryptedStorage().sharedPreferencesFactory().getSharedPreferences(appVersions)
        val oldPreferences = PreferenceManager.getDefaultSharedPreferences(YourIdApplication.context)

        // we have data in old place, but no data in new preferences
        if (newPreferences.getInt(migrationKey, 0) == 0) {
            // When the old store lacks the key too, 0 is written and the check stays true, so the
            // copy runs again on the next call. A stored 0 counts as no data.
            val oldVersion = oldPreferences.getInt(migrationKey, 0)
            newPreferences.edit().putInt(migrationKey, oldVersion).apply()
            oldPreferences.edit().remove(migrationKey).apply()
        }
    }

    private fun migrateAnalytics() {
        val appAnalytics = "analytics"
        copyPrefs(appAnalytics)
    }

    private fun migrateCloudMessagePrefs() {
        val cloudPrefs = "com.calrilin.app.data.cloudmessage.CloudMessageUtils.prefs"
        copyPrefs(cloudPrefs)
    }

    fun migrate() {
        val preferencesStore = YourIdApplication.component.preferencesStore()
        YourIdApplication.component.encryptedStorage()
        KeyPairStore(preferencesStore).run {
            // The pair is stored only when one was loaded. clearKeyPair runs either way, so the
            // old copy is removed even when nothing was moved.
            loadKeyPair()?.let { YourIdApplication.component.encryptedStorage().keyPairStorage().store(it) }
            clearKeyPair()
        }

        clearPrefs("document_feed")
        migrateAnalytics()
        migrateCloudMessagePrefs()
        migrateAppVersion()
        clearPrefs("async.auth.prefs")
    }

    companion object {
        fun clearPrefs(prefName: String) {
            // deleteSharedPreferences exists from API 24 (N). On older devices the file is emptied
            // instead and stays on disk.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                YourIdApplication.context.deleteSharedPreferences(prefName)
            } else YourIdApplication.context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .edit().clear().apply()
        }
    }
}
