/*
 * Provides OrmLite access to CustomDocumentImageDbo rows keyed by Long. Each constructor only
 * forwards to the matching BaseDaoImpl constructor, so every query and update comes from OrmLite's
 * base implementation.
 */
package com.galroro.sdk.renvenix.dao

import com.galroro.sdk.renvenix.dbo.CustomDocumentImageDbo
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig

class CustomDocumentImageDao : BaseDaoImpl<CustomDocumentImageDbo, Long> {
    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<CustomDocumentImageDbo>) : super(
        connectionSource,
        tableConfig
    )
    constructor(connectionSource: ConnectionSource, dataClass: Class<CustomDocumentImageDbo>) : super(
        connectionSource,
        dataClass
    )
    constructor(dataClass: Class<CustomDocumentImageDbo>) : super(dataClass)
}
