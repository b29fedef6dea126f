package com.peldavo.core.common.model

import androidx.annotation.Keep
import com.peldavo.core.network.responses.DedupResult
import json.JsonKey

/**
 * status is declared non-null, so this class always holds a DedupResult.
 */
@Keep
class DedupTrackingStatus(@field:JsonKey("status") val status: DedupResult)
