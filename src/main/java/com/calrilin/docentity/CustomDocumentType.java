package com.calrilin.docentity;

import androidx.annotation.Keep;

/**
 * Supported types of documents.
 */
@Keep
public enum CustomDocumentType {
    CREDIT_CARD,
    MEMBERSHIP_CARD,
    OTHER,
}
