package app.managers.email

import com.galroro.sdk.docentity.DocumentType
import java.util.Locale

/**
 * Parses a document type name, falling back to [DocumentType.OTHER] for unknown values.
 */
fun parseDocumentType(stringValue: String): DocumentType {
    return try {
        // Locale.ROOT keeps upper-casing independent of the device locale, so "passport" matches
        // PASSPORT everywhere. Unknown names give OTHER.
        DocumentType.valueOf(stringValue.uppercase(Locale.ROOT))
    } catch (iae: IllegalArgumentException) {
        iae.printStackTrace()
        DocumentType.OTHER
    }
}
