/*
 * Carries the template geometry and match score sent with an upload, built either field by field
 * or from a DocumentTemplate plus a score.
 */
package com.galroro.sdk.mirelia.api.request

import androidx.annotation.Keep
import com.peldavo.utils.DocumentTemplate
import com.google.gson.annotations.SerializedName

@Keep
data class RectifierData(@field:SerializedName("score") val score: Double,
                         @field:SerializedName("templateWidth") val templateWidth: Int,
                         @field:SerializedName("templateHeight") val templateHeight: Int,
                         @field:SerializedName("templateMargin") val templateMargin: Int,
                         @field:SerializedName("templateRadius") val templateRadius: Int,
                         @field:SerializedName("scale") val scale: Float,
                         @field:SerializedName("dX") val dX: Int,
                         @field:SerializedName("dY") val dY: Int,
                         @field:SerializedName("extraMargin") val extraMargin: Int,
                         @field:SerializedName("delta") val delta: Int) {

    /**
     * The template's fields are renamed on the way in: cornerRadius becomes templateRadius, x
     * becomes dX and y becomes dY, while width, height, margin, scale, extraMargin and delta keep
     * their meaning. The score is not part of the template, so the caller passes it separately and
     * it becomes the first primary-constructor argument. For example, a template with x 12 and y
     * 30 gives dX 12 and dY 30.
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
