package com.galroro.sdk.mirelia.api.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Default false means a status built without arguments counts as not expired.
 */
@Parcelize
internal data class InnerDocumentStatus(
    @SerializedName("expired") var expired: Boolean = false
) : Parcelable
