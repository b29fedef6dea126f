package com.peldavo.core.common.model

import json.JsonKey

/**
 * Every field starts null, so readers must handle each one being absent. Three of the fields are
 * private.
 */
class VerifyDocumentProcess {
    @field:JsonKey("dedupTrackingItem")
    private var dedupTrackingItem: DedupTrackingStatus? = null

    @field:JsonKey("id")
    private var id: String? = null

    @field:JsonKey("documentId")
    private var documentId: String? = null

    @field:JsonKey("documentVerifications")
    var documentVerifications: List<String>? = null

    @field:JsonKey("faceTrackingStatus")
    var faceTrackingStatus: FaceTrackingStatus? = null

    @field:JsonKey("status")
    var status: VerifyDocumentStatus? = null
}
