/*
 * Immutable record pairing a document id with its images and an optional notes file.
 */
package app.backup

import app.document2.DocumentImage
import java.io.File

data class DocumentBackupContentDescription(
    val documentId: Long,
    val documentImages: List<DocumentImage>,
    val notesFile: File?
)
