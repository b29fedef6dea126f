/*
 * Downloads a document's bundle through the API and writes the response bytes to the zip file that
 * pendingStorage assigns to the document id. downloadBundle fetches the response and flatMaps into
 * fetchBundle. fetchBundle wraps the blocking write in a Single on the IO scheduler, so a caller
 * that already holds a response can use it directly.
 */
package docapture

import app.documents.DocumentFileStore
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import okhttp3.ResponseBody
import retrofit2.Response

class BundleDownloader(
    private val api: DocumentRepository,
    private val pendingStorage: DocumentFileStore
) {
    private fun storeBundle(
        docId: Long, bundleResponse: Response<ResponseBody>
    ): File {
        // The lock is on the class object, so writes from every instance run one at a time, even
        // for different document ids.
        synchronized(BundleDownloader::class.java) {
            val zipFile = pendingStorage.getBlobZipFile(docId)
            val parentFile = zipFile.parentFile
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }

            // A null body throws here, and inside fetchBundle that reaches subscribers as an
            // error. The output stream overwrites any earlier file for the same id.
            bundleResponse.body()!!.byteStream().use { inStream ->
                val outStream = BufferedOutputStream(zipFile.outputStream())
                outStream.use { out ->
                    val dataBuffer = ByteArray(1024 * 32)
                    var bytesRead: Int
                    while (inStream.read(dataBuffer).also { bytesRead = it } != -1) {
                        out.write(dataBuffer, 0, bytesRead)
                    }
                    out.flush()
                }
            }

            return zipFile
        }
    }

    fun fetchBundle(docId: Long, bundleResponse: Response<ResponseBody>): Single<File> {
        return Single.fromCallable {
            storeBundle(docId, bundleResponse)
        }.subscribeOn(Schedulers.io())
    }

    fun downloadBundle(bundleId: String, docId: Long): Single<File> {
        return api.getBundle(bundleId)
            .subscribeOn(Schedulers.io())
            .flatMap { bundleResponse -> fetchBundle(docId, bundleResponse) }
    }
}
