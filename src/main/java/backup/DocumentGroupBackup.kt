/*
 * Packs one document group into an encrypted zip entry and restores it from one. backup,
 * contentHash and contentSize each look up the group in the repository by the uid stored on the
 * backup entity and serialize it with Gson, so the hash and size describe the same JSON that
 * backup encrypts. restore buffers the whole input, finds the encrypted entry, decrypts and parses
 * it, then starts an asynchronous save through the repository.
 */
package backup

import okio.Buffer
import com.google.gson.Gson
import com.peldavo.app.data.db.dbo.BackupEntityDbo
import app.norvoto.DocumentGroupEntity
import app.encryptedstorage.EncryptedStorage
import app.di.presenters.DocumentGroupRepository
import io.reactivex.disposables.Disposable
import app.core.support.AppLogger
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Backup strategy for [DocumentGroupEntity].
 */
class DocumentGroupBackup(
    private val documentGroupInteractor: DocumentGroupRepository,
    private val gson: Gson,
    private val backupEntity: BackupEntityDbo,
    private val encryptedStorage: EncryptedStorage,
) : BackupStrategy {

    /**
     * Returns the parsed entity, or null when the entry is absent or parses to null. The save runs
     * through a subscription, so this returns without waiting for it, and any save error goes to
     * ignoreError and is not reported.
     */
    private fun readEntityFromBundle(dataBuffer: Buffer): DocumentGroupEntity? {
        var disposable: Disposable? = null

        fun disposeSubscription() {
            disposable?.dispose()
        }

        fun ignoreComplete() = Unit
        fun ignoreError(error: Throwable) = Unit

        return ZipInputStream(dataBuffer.inputStream()).use { zipInputStream ->
            var zipEntry = zipInputStream.nextEntry
            // Directories are logged and skipped, and other names move on to the next entry. The
            // first entry with the expected name ends the loop, leaving the stream positioned at
            // its data.
            while (zipEntry != null) {
                if (zipEntry.isDirectory) {
                    AppLogger.logWithPriority(5, "DocumentGroupActions", "Directory is unexpected in zip bundle")
                    zipEntry = zipInputStream.nextEntry
                    continue
                }
                when (zipEntry.name) {
                    STORAGE_EXTRA_INFO_FILENAME_ENCRYPTED -> break
                    else -> zipEntry = zipInputStream.nextEntry
                }
            }
            // The loop ends with a null entry only when no entry matched, for example a bundle
            // made by another backup type.
            if (zipEntry == null) {
                return@use null
            }
            // ZipInputStream yields only the current entry's bytes, so the decryptor sees just the
            // encrypted JSON.
            val inputStream = encryptedStorage.cryptoProvider()
                .streamCipher()
                .decrypt(zipInputStream)
            val reader = inputStream.bufferedReader()
            val documentGroupEntity = reader.use {
                gson.fromJson(it, DocumentGroupEntity::class.java)
            }
            if (documentGroupEntity != null) {
                // The subscription releases itself once saving has finished
                disposable = documentGroupInteractor.saveDocumentGroup(documentGroupEntity)
                    .doFinally { disposeSubscription() }
                    .subscribe(
                        ::ignoreComplete,
                        ::ignoreError,
                    )
            }
            documentGroupEntity
        }
    }

    /**
     * Picks the first group whose documentUid equals the one on the backup entity. When the entity
     * has no documentGroupDbo, the comparison is against null.
     */
    private fun findDocumentGroupEntity(): DocumentGroupEntity? {
        return documentGroupInteractor.getDocumentGroups().firstOrNull {
            it.documentUid == backupEntity.documentGroupDbo?.documentUid
        }
    }

    /**
     * The input is copied into memory and closed before parsing. true means an entity was parsed,
     * not that its save finished.
     */
    override fun restore(inputStream: InputStream): Boolean {
        return inputStream.use { stream ->
            Buffer().apply {
                readFrom(stream)
            }
        }.let { dataBuffer ->
            readEntityFromBundle(dataBuffer) != null
        }
    }

    /**
     * Closing the ZipOutputStream at the end of use finishes the archive, which is why the byte
     * stream is returned only after that.
     */
    override fun backup(): ByteArrayOutputStream {
        return ByteArrayOutputStream().let { byteArrayOutputStream ->
            ZipOutputStream(byteArrayOutputStream).use { zipOutputStream ->
                val documentGroupEntity = findDocumentGroupEntity()
                // With no matching group, Gson writes the text null, so the archive still holds an
                // encrypted entry.
                gson.toJson(documentGroupEntity)
                    .toByteArray()
                    .inputStream()
                    .let { transformationDataStream ->
                        encryptedStorage.cryptoProvider()
                            .streamCipher()
                            .encrypt(transformationDataStream)
                            .use { inputStream ->
                                writeEntry(
                                    zipOutputStream,
                                    inputStream,
                                    STORAGE_EXTRA_INFO_FILENAME_ENCRYPTED
                                )
                            }
                    }
            }
            byteArrayOutputStream
        }
    }

    /**
     * Lowercase hex SHA-1 of the UTF-8 JSON. A missing group hashes the four bytes of null.
     */
    override fun contentHash(): String {
        val documentGroupEntity = findDocumentGroupEntity()
        return Buffer()
            .apply {
                writeString(gson.toJson(documentGroupEntity), StandardCharsets.UTF_8)
            }
            .sha1()
            .hex()
    }

    /**
     * Byte count of the plaintext JSON in UTF-8, so a character such as é adds 2.
     */
    override fun contentSize(): Int {
        val documentGroupEntity = findDocumentGroupEntity()
        val json = gson.toJson(documentGroupEntity)
        return json.toByteArray().size
    }

    companion object {
        private const val STORAGE_EXTRA_INFO_FILENAME_ENCRYPTED = "extraDocumentInfo.json.encrypted"
    }

}
