package app.network

import java.io.ByteArrayInputStream
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

class ImageRequestBody(private val bytes: ByteArray, private val progressListener: ProgressListener?) : RequestBody() {
    override fun contentType(): MediaType? = "image/*".toMediaTypeOrNull()

    override fun contentLength(): Long = bytes.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        val length = bytes.size.toLong()

        val buffer = ByteArray(4096)
        val inputStream = ByteArrayInputStream(bytes)

        inputStream.use {
            var readRealBytes = inputStream.read(buffer)
            var readPhantomBytes = 0L
            while (readRealBytes != -1) {
                // The share passed is what was written before this chunk: 10000 bytes give 0,
                // 0.4096, 0.8192 and never 1; empty input reads -1 at once, so no call and no
                // division happen.
                progressListener?.onProgress(readPhantomBytes / length.toFloat())
                readPhantomBytes += readRealBytes
                sink.write(buffer, 0, readRealBytes)
                readRealBytes = inputStream.read(buffer)
            }
        }
    }

    interface ProgressListener {
        fun onProgress(progress: Float)
    }

    companion object
}
