/*
 * Gson model of a document verification's progress. Every field is nullable and starts at null, so
 * any key missing from the JSON stays null, and callers must null-check before use.
 */
package com.peldavo.core.common.model

import com.google.gson.annotations.SerializedName

class VerifyDocumentProcess {
    @field:SerializedName("dedupTrackingItem")
    private var dedupTrackingItem: DedupTrackingStatus? = null

    @field:SerializedName("id")
    private var id: String? = null

    @field:SerializedName("documentId")
    private var documentId: String? = null

    @field:SerializedName("documentVerifications")
    var documentVerifications: List<String>? = null

    @field:SerializedName("faceTrackingStatus")
    var faceTrackingStatus: FaceTrackingStatus? = null

    @field:SerializedName("status")
    var status: VerifyDocumentStatus? = null
}
