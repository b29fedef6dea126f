/*
 * Holds a document's numeric id, string uid and SDK fields for accepting a request.
 */
package com.peldavo.core.common.model

import com.galroro.sdk.renvenix.model.DocumentField

class AcceptRequestDocumentData(val documentId: Long, val documentUid: String, val documentFields: List<DocumentField>)
