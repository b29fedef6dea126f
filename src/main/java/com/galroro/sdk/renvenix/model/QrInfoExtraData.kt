/*
 * Gson model with nullable id, url and secret strings, whose JSON keys come from private
 * constants; @Keep stops shrinking from renaming the fields.
 */
package com.galroro.sdk.renvenix.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class QrInfoExtraData(
  @field:SerializedName(ID) val id: String?,
  @field:SerializedName(URL) val url: String?,
  @field:SerializedName(SECRET) val secret: String?
) {
  private companion object {
    @Deprecated("")
    private const val ID = "id"

    @Deprecated("")
    private const val URL = "url"

    @Deprecated("")
    private const val SECRET = "secret"
  }
}
