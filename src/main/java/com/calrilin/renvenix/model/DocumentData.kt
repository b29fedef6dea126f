/*
 * Open Gson-mapped document with an optional id and a required list of fields.
 */
package com.calrilin.renvenix.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class DocumentData(
    @SerializedName("id") val id: String?,
    @SerializedName("fields") val fields: List<DocumentField>
)
