package com.galroro.sdk.mirelia.api.request

import androidx.annotation.Keep
import com.peldavo.utils.DocumentTemplate
import ob.c_2

/**
 * Template geometry plus a score supplied by the caller. The order of the positional arguments
 * below must match these parameters.
 */
@Keep
data class RectifierData(@field:c_2("score") val score: Double,
                         @field:c_2("templateWidth") val templateWidth: Int,
                         @field:c_2("templateHeight") val templateHeight: Int,
                         @field:c_2("templateMargin") val templateMargin: Int,
                         @field:c_2("templateRadius") val templateRadius: Int,
                         @field:c_2("scale") val scale: Float,
                         @field:c_2("dX") val dX: Int,
                         @field:c_2("dY") val dY: Int,
                         @field:c_2("extraMargin") val extraMargin: Int,
                         @field:c_2("delta") val delta: Int) {

    /**
     * Maps cornerRadius to templateRadius, and x and y to dX and dY. The score is taken from the
     * caller, not the template.
     */
    constructor(documentTemplate: DocumentTemplate, score: Double) : this(
            score,
            documentTemplate.width,
            documentTemplate.height,
            documentTemplate.margin,
            documentTemplate.cornerRadius,
            documentTemplate.scale,
            documentTemplate.x,
            documentTemplate.y,
            documentTemplate.extraMargin,
            documentTemplate.delta
    )
}
