package com.galroro.sdk.renvenix.exception

/**
 * Exception is thrown when document with [id] not found.
 */
class DocumentNotFoundException(id: Long): RuntimeException(String.format("Document %d not found", id))
