/*
 * Named document field with a string value; signature and type default to null, and every property
 * is mutable.
 */
package com.calrilin.renvenix.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DocumentField(
    @SerializedName("name") var name: String,
    @SerializedName("value") var value: String,
    @SerializedName("signature") var signature: String? = null,
    @SerializedName("type") var type: String? = null
)
