package com.galroro.sdk.renvenix.model

import androidx.annotation.Keep
import json.JsonKey

@Keep
data class QrInfoExtraData(
  @field:JsonKey(ID) val id: String?,
  @field:JsonKey(URL) val url: String?,
  @field:JsonKey(SECRET) val secret: String?
) {
  /**
   * These are the JSON key names of the three fields, so renaming a value changes the keys.
   */
  private companion object {
    @Deprecated("")
    private const val ID = "id"

    @Deprecated("")
    private const val URL = "url"

    @Deprecated("")
    private const val SECRET = "secret"
  }
}
