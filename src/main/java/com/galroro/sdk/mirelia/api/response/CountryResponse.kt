/*
 * Describes one country as Gson reads it. The JSON "id" fills code, "code" fills dialCode, and
 * "documents" carries capture metadata for that country. equals, hashCode and toString are written
 * by hand over the same four fields, so equal instances also hash equally.
 */
package com.galroro.sdk.mirelia.api.response

import androidx.annotation.Keep
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.google.gson.annotations.SerializedName

@Keep
data class CountryResponse(
        @field:SerializedName("id")
        var code: String? = null,

        @field:SerializedName("name")
        var name: String? = null,

        @field:SerializedName("code")
        var dialCode: String? = null,

        @field:SerializedName("documents")
        var documentsMetadata: List<DocumentCaptureMetadata>? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CountryResponse) return false

        if (code != other.code) return false
        if (name != other.name) return false
        if (dialCode != other.dialCode) return false
        // List equality compares element by element, so the result depends on
        // DocumentCaptureMetadata's own equals.
        if (documentsMetadata != other.documentsMetadata) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses a 31-multiplier fold where a null field contributes 0, matching the fields that
        // equals checks.
        var result = code?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (dialCode?.hashCode() ?: 0)
        result = 31 * result + (documentsMetadata?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CountryResponse(" +
                "code=$code, " +
                "name=$name, " +
                "dialCode=$dialCode, " +
                "documentsMetadata=$documentsMetadata)"
    }
}
