package com.calrilin.mirelia.db.converter

import app.data.mapper.AbstractDboConverter
import com.calrilin.mirelia.db.dbo.BarcodeDbo
import com.calrilin.mirelia.model.Barcode

/** Copies barcode geometry both ways; a null type or location is left unset. */
class BarcodeDboConverter : AbstractDboConverter<Barcode, BarcodeDbo>() {

    override fun convertFromDbo(databaseObject: BarcodeDbo): Barcode = Barcode().apply {
        databaseObject.type?.let { type = it }
        width = databaseObject.width
        height = databaseObject.height
        left = databaseObject.left
        top = databaseObject.top
        databaseObject.location?.let { location = it }
    }

    override fun convertToDbo(valueObject: Barcode): BarcodeDbo = BarcodeDbo().apply {
        valueObject.type?.let { type = it }
        left = valueObject.left
        top = valueObject.top
        width = valueObject.width
        height = valueObject.height
        valueObject.location?.let { location = it }
    }
}
