package com.galroro.sdk.mirelia.api.request

import androidx.annotation.Keep
import ob.c_2

/**
 * The IntArray constructor needs at least eight ints. Fewer throws ArrayIndexOutOfBoundsException,
 * and any beyond index 7 are ignored.
 */
@Keep
data class DocumentLocation(@field:c_2("leftTopX") val leftTopX: Int,
                            @field:c_2("leftTopY") val leftTopY: Int,
                            @field:c_2("rightTopX") val rightTopX: Int,
                            @field:c_2("rightTopY") val rightTopY: Int,
                            @field:c_2("rightBottomX") val rightBottomX: Int,
                            @field:c_2("rightBottomY") val rightBottomY: Int,
                            @field:c_2("leftBottomX") val leftBottomX: Int,
                            @field:c_2("leftBottomY") val leftBottomY: Int) {

    // Corners as x/y pairs: left top, right top, right bottom, left bottom.
    constructor(corners: IntArray) : this(corners[0], corners[1], corners[2], corners[3], corners[4], corners[5], corners[6], corners[7])
}
