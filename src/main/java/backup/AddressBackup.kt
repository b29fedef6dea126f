/*
 * Backs up the address held by the backup entity as one encrypted zip entry, and restores it from
 * such an archive. Gson turns the address, wrapped in AddressBackupDto, into JSON. Backup encrypts
 * that JSON with the storage's stream cipher and writes it under a fixed entry name. Restore scans
 * the zip for that name, then decrypts and parses it. It passes the DTO to the document repository
 * and stores the returned address back on the entity. Hash and size come from the plaintext JSON,
 * not from the encrypted bytes.
 */
package backup

import app.documents4.DocumentRepository
import app.encryptedstorage.EncryptedStorage
import okio.Buffer
import com.google.gson.Gson
import com.peldavo.app.data.db.dbo.BackupEntityDbo
import com.peldavo.app.data.model.AddressBackupDto
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Helper class for save/restore the address into the zip stream.
 */
class AddressBackup(
    private val backupEntity: BackupEntityDbo,
    private val documentManager: DocumentRepository,
    private val gson: Gson,
    private val encryptedStorage: EncryptedStorage,
) : BackupStrategy {

    private fun buildAddressJson(): String {
        // Throws if the entity has no address, so backup, contentHash and contentSize all need one
        // set.
        val address = backupEntity.address!!

        val profileBckDto = AddressBackupDto(address)

        return gson.toJson(profileBckDto) ?: ""
    }

    override fun restore(stream: InputStream): Boolean {
        ZipInputStream(stream).use { zis ->
            var entry = zis.nextEntry
            while (entry != null) {
                val name = entry.name
                if (!entry.isDirectory
                    && name == FLAT_ADDRESS_ZIP_ENTRY_NAME
                ) {
                    val decrypted = encryptedStorage.cryptoProvider().streamCipher().decrypt(zis)
                    val dto = decrypted.reader().use { reader ->
                        gson.fromJson(reader, AddressBackupDto::class.java)
                    }
                    if (dto != null) {
                        val address = documentManager.restoreAddress(dto)
                        backupEntity.address = address
                    }
                    // Returns true once the entry is found, even if parsing gave null and the
                    // address was left unchanged.
                    return true
                }
                entry = zis.nextEntry
            }
        }
        // False means the archive held no file entry with the expected name.
        return false
    }

    override fun backup(): ByteArrayOutputStream {
        val bos = ByteArrayOutputStream()

        ZipOutputStream(bos).use { zos ->
            encryptedStorage.cryptoProvider().streamCipher()
                .encrypt(
                    buildAddressJson().byteInputStream()
                ).use { encryptedInputStream ->
                    writeEntry(zos, encryptedInputStream, FLAT_ADDRESS_ZIP_ENTRY_NAME)
                }
        }

        return bos
    }

    override fun contentHash(): String {
        val df = Buffer()
        df.writeString(buildAddressJson(), StandardCharsets.UTF_8)
        return df.sha1().hex()
    }

    /**
     * Size of the address JSON in bytes.
     */
    override fun contentSize(): Int {
        return buildAddressJson().toByteArray().size
    }

    companion object {
        private const val FLAT_ADDRESS_ZIP_ENTRY_NAME = "address.json.encrypted"
    }
}
