package com.calrilin.renvenix.backup

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Representing the backup data of a single document.
 *
 * @param documentId                       The document id.
 * @param images                           The document image details.
 * @param type                             The backup document type.
 * @param addedDate                        The date this document was added.
 */
@Keep
data class BackupUserData(
  @SerializedName("itemIndex") val documentId: Int,
  @SerializedName("images") val images: List<ImageData?>?,
  @SerializedName("type") val type: BackupDocumentType,
  @SerializedName("addedDate") val addedDate: Date?,
) {
  /**
   * Image details for the documents.
   *
   * @param name         The image name
   * @param rotation     The image rotation
   */
  @Keep
  data class ImageData(
    @SerializedName("name") val name: String,
    @SerializedName("rotation") val rotation: Int
  )
}
