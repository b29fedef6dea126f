/*
 * Stores the settings JSON string kept on the backup entity as one encrypted zip entry and
 * restores it into the preferences store. Unlike the other strategies, restore reads the zip
 * directly from the input without buffering it first, and it stops at the first matching entry.
 * Hash and size read the same string but treat a missing one as {}.
 */
package backup

import okio.Buffer
import com.google.gson.Gson
import com.peldavo.app.data.db.dbo.BackupEntityDbo
import com.peldavo.app.ui.backup.common.MalformedBundleException
import com.peldavo.app.ui.backup.create.SettingsData
import app.encryptedstorage.EncryptedStorage
import app.core.support.PreferencesStore
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Backup strategy for user's settings.
 */
class SettingsBackup(
    private val backupEntity: BackupEntityDbo,
    private val gson: Gson,
    private val preferences: PreferencesStore,
    private val encryptedStorage: EncryptedStorage,
) : BackupStrategy {

    /**
     * The {} fallback keeps hash and size defined when no settings are stored, although backup
     * then writes no entry.
     */
    private val settingsJson: String
        get() {
            val json: String? = backupEntity.settings
            return json ?: "{}"
        }

    /**
     * A null parse, which Gson returns for empty input, becomes a MalformedBundleException instead
     * of being saved.
     */
    private fun applySettings(data: SettingsData?) {
        val settings: SettingsData = data
            ?: throw MalformedBundleException("No settings data in bundle")
        settings.saveToPrefs(preferences)
    }

    override fun restore(inputStream: InputStream): Boolean {
        return ZipInputStream(inputStream).use { zipInputStream ->
            var entry: ZipEntry? = zipInputStream.nextEntry
            while (entry != null) {
                // Directories and other names are skipped. The first matching file is decrypted
                // from that entry's bytes alone and then applied.
                if (!entry.isDirectory && entry.name == STORAGE_SETTINGS_FILENAME_ENCRYPTED) {
                    val stream = encryptedStorage
                        .cryptoProvider()
                        .streamCipher()
                        .decrypt(zipInputStream)
                    applySettings(gson.fromJson(stream.reader(), SettingsData::class.java))
                    // Reached only after saveToPrefs has returned. An exception from decryption or
                    // parsing propagates out of restore.
                    return@use true
                }
                entry = zipInputStream.nextEntry
            }
            // false when no entry matched, for example the empty archive that backup produces from
            // null settings.
            false
        }
    }

    override fun backup(): ByteArrayOutputStream {
        return ByteArrayOutputStream().let { byteArrayOutputStream ->
            ZipOutputStream(byteArrayOutputStream).use { zipOutputStream ->
                val settings = backupEntity.settings
                // With null settings the chain stops here, and the zip is closed with no entries.
                settings?.toByteArray()?.inputStream()
                    ?.let { settingsBytesLazy ->
                        val append = encryptedStorage.cryptoProvider()
                            .streamCipher()
                            .encrypt(settingsBytesLazy)
                        append.use { inputStream ->
                            writeEntry(
                                zipOutputStream,
                                inputStream,
                                STORAGE_SETTINGS_FILENAME_ENCRYPTED
                            )
                        }
                    }
            }
            byteArrayOutputStream
        }
    }

    /**
     * Hex SHA-1 of the UTF-8 settings text. The stored string is hashed as is, without being
     * serialized again.
     */
    override fun contentHash(): String {
        return Buffer()
            .apply {
                writeString(settingsJson, StandardCharsets.UTF_8)
            }
            .sha1()
            .hex()
    }

    override fun contentSize(): Int {
        return settingsJson.toByteArray().size
    }

    companion object {
        private const val STORAGE_SETTINGS_FILENAME_ENCRYPTED = "user.settings.encrypted"
    }

}
