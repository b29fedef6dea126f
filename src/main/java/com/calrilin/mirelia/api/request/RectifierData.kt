/*
 * Gson request payload that pairs a match score with a document template's geometry: size, margin,
 * corner radius, scale, offset, extra margin and delta. The secondary constructor copies every
 * geometry field from a DocumentTemplate, so the caller supplies only the score.
 */
package com.calrilin.mirelia.api.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.peldavo.utils.DocumentTemplate

@Keep
data class RectifierData(
    @SerializedName("score")
    val score: Double,
    @SerializedName("templateWidth")
    val templateWidth: Int,
    @SerializedName("templateHeight")
    val templateHeight: Int,
    @SerializedName("templateMargin")
    val templateMargin: Int,
    @SerializedName("templateRadius")
    val templateRadius: Int,
    @SerializedName("scale")
    val scale: Float,
    @SerializedName("dX")
    val dX: Int,
    @SerializedName("dY")
    val dY: Int,
    @SerializedName("extraMargin")
    val extraMargin: Int,
    @SerializedName("delta")
    val delta: Int
) {
    /**
     * Fields are mapped by position: cornerRadius becomes templateRadius, and x and y become dX
     * and dY.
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
        documentTemplate.delta,
    )
}
