/*
 * Looks up a MIME type by file extension; unknown extensions get application/octet-stream.
 */
package app.media

import android.webkit.MimeTypeMap
import java.io.File

fun File.getMimeType(): String {
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        ?: "application/octet-stream"
}
