/*
 * One named field value for verification, serialised by Gson; signature defaults to null.
 */
package com.peldavo.core.common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class VerifyDocumentField(
    @field:SerializedName("name") var name: String,
    @field:SerializedName("value") var value: String,
    @field:SerializedName("signature") var signature: String? = null
)
