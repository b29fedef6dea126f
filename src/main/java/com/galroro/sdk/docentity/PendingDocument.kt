/*
 * Extends Document with a display name, a country code and an optional expiry time, passing every
 * other constructor argument unchanged to the Document constructor.
 */
package com.galroro.sdk.docentity

import app.document2.Document
import app.document2.DocumentImage

import java.util.Date

class PendingDocument(
    id: Long,
    addedDate: Date,
    images: List<DocumentImage>,
    flagged: Boolean,
    uploaded: Boolean,
    documentUid: String,
    documentType: DocumentType,
    val displayName: String?,
    val countryCode: String,
    val expiryTime: Long?,
) : Document(id, addedDate, images, flagged, uploaded, documentUid, documentType)
