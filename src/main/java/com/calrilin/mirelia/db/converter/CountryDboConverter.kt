package com.calrilin.mirelia.db.converter

import app.data.mapper.AbstractDboConverter
import com.calrilin.mirelia.db.dbo.CountryDbo
import com.calrilin.mirelia.model.Country

class CountryDboConverter(val captureMetadataDboConverter: CaptureMetadataDboConverter) : AbstractDboConverter<Country, CountryDbo>() {

    override fun convertFromDbo(databaseObject: CountryDbo) = Country(
        databaseObject.code!!,
        databaseObject.name!!,
        databaseObject.dialCode!!,
        captureMetadataDboConverter.convertFromDboList(databaseObject.documentsMetadata)
    )

    override fun convertToDbo(valueObject: Country) = CountryDbo().apply {
        code = valueObject.code
        dialCode = valueObject.dialCode
        name = valueObject.name
        documentsMetadata = captureMetadataDboConverter.convertToDboList(valueObject.documentsMetadata)
        documentsMetadata?.forEach { it.country = this }
    }
}
