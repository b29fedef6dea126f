/*
 * Builds the shared network objects: a Picasso loader that downloads through a given OkHttp
 * client, and a copy of an OkHttp client with a response cache created by EncryptedFileSystem
 * under the app cache directory.
 */
package app.api

import android.content.Context
import app.cache.encrypted.EncryptedFileSystem
import app.encryptedstorage.EncryptedStorage
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import okhttp3.OkHttpClient
import java.io.File

object NetworkModule {
    @JvmStatic
    fun createPicasso(
        httpClient: OkHttpClient?,
        context: Context
    ): Picasso {
        return Picasso.Builder(context)
            .downloader(OkHttp3Downloader(httpClient))
            .build()
    }

    @JvmStatic
    fun createHttpClient(
        httpClient: OkHttpClient,
        context: Context?,
        encryptedStorage: EncryptedStorage
    ): OkHttpClient {
        // 10 * 1024 * 1024 = 10,485,760 bytes, the size limit passed to
        // EncryptedFileSystem.create.
        val cacheSize = 10L * 1024 * 1024 // 10 MB
        // Without a context there is no cache directory, so the client is returned unchanged
        return if (context != null) httpClient.newBuilder()
            .cache(
                EncryptedFileSystem.create(
                    File(context.cacheDir.absolutePath + "/okhttp.encrypted"), cacheSize,
                    encryptedStorage
                )
            )
            .build() else httpClient
    }
}
