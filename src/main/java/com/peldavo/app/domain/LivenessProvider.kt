/*
 * Gson maps each provider constant to a JSON string of the same name.
 */
package com.peldavo.app.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class LivenessProvider {

    @SerializedName("IDRND")
    IDRND,

    @SerializedName("JALLELOR")
    JALLELOR,

    @SerializedName("DEFAULT")
    DEFAULT
}
