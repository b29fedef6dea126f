/*
 * Copies app-lock settings from the old PreferencesStore into the new SharedPreferences, then
 * deletes them from the old store. migrate stages every value in one editor through the private
 * migrate* helpers. Each helper writes a key only when the old store holds it, except the enabled
 * flag, which is always written. Secrets held as bytes are stored as Base64 strings. A stored PIN
 * skips the editor and goes straight to AppLockStore. isMigrated checks the new preferences for
 * the enabled flag.
 */
package com.peldavo.app.data

import android.content.SharedPreferences

import app.core.support.PreferencesStore
import app.encoding.Base64Util

class AppLockMigration(
    private val oldPreferences: PreferencesStore,
    private val preferences: SharedPreferences,
    private val appLockManager: AppLockStore
) {
    /**
     * Always writes the enabled flag, so after a successful commit isMigrated returns true. If the
     * old store has no explicit flag, the lock counts as enabled exactly when KEY_CHECK_SUM_CLASS
     * is present.
     */
    private fun migrateAppLockEnabled(editor: SharedPreferences.Editor) {
        if (oldPreferences.contains(KEY_APP_LOCK_ENABLED)) {
            val enabled = oldPreferences.getBoolean(KEY_APP_LOCK_ENABLED, false)
            editor.putBoolean(KEY_APP_LOCK_ENABLED, enabled)
        } else {
            val enabled = oldPreferences.contains(KEY_CHECK_SUM_CLASS)
            editor.putBoolean(KEY_APP_LOCK_ENABLED, enabled)
        }
    }

    private fun migrateAppLockMethods(editor: SharedPreferences.Editor) {
        migrateStringSet(editor, KEY_APP_LOCK_METHODS)
    }

    /**
     * Reads the value as bytes and writes it Base64-encoded as a string. Nothing is written when
     * the key is absent or the bytes come back null.
     */
    private fun migrateSecret(editor: SharedPreferences.Editor, key: String) {
        if (oldPreferences.contains(key)) {
            val data = oldPreferences.getBytesOrDefault(key)
            if (data != null) {
                editor.putString(key, Base64Util.encodeBase64(data))
            }
        }
    }

    // A stored legacy PIN goes to the lock manager; otherwise the encoded secret is copied.
    private fun migrateLegacyPin(editor: SharedPreferences.Editor) {
        // The PIN is passed to AppLockStore at once, not staged in the editor, so setting it does
        // not depend on the later commit. When a PIN is found, KEY_CHECK_SUM_CLASS is not copied,
        // yet migrate still removes it from the old store.
        val oldPin = if (oldPreferences.contains(KEY_NOTIFICATION)) {
            oldPreferences.getStringOrDefault(KEY_NOTIFICATION)
        } else {
            null
        }
        if (oldPin != null) {
            appLockManager.setPin(oldPin)
        } else {
            migrateSecret(editor, KEY_CHECK_SUM_CLASS)
        }
    }

    private fun migrateInvalidMethods(editor: SharedPreferences.Editor) {
        migrateStringSet(editor, KEY_INVALID_APP_LOCK_METHODS)
    }

    private fun migrateAutoLockTime(editor: SharedPreferences.Editor) {
        migrateLong(editor, KEY_AUTO_LOCK_TIME, ONE_SECOND_MILLIS)
    }

    private fun migrateAttemptCount(editor: SharedPreferences.Editor) {
        if (oldPreferences.contains(KEY_APP_LOCK_ATTEMPT)) {
            val count = oldPreferences.getInt(KEY_APP_LOCK_ATTEMPT, 1)
            editor.putInt(KEY_APP_LOCK_ATTEMPT, count)
        }
    }

    private fun migrateLastActiveBootTime(editor: SharedPreferences.Editor) {
        migrateLong(editor, KEY_LAST_ACTIVE_BOOT_TIME, 0)
    }

    private fun migrateLastActiveCurrentTime(editor: SharedPreferences.Editor) {
        migrateLong(editor, KEY_LAST_ACTIVE_CURRENT_TIME, 0)
    }

    /**
     * All the long-valued settings use this helper. It copies the value only when the key exists
     * and passes default through to the old store's getLong. A missing key writes nothing.
     */
    private fun migrateLong(editor: SharedPreferences.Editor, key: String, default: Long) {
        if (oldPreferences.contains(key)) {
            val value = oldPreferences.getLong(key, default)
            editor.putLong(key, value)
        }
    }

    /**
     * The internal version is copied as plain text. The user URL and checksum method are read as
     * bytes and move as Base64 strings.
     */
    private fun migrateStrings(editor: SharedPreferences.Editor) {
        migrateString(editor, KEY_INTERNAL_VERSION)
        migrateSecret(editor, KEY_USER_URL)
        migrateSecret(editor, KEY_CHECK_SUM_METHOD)

    }

    private fun migrateString(editor: SharedPreferences.Editor, key: String) {
        if (oldPreferences.contains(key)) {
            val value = oldPreferences.getStringOrDefault(key)
            editor.putString(key, value)
        }
    }

    /**
     * A null set from the old store is written as an empty set, so the key still exists in the new
     * preferences.
     */
    private fun migrateStringSet(editor: SharedPreferences.Editor, key: String) {
        if (oldPreferences.contains(key)) {
            val strSet = oldPreferences.getStringSetOrDefault(key) ?: emptySet()
            editor.putStringSet(key, strSet)
        }
    }

    fun migrate() {
        // All writes share one editor and are written to disk together on commit(). The old keys are
        // removed only afterwards, so every value is read before its key is deleted.
        val editor = preferences.edit()
        migrateAppLockEnabled(editor)
        migrateAppLockMethods(editor)
        migrateLegacyPin(editor)
        migrateStrings(editor)
        migrateAutoLockTime(editor)
        migrateInvalidMethods(editor)
        migrateAttemptCount(editor)
        migrateLastActiveBootTime(editor)
        migrateLastActiveCurrentTime(editor)
        // If the commit fails, nothing is removed from the old store, so the migration can run
        // again with all its source data in place.
        if (!editor.commit()) {
            return
        }

        // Removes the source of every key read above, including KEY_NOTIFICATION and
        // KEY_CHECK_SUM_CLASS, whichever branch of migrateLegacyPin ran.
        oldPreferences.removeKeys(
            KEY_APP_LOCK_ENABLED,
            KEY_APP_LOCK_METHODS,
            KEY_CHECK_SUM_CLASS,
            KEY_AUTO_LOCK_TIME,
            KEY_INVALID_APP_LOCK_METHODS,
            KEY_APP_LOCK_ATTEMPT,
            KEY_LAST_ACTIVE_BOOT_TIME,
            KEY_LAST_ACTIVE_CURRENT_TIME,
            KEY_NOTIFICATION,
            KEY_INTERNAL_VERSION,
            KEY_USER_URL,
            KEY_CHECK_SUM_METHOD
        )
    }

    companion object {
        private const val KEY_APP_LOCK_ENABLED = "app.lock.enabled"
        private const val KEY_APP_LOCK_METHODS = "app.lock.methods"
        private const val KEY_INVALID_APP_LOCK_METHODS = "invalid.app.lock.methods"
        private const val KEY_AUTO_LOCK_TIME = "auto.lock.time"
        private const val KEY_APP_LOCK_ATTEMPT = "app.lock.attempt"
        private const val KEY_LAST_ACTIVE_BOOT_TIME = "last.active.boot.time"
        private const val KEY_LAST_ACTIVE_CURRENT_TIME = "last.active.current.time"
        private val KEY_CHECK_SUM_CLASS = SecretKeyNames.getCheckSumClassKey()
        private val KEY_NOTIFICATION = SecretKeyNames.getNotificationKey()
        private val KEY_INTERNAL_VERSION = SecretKeyNames.getInternalVersionKey()
        private val KEY_USER_URL = SecretKeyNames.getUserUrlKey()
        private val KEY_CHECK_SUM_METHOD = SecretKeyNames.getCheckSumMethodKey()
        private val ONE_SECOND_MILLIS = SecretKeyNames.getDefaultAutoLockTime()

        /**
         * Looks in the new preferences, not the old ones, for the enabled flag that every
         * committed migration writes.
         */
        fun isMigrated(preferences: SharedPreferences): Boolean {
            return preferences.contains(KEY_APP_LOCK_ENABLED)
        }
    }
}
