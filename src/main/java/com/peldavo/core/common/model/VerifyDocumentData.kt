/*
 * Same shape as AcceptRequestDocumentData, but its fields carry optional signatures.
 */
package com.peldavo.core.common.model

class VerifyDocumentData(
    val documentId: Long,
    val documentUid: String,
    val documentFields: List<VerifyDocumentField>
)
