package com.peldavo.app.data.model

import json.JsonKey

/**
 * Private constructor: create is the only way to build one.
 */
class AcceptInquiryBody private constructor(
    @JsonKey("data")
    private val data: List<SharingData>
) {
    companion object {
        /**
         * The list is sent under the "data" key.
         */
        fun create(data: List<SharingData>) = AcceptInquiryBody(data)
    }
}
