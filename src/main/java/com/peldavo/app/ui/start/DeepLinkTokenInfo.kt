package com.peldavo.app.ui.start

import androidx.annotation.Keep
import java.io.Serializable

/**
 * @param type is a deep link type.
 */
@Keep
class DeepLinkTokenInfo(val type: DeepLinkTokenType, val value: String) : Serializable
