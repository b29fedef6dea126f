/*
 * Enumerates the sides a document image can show: Front, Back, or Unknown.
 */
package com.calrilin.mirelia.model

import androidx.annotation.Keep

@Keep
enum class DocumentSide {
    Front,
    Back,
    Unknown
}
