/*
 * Holds a bundle's display settings as Gson reads them from JSON, keeping every value as a
 * nullable string, so no number or color is parsed here. The companion constants repeat the JSON
 * key names. asMap uses those constants to turn the set values back into a string map.
 * hasQrCodeMeta tells whether enough QR geometry is present.
 */
package com.galroro.sdk.renvenix.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The button properties have Kotlin names that differ from their JSON keys, so the SerializedName
 * values decide what Gson reads. A key missing from the JSON leaves its property null.
 */
@Keep
class DocumentBundleCustomMetadata(
    @SerializedName("qr_type") val qrType: String?,
    @SerializedName("qr_url_field") val qrUrl: String?,
    @SerializedName("qr_public_info_application_extra_data") val qrInfoApplicationExtraData: String?,
    @SerializedName("qr_left") val qrLeft: String?,
    @SerializedName("qr_top") val qrTop: String?,
    @SerializedName("qr_width") val qrWidth: String?,
    @SerializedName("qr_height") val qrHeight: String?,
    @SerializedName("qr_hidden") val qrHidden: String?,
    @SerializedName("show_sharing") val showSharing: String?,
    @SerializedName("show_fields") val showFields: String?,
    @SerializedName("button_left") val leftPosition: String?,
    @SerializedName("button_top") val topPosition: String?,
    @SerializedName("button_width") val width: String?,
    @SerializedName("button_height") val height: String?,
    @SerializedName("button_background_color") val backgroundColor: String?,
    @SerializedName("button_text_color") val textColor: String?,
    @SerializedName("button_corner_radius") val cornerRadius: String?,
    @SerializedName("button_font_family_android") val fontFamily: String?,
    @SerializedName("button_font_size") val textSize: String?,
    @SerializedName("button_text") val text: String?,
    @SerializedName("url_action") val urlAction: String?
) {
    /**
     * Each constant equals the SerializedName of its property, so the map built by asMap uses the
     * same keys that Gson reads.
     */
    companion object {
        const val QR_TYPE = "qr_type"
        const val QR_URL_FIELD = "qr_url_field"
        const val QR_INFO_APPLICATION_EXTRA_DATA = "qr_public_info_application_extra_data"
        const val QR_LEFT = "qr_left"
        const val QR_TOP = "qr_top"
        const val QR_WIDTH = "qr_width"
        const val QR_HEIGHT = "qr_height"
        const val QR_HIDDEN = "qr_hidden"
        const val SHOW_SHARING = "show_sharing"
        const val SHOW_FIELDS = "show_fields"
        const val LINK_LEFT_POSITION = "button_left"
        const val LINK_TOP_POSITION = "button_top"
        const val LINK_WIDTH = "button_width"
        const val LINK_HEIGHT = "button_height"
        const val LINK_BACKGROUND_COLOR = "button_background_color"
        const val LINK_TEXT_COLOR = "button_text_color"
        const val LINK_CORNER_RADIUS = "button_corner_radius"
        const val LINK_FONT_FAMILY = "button_font_family_android"
        const val LINK_TEXT_SIZE = "button_font_size"
        const val LINK_TEXT = "button_text"
        const val URL_ACTION = "url_action"
    }

    /**
     * Builds a new map on each call, with one entry for each non-null value; null values are left
     * out. qrType, qrUrl and qrInfoApplicationExtraData are never copied. For example, a bundle
     * with only qr_type and button_text set yields a one-entry map holding button_text.
     */
    internal fun asMap() = HashMap<String, String>().also { map ->
        qrLeft?.let { map[QR_LEFT] = it }
        qrTop?.let { map[QR_TOP] = it }
        qrWidth?.let { map[QR_WIDTH] = it }
        qrHeight?.let { map[QR_HEIGHT] = it }
        qrHidden?.let { map[QR_HIDDEN] = it }
        showSharing?.let { map[SHOW_SHARING] = it }
        showFields?.let { map[SHOW_FIELDS] = it }
        leftPosition?.let { map[LINK_LEFT_POSITION] = it }
        topPosition?.let { map[LINK_TOP_POSITION] = it }
        width?.let { map[LINK_WIDTH] = it }
        height?.let { map[LINK_HEIGHT] = it }
        backgroundColor?.let { map[LINK_BACKGROUND_COLOR] = it }
        textColor?.let { map[LINK_TEXT_COLOR] = it }
        cornerRadius?.let { map[LINK_CORNER_RADIUS] = it }
        fontFamily?.let { map[LINK_FONT_FAMILY] = it }
        textSize?.let { map[LINK_TEXT_SIZE] = it }
        text?.let { map[LINK_TEXT] = it }
        urlAction?.let { map[URL_ACTION] = it }
    }

    /**
     * True only when left, top, width and height are all non-null. Their string contents are not
     * checked, and qrHidden plays no part.
     */
    fun hasQrCodeMeta(): Boolean {
        return qrLeft != null && qrTop != null && qrWidth != null && qrHeight != null
    }
}
