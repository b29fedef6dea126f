package app.norvoto

import app.json.JsonKey
import com.peldavo.app.domain.entities.DocumentGroup

data class DocumentGroupEntity(
    @field:JsonKey("documentID") val documentUid: String,
    @field:JsonKey("categoryString") val documentGroup: DocumentGroup)
