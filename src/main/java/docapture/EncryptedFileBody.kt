/*
 * Streams an EncryptedFile into an OkHttp request body. If openStream returns null, nothing is
 * written, and the length stays unknown because contentLength is not overridden.
 */
package docapture

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

class EncryptedFileBody(
    private val encryptedFile: EncryptedFile,
    private val mediaType: MediaType? = null
) : RequestBody() {

    override fun contentType(): MediaType? {
        return mediaType
    }

    override fun writeTo(sink: BufferedSink) {
        encryptedFile.openStream()?.source()?.use {
            sink.writeAll(it)
        }
    }
}
