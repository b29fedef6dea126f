/*
 * Wraps the four NFC files of a document, dg1, dg2, sod and com, as EncryptedFile objects that
 * share one EncryptedStreams instance.
 */
package app.documents

import app.encryptedstorage.EncryptedStreams
import com.galroro.sdk.mirelia.processing.DocumentNfcFiles
import docapture.EncryptedFile

class NfcStreamSet(documentNfcFiles: DocumentNfcFiles, encryptedStreams: EncryptedStreams) {
    val firstStream = EncryptedFile(documentNfcFiles.dg1, encryptedStreams)
    val secondStream = EncryptedFile(documentNfcFiles.dg2, encryptedStreams)
    val thirdStream = EncryptedFile(documentNfcFiles.sod, encryptedStreams)
    val fourthStream = EncryptedFile(documentNfcFiles.com, encryptedStreams)

    /**
     * True as soon as any one of the four files exists, and false only when none of them do.
     */
    val isAnyInvalid: Boolean
        get() = firstStream.exists() || secondStream.exists() || thirdStream.exists() || fourthStream.exists()
}
