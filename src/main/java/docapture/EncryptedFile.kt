/*
 * Pairs a file on disk with the EncryptedStreams that opens it. exists checks the raw file, and
 * openStream may return null.
 */
package docapture

import app.encryptedstorage.EncryptedStreams
import java.io.File
import java.io.InputStream

class EncryptedFile(val file: File, val encryptedStreams: EncryptedStreams) {
    fun exists(): Boolean {
        return file.exists()
    }

    fun openStream(): InputStream? {
        return encryptedStreams.openInputStream(file)
    }
}
