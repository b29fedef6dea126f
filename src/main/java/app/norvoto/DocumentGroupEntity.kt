/*
 * Pairs a document identifier with its group. Gson maps them to the JSON keys documentID and
 * categoryString.
 */
package app.norvoto

import com.google.gson.annotations.SerializedName
import com.peldavo.app.domain.entities.DocumentGroup

data class DocumentGroupEntity(
    @field:SerializedName("documentID") val documentUid: String,
    @field:SerializedName("categoryString") val documentGroup: DocumentGroup)
