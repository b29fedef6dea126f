package com.galroro.sdk.mirelia.api.response

import android.os.Parcelable
import json.JsonKey
import kotlinx.parcelize.Parcelize

/**
 * Default false means a status built without arguments counts as not expired.
 */
@Parcelize
internal data class InnerDocumentStatus(
    @JsonKey("expired") var expired: Boolean = false
) : Parcelable
