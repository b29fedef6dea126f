/*
 * Converts barcodes between the stored record and the model by copying type, position, size and
 * location field by field in both directions.
 */
package converters

import app.data.mapper.AbstractDboConverter
import com.galroro.sdk.mirelia.db.dbo.BarcodeDbo
import com.galroro.sdk.mirelia.model.Barcode

class BarcodeDboConverter : AbstractDboConverter<Barcode, BarcodeDbo>() {

    override fun convertFromDbo(databaseObject: BarcodeDbo): Barcode {
        return Barcode().apply {
            // type could be null in Barcode model
            databaseObject.type?.let { type = it }
            width = databaseObject.width
            height = databaseObject.height
            left = databaseObject.left
            top = databaseObject.top
            // A null location is skipped rather than assigned, so the new Barcode keeps whatever
            // value it already holds.
            databaseObject.location?.let { location = it }
        }
    }

    override fun convertToDbo(valueObject: Barcode): BarcodeDbo {
        return BarcodeDbo().apply {
            // As when reading, a null type or location leaves the new record's own value in place
            // instead of writing null over it.
            valueObject.type?.let { type = it }
            left = valueObject.left
            top = valueObject.top
            width = valueObject.width
            height = valueObject.height

            valueObject.location?.let { location = it }
        }
    }
}
