package share

import android.net.Uri
import app.document2.Document

/**
 * One image of a document offered for sharing: its content uri and the rotation, in degrees, to
 * apply before it is shared.
 */
class DocumentImage(val document: Document, val uri: Uri, val rotation: Int = 0) {
    /** Whether the image is picked for sharing (the share screen's check box, which shows ticked at first). */
    var selected: Boolean = true
}
