/*
 * Gson wrapper that reads the JSON "status" key into a DedupResult.
 */
package com.peldavo.core.common.model

import androidx.annotation.Keep
import com.peldavo.core.network.responses.DedupResult
import com.google.gson.annotations.SerializedName

@Keep
class DedupTrackingStatus(@field:SerializedName("status") val status: DedupResult)
