/*
 * Holds one named field value of a document. Its optional signature and type default to null when
 * the field is built in Kotlin.
 */
package com.galroro.sdk.renvenix.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DocumentField(
    @SerializedName("name") var name: String,
    @SerializedName("value") var value: String,
    @SerializedName("signature") var signature: String? = null,
    @SerializedName("type") var type: String? = null
)
