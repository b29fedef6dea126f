package com.galroro.sdk.renvenix.model

import androidx.annotation.Keep
import ob.c_2

/**
 * name and value are required. signature and type default to null, and every property is mutable.
 */
@Keep
class DocumentField(
    @c_2("name") var name: String,
    @c_2("value") var value: String,
    @c_2("signature") var signature: String? = null,
    @c_2("type") var type: String? = null
)
