/*
 * Enumerates three document states, and @Keep keeps the enum through code shrinking.
 */
package com.calrilin.renvenix.model

import androidx.annotation.Keep

@Keep
enum class LocalDocumentType {
    PENDING, VERIFIED, CUSTOM
}
