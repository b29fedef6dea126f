/*
 * Holds the four corner points of a detected document as integer x/y pairs, serialized by Gson
 * under the keys named in each annotation.
 */
package com.galroro.sdk.mirelia.api.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The array constructor reads indexes 0 to 7 only, so a shorter array throws
 * ArrayIndexOutOfBoundsException and extra values are ignored; for example
 * [10,20,110,20,110,80,10,80] gives leftTopX 10, rightTopX 110 and leftBottomY 80.
 */
@Keep
data class DocumentLocation(@field:SerializedName("leftTopX") val leftTopX: Int,
                            @field:SerializedName("leftTopY") val leftTopY: Int,
                            @field:SerializedName("rightTopX") val rightTopX: Int,
                            @field:SerializedName("rightTopY") val rightTopY: Int,
                            @field:SerializedName("rightBottomX") val rightBottomX: Int,
                            @field:SerializedName("rightBottomY") val rightBottomY: Int,
                            @field:SerializedName("leftBottomX") val leftBottomX: Int,
                            @field:SerializedName("leftBottomY") val leftBottomY: Int) {

    // Corners as x/y pairs: left top, right top, right bottom, left bottom.
    constructor(corners: IntArray) : this(corners[0], corners[1], corners[2], corners[3], corners[4], corners[5], corners[6], corners[7])
}
