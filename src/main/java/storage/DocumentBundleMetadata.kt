/*
 * Builds SDK metadata objects from an identity document's metadata. toCustomMetadata reads a fixed
 * set of keys into a DocumentBundleCustomMetadata. The link and QR code builders each start from
 * that result and return null when the document has no metadata. Calling both builders reads the
 * metadata twice.
 */
package storage

import app.document2.IdentityDocument
import com.galroro.sdk.renvenix.model.DocumentBundleCustomMetadata
import com.galroro.sdk.renvenix.model.DocumentLinkMetaData
import com.galroro.sdk.renvenix.model.QrCodeMetaData

// CHECKSTYLE:OFF
internal fun IdentityDocument.toCustomMetadata(): DocumentBundleCustomMetadata? = metadata?.let { meta ->
    meta.run {
        // Reads twenty-one keys through the metadata's get, passed by position. Reordering a key
        // shifts its value into a different constructor parameter.
        DocumentBundleCustomMetadata(
                get("qr_type"),
                get("qr_url_field"),
                get("qr_public_info_application_extra_data"),
                get("qr_left"),
                get("qr_top"),
                get("qr_width"),
                get("qr_height"),
                get("qr_hidden"),
                get("show_sharing"),
                get("show_fields"),
                get("button_left"),
                get("button_top"),
                get("button_width"),
                get("button_height"),
                get("button_background_color"),
                get("button_text_color"),
                get("button_corner_radius"),
                get("button_font_family_android"),
                get("button_font_size"),
                get("button_text"),
                get("url_action")
        )
    }
}

/**
 * Builds button link data from the custom metadata, or null without metadata.
 */
internal fun IdentityDocument.toLinkMetaData(): DocumentLinkMetaData? = toCustomMetadata()?.let { meta ->
    meta.run {
        // Arguments are positional: the first and last are null, and the second-to-last is false.
        // Top is passed before left.
        DocumentLinkMetaData(
                null,
                topPosition?.toInt() ?: 0,
                leftPosition?.toInt() ?: 0,
                width?.toInt() ?: 0,
                height?.toInt() ?: 0,
                backgroundColor,
                textColor,
                cornerRadius?.toInt() ?: 0,
                textSize?.toInt() ?: 0,
                fontFamily,
                // falls back to the URL action when no button text is set
                if (text.isNullOrEmpty()) urlAction else text,
                false,
                null
        )
    }
}

/**
 * Passes the document's uid and the four QR position and size values through unchanged.
 */
internal fun IdentityDocument.toQrCodeMetaData(): QrCodeMetaData? = toCustomMetadata()?.let { meta ->
    meta.run {
        // Null without metadata. qrHidden is true only when qr_hidden holds "true" in any letter
        // case; null or other text gives false.
        QrCodeMetaData(documentUid = uid, qrLeft = qrLeft,
                qrTop = qrTop, qrWidth = qrWidth, qrHeight = qrHeight, qrHidden = qrHidden.toBoolean())
    }
}
// CHECKSTYLE:ON
