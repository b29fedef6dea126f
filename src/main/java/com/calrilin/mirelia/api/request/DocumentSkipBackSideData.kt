/*
 * Gson request body carrying only a skip flag for the back side.
 */
package com.calrilin.mirelia.api.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DocumentSkipBackSideData(
    @SerializedName("skip")
    private val skip: Boolean,
)
