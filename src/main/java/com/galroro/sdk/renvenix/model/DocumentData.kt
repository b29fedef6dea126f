/*
 * Pairs an optional document id with its list of named fields, read from JSON by Gson.
 */
package com.galroro.sdk.renvenix.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class DocumentData (
    @SerializedName("id") val id: String?,
    @SerializedName("fields") val fields: List<DocumentField>
)
