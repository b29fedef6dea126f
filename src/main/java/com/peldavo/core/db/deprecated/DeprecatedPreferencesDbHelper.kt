/*
 * Copies the rows of an old ORMLite key/value preferences database into SharedPreferences, then
 * closes the helper and deletes the database file. Each row carries a PreferenceType that picks
 * the matching editor put call, and string sets are parsed from JSON with Gson. onCreate builds
 * the single table, and onUpgrade leaves an existing table as it is. migrateToSharedPreferences
 * has to be the last call on an instance, because it closes the helper and removes the file it
 * reads.
 */
package com.peldavo.core.db.deprecated

import android.content.Context
import android.content.SharedPreferences
import com.galroro.sdk.entity.date.DateSerializer
import com.galroro.sdk.entity.logger.Logger
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import app.data.mapper.DbHelper
import app.data.mapper.createTables
import app.data.mapper.getDao
import com.j256.ormlite.dao.Dao
import app.core.support.PreferencesStore
import com.peldavo.core.db.dao.PreferenceDao
import com.peldavo.core.db.dbo.PreferenceDbo
import com.peldavo.core.utils.InstantTypeAdapter
import com.peldavo.core.utils.PreferenceType
import net.sqlcipher.database.SQLiteDatabase
import org.joda.time.Instant
import java.util.Date

class DeprecatedPreferencesDbHelper(
    private val context: Context,
    private val logger: Logger,
    private val preferences: PreferencesStore,
) : OrmLiteSqliteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION, emptyPasswordProvider) {

    companion object {
        const val DATABASE_NAME = "preferences.db"
        private const val LOG_TAG = "PreferencesDbHelper"
        private const val DATABASE_VERSION = 2
    }

    /**
     * Tables that onCreate creates; the only entry is the preference row type.
     */
    private val TABLE_TYPES = listOf<Class<*>>(PreferenceDbo::class.java)

    // DAO over the legacy preferences table, read by migrateToSharedPreferences.
    @Suppress("UNCHECKED_CAST")
    val preferenceDao: PreferenceDao
        get() = getDao<Dao<PreferenceDbo, *>, PreferenceDbo>(PreferenceDbo::class.java, logger) as PreferenceDao

    fun migrateToSharedPreferences(sharedPrefs: SharedPreferences) {
        val gson =
            GsonBuilder()
                .registerTypeAdapter(Date::class.java, DateSerializer())
                .registerTypeAdapter(Instant::class.java, InstantTypeAdapter())
                .create()
        val editor = sharedPrefs.edit()

        // A row whose value is null, or whose type has no branch here, is skipped with
        // return@forEach and the loop goes on. A numeric value that doesn't parse makes toInt,
        // toLong or toFloat throw, which ends the migration before apply, so nothing is written.
        this.preferenceDao.queryForAll().forEach {
            when (it.type) {
                PreferenceType.STRING -> editor.putString(it.key, it.value ?: return@forEach)
                PreferenceType.INT -> editor.putInt(it.key, it.value?.toInt() ?: return@forEach)
                PreferenceType.LONG -> editor.putLong(it.key, it.value?.toLong() ?: return@forEach)
                PreferenceType.FLOAT ->
                    editor.putFloat(
                        it.key,
                        it.value?.toFloat() ?: return@forEach,
                    )
                // String.toBoolean gives true only for "true" in any case, so "TRUE" becomes true
                // and "1" becomes false.
                PreferenceType.BOOLEAN ->
                    editor.putBoolean(
                        it.key,
                        it.value?.toBoolean() ?: return@forEach,
                    )
                // The stored value is a JSON array, so ["a","b"] becomes a set of two strings.
                PreferenceType.STRING_SET -> {
                    val stringSet =
                        gson.fromJson<Set<String>>(
                            it.value ?: return@forEach,
                            object : TypeToken<Set<String>>() {}.type,
                        )
                    editor.putStringSet(it.key, stringSet)
                }
                else -> return@forEach
            }
        }

        // Every put goes through one editor, so all rows are committed together here; apply writes
        // to disk in the background.
        editor.apply()

        // Closing comes before the delete so that no open connection still holds the file; after
        // this the helper can't be used.
        this.close()
        context.deleteDatabase(DATABASE_NAME)
    }

    override fun onCreate(
        database: SQLiteDatabase,
        connectionSource: ConnectionSource,
    ) {
        // Creates the preference table from TABLE_TYPES on first open.
        connectionSource.createTables(TABLE_TYPES, logger)
    }

    /**
     * Empty, so a database from an older version keeps its existing table and rows unchanged.
     */
    override fun onUpgrade(
        database: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVersion: Int,
        newVersion: Int,
    ) {
    }
}
