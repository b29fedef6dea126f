/*
 * Lists the local document kinds; @Keep stops shrinking from renaming the constant names that
 * ENUM_STRING columns store.
 */
package com.galroro.sdkdbmigration

import androidx.annotation.Keep

@Keep
enum class DeprecatedLocalDocumentType {

    PENDING,

    VERIFIED,

    CUSTOM
}
