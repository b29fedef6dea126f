/*
 * Names the document side, front or back, that a Barcode's location points to.
 */
package com.calrilin.mirelia.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class BarcodeLocation {
    @SerializedName("FRONTSIDE")
    FRONTSIDE,
    @SerializedName("BACKSIDE")
    BACKSIDE
}
