/*
 * Stores a verification as its enum constant's name and reads it back by looking that name up.
 */
package app.document.convert

import app.data.mapper.AbstractDboConverter
import com.galroro.sdk.docentity.DocumentVerification
import com.galroro.sdk.renvenix.dbo.VerificationDbo

class VerificationDboConverter : AbstractDboConverter<DocumentVerification, VerificationDbo>() {

    override fun convertFromDbo(databaseObject: VerificationDbo): DocumentVerification? {
        return try {
            // A null value yields null, and a stored name with no matching constant makes valueOf
            // throw, which is caught so that entry also reads as null.
            databaseObject.value?.let { DocumentVerification.valueOf(it) }
        } catch (error: IllegalArgumentException) {
            null
        }
    }

    override fun convertToDbo(valueObject: DocumentVerification): VerificationDbo = VerificationDbo().apply {
        value = valueObject.name
    }
}
