/*
 * Gson-mapped custom bundle metadata in which every property is an optional string, keyed by the
 * snake_case names in the companion object. The same constants serve both as JSON keys through
 * @SerializedName and as map keys in asMap, so the JSON and the flattened map share one
 * vocabulary. hasQrCodeMeta reports whether all four QR placement values arrived.
 */
package com.calrilin.renvenix.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DocumentBundleCustomMetadata(
    @SerializedName(QR_LEFT) val qrLeft: String?,
    @SerializedName(QR_TOP) val qrTop: String?,
    @SerializedName(QR_WIDTH) val qrWidth: String?,
    @SerializedName(QR_HEIGHT) val qrHeight: String?,
    @SerializedName(SHOW_SHARING) val showSharing: String?,
    @SerializedName(SHOW_FIELDS) val showFields: String?,
    @SerializedName(LINK_LEFT_POSITION) val leftPosition: String?,
    @SerializedName(LINK_TOP_POSITION) val topPosition: String?,
    @SerializedName(LINK_WIDTH) val width: String?,
    @SerializedName(LINK_HEIGHT) val height: String?,
    @SerializedName(LINK_BACKGROUND_COLOR) val backgroundColor: String?,
    @SerializedName(LINK_TEXT_COLOR) val textColor: String?,
    @SerializedName(LINK_CORNER_RADIUS) val cornerRadius: String?,
    @SerializedName(LINK_FONT_FAMILY) val fontFamily: String?,
    @SerializedName(LINK_TEXT_SIZE) val textSize: String?,
    @SerializedName(LINK_TEXT) val text: String?,
    @SerializedName(URL_ACTION) val urlAction: String?
) {

    companion object {
        const val QR_LEFT = "qr_left"
        const val QR_TOP = "qr_top"
        const val QR_WIDTH = "qr_width"
        const val QR_HEIGHT = "qr_height"
        const val SHOW_SHARING = "show_sharing"
        const val SHOW_FIELDS = "show_fields"
        /**
         * The link properties use button_-prefixed wire keys, so their Kotlin names differ from
         * their JSON names.
         */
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
     * Builds a new HashMap holding only the non-null properties, so a key is present only when its
     * value was supplied; for example, with only qrLeft = "10" set the result is {qr_left=10}.
     */
    fun asMap() = HashMap<String, String>().apply {
        qrLeft?.let { put(QR_LEFT, it) }
        qrTop?.let { put(QR_TOP, it) }
        qrWidth?.let { put(QR_WIDTH, it) }
        qrHeight?.let { put(QR_HEIGHT, it) }
        showSharing?.let { put(SHOW_SHARING, it) }
        showFields?.let { put(SHOW_FIELDS, it) }
        leftPosition?.let { put(LINK_LEFT_POSITION, it) }
        topPosition?.let { put(LINK_TOP_POSITION, it) }
        width?.let { put(LINK_WIDTH, it) }
        height?.let { put(LINK_HEIGHT, it) }
        backgroundColor?.let { put(LINK_BACKGROUND_COLOR, it) }
        textColor?.let { put(LINK_TEXT_COLOR, it) }
        cornerRadius?.let { put(LINK_CORNER_RADIUS, it) }
        fontFamily?.let { put(LINK_FONT_FAMILY, it) }
        textSize?.let { put(LINK_TEXT_SIZE, it) }
        text?.let { put(LINK_TEXT, it) }
        urlAction?.let { put(URL_ACTION, it) }
    }

    /**
     * True only when left, top, width and height are all non-null; any one missing makes it false,
     * and the values are not checked for being numeric or non-empty.
     */
    fun hasQrCodeMeta(): Boolean {
        return qrLeft != null && qrTop != null && qrWidth != null && qrHeight != null
    }

}
