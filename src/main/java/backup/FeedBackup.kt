/*
 * Saves the backup entity's feed as one encrypted JSON zip entry and restores it into the feed
 * table. backup, contentHash and contentSize each rebuild a Feed from the stored feed dbo and
 * serialize it with Gson, so all three describe the same plaintext. restore buffers the input,
 * locates the entry, then decrypts and parses it. It skips contact feeds and otherwise writes the
 * converted dbo and points the backup entity at it.
 */
package backup

import okio.Buffer
import com.google.gson.Gson
import com.peldavo.app.data.db.DboAppConverters
import com.peldavo.app.data.db.dbo.BackupEntityDbo
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.FeedType
import com.peldavo.core.db.AppDbHelper
import app.encryptedstorage.EncryptedStorage
import app.feed2.FeedEntity
import app.core.support.AppLogger
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Backup strategy for [Feed]s.
 */
class FeedBackup(
    private val backupEntity: BackupEntityDbo,
    private val dbHelper: AppDbHelper,
    private val gson: Gson,
    private val dboAppConverters: DboAppConverters,
    private val encryptedStorage: EncryptedStorage,
) : BackupStrategy {

    /**
     * Returns null when the zip lacks the feed entry or the feed is a contact feed, and in that
     * case nothing is written.
     */
    private fun readFeedFromBundle(dataBuffer: Buffer): Feed? {
        return ZipInputStream(dataBuffer.inputStream()).use { zipInputStream ->
            var entry = zipInputStream.nextEntry
            // Directories are logged and skipped. The first entry with the feed name ends the
            // loop, with the stream at its data.
            while (entry != null) {
                if (entry.isDirectory) {
                    AppLogger.logWithPriority(5, "FeedEntityActions", "Directory is unexpected in zip bundle")
                    entry = zipInputStream.nextEntry
                    continue
                }
                when (entry.name) {
                    STORAGE_FEED_FILENAME_ENCRYPTED -> break
                    else -> entry = zipInputStream.nextEntry
                }
            }
            if (entry == null) {
                return@use null
            }
            // Decryption reads only the current entry's bytes, and use closes the reader once Gson
            // has parsed it.
            val feed = encryptedStorage.cryptoProvider()
                .streamCipher()
                .decrypt(zipInputStream)
                .bufferedReader()
                .use { reader ->
                    gson.fromJson(reader, Feed::class.java)
                }
            // Contact feeds are not restored
            when (feed?.type) {
                FeedType.CONTACT -> null
                else -> {
                    feed
                        .let { FeedEntity.create(it) }
                        .let {
                            dboAppConverters.feedsDboConverter.convertToDbo(it)
                        }
                        .also {
                            // createOrUpdate stores the converted row, and the same dbo is then
                            // set on backupEntity, which is where backup reads the feed from.
                            dbHelper.feedDao.createOrUpdate(it)
                            backupEntity.feed = it
                        }
                    feed
                }
            }
        }
    }

    /**
     * Reads the whole input into memory first. The result is true only when a non-contact feed was
     * parsed.
     */
    override fun restore(inputStream: InputStream): Boolean {
        return inputStream.use {
            Buffer().apply {
                readFrom(it)
            }
        }.let {
            readFeedFromBundle(it) != null
        }
    }

    /**
     * Requires backupEntity.feed to be set, since the !! throws otherwise. contentHash and
     * contentSize share this precondition.
     */
    override fun backup(): ByteArrayOutputStream {
        val feed =
            dboAppConverters.feedsDboConverter.makeFeedFromDbo(backupEntity.feed!!)
        return ByteArrayOutputStream().let { byteArrayOutputStream ->
            ZipOutputStream(byteArrayOutputStream).use { zipOutputStream ->
                gson.toJson(feed)
                    .toByteArray()
                    .inputStream()
                    .let { feedJsonBytesLazy ->
                        encryptedStorage.cryptoProvider()
                            .streamCipher()
                            .encrypt(feedJsonBytesLazy)
                            .use { inputStream ->
                                writeEntry(
                                    zipOutputStream,
                                    inputStream,
                                    STORAGE_FEED_FILENAME_ENCRYPTED
                                )
                            }
                    }
            }
            // Returned after use has closed the zip, so the archive is complete.
            byteArrayOutputStream
        }
    }

    /**
     * Hex SHA-1 of the UTF-8 feed JSON, the same text that backup encrypts.
     */
    override fun contentHash(): String {
        val feed =
            dboAppConverters.feedsDboConverter.makeFeedFromDbo(backupEntity.feed!!)
        return Buffer()
            .apply {
                writeString(gson.toJson(feed), StandardCharsets.UTF_8)
            }
            .sha1()
            .hex()
    }

    /**
     * Counts the UTF-8 bytes of the plaintext JSON, not of the encrypted entry.
     */
    override fun contentSize(): Int {
        val feed =
            dboAppConverters.feedsDboConverter.makeFeedFromDbo(backupEntity.feed!!)
        val json = gson.toJson(feed)
        return json.toByteArray().size
    }

    companion object {
        private const val STORAGE_FEED_FILENAME_ENCRYPTED = "feed.json.encrypted"
    }

}
