package com.galroro.sdk.renvenix.model

import androidx.annotation.Keep
import ob.c_2

/**
 * open so other classes can extend it. id may be null, while fields is never null.
 */
@Keep
open class DocumentData (
    @c_2("id") val id: String?,
    @c_2("fields") val fields: List<DocumentField>
)
