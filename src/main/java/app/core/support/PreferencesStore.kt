/*
 * Wraps one encrypted SharedPreferences file behind typed getters and setters. Objects are stored
 * as Gson JSON with Date and Instant adapters, and byte arrays are read from Base64-encoded
 * strings. Construction migrates any legacy preferences.db into the file before the store is used.
 * Every write goes through apply(), so the in-memory value changes at once and the disk write
 * happens later. Getters return their default when the key is missing.
 */
package app.core.support

import android.content.Context
import android.content.SharedPreferences
import app.encoding.Base64Util
import app.encoding.decodeBase64WithFlags
import app.encryptedstorage.EncryptedStorage
import com.galroro.sdk.entity.date.DateSerializer
import com.galroro.sdk.entity.logger.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.peldavo.core.db.deprecated.DeprecatedPreferencesDbHelper
import com.peldavo.core.utils.InstantTypeAdapter
import org.joda.time.Instant
import java.util.Date

open class PreferencesStore(context: Context, logger: Logger, encryptedStorage: EncryptedStorage) {
    companion object

    private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .registerTypeAdapter(Instant::class.java, InstantTypeAdapter())
            .create()
    protected val walletGroupTypesKey = "key_wallet_group_types_organization"

    /**
     * Declared before init so the migration below already has the file to write into.
     */
    private val preferences: SharedPreferences = encryptedStorage.preferencesProvider().getPreferences("folio.preference")

    init {
        val databases: Array<String> = context.databaseList()
        // Runs on every construction while that database is listed. The helper gets this before
        // subclass properties are initialized.
        if (databases.contains("preferences.db")) {
            DeprecatedPreferencesDbHelper(context, logger, this).migrateToSharedPreferences(preferences)
        }
    }

    fun contains(key: String): Boolean = preferences.contains(key)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun getBytes(key: String): ByteArray? = getBytesOrDefault(key)
    /**
     * A missing key or a null decode result both give defaultValue.
     */
    fun getBytesOrDefault(preferenceKey: String, defaultValue: ByteArray? = null): ByteArray? = preferences.getString(preferenceKey, null)?.let { it.decodeBase64WithFlags(19) } ?: defaultValue

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun putJsonObject(key: String, obj: Any) {
        val jsonValue = gson.toJson(obj)
        preferences.edit().putString(key, jsonValue).apply()
    }

    /**
     * A missing key, or a stored value Gson reads as null, returns obj.
     */
    fun <T> getJsonObject(key: String, classOfT: Class<T>, obj: T? = null): T? =
            preferences.getString(key, null)
                    ?.let { gson.fromJson(it, classOfT) }
                    ?: obj

    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()
    fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    /**
     * Android treats a null value as removing the key.
     */
    fun putString(preferenceKey: String, value: String?) = preferences.edit().putString(preferenceKey, value).apply()
    fun getStringOrDefault(preferenceKey: String, defaultValue: String? = null): String? = preferences.getString(preferenceKey, defaultValue)
    /** The same read under the name some screens use. */
    fun getString(preferenceKey: String, defaultValue: String?): String? = getStringOrDefault(preferenceKey, defaultValue)

    fun getStringSet(key: String): Set<String>? = getStringSetOrDefault(key)

    fun getStringSetOrDefault(key: String, defaultValue: Set<String>? = null): Set<String>? = preferences.getStringSet(key, defaultValue)

    fun putStringSet(key: String, value: Set<String>) {
        preferences.edit().putStringSet(key, value).apply()
    }

    /**
     * All removals share one editor and are applied together; an empty key list applies an empty
     * edit.
     */
    fun removeKeys(vararg keys: String) {
        val editor = preferences.edit()
        keys.forEach { key: String -> editor.remove(key) }
        editor.apply()
    }

    /** One key's removal under the name some screens use. */
    fun remove(key: String) = removeKeys(key)

    /**
     * Clears every key in the file, including migrated ones and walletGroupTypesKey.
     */
    fun clearAll() = preferences.edit().clear().apply()
}
