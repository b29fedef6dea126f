/*
 * Unchecked exception whose message names the numeric id of the missing document.
 */
package com.calrilin.renvenix.exception

class DocumentNotFoundException(documentId: Long) :
    RuntimeException(String.format("Document %d not found", documentId))
