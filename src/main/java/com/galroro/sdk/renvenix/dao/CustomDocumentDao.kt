/*
 * Provides OrmLite access to CustomDocumentDbo rows keyed by String. Its three constructors
 * forward to the matching BaseDaoImpl constructors, and it adds two deletion helpers.
 */
package com.galroro.sdk.renvenix.dao

import com.galroro.sdk.renvenix.dbo.CustomDocumentDbo
import com.galroro.sdk.renvenix.dbo.CustomDocumentImageDbo
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.j256.ormlite.table.TableUtils

import java.sql.SQLException

class CustomDocumentDao : BaseDaoImpl<CustomDocumentDbo, String> {
    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<CustomDocumentDbo>) : super(
        connectionSource,
        tableConfig
    )
    constructor(connectionSource: ConnectionSource, dataClass: Class<CustomDocumentDbo>) : super(
        connectionSource,
        dataClass
    )
    constructor(dataClass: Class<CustomDocumentDbo>) : super(dataClass)

    @Throws(SQLException::class)
    fun deleteAll() {
        // Clears the document table and then the image table as two separate calls with no
        // enclosing transaction, so if the second call fails the first table is already empty.
        TableUtils.clearTable(connectionSource, CustomDocumentDbo::class.java)
        TableUtils.clearTable(connectionSource, CustomDocumentImageDbo::class.java)
    }

    @Throws(SQLException::class)
    fun deleteDocument(customDocument: CustomDocumentDbo) {
        delete(customDocument)
    }
}
