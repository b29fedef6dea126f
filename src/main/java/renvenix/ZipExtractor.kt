package renvenix

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * Unpacks a zip stream into a directory, keeping the entries' relative paths. The stream is closed
 * at the end.
 */
object ZipExtractor {

    fun unzip(targetDir: String, input: InputStream) {
        val target = File(targetDir)
        target.mkdirs()
        val targetPath = target.canonicalPath + File.separator
        ZipInputStream(input).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val file = File(target, entry.name)
                // An entry may not point outside the target directory.
                if (!file.canonicalPath.startsWith(targetPath)) {
                    throw IOException("Zip entry outside the target directory: ${entry.name}")
                }
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    file.parentFile?.mkdirs()
                    file.outputStream().use { zip.copyTo(it) }
                }
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }
    }
}
