/*
 * Request payload holding the four corner points of a detected document, serialized by Gson under
 * the listed names.
 */
package com.calrilin.mirelia.api.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DocumentLocation(

    @SerializedName("leftTopX")
    val leftTopX: Int,
    @SerializedName("leftTopY")
    val leftTopY: Int,

    @SerializedName("rightTopX")
    val rightTopX: Int,
    @SerializedName("rightTopY")
    val rightTopY: Int,

    @SerializedName("rightBottomX")
    val rightBottomX: Int,
    @SerializedName("rightBottomY")
    val rightBottomY: Int,

    @SerializedName("leftBottomX")
    val leftBottomX: Int,
    @SerializedName("leftBottomY")
    val leftBottomY: Int,
) {
    /**
     * Reads corners in pairs clockwise from top-left, x before y; the array needs at least eight
     * entries or indexing throws, and extra entries are ignored.
     */
    constructor(corners: IntArray) : this(
        corners[0], // leftTopX
        corners[1], // leftTopY
        corners[2], // rightTopX
        corners[3], // rightTopY
        corners[4], // rightBottomX
        corners[5], // rightBottomY
        corners[6], // leftBottomX
        corners[7]  // leftBottomY
    )
}
