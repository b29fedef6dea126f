/*
 * Single-value enum of bundle kinds, kept from shrinking so serialized names still match.
 */
package com.calrilin.renvenix.model

import androidx.annotation.Keep

@Keep
enum class BundleType {
    DOCUMENT
}
